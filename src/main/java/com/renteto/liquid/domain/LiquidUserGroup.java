/*
 * Bean for one user group: its tag, its description, whether the current user is a member and how
 * membership may be configured.
 */
package com.renteto.liquid.domain;

import java.io.Serializable;

/**
 * A user group and whether the user belongs to it; Serializable for intent extras.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LiquidUserGroup implements Serializable {

    // An explicit value, so that deserialization does not depend on the id computed from the class
    // shape.
    private static final long serialVersionUID = 1L;

    public enum Type {CODE_CONFIGURABLE, CONFIGURABLE, NOT_CONFIGURABLE}

    private String groupTag;
    private String groupDescription;
    private boolean isUserMember;
    // Every field is a String, a boolean or an enum, so the whole object serializes. Enums are
    // written by name, so renaming a Type constant breaks old serialized data but reordering the
    // constants does not.
    private Type type;

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public boolean isUserMember() {
        return isUserMember;
    }

    public void setUserMember(boolean userMember) {
        isUserMember = userMember;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

}
