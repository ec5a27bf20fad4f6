/*
 * Holds one consent as the user sees it: identity, texts, whether it is mandatory, its default and
 * the decided state. JsonLiquidConsentSituation fills it through the setters, and callers read it
 * back through the getters. isConsentApproved folds the four states into a yes or no answer.
 */
package com.renteto.liquid.domain;

/**
 * One consent and the user's decision on it; stored as JSON inside LiquidConsents.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LiquidConsent {

    // A state the server sends that conversion does not recognise, or a missing one, becomes NONE
    // in JsonLiquidConsentSituation.
    public enum State {NONE, APPROVED, RENEWAL_REQUIRED, REVOKED}

    private int id;
    private String name;
    private String title;
    private String text;
    // Stays null until setState is called; a null state counts as not approved.
    private State state;
    private boolean mandatory;
    // Whether the consent is approved by default when the user has not decided yet
    private boolean defaultState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isDefaultState() {
        return defaultState;
    }

    public void setDefaultState(boolean defaultState) {
        this.defaultState = defaultState;
    }

    // True only for APPROVED, so NONE, RENEWAL_REQUIRED, REVOKED and null all read as not
    // approved.
    public boolean isConsentApproved() {
        return state == State.APPROVED;
    }

}
