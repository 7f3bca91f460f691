/*
 * Holds two boxed Long values, id and profileUid, which stay null until set. Unboxing either one
 * while it is null throws NullPointerException.
 */
package com.ximalaya.ting.android.host.model.graphic;

public class CreateAssistantResponse {
    private Long id;
    private Long profileUid;

    public Long getId() {
        return id;
    }

    public Long getProfileUid() {
        return profileUid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProfileUid(Long profileUid) {
        this.profileUid = profileUid;
    }
}
