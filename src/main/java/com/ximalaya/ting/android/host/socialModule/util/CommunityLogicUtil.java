/*
 * Shared helper singleton for the community feed. It reads fields out of FindCommunityModel.Lines
 * items with null-safe defaults, maps community and member type codes to labels and colours, and
 * picks icons, open intents and size text for attached office files. Its scroll handlers run on a
 * background thread, keep only list rows that are at least half on screen, and turn them into
 * CommunityTraceModel or FindTabScrollIdleModel records for exposure statistics.
 * handleDynamicStatic serializes such a model list and uploads it once a swipe has lasted long
 * enough. The track-node methods parse track nodes on a background thread and register them with
 * TrackPlayHelper, while two plain fields on the single instance carry a free-share switch and a
 * reminder text between callers.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.CommunityBaseListAdapter;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.DiscoverActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.FindTabScrollIdleModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.community.InteractiveSpanBean;
import com.ximalaya.ting.android.host.model.feed.community.CommunityTraceModel;
import com.ximalaya.ting.android.host.model.feed.community.PageStyle;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.socialModule.TextViewBaseItem;
import com.ximalaya.ting.android.host.socialModule.TrackPlayHelper;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Apart from a few static helpers, everything is an instance method reached through getInstance(),
 * so canFreeShare and questionReminder are shared by the whole process.
 */
public class CommunityLogicUtil {

    /**
     * Private so that the only instance is the one built by SingletonHolder.
     */
    private CommunityLogicUtil() {

    }

    /**
     * Holder idiom: INSTANCE is built when the JVM first initializes this nested class, which is
     * the first getInstance() call. Class initialization runs once, so every caller gets the same
     * object without explicit locking.
     */
    private static class SingletonHolder{
        private static final CommunityLogicUtil INSTANCE = new CommunityLogicUtil();
    }

    public static CommunityLogicUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 社群类型，对应communityContext.community.type
    public static final int COMMUNITY_TYPE_NORMAL = 0; // 普通圈子类型
    public static final int COMMUNITY_TYPE_STAR = 1; // 明星圈
    public static final int COMMUNITY_TYPE_PAID = 2; // 付费圈
    public static final int COMMUNITY_TYPE_INTEREST = 3; // 趣圈
    public static final int COMMUNITY_TYPE_OFFICIAL = 4; // 官方圈
    public static final int COMMUNITY_TYPE_DUB = 5; // 配音社团


    // 整个社区、动态页上圈子成员的身份类型
    // 游客
    public static final int TYPE_ANCHOR_INFO_VISITOR = 0;

    // 黑名单玩家
    public static final int TYPE_ANCHOR_INFO_BACK_LIST = 1;

    // 普通成员
    public static final int TYPE_ANCHOR_INFO_MEMBER = 2;

    // 管理员
    public static final int TYPE_ANCHOR_INFO_ADMINISTER = 3;

    // 圈主
    public static final int TYPE_ANCHOR_INFO_OWNER = 4;

    // 嘉宾
    public static final int TYPE_ANCHOR_INFO_GUEST = 5;

    /**
     * 函数作用: 确定付费圈用户是否已加入
     *
     * @param lines
     * @return
     */
    public boolean notJoinVipCommunity(FindCommunityModel.Lines lines) {
        // Every link from lines down to community must be present, and a null anywhere yields
        // false. Example: type 2 with hasJoin false gives true, while type 2 with hasJoin true
        // gives false.
        if (lines != null &&
                lines.communityContext != null &&
                lines.communityContext.community != null &&
                lines.communityContext.community != null &&
                lines.communityContext.community.type == COMMUNITY_TYPE_PAID &&
                !lines.communityContext.hasJoin) {
            return true;
        }
        return false;
    }

    // 是否付费圈
    public boolean isVipCommunity(FindCommunityModel.Lines lines) {
        // Uses the same null chain as notJoinVipCommunity but ignores membership, so it is true
        // for a paid circle whether or not the user has joined.
        if (lines != null &&
                lines.communityContext != null &&
                lines.communityContext.community != null &&
                lines.communityContext.community != null &&
                lines.communityContext.community.type == COMMUNITY_TYPE_PAID) {
            return true;
        }
        return false;
    }

    // 是否是免费问答
    public boolean isFreeQuestion(FindCommunityModel.Lines lines) {
        // The bizSource match ignores case, so "question" and "QUESTION" both count. A null line
        // or a null bizSource gives false.
        return lines != null && lines.bizSource != null && lines.bizSource.equalsIgnoreCase("QUESTION");
    }

    // 是否是免费回答
    public boolean isFreeQuestionAnswer(FindCommunityModel.Lines lines) {
        return lines != null && lines.bizSource != null && lines.bizSource.equalsIgnoreCase("ANSWER");
    }

    // 是否是快捷评论样式
    public boolean isQuickCommentStyle(FindCommunityModel.Lines lines) {
        // The style decision is left to the model's isQuickStyle(); this method only handles a
        // null line.
        return lines != null && lines.isQuickStyle();
    }

    // 是否是免费问答或回答
    public boolean isFreeQuestionOrAnswer(FindCommunityModel.Lines lines) {
        return isFreeQuestion(lines) || isFreeQuestionAnswer(lines);
    }

    // 是否是免费问答
    public boolean isFreeQuestion(String bizSource) {
        // The String overloads mirror the Lines versions for callers that hold only the bizSource
        // value. Null yields false.
        return bizSource != null && bizSource.equalsIgnoreCase("QUESTION");
    }

    // 是否是免费回答
    public boolean isFreeQuestionAnswer(String bizSource) {
        return bizSource != null && bizSource.equalsIgnoreCase("ANSWER");
    }

    // 是否是免费问答或回答
    public boolean isFreeQuestionOrAnswer(String bizSource) {
        return isFreeQuestion(bizSource) || isFreeQuestionAnswer(bizSource);
    }

    // 获取社群id
    public long getCommunityIdFromLineModel(FindCommunityModel.Lines lines) {
        // Returns 0 when any link in the chain is missing.
        return lines != null &&
                lines.communityContext != null &&
                lines.communityContext.community != null ? lines.communityContext.community.id : 0;
    }

    // 获取社群type
    public int getCommunityTypeFromLineModel(FindCommunityModel.Lines lines) {
        // Falls back to -1, which matches none of the COMMUNITY_TYPE_* constants, so
        // isDubCommunity, isStarCommunity and isVipCommunity all return false for it.
        return lines != null &&
                lines.communityContext != null &&
                lines.communityContext.community != null ? lines.communityContext.community.type : -1;
    }

    // 获取社群名称
    public String getCommunityNameFromLineModel(FindCommunityModel.Lines lines) {
        // Falls back to the empty string when the chain is incomplete. A present community whose
        // name is null still returns null.
        return lines != null &&
                lines.communityContext != null &&
                lines.communityContext.community != null ? lines.communityContext.community.name : "";
    }

    // 是否是付费问题
    public boolean isPaidQuestionFromLineModel(FindCommunityModel.Lines lines) {
        // Reads communityContext.source rather than community. It is true only when source exists
        // and its type field equals 5.
        return lines != null &&
                lines.communityContext != null &&
                lines.communityContext.source != null &&
                lines.communityContext.source.type == 5;
    }

    // 获取作者id
    public long getAuthorIdFromLineModel(FindCommunityModel.Lines lines) {
        // Gives the author uid, or 0 when lines or authorInfo is null.
        return lines != null &&
                lines.authorInfo != null ? lines.authorInfo.uid : 0;
    }

    // 动态来源
    public static final String FROM_MY_ZONE="from_my_zone";
    public static final String FROM_ALBUM="from_album";
    /**
     * FROM_CIRCLE holds the same text as OTHER below, so an src with that value is mapped to the
     * circle page and module by getDynamicSrcPage and getDynamicSrcModule.
     */
    public static final String FROM_CIRCLE="OTHER";

    /**
     * These office type names are compared ignoring case by getFileIntentByFileType, against both
     * a biz type and a file suffix, and by getOfficeImageByFileType, against the biz type only.
     */
    public static final String PDF="PDF";
    public static final String TXT="TXT";
    public static final String WORD="WORD";
    public static final String EXCEL="EXCEL";
    public static final String PPT="PPT";
    public static final String OTHER="OTHER";

    /**
     * 函数作用: 获取加入当前圈子的状态描述
     * @param communityType
     * @return
     */
    public String getFirstJoinDescribe(int communityType) {
        // Only COMMUNITY_TYPE_DUB switches the wording to the society form. Every other type,
        // including the -1 fallback from the getters, gets the circle form, and the describe
        // methods below follow the same rule.
        return isDubCommunity(communityType) ? "您可以通过以上路径访问\n已加入的社团": "您可以通过以上路径访问\n已加入的圈子";
    }

    /**
     * 函数作用: 获取加入当前圈子的状态描述
     * @param communityType
     * @return
     */
    public String getJoinDescribe(int communityType) {
        return isDubCommunity(communityType) ? "成功加入社团": "成功加入圈子";
    }

    /**
     * 函数作用: 获取解散当前圈子的状态描述
     * @param communityType
     * @return
     */
    public String getDismissDescribeLess500(int communityType) {
        // Member count is not examined here; the caller chooses between this text and
        // getDismissDescribeMore500.
        return isDubCommunity(communityType) ? "您确定要解散社团？": "您确定要解散圈子？";
    }

    /**
     * 函数作用: 获取解散当前圈子的状态描述
     * @param communityType
     * @return
     */
    public String getDismissDescribeMore500(int communityType) {
        return isDubCommunity(communityType) ? "成员数大于500不可解散社团": "成员数大于500不可解散圈子";
    }

    /**
     * 函数作用: 获取退出当前圈子的状态描述
     * @param communityType
     * @return
     */
    public String getExitDescribe(int communityType) {
        return isDubCommunity(communityType) ? "退出社团": "退出圈子";
    }

    /**
     * 函数作用: 转换圈子成员类型到社群身份字段
     * @param identifyType
     * @param mCommunityContext
     * @return
     */
    public String covertMemberTypeToIdentify(int identifyType, FindCommunityModel.CommunityContext mCommunityContext) {
        // A null context or community gives type -1, which is not dub, so the owner gets the
        // circle owner title.
        int communityType = getCommunityTypeFromCommunityContext(mCommunityContext);
        return covertMemberTypeToIdentify(identifyType, isDubCommunity(communityType));
    }

    /**
     * 函数作用: 转换圈子成员类型到社群身份字段
     * @param identifyType
     * @param communityType
     * @return
     */
    public String covertMemberTypeToIdentify(int identifyType, int communityType) {
        // Turns the type code into the dub flag and defers to the boolean overload.
        return covertMemberTypeToIdentify(identifyType, isDubCommunity(communityType));
    }

    /**
     * 函数作用: 转换圈子成员类型到身份颜色
     * 主要是使用在评论区的身份颜色，使用到现象是详情页最热评论身份颜色，回复区域的身份颜色
     * @param covertMemberType
     * @return
     */
    public int covertMemberTypeToCommentColor(PageStyle pageStyle, int covertMemberType) {
        // Comment-area palette: the administrator and guest use the comment-specific colours from
        // CommunityColorUtil, while the owner shares getMasterColor with covertMemberTypeToColor.
        // Members, visitors and blacklisted users fall through to -1.
        if(covertMemberType == TYPE_ANCHOR_INFO_ADMINISTER) {
            return CommunityColorUtil.getInstance().getCommentManagerColor(pageStyle);
        }
        else if(covertMemberType == TYPE_ANCHOR_INFO_OWNER) {
            return CommunityColorUtil.getInstance().getMasterColor(pageStyle);
        }
        else if(covertMemberType == TYPE_ANCHOR_INFO_GUEST) {
            return CommunityColorUtil.getInstance().getCommentSpecialGuestColor(pageStyle);
        }
        else {
            return -1;
        }
    }

    /**
     * 函数作用: 转换圈子成员类型到身份颜色
     *
     * @param covertMemberType
     * @return
     */

    public int covertMemberTypeToColor(PageStyle pageStyle, int covertMemberType) {
        // Same mapping for places outside comments, using the plain manager and guest colours
        // instead of their comment variants. Any other type returns -1.
        if(covertMemberType == TYPE_ANCHOR_INFO_ADMINISTER) {
            return CommunityColorUtil.getInstance().getManagerColor(pageStyle);
        }
        else if(covertMemberType == TYPE_ANCHOR_INFO_OWNER) {
            return CommunityColorUtil.getInstance().getMasterColor(pageStyle);
        }
        else if(covertMemberType == TYPE_ANCHOR_INFO_GUEST) {
            return CommunityColorUtil.getInstance().getSpecialGuestColor(pageStyle);
        }
        else {
            return -1;
        }
    }

    /**
     * lines and trace are dereferenced without a check, so both must be non-null. Nodes are
     * scanned in order, and the method stops at the first text node whose parsed span list is
     * non-empty, using only that node's first span. The keyword is put only when non-empty, and
     * the topic id only when positive, as a string. Example: a first span with keyword "a" and
     * topicId 0 puts topicName only. If no text node has spans, nothing is put.
     */
    public void setTopicNameAndId(FindCommunityModel.Lines lines, XMTraceApi.Trace trace){
        if (lines.content != null && lines.content.nodes != null) {
            List<FindCommunityModel.Nodes> nodes = lines.content.nodes;
            for (int i = 0; i < nodes.size(); i++) {
                FindCommunityModel.Nodes nodes1 = nodes.get(i);
                if ("text".equals(nodes1.type)) {
                    TextViewBaseItem.TextItemData textData = SocialParseUtils.parse(nodes1);
                    if (textData != null && textData.mInteractiveSpan != null && !ToolUtil.isEmptyCollects(textData.mInteractiveSpan.spans)){
                        InteractiveSpanBean.SpanBean spanBean = textData.mInteractiveSpan.spans.get(0);
                        if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(spanBean.keyword)){
                            trace.put("topicName",spanBean.keyword);
                        }
                        if (spanBean.topicId > 0){
                            trace.put("topicId",spanBean.topicId+"");
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 函数作用: 获取圈子ID，对应字段:communityContext.community.id
     * @param communityContext
     * @return
     */
    public long getCommunityIdFromCommunityContext(FindCommunityModel.CommunityContext communityContext) {
        // Context-based counterparts of the Lines getters, with the same 0, -1 and empty-string
        // fallbacks.
        return (communityContext != null && communityContext.community != null) ? communityContext.community.id : 0;
    }

    /**
     * 函数作用: 获取圈子的Type，对应字段:communityContext.community.type
     * @param communityContext
     * @return
     */
    public int getCommunityTypeFromCommunityContext(FindCommunityModel.CommunityContext communityContext) {
        return (communityContext != null && communityContext.community != null) ? communityContext.community.type : -1;
    }

    /**
     * 函数作用: 获取圈子名称
     * @param communityContext
     * @return
     */
    public String getCommunityNameFromCommunityContext(FindCommunityModel.CommunityContext communityContext) {
        return (communityContext != null && communityContext.community != null) ? communityContext.community.name : "";
    }

    /**
     * Callback for the HolderAdapter overload of handleScrollTraceExplore. It is invoked on the
     * background thread with the built list, which may be empty.
     */
    public interface IScrollIdleListener{
        /**
         * 方法描述： 滚动空闲时回调
         */
        void handleOnScrollIdle(List<CommunityTraceModel> list);
    }



    /**
     * 方法描述： 动态页和圈子页滑动空闲时，获取对应可视范围内的动态数据
     */
    public void handleScrollTraceExplore(final String exploreType,
                                         final Context context,
                                         final ListView listView,
                                         final String m,
                                         final HolderAdapter adapter,
                                         final IScrollIdleListener iScrollIdleListener){
        // Each progress step is recorded as a trace under the same meta id and service id, with m
        // appended to the step name.
        new XMTraceApi.Trace()
                .setMetaId(27990)
                .setServiceId("feedCardLoading")
                .put("step", "uploadTraceData-beforePostBg"+m)
                .createTrace();
        // A null listView ends the call here, after the first step trace and without calling the
        // listener.
        if(listView == null) {
            return ;
        }
        // The task first goes through the list's UI message queue and only then moves to a
        // background thread, so it starts after messages already queued on the UI thread.
        listView.post(new Runnable() {
            @Override
            public void run() {
                HandlerManager.postOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        new XMTraceApi.Trace()
                                .setMetaId(27990)
                                .setServiceId("feedCardLoading")
                                .put("step", "uploadTraceData-BgStart"+m)
                                .createTrace();
                        // adapter is first checked here, inside the task. On failure the step is
                        // traced and the listener is not called.
                        if (listView == null || adapter == null) {
                            new XMTraceApi.Trace()
                                    .setMetaId(27990)
                                    .setServiceId("feedCardLoading")
                                    .put("step", "uploadTraceData-BgUIError")
                                    .createTrace();
                            return;
                        }

                        // ListView positions include header views, and subtracting headerCount
                        // turns them into data indexes. Example: with 2 headers, first visible 1
                        // and last visible 5, visibleStart is -1, firstPosition is clamped to 0
                        // and lastPosition is 3.
                        int headerCount = listView.getHeaderViewsCount();
                        int visibleStart = listView.getFirstVisiblePosition() - headerCount;
                        int firstPosition = visibleStart;
                        if (firstPosition < 0) {
                            firstPosition = 0;
                        }
                        Log.e("gggggghead", "" + firstPosition);
                        int lastPosition = listView.getLastVisiblePosition() - headerCount;
                        Log.e("ggggggbottom", ""+lastPosition);
                        List<CommunityTraceModel> mList = new ArrayList<>();
                        // Collects visible rows whose id is 0; only the size of this list is used,
                        // in the empty-result trace.
                        List<FindCommunityModel.Lines> test = new ArrayList<>();
                        new XMTraceApi.Trace()
                                .setMetaId(27990)
                                .setServiceId("feedCardLoading")
                                .put("step", "uploadTraceData-startData"+m)
                                .createTrace();
                        for (int i = firstPosition; i <= lastPosition; i++) {
                            // The data list is read again on every iteration. If it is null, the
                            // task returns without a result trace and without calling the
                            // listener.
                            List<FindCommunityModel.Lines> listData = adapter.getListData();
                            if (listData == null) {
                                new XMTraceApi.Trace()
                                        .setMetaId(27990)
                                        .setServiceId("feedCardLoading")
                                        .put("step", "uploadTraceData-BgDataEmpty"+m)
                                        .createTrace();
                                return;
                            }
                            // Indexes outside the data list are skipped.
                            if (i < 0 || i > listData.size() - 1) {
                                continue;
                            }
                            if (listData.get(i) instanceof FindCommunityModel.Lines) {
                                FindCommunityModel.Lines lines = listData.get(i);
                                if (lines != null){
                                    // Child views are numbered from the first visible row
                                    // including headers, so i - visibleStart maps data index i to
                                    // its child. With visibleStart -1, data item 0 is child 1,
                                    // right after the header.
                                    View view = listView.getChildAt(i - visibleStart);
                                    int screenHeight = BaseUtil.getHasVirtualNavBarScreenHeight(context);
                                    // A row counts only if at least one of the three tests holds.
                                    // If the child view is null, no test runs and the row is
                                    // counted.
                                    if (view != null) {
                                        int height = view.getHeight();
                                        int[] location = new int[2];
                                        view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                                        int top = view.getTop();
                                        // topFullyVisible: the top edge is above the list but less
                                        // than half the height is cut off. Example: with height
                                        // 400, top -150 gives 300 < 400 and counts, while top -250
                                        // gives 500 and does not.
                                        int topFullyVisible = (top < 0 && Math.abs(top * 2) < height) ? 1 : 0; //顶部移出屏幕，但可见部分超过一半
                                        // bottomFullyVisible: the row starts inside the list and
                                        // its bottom on screen is above screenHeight, so the whole
                                        // row is shown.
                                        int bottomFullyVisible = (top >= 0 && location[1] < screenHeight && (location[1] + height < screenHeight)) ? 1 : 0;//完整显示在屏幕内
                                        // bottomHalfVisible: the row crosses the screen bottom but
                                        // more than half of it is shown. Example: with
                                        // screenHeight 2000 and height 400, screen y 1700 gives
                                        // 300 * 2 = 600 > 400 and counts, while y 1850 gives 300
                                        // and does not.
                                        int bottomHalfVisible = ((location[1] < screenHeight && location[1] + height > screenHeight) && ((screenHeight - location[1]) * 2 > height)) ? 1 : 0; //底部移出屏幕，但可见部分超过一半
                                        // Only a sum of 0 matters: the row is dropped when no test
                                        // holds.
                                        int condition = topFullyVisible + bottomFullyVisible + bottomHalfVisible;
                                        if (condition == 0) {
                                            continue;
                                        }
                                    }
                                    //模型构造
                                    if(lines.id == 0) {
                                        // Rows with id 0 get no trace model; they are recorded in
                                        // test and skipped.
                                        test.add(lines);
                                        continue;
                                    }

                                    //基础字段
                                    String subType = lines.subType;
                                    FindCommunityModel.CommunityContext communityContext = lines.communityContext;
                                    long authorId = CommunityLogicUtil.getInstance().getAuthorIdFromLineModel(lines);
                                    // These defaults stay when no matching node exists: 0 for ids
                                    // and empty strings for the topic name and video id.
                                    long topicId = 0;
                                    String topicName = "";
                                    long trackId = 0;
                                    String videoId = "";
                                    long albumId = 0;
                                    long specialId = 0;

                                    // The first text node with interactive spans supplies the
                                    // topic name and id from its first span, then breaks the loop,
                                    // so album, video, listen-list or track nodes after it are
                                    // never read. A track node sets both trackId and albumId,
                                    // overwriting an album id from an earlier album node, and a
                                    // later node of the same type overwrites an earlier one.
                                    if (lines.content != null && lines.content.nodes != null) {
                                        List<FindCommunityModel.Nodes> nodes = lines.content.nodes;
                                        for (int j = 0; j < nodes.size(); j++) {
                                            FindCommunityModel.Nodes nodes1 = nodes.get(j);
                                            if ("text".equals(nodes1.type)) {
                                                TextViewBaseItem.TextItemData textData = SocialParseUtils.parse(nodes1);
                                                if (textData != null && textData.mInteractiveSpan != null && !ToolUtil.isEmptyCollects(textData.mInteractiveSpan.spans)){
                                                    InteractiveSpanBean.SpanBean spanBean = textData.mInteractiveSpan.spans.get(0);
                                                    topicName = spanBean.keyword;
                                                    topicId = spanBean.topicId;
                                                    break;
                                                }
                                            }
                                            else if ("album".equals(nodes1.type)){
                                                albumId = SocialParseUtils.parseAlbumId(nodes1);
                                            }
                                            else if ("video".equals(nodes1.type)){
                                                videoId = SocialParseUtils.parseVideoId(nodes1);
                                            }
                                            else if ("listenList".equals(nodes1.type)) {
                                                specialId = SocialParseUtils.parseListenNoteId(nodes1);
                                            }
                                            else if ("track".equals(nodes1.type)){
                                                trackId = SocialParseUtils.parseTrackId(nodes1);
                                                albumId = SocialParseUtils.parseAlbumIdInTrack(nodes1);
                                            }
                                        }
                                    }

                                    // Builds the exposure model. Position is 1-based, so data
                                    // index 0 is reported as position 1.
                                    CommunityTraceModel communityTraceModel = new CommunityTraceModel(communityContext, lines.id, subType,
                                            lines.recSrc, lines.recTrack, topicId, topicName);
                                    communityTraceModel.trackId = trackId;
                                    communityTraceModel.albumId = albumId;
                                    communityTraceModel.videoId = videoId;
                                    communityTraceModel.specialId = specialId;
                                    communityTraceModel.exploreType = exploreType;
                                    communityTraceModel.setUbtRequestId(lines.ubtRequestId);
                                    communityTraceModel.setAuthorId(authorId);
                                    communityTraceModel.setPosition(i+1);
                                    // exclusive is false when ximiContext is missing, and the ximi
                                    // type is set only when ximiContext exists.
                                    boolean isExclusive = lines.ximiContext != null &&  lines.ximiContext.isExclusive;
                                    communityTraceModel.setXimi(isExclusive);
                                    if (lines.ximiContext != null) {
                                        communityTraceModel.setXimiType(lines.ximiContext.type);
                                    }
                                    // appearStyle is copied only when non-empty; otherwise the
                                    // model keeps its own default.
                                    if (!TextUtils.isEmpty(lines.appearStyle)) {
                                        communityTraceModel.setAppearStyle(lines.appearStyle);
                                    }
                                    // available is the inverse of the line's disable flag.
                                    communityTraceModel.setAvailable(!lines.disable);
                                    mList.add(communityTraceModel);
                                }
                            }
                        }
                        // An empty result is traced in three steps, one carrying the id-0 count
                        // and one the position range. The listener is still called afterwards with
                        // the empty list.
                        if(ToolUtil.isEmptyCollects(mList)) {
                            new XMTraceApi.Trace()
                                    .setMetaId(27990)
                                    .setServiceId("feedCardLoading")
                                    .put("step", "uploadTraceDataEmpty"+m + test.size())
                                    .createTrace();

                            new XMTraceApi.Trace()
                                    .setMetaId(27990)
                                    .setServiceId("feedCardLoading")
                                    .put("step", m+"uploadTraceDataEmptyGap"+lastPosition + ">>>>" + firstPosition)
                                    .createTrace();

                            new XMTraceApi.Trace()
                                    .setMetaId(27990)
                                    .setServiceId("feedCardLoading")
                                    .put("step", "uploadTraceDataIsEmpty"+m)
                                    .createTrace();
                        }
                        else {
                            new XMTraceApi.Trace()
                                    .setMetaId(27990)
                                    .setServiceId("feedCardLoading")
                                    .put("step", "uploadTraceDataNotEmpty"+m)
                                    .createTrace();
                        }
                        new XMTraceApi.Trace()
                                .setMetaId(27990)
                                .setServiceId("feedCardLoading")
                                .put("step", "uploadTraceData-callBack"+m)
                                .createTrace();
                        // The listener receives mList on the background thread, not on the UI
                        // thread.
                        if(iScrollIdleListener != null) {
                            iScrollIdleListener.handleOnScrollIdle(mList);
                        }
                        else{
                            new XMTraceApi.Trace()
                                    .setMetaId(27990)
                                    .setServiceId("feedCardLoading")
                                    .put("step", "uploadTraceData-callbackError"+m)
                                    .createTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Variant for CommunityBaseListAdapter feeds. Items are read with getData, filtered by
     * ZoneAndFeedCommonUtil.isDataFeed and converted to Lines before the model is built. Unlike
     * the HolderAdapter variant, it sets no author id or appear style, also skips null lines, and
     * passes the list to the discover router's function action instead of a listener. pageType 1
     * becomes exploreType "1", and any other value becomes "0".
     */
    public void handleScrollTraceExplore(int screenHeight,
                                         final ListView listView,
                                         final CommunityBaseListAdapter<IFeedItemCell> adapter,
                                         int pageType){

        // Posted to the background thread with zero delay, so the caller returns at once.
        HandlerManager.postOnBackgroundThreadDelay(new Runnable() {
            @Override
            public void run() {
                // Any exception during measuring, conversion or the router call is caught and
                // printed, and nothing is reported for that pass.
                try {
                    if (listView == null || adapter == null) {
                        return;
                    }

                    int headerCount = listView.getHeaderViewsCount();
                    // Unlike the first variant, firstPosition is not clamped at 0; it also serves
                    // as the child offset for getChildAt.
                    int firstPosition = listView.getFirstVisiblePosition() - headerCount;
                    int lastPosition = listView.getLastVisiblePosition() - headerCount;

                    List<CommunityTraceModel> mList = new ArrayList<>();
                    boolean topFullyVisible;//顶部移出屏幕，但可见部分超过一半
                    boolean bottomFullyVisible;//完整显示在屏幕内
                    boolean bottomHalfVisible; //底部移出屏幕，但可见部分超过一半
                    int condition;
                    String exploreType = pageType == 1 ? "1" : "0";
                    for (int i = firstPosition; i <= lastPosition; i++) {
                        IFeedItemCell iFeedItemCell = adapter.getData(i);
                        if(ZoneAndFeedCommonUtil.isDataFeed(iFeedItemCell)) {
                            // Same three visibility tests as the HolderAdapter variant; a null
                            // child counts as visible.
                            View view = listView.getChildAt(i - firstPosition);
                            if (view != null) {
                                int height = view.getHeight();
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                                int top = view.getTop();
                                topFullyVisible = (top < 0 && Math.abs(top * 2) < height);
                                bottomFullyVisible = (top >= 0 && location[1] < screenHeight && (location[1] + height < screenHeight));
                                bottomHalfVisible = (location[1] < screenHeight && location[1] + height > screenHeight && ((screenHeight - location[1]) * 2 > height));
                                condition = (topFullyVisible ? 1 : 0) + (bottomFullyVisible ? 1 : 0) + (bottomHalfVisible ? 1 : 0);
                                if (condition == 0) {
                                    continue;
                                }
                            }
                            // Each feed cell is converted to the Lines model. A null result or id
                            // 0 skips the cell.
                            FindCommunityModel.Lines iFeedItemCellLine = ZoneAndFeedCommonUtil.convertDataToLines(iFeedItemCell);
                            if (iFeedItemCellLine == null || iFeedItemCellLine.id == 0) {
                                continue;
                            }
                            String subType = iFeedItemCellLine.subType;
                            FindCommunityModel.CommunityContext communityContext = iFeedItemCellLine.communityContext;

                            long topicId = 0;
                            String topicName = "";
                            long trackId = 0;
                            String videoId = "";
                            long albumId = 0;
                            long specialId = 0;

                            // The node scan follows the same first-text-wins rule as the
                            // HolderAdapter variant.
                            FindCommunityModel.Content content = iFeedItemCellLine.content;
                            if (content != null && iFeedItemCellLine.content.nodes != null) {
                                List<FindCommunityModel.Nodes> nodes = iFeedItemCellLine.content.nodes;
                                for (int j = 0; j < nodes.size(); j++) {
                                    FindCommunityModel.Nodes nodes1 = nodes.get(j);
                                    if ("text".equals(nodes1.type)) {
                                        TextViewBaseItem.TextItemData textData = SocialParseUtils.parse(nodes1);
                                        if (textData != null && textData.mInteractiveSpan != null && !ToolUtil.isEmptyCollects(textData.mInteractiveSpan.spans)){
                                            InteractiveSpanBean.SpanBean spanBean = textData.mInteractiveSpan.spans.get(0);
                                            topicName = spanBean.keyword;
                                            topicId = spanBean.topicId;
                                            break;
                                        }
                                    }
                                    else if ("album".equals(nodes1.type)){
                                        albumId = SocialParseUtils.parseAlbumId(nodes1);
                                    }
                                    else if ("video".equals(nodes1.type)){
                                        videoId = SocialParseUtils.parseVideoId(nodes1);
                                    }
                                    else if ("listenList".equals(nodes1.type)) {
                                        specialId = SocialParseUtils.parseListenNoteId(nodes1);
                                    }
                                    else if ("track".equals(nodes1.type)){
                                        trackId = SocialParseUtils.parseTrackId(nodes1);
                                        albumId = SocialParseUtils.parseAlbumIdInTrack(nodes1);
                                    }
                                }
                            }

                            CommunityTraceModel communityTraceModel = new CommunityTraceModel(communityContext, iFeedItemCellLine.id, subType,
                                    iFeedItemCellLine.recSrc, iFeedItemCellLine.recTrack, topicId, topicName);
                            communityTraceModel.trackId = trackId;
                            communityTraceModel.albumId = albumId;
                            communityTraceModel.videoId = videoId;
                            communityTraceModel.specialId = specialId;
                            communityTraceModel.exploreType = exploreType;
                            communityTraceModel.setUbtRequestId(iFeedItemCellLine.ubtRequestId);
                            boolean isExclusive = iFeedItemCellLine.ximiContext != null &&  iFeedItemCellLine.ximiContext.isExclusive;
                            communityTraceModel.setXimi(isExclusive);
                            if (iFeedItemCellLine.ximiContext != null) {
                                communityTraceModel.setXimiType(iFeedItemCellLine.ximiContext.type);
                            }
                            // Position is 1-based, as in the other variant.
                            communityTraceModel.setPosition(i+1);
                            communityTraceModel.setAvailable(!iFeedItemCellLine.disable);
                            mList.add(communityTraceModel);

                        }
                    }
                    ((DiscoverActionRouter)Router.getActionRouter("discover")).getFunctionAction().handleOnScrollIdle(adapter, mList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);

    }

    public void handleScrollTraceExplore(final Context context,
                                         final ListView listView,
                                         final CommunityBaseListAdapter<IFeedItemCell> adapter,
                                         int pageType){
        // Reads the screen height once through BaseUtil, then lets the screenHeight overload do
        // the work.
        int screenHeight = BaseUtil.getHasVirtualNavBarScreenHeight(context);
        handleScrollTraceExplore(screenHeight, listView, adapter, pageType);
    }

    /**
     * 方法描述： 滑动时长超过阈值时上报可见动态数据
     */
    public void handleDynamicStatic(final Context context,
                                    final ListView listView,
                                    final long startSlideTime,
                                    final List<FindTabScrollIdleModel> mUploadModelList,
                                    final String src) {
        // Nothing is uploaded for a null context or list, a non-positive start time, or an empty
        // model list.
        if (context == null || listView == null || startSlideTime<=0 || ToolUtil.isEmptyCollects(mUploadModelList)) {
            return;
        }
        final String srcPage = getDynamicSrcPage(src);
        final String srcModule = getDynamicSrcModule(src);
        // Duration is measured in milliseconds from startSlideTime to System.currentTimeMillis(),
        // so startSlideTime must come from the same clock.
        final long duration = System.currentTimeMillis() - startSlideTime;
        // The list is copied before the asynchronous serialization, so later changes to the
        // caller's list, such as the clear in calculateListViewVisibleItem, do not touch this
        // upload. The copy is shallow and shares the model objects.
        final List<FindTabScrollIdleModel> mList = new ArrayList<>(mUploadModelList);
        // The threshold is the configured value but never below 500 ms. Example: config 300 gives
        // 500, so a 600 ms swipe uploads, while config 800 gives 800, so the same swipe uploads
        // nothing.
        if(duration > Math.max(ConfigureCenter.getInstance().getInt("live", "feed_statistics_upload_threshold", 500), 500)) {
            new AsyncGson<List<FindTabScrollIdleModel>>().toJson(mList, new AsyncGson.IResult<String>() {
                @Override
                public void postResult(String result) {
                    // Play state is read when serialization finishes, not when the swipe ended.
                    boolean isPlaying = XmPlayerManager.getInstance(context).isPlaying();
                    // Sends one swipeView event carrying the JSON item list, the source page and
                    // module, the play state, and the duration in milliseconds as a string.
                    new UserTracking()
                            .setSrcPage(srcPage)
                            .setSrcModule(srcModule)
                            .setItemList(result)
                            .setIsPlay(isPlaying)
                            .putParam("durationTime", String.valueOf(duration))
                            .statIting("event", "swipeView");
                }

                @Override
                public void postException(Exception e) {
                    // Serialization failures are only printed, and no event is sent.
                    e.printStackTrace();
                }
            });
        }
    }

    private String getDynamicSrcModule(String src) {
        // The album source maps to the topic module, the circle and my-zone sources to the circle
        // module, and anything else to the discover module.
        switch (src) {
            case FROM_ALBUM:
                return "话题";
            case FROM_CIRCLE:
            case FROM_MY_ZONE:
                return "圈子";
            default:
                return "发现";
        }
    }

    private String getDynamicSrcPage(String src) {
        // Maps src to my zone, circle detail or album detail, and anything else to the discover
        // page.
        switch (src) {
            case FROM_MY_ZONE:
                return "我的听友圈";
            case FROM_CIRCLE:
                return "圈子详情页";
            case FROM_ALBUM:
                return "专辑详情页";
            default:
                return "发现页";
        }
    }


    /**
     * 方法描述： 动态页和圈子页滑动空闲时，获取对应可视范围内的动态数据
     */
    public void calculateListViewVisibleItem(final Context context,
                                             final ListView listView,
                                             final BaseAdapter adapter,
                                             final List<FindTabScrollIdleModel> mUploadModelList,
                                             final LongSparseArray<String> recordItemRefreshCount,
                                             final Map<String, List<Long>> recordRefreshCountList) {

        // Runs on the background thread with zero delay and rewrites mUploadModelList in place, so
        // after the pass the caller's list holds the rows that were visible.
        HandlerManager.postOnBackgroundThreadDelay(new Runnable() {
            @Override
            public void run() {
                // Returns before clearing when a dependency is null, leaving the previous contents
                // in place.
                if (listView == null || adapter == null || context == null) {
                    return;
                }
                // Old contents are cleared first, so an empty or unknown data source leaves the
                // caller with an empty list.
                if (!ToolUtil.isEmptyCollects(mUploadModelList)) {
                    mUploadModelList.clear();
                }

                int headerCount = listView.getHeaderViewsCount();
                int firstPosition = listView.getFirstVisiblePosition() - headerCount;
                int lastPosition = listView.getLastVisiblePosition() - headerCount;

                int screenHeight = BaseUtil.getHasVirtualNavBarScreenHeight(context);

                List<FindCommunityModel.Lines> listData = null;
                // Data is taken from whichever of the two known adapter types is passed. Any other
                // adapter leaves listData null, and the pass ends after the clear.
                if (adapter instanceof HolderAdapter) {
                    listData = ((HolderAdapter)(adapter)).getListData();
                } else if (adapter instanceof CommunityBaseListAdapter) {
                    listData = ((CommunityBaseListAdapter)adapter).getDatas();
                }
                if (ToolUtil.isEmptyCollects(listData)) {
                    return;
                }


                for (int i = firstPosition; i <= lastPosition; i++) {
                    // Negative indexes, which come from visible headers, and indexes past the end
                    // of the data are skipped.
                    if (i < 0 || i >= listData.size()) {
                        continue;
                    }

                    if (listData.get(i) instanceof FindCommunityModel.Lines) {
                        // i - firstPosition gives the child offset because firstPosition already
                        // includes the header shift. The three tests below are the same as in
                        // handleScrollTraceExplore.
                        View view = listView.getChildAt(i - firstPosition);
                        if (view != null) {
                            int height = view.getHeight();
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                            int top = view.getTop();
                            int topFullyVisible = (top < 0 && Math.abs(top * 2) < height) ? 1 : 0; //顶部移出屏幕，但可见部分超过一半
                            int bottomFullyVisible = (top >= 0 && location[1] < screenHeight && (location[1] + height < screenHeight)) ? 1 : 0;//完整显示在屏幕内
                            int bottomHalfVisible = ((location[1] < screenHeight && location[1] + height > screenHeight) && ((screenHeight - location[1]) * 2 > height)) ? 1 : 0; //底部移出屏幕，但可见部分超过一半
                            int condition = topFullyVisible + bottomFullyVisible + bottomHalfVisible;
                            if (condition == 0) {
                                continue;
                            }
                        }
                        FindTabScrollIdleModel mUploadModel = new FindTabScrollIdleModel();
                        FindCommunityModel.Lines lines = (FindCommunityModel.Lines)listData.get(i);
                        String pageId = "";
                        // pageId is looked up by the line's requestTime in recordItemRefreshCount.
                        // It stays empty when that map is null or empty, and it can be null when
                        // requestTime has no entry.
                        if (recordItemRefreshCount != null && recordItemRefreshCount.size()>0){
                            pageId = recordItemRefreshCount.get(lines.requestTime);
                            mUploadModel.pageId = pageId;
                        }

                        if (lines.id != 0) {
                            List<Long> listIds = new ArrayList<>();
                            // With a known pageId, the id list for that page gives the row's
                            // 1-based index within that refresh. Example: ids [7, 9, 4] and line
                            // id 9 give pageIndex "2".
                            if (!TextUtils.isEmpty(pageId)&&recordRefreshCountList != null&&recordRefreshCountList.containsKey(pageId)){
                                listIds = recordRefreshCountList.get(pageId);
                            }
                            if (!ToolUtil.isEmptyCollects(listIds)){
                                int index = listIds.indexOf(lines.id);
                                if (index == -1){
                                    return;
                                }
                                mUploadModel.pageIndex = String.valueOf(index + 1);
                            }
                            // type becomes "video" when any node is a video; otherwise it keeps
                            // the model's default.
                            if (lines.content != null && !ToolUtil.isEmptyCollects(lines.content.nodes)) {
                                List<FindCommunityModel.Nodes> nodes = lines.content.nodes;
                                for (FindCommunityModel.Nodes node : nodes) {
                                    if ("video".equals(node.type)) {
                                        mUploadModel.type = "video";
                                    }
                                }
                            }
                        }
                        // id, the rec fields and position are filled even for rows with id 0, and
                        // null rec values become empty strings. position is the 0-based data
                        // index, unlike the 1-based position in the trace models.
                        mUploadModel.id = String.valueOf(lines.id);
                        mUploadModel.rec_src = lines.recSrc == null ? "" : lines.recSrc;
                        mUploadModel.rec_track = lines.recTrack == null ? "" : lines.recTrack;
                        mUploadModel.position = i;
                        mUploadModelList.add(mUploadModel);
                    }
                }
            }
        }, 0);
    }

    // 返回Office文件缓存目录
    public static String getOfficeFileCachePath(Context context) {
        // A null context returns the empty string.
        if (context == null) {
            return "";
        }
        String sdcardState = "";
        // If reading the storage state throws, sdcardState stays empty and the internal files
        // directory is used.
        try {
            sdcardState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With mounted external storage, the path is the app's external files folder plus office;
        // otherwise it is an office folder under the internal files directory. The directory is
        // not created here.
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) // 如果有外存，就存在外存上
        {
            return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/files/office";
        }
        else {
            return context.getFilesDir().getPath() + "/" + "office";
        }
    }

    public void setSlideViewBackgroundColor(View view, int color) {
        // A null view is ignored; color is a packed ARGB int.
        if (view == null) {
            return;
        }
        view.setBackgroundColor(color);
    }

    public Intent getFileIntentByFileType(String officeBizType, String downloadPath) {
        // Needs a non-null biz type and a non-empty path; otherwise the method returns null.
        if (officeBizType != null &&
                !TextUtils.isEmpty(downloadPath)) {
            String postFixType = "OTHER";
            // The suffix is the text after the last dot; a path with no dot or with a trailing dot
            // keeps "OTHER". Example: report.docx gives docx.
            int index = downloadPath.lastIndexOf(".");
            if (index >= 0 && index + 1 < downloadPath.length()) {
                postFixType = downloadPath.substring(index + 1);
            }
            // Branches are tried in the order PDF, TXT, WORD, EXCEL, PPT, and each matches on
            // either the biz type or the suffix, so biz type PDF with report.docx opens as PDF.
            // The suffixes pdf, txt, word, doc, docx, excel, xls, xlsx, ppt and pptx are
            // recognised ignoring case; anything else returns null.
            if (officeBizType.equalsIgnoreCase(PDF) || postFixType.equalsIgnoreCase(PDF)) {
                return OpenFileUtil.getPdfFileIntent(downloadPath);
            } else if (officeBizType.equalsIgnoreCase(TXT) || postFixType.equalsIgnoreCase(TXT)) {
                return OpenFileUtil.getTextFileIntent(downloadPath);
            } else if (officeBizType.equalsIgnoreCase(WORD) || postFixType.equalsIgnoreCase(WORD)
                    || postFixType.equalsIgnoreCase("doc") || postFixType.equalsIgnoreCase("docx")) {
                return OpenFileUtil.getWordFileIntent(downloadPath);
            } else if (officeBizType.equalsIgnoreCase(EXCEL) || postFixType.equalsIgnoreCase(EXCEL)
                    || postFixType.equalsIgnoreCase("xls") || postFixType.equalsIgnoreCase("xlsx")) {
                return OpenFileUtil.getExcelFileIntent(downloadPath);
            } else if (officeBizType.equalsIgnoreCase(PPT) || postFixType.equalsIgnoreCase(PPT)
                    || postFixType.equalsIgnoreCase("pptx")) {
                return OpenFileUtil.getPPTFileIntent(downloadPath);
            }
        }
        return null;
    }

    /**
     * Uses only the biz type, not a file suffix. Null or an unknown type gets the generic office
     * icon.
     */
    public int getOfficeImageByFileType(String officeBizType) {
        if (officeBizType == null) {
            return R.drawable.host_office_other;
        } else if (officeBizType.equalsIgnoreCase(PDF)) {
            return R.drawable.host_office_pdf;
        } else if (officeBizType.equalsIgnoreCase(TXT)) {
            return R.drawable.host_office_txt;
        } else if (officeBizType.equalsIgnoreCase(WORD)) {
            return R.drawable.host_office_word;
        } else if (officeBizType.equalsIgnoreCase(EXCEL)) {
            return R.drawable.host_office_excel;
        } else if (officeBizType.equalsIgnoreCase(PPT)) {
            return R.drawable.host_office_ppt;
        }
        return R.drawable.host_office_other;
    }

    /**
     * Uses base-1024 units with at most two decimals, and the #.## pattern drops trailing zeros.
     * Example: 512 gives 512B, 1536 gives 1.5KB, 1100 gives 1.07KB and 2097152 gives 2MB. Division
     * is done in float.
     */
    public String getFriendlySize(long size){
        String aims = "";
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            aims=size + "B";
        } else if (size < 1024 * 1024) {
            aims=df.format(size * 1.0f / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            aims= df.format(size * 1.0f / 1024 / 1024) + "MB";
        } else {
            aims= df.format(size * 1.0f / 1024 / 1024 / 1024) + "GB";
        }

        return aims;
    }


    /**
     * 方法描述：将时长单位转换为分钟和秒的格式， 87 转为 1:27
     * @param duration 时长，单位为秒
     * @return
     */
    public static String formatDurationToMinutesAndSeconds(long duration) {
        // Minutes are not capped at 60, so 3600 gives 60:00. Seconds below 10 get a leading zero,
        // so 65 gives 1:05.
        long minutes = duration / 60;
        long seconds = duration % 60;
        return minutes + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    public void fillVariousCoverWithCoverUrl(TrackM trackM) {
        // trackM must be non-null. Empty small, middle or large cover URLs are filled from
        // coverUrl and existing ones are kept; nothing changes when coverUrl itself is empty.
        String coverUrl = trackM.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            if (TextUtils.isEmpty(trackM.getCoverUrlSmall())) {
                trackM.setCoverUrlSmall(coverUrl);
            }
            if (TextUtils.isEmpty(trackM.getCoverUrlMiddle())) {
                trackM.setCoverUrlMiddle(coverUrl);
            }
            if (TextUtils.isEmpty(trackM.getCoverUrlLarge())) {
                trackM.setCoverUrlLarge(coverUrl);
            }
        }
    }

    /**
     * Reached on the background thread through the addTrackNode methods. The JSON data of each
     * track node is parsed into a TrackM with one Gson created lazily per call, its covers are
     * filled, and it is handed to TrackPlayHelper with the fragment. Null nodes and other node
     * types are skipped.
     */
    private void addTrackNodeCommon(final BaseFragment2 baseFragment2, FindCommunityModel.Lines lines){
        if (baseFragment2 == null) {
            return;
        }
        Gson gson = null;
        if (lines != null && lines.content != null && lines.content.nodes != null &&
                lines.content.nodes.size() > 0) {
            for (FindCommunityModel.Nodes nodes : lines.content.nodes) {
                if (nodes == null) {
                    continue;
                }
                if (nodes.type.equals("track")) {
                    if (gson == null) {
                        gson = new Gson();
                    }
                    TrackM trackM = gson.fromJson(nodes.data, TrackM.class);
                    fillVariousCoverWithCoverUrl(trackM);
                    TrackPlayHelper.getInstance().addTrackNode(baseFragment2, trackM);
                }
            }
        }
    }

    /**
     * Returns the id of the first album or track node whose data parses as JSON. optLong gives 0
     * when id is absent, and a parse failure moves on to the next node. Example: track data
     * {"id":12} gives 12.
     */
    public long getIdFromLineModel(FindCommunityModel.Lines lines){
        if (lines != null && lines.content != null &&
                lines.content.nodes != null && lines.content.nodes.size() > 0) {
            for (FindCommunityModel.Nodes nodes : lines.content.nodes) {
                if (nodes != null &&
                        ("album".equals(nodes.type) || "track".equals(nodes.type))) {
                    try {
                        JSONObject data = new JSONObject(nodes.data);
                        return data.optLong("id");
                    } catch (Exception e) {
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the uploadId of the first video node that parses. optString gives an empty string
     * when the key is missing, and an unparsable node is skipped.
     */
    public String getVideoIdFromLineModel(FindCommunityModel.Lines lines){
        if (lines != null && lines.content != null &&
                lines.content.nodes != null && lines.content.nodes.size() > 0) {
            for (FindCommunityModel.Nodes nodes : lines.content.nodes) {
                if (nodes != null && "video".equals(nodes.type)) {
                    try {
                        JSONObject data = new JSONObject(nodes.data);
                        return data.optString("uploadId");
                    } catch (Exception e) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * Considers only track nodes and returns their albumId field, or 0.
     */
    public long getAlbumIdFromLineModel(FindCommunityModel.Lines lines){
        if (lines != null && lines.content != null &&
                lines.content.nodes != null && lines.content.nodes.size() > 0) {
            for (FindCommunityModel.Nodes nodes : lines.content.nodes) {
                if (nodes != null && "track".equals(nodes.type)) {
                    try {
                        JSONObject data = new JSONObject(nodes.data);
                        return data.optLong("albumId");
                    } catch (Exception e) {
                    }
                }
            }
        }
        return 0;
    }

    public void addTrackNode(final BaseFragment2 baseFragment2, final FindCommunityModel.Lines lines) {
        // Single-line variant: queued to the background thread without taking the class lock used
        // by the list variants.
        HandlerManager.postOnBackgroundThread(() -> addTrackNodeCommon(baseFragment2,lines));
    }

    public void addTrackNode(final BaseFragment2 baseFragment2, final List<FindCommunityModel.Lines> listData) {
        // The list is copied when the task runs, not when the method is called, under the
        // CommunityLogicUtil class lock, so list batches are processed one at a time and never
        // interleave. An empty copy ends the task.
        HandlerManager.postOnBackgroundThread(() -> {
            synchronized (CommunityLogicUtil.class) {
                final List<FindCommunityModel.Lines> mList = new ArrayList<>(listData);
                if (ToolUtil.isEmptyCollects(mList)) {
                    return;
                }
                for (FindCommunityModel.Lines lines : mList) {
                    addTrackNodeCommon(baseFragment2,lines);
                }
            }
        });
    }

    public void addTrackNodeObjects(final BaseFragment2 baseFragment2, final List<Object> listData) {
        HandlerManager.postOnBackgroundThread(() -> {
            // A null fragment returns before the lock is taken. Objects that are not Lines are
            // skipped.
            if (baseFragment2 == null) {
                return;
            }
            synchronized (CommunityLogicUtil.class) {
                final List<Object> mList = new ArrayList<>(listData);
                if (ToolUtil.isEmptyCollects(mList)) {
                    return;
                }
                for (Object object : mList) {
                    if (object != null && object instanceof FindCommunityModel.Lines) {
                        addTrackNodeCommon(baseFragment2,((FindCommunityModel.Lines) object));
                    }
                }
            }
        });
    }

    //记录免费分享开关状态
    private boolean canFreeShare;
    /**
     * Stored on the singleton, so the value set here is what every later getFreeShare caller sees.
     * It is false until first set.
     */
    public void putFreeShare(boolean canShare) {
        this.canFreeShare = canShare;
    }

    public boolean getFreeShare() {
        return this.canFreeShare;
    }


    //  自开圈购买入口提醒消息
    private String questionReminder;
    /**
     * Held on the singleton like canFreeShare, and null until set.
     */
    public String getQuestionReminder() { return this.questionReminder; }

    public void setQuestionReminder(String description) { this.questionReminder = description;}

    // 圈子成员身份
    public String covertMemberTypeToIdentify(int identifyType) {
        // The single-argument form always uses the circle owner title; the boolean overload gives
        // the dub society title. Members, visitors and blacklisted users get the empty string.
        if(identifyType == TYPE_ANCHOR_INFO_ADMINISTER) {
            return "管理员";
        }
        else if(identifyType == TYPE_ANCHOR_INFO_OWNER) {
            return "圈主";
        }
        else if(identifyType == TYPE_ANCHOR_INFO_GUEST) {
            return "嘉宾";
        }
        else {
            return "";
        }
    }

    /**
     * 方法描述：圈子成员身份显示
     */
    public String covertMemberTypeToIdentify(int identifyType, boolean isDubCommunity) {
        // Only the owner label depends on isDubCommunity. The administrator and guest labels are
        // the same either way, and every other type returns the empty string.
        if (identifyType == TYPE_ANCHOR_INFO_ADMINISTER) {
            return "管理员";
        } else if (identifyType == TYPE_ANCHOR_INFO_OWNER) {
            return isDubCommunity ? "社长" : "圈主";
        } else if (identifyType == TYPE_ANCHOR_INFO_GUEST) {
            return "嘉宾";
        } else {
            return "";
        }
    }

    /**
     * 方法描述：是否是配音社团
     * param communityType
     * return
     */
    public boolean isDubCommunity(int communityType) {
        // Only COMMUNITY_TYPE_DUB counts. This check drives the wording choices in the describe
        // and identify helpers.
        return communityType == COMMUNITY_TYPE_DUB;
    }

    /**
     * 方法描述：是否是明星圈
     * param communityType
     * return
     */
    public boolean isStarCommunity(int communityType) {
        return communityType == COMMUNITY_TYPE_STAR;
    }

    /**
     * 方法描述：是否是付费圈
     * param communityType
     * return
     */
    public boolean isVipCommunity(int communityType) {
        return communityType == COMMUNITY_TYPE_PAID;
    }

    /**
     * 方法描述：是否有权限--圈主及管理员
     */
    public boolean memberOfRights(int memberType) {
        // True for every value at or above TYPE_ANCHOR_INFO_ADMINISTER, which covers
        // administrators, owners and guests (5). Visitors, blacklisted users and members return
        // false.
        return memberType >= CommunityLogicUtil.TYPE_ANCHOR_INFO_ADMINISTER;
    }
}
