// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
    public String userID;
    public String userName;
    public int updateFlag;
    public int roomRole;
}
