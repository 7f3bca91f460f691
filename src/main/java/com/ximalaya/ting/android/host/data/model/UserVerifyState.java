/*
 * Holds a user's verification state, once as a person and once as an organization, each with a
 * refusal message. The class has no setters and no constructor that takes values, so only
 * reflection-based parsing fills the fields.
 */
package com.ximalaya.ting.android.host.data.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class UserVerifyState {
    private int personalVerifyState;
    private int organizationVerifyState;
    private String personalVerifyRefuseMessage;
    private String organizationVerifyRefuseMessage;

    public int getPersonalVerifyState() {
        return personalVerifyState;
    }

    public int getOrganizationVerifyState() {
        return organizationVerifyState;
    }

    public String getPersonalVerifyRefuseMessage() {
        return personalVerifyRefuseMessage;
    }

    public String getOrganizationVerifyRefuseMessage() {
        return organizationVerifyRefuseMessage;
    }
}
