/*
 * The id and profile uid use boxed Long, so fields missing from a response stay null rather than
 * becoming 0.
 */
package com.calvotix.ting.android.host.model.graphic;

public class CreateAssistantResponse {

    private Long id;
    private Long profileUid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProfileUid() {
        return profileUid;
    }

    public void setProfileUid(Long profileUid) {
        this.profileUid = profileUid;
    }
}
