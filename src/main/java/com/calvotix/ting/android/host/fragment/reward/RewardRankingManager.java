/*
 * Opens the received-tips ranking dialog and sends analytics events for the ranking and related
 * entries. One lazily created instance serves every caller. Every show method funnels into the
 * five-argument showRewardRanking, which builds the dialog through its argument-storing factory
 * and shows it. Room mode passes bizType 1 and personal-page mode passes 2. Each tracking method
 * builds one XMTraceApi trace with a fixed id and page name and sends it with createTrace.
 */
package com.calvotix.ting.android.host.fragment.reward;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * 打开收到的打赏榜
 */
public class RewardRankingManager {

    /**
     * Holds no state; the instance only groups the show and tracking calls.
     */
    private static RewardRankingManager instance;

    private RewardRankingManager() {
    }

    public static RewardRankingManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner one stops two
        // racing threads from both creating it.
        if (instance == null) {
            synchronized (RewardRankingManager.class) {
                if (instance == null) {
                    instance = new RewardRankingManager();
                }
            }
        }
        return instance;
    }

    public void showRewardRanking(FragmentManager fragmentManager,long uid, long bizId,int bizType){
        // With a null avatarUrl the factory stores no avatar, so the dialog shows its placeholder.
        showRewardRanking(fragmentManager,uid,bizId,bizType,null);
    }

    public void showRewardRanking(FragmentManager fragmentManager, long uid, long bizId, int bizType,String avatarUrl){
        // With no FragmentManager, nothing is shown and no error is raised.
        if (fragmentManager == null){
            return;
        }

        RewardRankingDialogFragment fragment = RewardRankingDialogFragment.newInstance(uid,bizId,bizType,avatarUrl);
        // Each call shows a new fragment under the fixed tag; it does not check for an existing
        // dialog with that tag.
        fragment.show(fragmentManager,"RewardRankingDialog");
    }

    /**
     * 直播间模式打开
     * @param uid 主播id
     * @param bizId 房间 id
     */
    public void showRewardRankingRoomType(FragmentManager fragmentManager, long uid, long bizId,String avatarUrl){
        // bizType 1 makes the dialog use room-scoped tipping and the room profile dialog.
        showRewardRanking(fragmentManager,uid,bizId,1,avatarUrl);
    }


    /**
     * 个人主页模式打开
     */
    public void showRewardRankingPersonalPage(FragmentManager fragmentManager, long uid, long bizId){
        // Any bizType other than 1 selects the personal-page flows; 2 is the value used here.
        showRewardRanking(fragmentManager,uid,bizId,2,null);
    }



    /*--------------------------------------  统计相关   -------------------------------------*/

    /**
     * 收到的打赏榜 - 入口点击
     * @param anchorId 被打赏用户Id
     */
    public void trackRewardRankingClick(long anchorId){
        // Click events use click(id), while the exposure methods use setMetaId with the "slipPage"
        // service; anchorId is sent as a string.
        new XMTraceApi.Trace()
                .click(68364)
                .put("anchorId", String.valueOf(anchorId))
                .put("currPage", "个人主页")
                .put("isDuplicateView", "2")
                .createTrace();
    }


    /**
     * 收到的打赏榜 - 队列曝光
     * @param anchorId 被打赏用户Id
     */
    public void trackRewardRankingExposure(long anchorId){
        new XMTraceApi.Trace()
                .setMetaId(68365)
                .setServiceId("slipPage")
                .put("anchorId", String.valueOf(anchorId))
                .put("currPage", "个人主页")
                .put("isDuplicateView", "2")
                .createTrace();
    }


    /**
     * 个人主页社交模块点击
     */
    public void trackSocialItemClick(String item){
        new XMTraceApi.Trace()
                .click(68366)
                .put("item", item)
                .put("currPage", "个人主页")
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * 个人主页社交模块曝光
     */
    public void trackSocialItemExposure(String item){
        new XMTraceApi.Trace()
                .setMetaId(68367)
                .setServiceId("slipPage")
                .put("item", item)
                .put("currPage", "个人主页")
                .put("isDuplicateView", "2")
                .createTrace();
    }


    /**
     * 直播间详情入口点击
     */
    public void trackRoomRankingEntryClick(String item){
        // Unlike the other events, this one sends no isDuplicateView field.
        new XMTraceApi.Trace()
                .click(68636)
                .put("item", item)
                .put("currPage", "房间详情页")
                .createTrace();
    }

    /**
     * 直播间详情入口曝光
     */
    public void trackRoomRankingEntryExposure(String item){
        new XMTraceApi.Trace()
                .setMetaId(68637)
                .setServiceId("slipPage")
                .put("item", item)
                .put("currPage", "房间详情页")
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * 直播间详情页排行榜提示条点击
     */
    public void trackRewardRankingHeadClick(){
        new XMTraceApi.Trace()
                .click(68633)
                .put("currPage", "房间详情-榜单")
                .createTrace();
    }


    /**
     * 直播间详情页排行榜提示条曝光
     */
    public void trackRewardRankingHeadExposure(){
        new XMTraceApi.Trace()
                .setMetaId(68634)
                .setServiceId("slipPage")
                .put("currPage", "房间详情-榜单")
                .put("isDuplicateView", "2")
                .createTrace();
    }


    /**
     * 直播间详情页去赞赏按钮点击
     */
    public void traceRewardBtnClick(){
        new XMTraceApi.Trace()
                .click(68635)
                .put("item", "去赞赏")
                .put("currPage", "房间详情-榜单")
                .put("isDuplicateView", "2")
                .createTrace();
    }


    /**
     * 榜单页面 页面打开
     * @param rankType 1-本场 其他-全站
     */
    public void trackRewardRankingPageView(String rankType){
        String type;
        // Only "1" maps to the current-session ranking, and every other value maps to the
        // site-wide one; a null rankType throws here.
        if (rankType.equals("1")){
            type = "本场赞赏榜";
        }else {
            type = "全站赞赏榜";
        }
        new XMTraceApi.Trace()
                .pageView(68631,"房间详情-榜单")
                .put("type", type)
                .put("currPage", "房间详情-榜单")
                .createTrace();
    }


    /**
     * 榜单页面 页面退出
     * @param rankType 1-本场 其他-全站
     */
    public void trackRewardRankingPageExit(String rankType){
        String type;
        if (rankType.equals("1")){
            type = "本场赞赏榜";
        }else {
            type = "全站赞赏榜";
        }
        // The exit event uses the same type mapping as the page view, so both events report the
        // same type for one rankType.
        new XMTraceApi.Trace()
                .pageExit2(68632)
                .put("type", type)
                .put("currPage", "房间详情-榜单")
                .createTrace();
    }
}
