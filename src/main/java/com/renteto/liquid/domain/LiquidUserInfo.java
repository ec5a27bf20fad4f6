/*
 * The user's profile, which LiquidPreferences saves as JSON under the "user" key. The birthday is
 * kept as a long of epoch milliseconds, and the Date accessors convert it in both directions.
 */
package com.renteto.liquid.domain;

import java.util.Date;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess", "ConstantConditions"})
public class LiquidUserInfo {

    private String phone;
    // Epoch milliseconds, with 0 meaning no birthday is set.
    private long birthday;
    private String culture;
    private List<LiquidUserGroup> userGroups;
    private String userPage;
    private String email;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    // Maps 0 to null, so a birthday set to the exact epoch instant also reads back as null.
    public Date getBirthday() {
        return birthday == 0 ? null : new Date(birthday);
    }

    // Null is stored as 0; any other Date is stored as its getTime() value.
    public void setBirthday(Date birthday) {
        this.birthday = birthday == null ? 0 : birthday.getTime();
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getCulture() {
        return culture;
    }

    public List<LiquidUserGroup> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(List<LiquidUserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    public String getUserPage() {
        return userPage;
    }

    public void setUserPage(String userPage) {
        this.userPage = userPage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
