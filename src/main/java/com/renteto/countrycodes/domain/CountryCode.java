package com.renteto.countrycodes.domain;

/**
 * One country of the picker: region code (e.g. "NO"), display name, phone code (47) and, for +1
 * regions other than US and Canada, the area code prefilled in the number field.
 */
public class CountryCode {

    /**
     * Order of the groups in the list: the default country first, then speed dial, then the rest.
     */
    public enum Type {
        /**
         * Lower order sorts first, so DEFAULT (0) puts the default country above speed dial and
         * the rest.
         */
        DEFAULT(0), SPEED_DIAL(1), NONE(2);

        public final int order;

        Type(int order) {
            this.order = order;
        }
    }

    private String countryCode;
    private String countryName;
    /**
     * Stored without the plus sign; getPhoneCodeWithSign adds it, e.g. 47 gives "+47".
     */
    private int phoneCode;
    /**
     * Null until set.
     */
    private String areaCode;
    /**
     * A new entry falls into the last group until a type is set.
     */
    private Type type = Type.NONE;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(int phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhoneCodeWithSign() {
        return "+" + phoneCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
