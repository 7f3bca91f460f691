/*
 * Gson-mapped response for hot comments. Through @SerializedName, the JSON key "comment" fills
 * allComments, and the other keys match the field names. ret defaults to 0 when absent.
 * allowCommentType and its description have getters only, so only deserialization fills them.
 */
package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;

/**
 * 热门评论返回
 */
public class HotCommentRsp {

    private int ret = 0;
    @SerializedName(value = "comment")
    private AllCommentRsp allComments;

    private String msg ;
    private int allowCommentType;
    private String allowCommentTypeDesc;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public AllCommentRsp getAllComments() {
        return allComments;
    }

    public void setAllComments(AllCommentRsp allComments) {
        this.allComments = allComments;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAllowCommentType() {
        return allowCommentType;
    }

    public String getAllowCommentTypeDesc() {
        return allowCommentTypeDesc;
    }
}
