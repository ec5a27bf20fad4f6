/*
 * The legacy form of the user profile, read by PreferencesHelper as a preset named
 * "LiquidUserInfo" with one key per field. convert copies it into the current LiquidUserInfo, and
 * LiquidPreferences.migrateUser uses it to move old data into the JSON format.
 */
package com.renteto.liquid.domain;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.alexvasilkov.android.commons.prefs.PreferenceField;
import com.alexvasilkov.android.commons.prefs.PreferenceObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * Used only to read and remove old data, never to write new data.
 */
@Deprecated
@PreferenceObject("LiquidUserInfo")
public class LiquidUserInfoOld implements Convertable<LiquidUserInfo> {

    @PreferenceField("phone")
    private String phone;
    @PreferenceField("birthday")
    private Date birthday;
    @PreferenceField("user_groups")
    private ArrayList<LiquidUserGroup> userGroups;
    @PreferenceField("user_page")
    private String userPage;

    /**
     * Only phone, birthday, groups and user page exist here, so culture and email stay null in the
     * result; a null birthday becomes 0 through setBirthday.
     */
    @Override
    public LiquidUserInfo convert() {
        LiquidUserInfo info = new LiquidUserInfo();
        info.setPhone(phone);
        info.setBirthday(birthday);
        info.setUserGroups(userGroups);
        info.setUserPage(userPage);
        return info;
    }

}
