/*
 * Holds an album lottery's ids, whether the user has already drawn, whether the anchor started it,
 * and three pairs of description and button text for before, during and after the draw. Values are
 * only stored and returned; callers choose which pair to show.
 */
package com.ximalaya.ting.android.host.model.album;

public class AlbumLotteryInfo {

    private long lotteryId;// 抽奖id
    private long feedId;// 抽奖的消息id

    /**
     *  0->没抽过奖， 1->已抽过奖
     */
    private int status;

    /**
     * 是不是主播发起的抽奖
     */
    private boolean isAnchor;

    /**
     * 发起前的文案加按钮
     */
    private String preDesc;
    /**
     * Button label paired with preDesc.
     */
    private String preButtonName;

    /**
     * 进行中的文案加按钮
     */
    private String postDesc;
    /**
     * Button label paired with postDesc.
     */
    private String postButtonName;

    /**
     * 结束后（即主播发起者看到的（含注册、登录状态区别））的文案加按钮
     */
    private String anchorDesc;
    /**
     * Button label paired with anchorDesc.
     */
    private String anchorButtonName;

    /**
     * The long field is returned boxed as a Long, so the result is never null.
     */
    public Long getLotteryId() {
        return lotteryId;
    }

    /**
     * Takes a boxed Long and unboxes it on assignment, so passing null throws
     * NullPointerException.
     */
    public void setLotteryId(Long lotteryId) {
        this.lotteryId = lotteryId;
    }

    public Long getFeedId() {
        return feedId;
    }

    /**
     * Unboxes like setLotteryId, so a null argument throws NullPointerException.
     */
    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public String getPreDesc() {
        return preDesc;
    }

    public void setPreDesc(String preDesc) {
        this.preDesc = preDesc;
    }

    public String getPreButtonName() {
        return preButtonName;
    }

    public void setPreButtonName(String preButtonName) {
        this.preButtonName = preButtonName;
    }

    public String getPostDesc() {
        return postDesc;
    }

    public void setPostDesc(String postDesc) {
        this.postDesc = postDesc;
    }

    public String getPostButtonName() {
        return postButtonName;
    }

    public void setPostButtonName(String postButtonName) {
        this.postButtonName = postButtonName;
    }

    public String getAnchorDesc() {
        return anchorDesc;
    }

    public void setAnchorDesc(String anchorDesc) {
        this.anchorDesc = anchorDesc;
    }

    public String getAnchorButtonName() {
        return anchorButtonName;
    }

    public void setAnchorButtonName(String anchorButtonName) {
        this.anchorButtonName = anchorButtonName;
    }
}
