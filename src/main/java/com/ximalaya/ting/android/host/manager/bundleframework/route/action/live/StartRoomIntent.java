/*
 * Parameter holder for opening a live room: activity, room id and type, live, chat and album ids,
 * play source, recommendation strings, a Bundle and an optional LiveRoomShortDetail. Most setters
 * return this for chaining. Instances can also be linked through next, pre and scrollUpdateNode;
 * these links are only stored, so setting one node's next does not set the other node's pre.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.live;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class StartRoomIntent {
    public Activity activity;

    public long roomId;
    /**
     * Starts at -1 rather than 0, so a type that was never set can be told apart from an explicit
     * 0; roomSubType uses the same default.
     */
    public int roomType = -1;

    public boolean isFromReturnPreList = false;

   public PlayableModel playableModel;
   public Bundle bundle;

   public long liveId ;
   public long chatId ;
    public long albumId;
   /**
    * Plain int taking ILivePlaySource codes; left unset it stays 0, which equals SOURCE_DEFAULT.
    */
   public int playSource;
    public boolean disableScroll;

   public String rec_content;
   public String rec_track;
   public String rec_src;

    /**
     * This setter and the other link setters return void, so unlike the field setters they cannot
     * be chained.
     */
    public void setNext(StartRoomIntent next) {
        this.next = next;
    }

    public StartRoomIntent getNext() {
        return next;
    }
    public void setScrollUpdateNode(StartRoomIntent next) {
        this.scrollUpdateNode = next;
    }

    public StartRoomIntent getScrollUpdateNode() {
        return scrollUpdateNode;
    }

    public void setPre(StartRoomIntent pre) {
        this.pre = pre;
    }

    public StartRoomIntent getPre() {
        return pre;
    }

    private StartRoomIntent next;
    private StartRoomIntent pre;

    private StartRoomIntent scrollUpdateNode ;


    private LiveRoomShortDetail mRoomShortDetail;

    public StartRoomIntent setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
    public StartRoomIntent setRoomShortDetail(LiveRoomShortDetail shortDetail){
        mRoomShortDetail = shortDetail;
        return this;
    }
    public LiveRoomShortDetail getRoomShortDetail(){
        return mRoomShortDetail;
    }

    public StartRoomIntent setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }
    public StartRoomIntent setPlayableModel(PlayableModel playableModel) {
        this.playableModel = playableModel;
        return this;
    }

    public StartRoomIntent setRoomId(long roomId){
        this.roomId = roomId;
        return this;
    }
    public StartRoomIntent setRoomType(int roomType) {
        this.roomType = roomType;
        return this;
    }

    /**
     * Package-private, and its setter returns void, so it can only be read from outside the
     * package through getRoomSubType().
     */
    int roomSubType = -1;

    public void setRoomSubType(int roomSubType){
        this.roomSubType = roomSubType;
    }

    public StartRoomIntent setAlbumId(long albumId) {
        this.albumId = albumId;
        return this;
    }

    public StartRoomIntent setChatId(long chatId) {
        this.chatId = chatId;
        return this;
    }


    public StartRoomIntent setLiveId(long liveId) {
        this.liveId = liveId;
        return this;
    }
    public StartRoomIntent setPlaySource(int value) {
        this.playSource = value;
        return this;
    }

    public StartRoomIntent setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
        return this;
    }

    public int getRoomSubType() {
        return roomSubType;
    }

    /**
     * Prints only the main routing fields. It leaves out the rec_* strings, roomSubType,
     * isFromReturnPreList, the short detail and all three link fields, so two nodes linked through
     * next and pre do not print each other endlessly.
     */
    @Override
    public String toString() {
        return "StartRoomIntent{" +
                "roomId=" + roomId +
                ", mActivity=" + activity +
                ", playableModel=" + playableModel +
                ", bundle=" + bundle +
                ", roomType=" + roomType +
                ", albumId=" + albumId +
                ", chatId=" + chatId +
                ", liveId=" + liveId +
                ", playSource=" + playSource +
                ", disableScroll=" + disableScroll +
                '}';
    }
}
