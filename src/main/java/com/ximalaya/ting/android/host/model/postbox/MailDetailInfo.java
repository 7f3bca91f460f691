/*
 * Gson-mapped container that pairs one Mail, one MailBoxInfo and a ListModeBase page of
 * CommentModel items. The getters and setters only read or replace those three references.
 */
package com.ximalaya.ting.android.host.model.postbox;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.model.play.CommentModel;

public class MailDetailInfo {

    @SerializedName(value = "mail")
    private Mail mail;
    @SerializedName(value = "mailBox")
    private MailBoxInfo mailBox;
    @SerializedName(value = "comments")
    private ListModeBase<CommentModel> comments;

    public Mail getMail() {
        return mail;
    }

    public void setMail(Mail mail) {
        this.mail = mail;
    }

    public MailBoxInfo getMailBox() {
        return mailBox;
    }

    public void setMailBox(MailBoxInfo mailBox) {
        this.mailBox = mailBox;
    }

    public ListModeBase<CommentModel> getComments() {
        return comments;
    }

    public void setComments(ListModeBase<CommentModel> comments) {
        this.comments = comments;
    }
}
