/*
 * Event payload for a community profile edit: type says which of name, cover, signage or
 * description changed, and the field beside it carries the new value.
 */
package com.ximalaya.ting.android.host.socialModule.event;

/**
 * @description 修改资料相关
 */
public class EditProfileBusData extends BaseBusData {
    public EditProfileBusData(String action) {
        this.action = action;
    }
    public long communityId;

    public String name;
    public String signage;
    public String description;
    public String coverUrl;

    public static final int ACTION_MODIFY_NAME = 1;
    public static final int ACTION_MODIFY_COVER= 2;
    public static final int ACTION_MODIFY_SIGNAGE = 3;
    public static final int ACTION_MODIFY_DESCRIPTION = 4;
    public static final int ACTION_MODIFY_REFRESH = 5;

    /**
     * Defaults to 0, which matches none of the ACTION_MODIFY constants.
     */
    public int type;

}
