/*
 * Maps a user group into a LiquidUserGroup, storing GroupId as the group tag and turning the
 * UserConfigurable string into a Type.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidUserGroup;
import com.renteto.liquid.domain.LiquidUserGroup.Type;

public class JsonLiquidUserGroup implements Convertable<LiquidUserGroup> {

    private String GroupId;
    private String UserConfigurable;
    private String GroupDescription;
    /**
     * This is a primitive, so a membership flag that was never set reads as false.
     */
    private boolean IsUserMember;

    @Override
    public LiquidUserGroup convert() {
        LiquidUserGroup userGroup = new LiquidUserGroup();
        userGroup.setGroupTag(GroupId);
        userGroup.setGroupDescription(GroupDescription);
        userGroup.setUserMember(IsUserMember);
        userGroup.setType(parseType(UserConfigurable));
        return userGroup;
    }

    /**
     * Matching is exact and case-sensitive: "Configurable" gives CONFIGURABLE, but "configurable",
     * null or any other text gives NOT_CONFIGURABLE.
     */
    private static Type parseType(String type) {
        if (type != null) {
            switch (type) {
                case "CodeConfigurable":
                    return Type.CODE_CONFIGURABLE;
                case "Configurable":
                    return Type.CONFIGURABLE;
            }
        }
        return Type.NOT_CONFIGURABLE;
    }

}
