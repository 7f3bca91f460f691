package com.ximalaya.chitchat.model.create;

/**
 * Plain data holder for a newly created room; fields are not validated.
 */
public class CreateRoomResult {
    public long id;   //房间ID
    public long roomType; //房间类型
    public long createUid; //创建者uid
    public String topic;  //房间名称
    public long status; //房间状态
}
