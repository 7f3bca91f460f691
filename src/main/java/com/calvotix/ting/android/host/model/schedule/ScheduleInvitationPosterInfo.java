/*
 * Extends ScheduleModel with one nested object of public poster fields: texts, image paths, share
 * URL, background colour, logged-in user and subscribe number.
 */
package com.calvotix.ting.android.host.model.schedule;

import com.ximalaya.ting.android.host.model.user.UserModel;

public class ScheduleInvitationPosterInfo extends ScheduleModel {
    public InvitationPosterInfo invitationPosterInfo;

    public static class InvitationPosterInfo {
        public String invitationTextPic;
        public String invitationHeaderPic;
        public String invitationText;
        public String shareUrl;
        public String backgroundColor;
        public UserModel loginUserInfo;
        public String subscribeNum;
    }
}
