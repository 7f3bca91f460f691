package com.ximalaya.ting.android.im.xchat.model.group;

/**
 * The content of a group admin notice: which group operation happened (GroupOperatorType value).
 */
public class GroupAdminMsgModel {

    public int groupOpType;
}
