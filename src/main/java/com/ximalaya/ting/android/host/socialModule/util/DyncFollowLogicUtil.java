/*
 * Bundles helpers for community feed items: null-safe getters that pull author, community and
 * media ids out of a feed line model, plus labels and colours keyed by member and community type
 * codes, office-file intents and icons, size and duration formatting, and exposure tracing for
 * list views. The tracing methods share one pattern. A runnable posted to the list view walks its
 * visible positions and subtracts header views to index the adapter data. It keeps only rows more
 * than half on screen and turns each into a trace or statistics model for a listener or a
 * caller-owned list. Track-node methods move work onto a background thread and feed TrackM objects
 * to TrackPlayHelper, and one lazily built singleton holds free-share and question-reminder state
 * shared by every caller.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.community.DyncInteractiveSpan;
import com.ximalaya.ting.android.host.model.community.FindTabScrollIdleModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.community.DyncFollowTraceModel;
import com.ximalaya.ting.android.host.model.feed.community.PageStyle;
import com.ximalaya.ting.android.host.model.social.AlbumInfoBean;
import com.ximalaya.ting.android.host.model.social.TrackInfoBean;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.socialModule.DyncTextViewBaseItem;
import com.ximalaya.ting.android.host.socialModule.DyncVideoViewBaseItem;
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

/**
 * Stateful singleton reached through getInstance; the constructor is private and the two mutable
 * fields are shared by every caller in the process, while the static helpers need no instance.
 */
public class DyncFollowLogicUtil {

    /**
     * Member type codes.
     */
    public static final int TYPE_ANCHOR_INFO_VISITOR = 0;
    public static final int TYPE_ANCHOR_INFO_BACK_LIST = 1;
    public static final int TYPE_ANCHOR_INFO_MEMBER = 2;
    /**
     * Administrator, owner and guest are codes 3, 4 and 5. memberOfRights treats every code from 3
     * up as a member with rights, so a new code must be numbered below 3 unless it should gain
     * those rights.
     */
    public static final int TYPE_ANCHOR_INFO_ADMINISTER = 3;
    public static final int TYPE_ANCHOR_INFO_OWNER = 4;
    /** 嘉宾 */
    public static final int TYPE_ANCHOR_INFO_GUEST = 5;

    /**
     * Community type codes. Declaration order does not follow numeric order.
     */
    public static final int COMMUNITY_TYPE_NORMAL = 0;
    public static final int COMMUNITY_TYPE_STAR = 1;
    public static final int COMMUNITY_TYPE_PAID = 2;
    public static final int COMMUNITY_TYPE_INTEREST = 3;
    /** 配音社团 */
    public static final int COMMUNITY_TYPE_DUB = 5;
    /**
     * Dub is 5 and official 4. isDubCommunity compares against 5 only, and a missing community
     * context reports -1, which matches no code here.
     */
    public static final int COMMUNITY_TYPE_OFFICIAL = 4;

    /**
     * Written by putFreeShare and read by getFreeShare; false until first set, and accessed
     * without any locking.
     */
    private boolean canFreeShare;
    /**
     * Set by callers through setQuestionReminder and null until the first set.
     */
    private String  questionReminder;


    private DyncFollowLogicUtil() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this nested class, and JVM
     * class initialisation makes that one-time construction thread-safe.
     */
    private static class SingletonHolder {
        private static final DyncFollowLogicUtil INSTANCE = new DyncFollowLogicUtil();
    }

    public static DyncFollowLogicUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * FROM_CIRCLE holds the same text as the file-type constant OTHER, so the two compare equal.
     * getDynamicSrcPage and getDynamicSrcModule switch on these three tags and send every other
     * tag to the discovery defaults.
     */
    public static final String FROM_CIRCLE = "OTHER";
    public static final String FROM_MY_ZONE = "from_my_zone";
    public static final String FROM_ALBUM = "from_album";

    /**
     * Case-insensitive match on the item's data.type; a null item, null data or null type gives
     * false rather than throwing.
     */
    public boolean isFreeQuestion(DyncFollowModel.DyncFollowContent contentItem) {
        return contentItem != null && contentItem.data != null && "question".equalsIgnoreCase(contentItem.data.type);
    }

    public boolean isFreeQuestionAnswer(DyncFollowModel.DyncFollowContent contentItem) {
        return contentItem != null && contentItem.data != null && "answer".equalsIgnoreCase(contentItem.data.type);
    }

    public boolean isFreeQuestionOrAnswer(DyncFollowModel.DyncFollowContent contentItem) {
        return isFreeQuestion(contentItem) || isFreeQuestionAnswer(contentItem);
    }

    /**
     * String overloads mirror the model overloads so callers holding only a type string get the
     * same case-insensitive test; null gives false.
     */
    public boolean isFreeQuestion(String strType) {
        return strType != null && strType.equalsIgnoreCase("question");
    }

    public boolean isFreeQuestionAnswer(String strType) {
        return strType != null && strType.equalsIgnoreCase("answer");
    }

    public boolean isFreeQuestionOrAnswer(String strType) {
        return isFreeQuestion(strType) || isFreeQuestionAnswer(strType);
    }

    /**
     * Delegates entirely to the model's isQuickStyle; a null item gives false.
     */
    public boolean isQuickCommentStyle(DyncFollowModel.DyncFollowContent contentItem) {
        return contentItem != null && contentItem.isQuickStyle();
    }

    /**
     * Each getter below walks the model chain and falls back to a sentinel on any null link: 0 for
     * ids, -1 for community type (which matches no COMMUNITY_TYPE code) and an empty string for
     * names.
     */
    public long getAuthorIdFromLineModel(DyncFollowModel.DyncFollowContent contentItem) {
        return (contentItem != null&&contentItem.data!=null&&contentItem.data.author!=null) ? contentItem.data.author.uid : 0L;
    }

    public long getCommunityIdFromLineModel(DyncFollowModel.DyncFollowContent contentItem) {
        return (contentItem != null && contentItem.data != null && contentItem.data.context != null && contentItem.data.context.community != null) ? contentItem.data.context.community.id : 0L;
    }

    public int getCommunityTypeFromLineModel(DyncFollowModel.DyncFollowContent contentItem) {
        return (contentItem != null && contentItem.data != null && contentItem.data.context != null && contentItem.data.context.community != null) ? contentItem.data.context.community.type : -1;
    }

    public String getCommunityNameFromLineModel(DyncFollowModel.DyncFollowContent contentItem) {
        return (contentItem != null && contentItem.data != null && contentItem.data.context != null && contentItem.data.context.community != null) ? contentItem.data.context.community.name : "";
    }

    /**
     * Writes the topic of the first text content that has interactive spans into trace. Every
     * topic span in that block is put in turn, so the last one overwrites earlier topicName and
     * topicId keys. lineModel must be non-null, and trace is only touched when a topic value is
     * non-empty.
     */
    public void setTopicNameAndId(DyncFollowModel.DyncFollowContent lineModel, XMTraceApi.Trace trace) {
        if (lineModel.data != null && lineModel.data.content != null) {
            List<DyncFollowModel.Content> mContentList = lineModel.data.content;
            if (mContentList != null) {
                for (int jj = 0; jj < mContentList.size(); jj++) {
                    DyncFollowModel.Content temp = mContentList.get(jj);
                    if ("text".equals(temp.type)) {
                        DyncTextViewBaseItem.TextItemData textItemData = DyncParseUtils.parse(temp);
                        if (textItemData != null) {
                            String topicName = "";
                            String topicId = "";
                            if (!ToolUtil.isEmptyCollects(textItemData.interactiveSpans)) {

                                for (DyncInteractiveSpan item : textItemData.interactiveSpans) {
                                    if ("topic".equalsIgnoreCase(item.type)) {
                                        topicName = item.keyword;
                                        topicId = item.id;
                                        if (!TextUtils.isEmpty(topicName)) {
                                            trace.put("topicName", topicName);
                                        }
                                        if (!TextUtils.isEmptyOrNull(topicId)) {
                                            trace.put("topicId", topicId);
                                        }

                                    }
                                }
                                // Leaves the content loop after the first text block whose span
                                // list is non-empty, whether or not that block held a topic span.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each wording getter below returns the 社团 text for the dub community type 5 and the 圈子 text
     * for every other type, including -1 from a missing context.
     */
    public String getFirstJoinDescribe(int type) {
        if (isDubCommunity(type)) {
            return "您可以通过以上路径访问\n已加入的社团";
        }
        return "您可以通过以上路径访问\n已加入的圈子";
    }

    public String getJoinDescribe(int type) {
        if (isDubCommunity(type)) {
            return "成功加入社团";
        }
        return "成功加入圈子";
    }

    /**
     * Less500 and More500 only choose wording; neither checks a member count, so the caller
     * decides which message applies.
     */
    public String getDismissDescribeLess500(int type) {
        if (isDubCommunity(type)) {
            return "您确定要解散社团？";
        }
        return "您确定要解散圈子？";
    }

    public String getDismissDescribeMore500(int type) {
        if (isDubCommunity(type)) {
            return "成员数大于500不可解散社团";
        }
        return "成员数大于500不可解散圈子";
    }

    public String getExitDescribe(int type) {
        if (isDubCommunity(type)) {
            return "退出社团";
        }
        return "退出圈子";
    }

    /**
     * A null community context yields type -1, which is not dub, so an owner is labelled 圈主.
     */
    public String covertMemberTypeToIdentify(int memberType, DyncFollowModel.Community communityContext) {
        return covertMemberTypeToIdentify(memberType, isDubCommunity(getCommunityTypeFromCommunityContext(communityContext)));
    }

    public String covertMemberTypeToIdentify(int memberType, int communityType) {
        return covertMemberTypeToIdentify(memberType, isDubCommunity(communityType));
    }

    /**
     * The single-argument form never uses the dub wording: an owner is always 圈主 here, while the
     * boolean overload gives 社长 for dub communities.
     */
    public String covertMemberTypeToIdentify(int memberType) {
        return memberType == TYPE_ANCHOR_INFO_ADMINISTER ? "管理员" : memberType == TYPE_ANCHOR_INFO_OWNER ? "圈主" : memberType == TYPE_ANCHOR_INFO_GUEST ? "嘉宾" : "";
    }


    /**
     * Any code other than administrator, owner and guest gives an empty label.
     */
    public String covertMemberTypeToIdentify(int memberType, boolean isDubCommunity) {
        return memberType == TYPE_ANCHOR_INFO_ADMINISTER ? "管理员" : memberType == TYPE_ANCHOR_INFO_OWNER ? isDubCommunity ? "社长" : "圈主" : memberType == TYPE_ANCHOR_INFO_GUEST ? "嘉宾" : "";
    }

    /**
     * Comment colours use admin and guest lookups that differ from covertMemberTypeToColor but the
     * same master colour for owners. Any other code returns -1, which as an ARGB int is opaque
     * white if applied directly.
     */
    public int covertMemberTypeToCommentColor(PageStyle pageStyle, int memberType) {
        return memberType == TYPE_ANCHOR_INFO_ADMINISTER ? CommunityColorUtil.getInstance().getCommentManagerColor(pageStyle) : memberType == TYPE_ANCHOR_INFO_OWNER ? CommunityColorUtil.getInstance().getMasterColor(pageStyle) : memberType == TYPE_ANCHOR_INFO_GUEST ? CommunityColorUtil.getInstance().getCommentSpecialGuestColor(pageStyle) : -1;
    }

    public int covertMemberTypeToColor(PageStyle pageStyle, int memberType) {
        return memberType == TYPE_ANCHOR_INFO_ADMINISTER ? CommunityColorUtil.getInstance().getManagerColor(pageStyle) : memberType == TYPE_ANCHOR_INFO_OWNER ? CommunityColorUtil.getInstance().getMasterColor(pageStyle) : memberType == TYPE_ANCHOR_INFO_GUEST ? CommunityColorUtil.getInstance().getSpecialGuestColor(pageStyle) : -1;
    }

    public boolean isDubCommunity(int type) {
        return type == COMMUNITY_TYPE_DUB;
    }

    public boolean isStarCommunity(int type){
        return type == COMMUNITY_TYPE_STAR;
    }

    public boolean isVipCommunity(int type){
        return type == COMMUNITY_TYPE_PAID;
    }

    /**
     * True for administrator 3, owner 4 and guest 5. For example, member 2 gives false and owner 4
     * gives true.
     */
    public boolean memberOfRights(int type) {
        return type >= TYPE_ANCHOR_INFO_ADMINISTER;
    }

    /**
     * Community-context getters use the same sentinels as the line-model getters: 0, -1 and an
     * empty string for a null context.
     */
    public long getCommunityIdFromCommunityContext(DyncFollowModel.Community communityContext) {
        return communityContext != null ? communityContext.id : 0L;
    }

    public int getCommunityTypeFromCommunityContext(DyncFollowModel.Community communityContext) {
        return communityContext != null ? communityContext.type : -1;
    }

    public String getCommunityNameFromCommunityContext(DyncFollowModel.Community communityContext) {
        return communityContext != null ? communityContext.name : "";
    }

    // 【圈子、发现】浏览页数据上传
    public void handleScrollTraceExplore(final String exploreType, final Context mContext, final ListView mLvNew, final String currPageId, final HolderAdapter homePageListAdapter, final IScrollIdleListener eventListener, final String belongPage) {
        // Defaults to asynchronous mode: the visibility walk runs on a background thread after the
        // list view's next UI-queue turn.
        handleScrollTraceExplore(exploreType, mContext, mLvNew, currPageId, homePageListAdapter, eventListener, true, belongPage);
    }

    // 【圈子、发现】浏览页数据上传
    public void handleScrollTraceExplore(final String exploreType, final Context mContext, final ListView mLvNew, final String currPageId, final HolderAdapter homePageListAdapter, final IScrollIdleListener eventListener, boolean isAsyn, final String belongPage) {
        // Does nothing without a list view. The adapter is checked later inside the runnable, so a
        // null adapter also produces no listener call.
        if (mLvNew == null) {
            return;
        }
        // Builds one DyncFollowTraceModel per feed row that is more than half visible and has a
        // non-zero id. Listen-history rows go to handleListenOnScrollIdle and the rest go to
        // handleOnScrollIdle in screen order. When isAsyn is true, both listener calls happen on
        // the background thread.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (mLvNew == null || homePageListAdapter == null) {
                    return;
                }
                // Positions are shifted by the header count so they index the adapter data.
                // visibleStart keeps the unclamped value, so getChildAt(i - visibleStart) still
                // maps data index i to its child view when headers are on screen. For example,
                // with 2 headers and visible positions 0 to 5, data indices run -2 to 3; the start
                // is clamped to 0, and data item 0 is child 2.
                int visibleStart = mLvNew.getFirstVisiblePosition() - mLvNew.getHeaderViewsCount();
                int firstVisibleItem = visibleStart;
                int lastVisibleItem = mLvNew.getLastVisiblePosition() - mLvNew.getHeaderViewsCount();
                if (firstVisibleItem < 0) {
                    firstVisibleItem = 0;
                }
                List<DyncFollowTraceModel> exploreTrackHistorys = new ArrayList<>();
                List<DyncFollowModel.DyncFollowContent> streamItemly = new ArrayList<>();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    List mShowDatas = null;
                    if (homePageListAdapter != null) {
                        mShowDatas = homePageListAdapter.getListData();
                    }
                    // A null data list ends the whole pass without calling the listener, not just
                    // this row.
                    if (mShowDatas == null) {
                        return;
                    }
                    // Skips positions past the end of the data, such as footer rows counted by
                    // getLastVisiblePosition.
                    if (i < 0 || i > mShowDatas.size() - 1) {
                        continue;
                    }
                    if (!(mShowDatas.get(i) instanceof DyncFollowModel.DyncFollowContent)) {
                        continue;
                    }
                    DyncFollowModel.DyncFollowContent model = (DyncFollowModel.DyncFollowContent) mShowDatas.get(i);
                    // Computed before the visibility check; only its presence and id are used, to
                    // mark the record as a repost.
                    DyncFollowModel.DyncFollowContent repostData = getRepostData(model);
                    if (model != null && model.data != null) {
                        // A missing child view leaves allRecorded true, so the row is recorded
                        // without the visibility test.
                        View itemView = mLvNew.getChildAt(i - visibleStart);
                        boolean allRecorded = true;
                        int screeHeight = BaseUtil.getHasVirtualNavBarScreenHeight(mContext);
                        if (itemView != null) {
                            int itemHeight = itemView.getHeight();
                            int top = itemView.getTop();
                            int[] location = new int[2];
                            itemView.getLocationOnScreen(location);
                            int locationOnScreen = location[1];
                            //条目超过一半可见时才记录
                            boolean isHideHalfScreen = (top < 0 && Math.abs(top * 2) < itemHeight);
                            boolean allRecordedMore500 = top >= 0 && locationOnScreen < screeHeight && locationOnScreen + itemHeight < screeHeight;
                            boolean allRecordedMore50 = locationOnScreen < screeHeight && locationOnScreen + itemHeight > screeHeight && (screeHeight - locationOnScreen) * 2 > itemHeight;
                            allRecorded = isHideHalfScreen || allRecordedMore500 || allRecordedMore50;

                        }
                        if (allRecorded) {
                            long itemId = model.data.id;
                            // Rows with id 0 are collected in streamItemly and left out of the
                            // records passed to the listener.
                            if (itemId == 0) {
                                streamItemly.add(model);
                                continue;
                            } else {
                                String contentType = model.data.type;

                                DyncFollowModel.Community curCommunity = model.data.context != null ? model.data.context.community : null;

                                long authorId = DyncFollowLogicUtil.getInstance().getAuthorIdFromLineModel(model);

                                String topicId = "";
                                String topicName = "";
                                String attachType = "";
                                long trackId = 0;
                                long albumId = 0;
                                long specialId = 0;
                                String videoId = "";
                                // Content items are scanned in order. A later album, video,
                                // listen-list or track item overwrites the ids set by earlier
                                // ones, and a track sets both trackId and albumId.
                                if (model.data.content != null) {

                                    List<DyncFollowModel.Content> mContentList = model.data.content;
                                    List<DyncFollowTraceModel> mListenOnScroll = new ArrayList<>();
                                    for (int jj = 0; jj < mContentList.size(); jj++) {
                                        DyncFollowModel.Content temp = mContentList.get(jj);

                                        if ("text".equals(temp.type)) {
                                            DyncTextViewBaseItem.TextItemData textItemData = DyncParseUtils.parse(temp);
                                            if (textItemData != null) {
                                                if (!ToolUtil.isEmptyCollects(textItemData.interactiveSpans)) {
                                                    // Only the first span of the first text block with
                                                    // spans is checked for a topic. The break then ends
                                                    // the content scan, so items after that block add no
                                                    // ids.
                                                    DyncInteractiveSpan item = textItemData.interactiveSpans.get(0);
                                                    if ("topic".equalsIgnoreCase(item.type)) {
                                                        topicName = item.keyword;
                                                        topicId = item.id;
                                                    }
                                                    break;
                                                }
                                            }
                                        } else if ("album".equals(temp.type)) {
                                            albumId = DyncParseUtils.parseAlbumId(temp);

                                        } else if ("video".equals(temp.type) || "kacha".equals(temp.type)) {
                                            videoId = DyncParseUtils.parseVideoId(temp);
                                        } else if ("listenList".equals(temp.type)) {
                                            specialId = DyncParseUtils.parseListenNoteId(temp);

                                        } else if ("track".equals(temp.type)) {
                                            trackId = DyncParseUtils.parseTrackId(temp);
                                            albumId = DyncParseUtils.parseAlbumIdInTrack(temp);
                                        } else if ("feed".equals(temp.type)) {
                                            // 转发
                                        }

                                        // For a trackListenListNotice feed, one listen record is
                                        // added per content item. Each record carries the ids
                                        // parsed up to that item and the feed id as specialId.
                                        if (model.type.equals("trackListenListNotice")) {
                                            //收听轨迹
                                            DyncFollowTraceModel recordItemForListenHistory = new DyncFollowTraceModel(model, curCommunity, itemId, contentType, model.recReason != null ? model.recReason.src : "",
                                                    model.recReason != null ? model.recReason.track : "", attachType, topicName, model.ubtRequestId, model.isFromLocal);

                                            recordItemForListenHistory.trackId = trackId;
                                            recordItemForListenHistory.albumId = albumId;
                                            recordItemForListenHistory.videoId = videoId;
                                            recordItemForListenHistory.specialId = model.data.id;
                                            recordItemForListenHistory.exploreType = exploreType;

                                            recordItemForListenHistory.setAuthorId(authorId);
                                            recordItemForListenHistory.setPosition(i + 1);
                                            recordItemForListenHistory.setXimi(model.data.context != null && model.data.context.ximi != null && model.data.context.ximi.isExclusive);
                                            recordItemForListenHistory.setAvailable(!model.disable);

                                            mListenOnScroll.add(recordItemForListenHistory);
                                        }
                                    }
                                    // Called once per recorded feed with content, before the
                                    // listen and regular paths split, so DyncFollowTraceUtil also
                                    // traverses both kinds.
                                    DyncFollowTraceUtil.INSTANCE.traverseDyncFollowTraceData(model.data, belongPage, currPageId, 0L, false);
                                    // A feed that produced listen records goes only to
                                    // handleListenOnScrollIdle; continue skips the regular record
                                    // for it.
                                    if (!ToolUtil.isEmptyCollects(mListenOnScroll)) {
                                        if (eventListener != null) {
                                            eventListener.handleListenOnScrollIdle(mListenOnScroll);
                                        }
                                        continue;
                                    }
                                }

                                // Regular record: position is i + 1, a 1-based data index, and
                                // availability is the inverse of model.disable.
                                DyncFollowTraceModel recordItem = new DyncFollowTraceModel(model, curCommunity, itemId, contentType, model.recReason != null ? model.recReason.src : "",
                                        model.recReason != null ? model.recReason.track : "", topicId, topicName, model.ubtRequestId, model.isFromLocal);

                                recordItem.trackId = trackId;
                                recordItem.albumId = albumId;
                                recordItem.videoId = videoId;
                                recordItem.specialId = specialId;
                                recordItem.exploreType = exploreType;

                                recordItem.setAuthorId(authorId);
                                recordItem.setPosition(i + 1);
                                recordItem.setXimi(model.data.context != null && model.data.context.ximi != null && model.data.context.ximi.isExclusive);
                                recordItem.setAvailable(!model.disable);
                                // Marks the record as a repost of the first feed-type content item
                                // and carries that item's id.
                                if (repostData != null && repostData.data != null) {
                                    recordItem.isReposeType = true;
                                    recordItem.originReposeId = repostData.data.id;
                                }

                                exploreTrackHistorys.add(recordItem);
                            }
                        }
                    }
                }
                if (eventListener != null) {
                    eventListener.handleOnScrollIdle(exploreTrackHistorys);
                }
            }

        };

        // Async mode posts to the view's queue, so geometry is read after pending layout, then
        // hops to a background thread. Otherwise the runnable runs on the UI thread through the
        // same queue.
        if (isAsyn) {
            mLvNew.post(new Runnable() {

                @Override
                public void run() {
                    HandlerManager.postOnBackgroundThread(run);
                }
            });
        } else {
            mLvNew.post(run);
        }
    }

    /**
     * Returns a new wrapper holding the first feed-type content item parsed as DyncFollowData,
     * with the parent's ubtRequestId copied onto both the wrapper and the parsed data. Non-feed
     * items are skipped. The method returns null when no feed item exists or when the line model
     * has no content.
     */
    public static DyncFollowModel.DyncFollowContent getRepostData(DyncFollowModel.DyncFollowContent lineModel) {

        DyncFollowModel.DyncFollowContent content = new DyncFollowModel.DyncFollowContent();
        if (lineModel != null && lineModel.data != null && !ToolUtil.isEmptyCollects(lineModel.data.content)) {
            for (DyncFollowModel.Content contentItem : lineModel.data.content) {
                if (contentItem.type.equals("feed")) {
                    content.data = DyncParseUtils.parseGeneral(contentItem, DyncFollowModel.DyncFollowData.class);
                    content.ubtRequestId = lineModel.ubtRequestId;
                    content.data.ubtRequestId = lineModel.ubtRequestId;
                } else {
                    continue;
                }
                return content;
            }
            return null;
        }
        return null;
    }
    /**
     * Runs on a background thread with zero delay. For each visible feed cell with an attached
     * view, it computes the same more-than-half-visible test as the other tracing methods against
     * the supplied screen height. Any exception in the walk is caught and printed, so a failed
     * pass ends without reaching the caller.
     */
    public  void handleScrollTraceExplore(int screeHeight,final ListView mLvNew, final CommunityBaseListAdapter<IFeedItemCell> adapter, final int pageId) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mLvNew != null && adapter != null) {
                        int headerViewCount = mLvNew.getHeaderViewsCount();
                        // No clamping here: firstVisibleItem may be negative when headers show,
                        // and child views are indexed from that same unclamped start.
                        int firstVisibleItem = mLvNew.getFirstVisiblePosition() - headerViewCount;
                        int lastVisibleItem = mLvNew.getLastVisiblePosition() - headerViewCount;

                        List<DyncFollowModel.DyncFollowContent> streamItemly = new ArrayList<>();
                        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                            IFeedItemCell cell = adapter.getData(i);
                            if (!ZoneAndFeedCommonUtil.isDataFeed(cell)) {
                                continue;
                            }
                            View itemView = mLvNew.getChildAt(i - firstVisibleItem);
                            if (itemView == null) {
                                continue;
                            }
                            boolean allRecorded = false;
                            int itemHeight = itemView.getHeight();
                            int top = itemView.getTop();
                            int[] location = new int[2];
                            itemView.getLocationOnScreen(location);
                            int locationOnScreen = location[1];
                            //条目超过一半可见时才记录
                            boolean isHideHalfScreen = (top < 0 && Math.abs(top * 2) < itemHeight);
                            boolean allRecordedMore500 = top >= 0 && locationOnScreen < screeHeight && locationOnScreen + itemHeight < screeHeight;
                            boolean allRecordedMore50 = locationOnScreen < screeHeight && locationOnScreen + itemHeight > screeHeight && (screeHeight - locationOnScreen) * 2 > itemHeight;
                            allRecorded = isHideHalfScreen || allRecordedMore500 || allRecordedMore50;
                        }
                    }
                }catch (Exception e){
                        e.printStackTrace();
                }
            }
        };
        HandlerManager.postOnBackgroundThreadDelay(run, 0);
    }

    /**
     * Looks up the screen height, including the virtual navigation bar, on the calling thread,
     * then delegates to the height-taking overload.
     */
    public  void handleScrollTraceExplore(Context context,final ListView mLvNew, final CommunityBaseListAdapter<IFeedItemCell> adapter, final int pageId) {

        int screeHeight = BaseUtil.getHasVirtualNavBarScreenHeight(context);
        handleScrollTraceExplore(screeHeight,mLvNew,adapter,pageId);

    }


    /**
     * Reports one swipeView statistic for the rows in list when the time since the start time
     * exceeds a threshold. Nothing happens for a null context or list view, a non-positive time or
     * an empty list.
     */
    public void handleDynamicStatic(final Context mContext, final ListView mLvNew, long time, final List<FindTabScrollIdleModel> list, final String tabTag) {
        if (mContext != null && mLvNew != null && time > 0 && !ToolUtil.isEmptyCollects(list)) {
            String srcPage = getDynamicSrcPage(tabTag);
            String srcModule = getDynamicSrcModule(tabTag);
            long endTime = System.currentTimeMillis();
            long timeC = endTime - time;
            // Copied so the background serialisation sees the rows as they were at call time, even
            // if the caller later clears or refills list.
            final List<FindTabScrollIdleModel> uploadList = new ArrayList<>(list);
            // The threshold comes from the config centre and is floored at 500 ms: a configured
            // 300 becomes 500, while 800 stays 800. With 500, a duration of exactly 500 ms is not
            // reported and 501 ms is.
            final long thresholdTime = ConfigureCenter.getInstance().getInt("live", "feed_statistics_upload_threshold", 500);
            final long realThresholdTime = Math.max(thresholdTime, 500);
            final long durationTime = timeC;
            if (durationTime > realThresholdTime) {
                AsyncGson<List<FindTabScrollIdleModel>> asyncGson = new AsyncGson<>();
                asyncGson.toJson(uploadList, new AsyncGson.IResult<String>() {
                    @Override
                    public void postResult(String jsonStr) {
                        // Runs when AsyncGson delivers the JSON, so playing state is read at that
                        // moment rather than when scrolling stopped.
                        boolean isPlaying = XmPlayerManager.getInstance(mContext).isPlaying();
                        new UserTracking()
                                .setSrcPage(srcPage)
                                .setSrcModule(srcModule)
                                .setItemList(jsonStr)
                                .setIsPlay(isPlaying)
                                .putParam("durationTime", String.valueOf(durationTime))
                                .statIting("event", "swipeView");
                    }

                    @Override
                    public void postException(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * tabTag must not be null, because a string switch calls hashCode and throws
     * NullPointerException. The album tag maps to the topic module, the circle and my-zone tags to
     * the circle module, and all others to discovery.
     */
    private String getDynamicSrcModule(String tabTag) {
        switch (tabTag) {
            case FROM_ALBUM:
                return "话题";
            case FROM_CIRCLE:
            case FROM_MY_ZONE:
                return "圈子";
            default:
                return "发现";
        }
    }

    /**
     * Same tag rules as getDynamicSrcModule, but each of the three tags gets its own page name.
     */
    private String getDynamicSrcPage(String tabTag) {
        switch (tabTag) {
            case FROM_ALBUM:
                return "专辑详情页";
            case FROM_MY_ZONE:
                return "我的听友圈";
            case FROM_CIRCLE:
                return "圈子详情页";
            default:
                return "发现页";
        }
    }

    /**
     * Refills the caller-owned mUploadModelList on a background thread with one
     * FindTabScrollIdleModel per feed row more than half on screen. recordItemRefreshCount maps a
     * row's requestTime to a refresh id. recordRefreshCountList maps that id to the ordered feed
     * ids of that refresh, which gives each row its page index.
     */
    public void calculateListViewVisibleItem(final Context mContext, final ListView mLvNew, final BaseAdapter adapter, final List<FindTabScrollIdleModel> mUploadModelList, final LongSparseArray<String> recordItemRefreshCount, final Map<String, List<Long>> recordRefreshCountList) {

        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (mLvNew != null && adapter != null && mContext != null) {
                    if (!ToolUtil.isEmptyCollects(mUploadModelList)) {
                        // The output list is cleared at the start of each pass, so it holds only
                        // the rows from the latest walk.
                        mUploadModelList.clear();
                    }

                    int headerViewCount = mLvNew.getHeaderViewsCount();
                    int firstVisibleItem = mLvNew.getFirstVisiblePosition() - headerViewCount;
                    int lastVisibleItem = mLvNew.getLastVisiblePosition() - headerViewCount;

                    List mShowDataList = null;
                    int screeHeight = BaseUtil.getHasVirtualNavBarScreenHeight(mContext);
                    // Only HolderAdapter and CommunityBaseListAdapter expose their data. Any other
                    // adapter leaves the list null, and the pass ends right after the clear.
                    if (adapter instanceof HolderAdapter) {
                        mShowDataList = ((HolderAdapter) adapter).getListData();
                    } else if (adapter instanceof CommunityBaseListAdapter){
                        mShowDataList = ((CommunityBaseListAdapter) adapter).getDatas();
                    }
                    if (ToolUtil.isEmptyCollects(mShowDataList)) {
                        return;
                    }
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        if (i < 0 || i >= mShowDataList.size()) {
                            continue;
                        }
                        Object objectAt = mShowDataList.get(i);
                        if (!(objectAt instanceof DyncFollowModel.DyncFollowContent)) {
                            continue;
                        }

                        View itemView = mLvNew.getChildAt(i - firstVisibleItem);
                        boolean allRecorded = true;
                        if (itemView != null) {

                            int itemHeight = itemView.getHeight();
                            int top = itemView.getTop();
                            int[] location = new int[2];
                            itemView.getLocationOnScreen(location);
                            int locationOnScreen = location[1];
                            //条目超过一半可见时才记录
                            boolean isHideHalfScreen = (top < 0 && Math.abs(top * 2) < itemHeight);
                            boolean allRecordedMore500 = top >= 0 && locationOnScreen < screeHeight && locationOnScreen + itemHeight < screeHeight;
                            boolean allRecordedMore50 = locationOnScreen < screeHeight && locationOnScreen + itemHeight > screeHeight && (screeHeight - locationOnScreen) * 2 > itemHeight;
                            allRecorded = isHideHalfScreen || allRecordedMore500 || allRecordedMore50;
                        }
                        if (allRecorded) {
                            FindTabScrollIdleModel idleModel = new FindTabScrollIdleModel();
                            DyncFollowModel.DyncFollowContent model = (DyncFollowModel.DyncFollowContent) objectAt;
                            String specialRefreshId = "";
                            // pageId is set only when the refresh map has entries, using the entry
                            // keyed by the row's requestTime.
                            if (recordItemRefreshCount != null && recordItemRefreshCount.size() > 0) {
                                specialRefreshId = recordItemRefreshCount.get(model.requestTime);
                                idleModel.pageId = specialRefreshId;
                            }

                            // id为0时不记录页面序号和内容类型
                            if (model.data.id != 0) {
                                List<Long> currentPageRefreshList = new ArrayList<>();
                                int indexItem = -1;
                                if (!TextUtils.isEmpty(specialRefreshId) && recordRefreshCountList != null && recordRefreshCountList.containsKey(specialRefreshId)) {
                                    currentPageRefreshList = recordRefreshCountList.get(specialRefreshId);
                                }
                                if (!ToolUtil.isEmptyCollects(currentPageRefreshList)) {
                                    // pageIndex is 1-based: an id found at index 2 of the refresh
                                    // list gives "3". When that list exists but lacks the id,
                                    // return ends the whole pass, keeping rows already added and
                                    // dropping this row and all later ones.
                                    indexItem = currentPageRefreshList.indexOf(model.data.id);
                                    if (indexItem != -1) {
                                        idleModel.pageIndex = String.valueOf(indexItem + 1);
                                    } else {
                                        // 没找到，自定义纠错：抛弃当前页数据
                                        return;
                                    }
                                }
                                // type ends up as the last video or kacha item in content; feeds
                                // with neither leave it unset.
                                if (model != null && model.data != null && model.data != null && !ToolUtil.isEmptyCollects(model.data.content)) {
                                    for (DyncFollowModel.Content item : model.data.content) {
                                        if ("video".equals(item.type)) {
                                            idleModel.type = "video";
                                            continue;
                                        }
                                        if ("kacha".equals(item.type)) {
                                            idleModel.type = "kacha";
                                            continue;
                                        }

                                    }
                                }
                            }
                            // Rows with id 0 skip page index and type but are still added.
                            // Position here is the 0-based data index, unlike the 1-based position
                            // used in handleScrollTraceExplore.
                            idleModel.id = String.valueOf(model.data.id);
                            idleModel.rec_src = model.recReason != null ? model.recReason.src : "";
                            idleModel.rec_track = model.recReason != null ? model.recReason.track : "";
                            idleModel.position = i;
                            mUploadModelList.add(idleModel);

                        }
                    }
                }
            }
        };
        HandlerManager.postOnBackgroundThreadDelay(run, 0);
    }


    /**
     * Callbacks for handleScrollTraceExplore; in async mode both run on a background thread.
     * handleOnScrollIdle gets all recorded regular rows in one list, which may be empty.
     * handleListenOnScrollIdle is called once per listen-history feed.
     */
    public interface IScrollIdleListener {
        void handleOnScrollIdle(List<DyncFollowTraceModel> idleModels);

        void handleListenOnScrollIdle(List<DyncFollowTraceModel> idleModels);
    }

    /**
     * File-type names, compared case-insensitively against both the declared type and the path
     * suffix.
     */
    public static final String EXCEL = "EXCEL";
    public static final String PPT = "PPT";
    public static final String TXT = "TXT";
    public static final String PDF = "PDF";
    public static final String WORD = "WORD";
    public static final String OTHER = "OTHER";

    /**
     * Picks the office folder under the app's external files directory when external storage is
     * mounted, otherwise the office folder under internal files. If reading the storage state
     * throws, the state stays empty and the internal folder is used. A null context gives an empty
     * string.
     */
    public static String getOfficeFileCachePath(Context context) {
        if (context == null) {
            return "";
        }
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = Environment.MEDIA_MOUNTED.equals(state) ? Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/files/office" : context.getFilesDir().getPath() + "/office";
        return path;
    }
    /**
     * pageStyle is applied directly as a colour int.
     */
    public void  setSlideViewBackgroundColor(View view, int pageStyle){
        if(view == null){
            return;
        }
        view.setBackgroundColor(pageStyle);
    }
    public Intent getFileIntentByFileType(String type, String path) {
        if (type == null || TextUtils.isEmpty(path)) {
            return null;
        }

        // The suffix is the text after the last dot. A path with no dot, or one ending in a dot,
        // keeps OTHER, which matches no branch unless type does. For example, "/a/report.docx"
        // gives docx and opens as Word.
        int index = path.lastIndexOf(".");
        String suffix = OTHER;
        if (index >= 0 && index + 1 < path.length()) {
            suffix = path.substring(index + 1);
        }

        // Branches are tried in order, and either type or suffix may match: type TXT with a .pdf
        // path still opens as PDF.
        if (type.equalsIgnoreCase(PDF) || suffix.equalsIgnoreCase(PDF)) {
            return OpenFileUtil.getPdfFileIntent(path);
        } else if (type.equalsIgnoreCase(TXT) || suffix.equalsIgnoreCase(TXT)) {
            return OpenFileUtil.getTextFileIntent(path);
        } else if (type.equalsIgnoreCase(WORD) || suffix.equalsIgnoreCase(WORD)
                || suffix.equalsIgnoreCase("doc") || suffix.equalsIgnoreCase("docx")) {
            return OpenFileUtil.getWordFileIntent(path);
        } else if (type.equalsIgnoreCase(EXCEL) || suffix.equalsIgnoreCase(EXCEL)
                || suffix.equalsIgnoreCase("xls") || suffix.equalsIgnoreCase("xlsx")) {
            return OpenFileUtil.getExcelFileIntent(path);
        } else if (type.equalsIgnoreCase(PPT) || suffix.equalsIgnoreCase(PPT)
                || suffix.equalsIgnoreCase("pptx")) {
            // The plain ppt suffix is matched through the PPT constant, because the comparison
            // ignores case.
            return OpenFileUtil.getPPTFileIntent(path);
        }

        // Types and suffixes outside these five groups give null, as do a null type and an empty
        // path.
        return null;
    }

    /**
     * Chooses the icon from type alone, unlike getFileIntentByFileType, which also reads the path
     * suffix. Null or unknown types get the other icon.
     */
    public int getOfficeImageByFileType(String type) {
        if(type == null){
            return R.drawable.host_office_other;
        }
        if (type.equalsIgnoreCase(PDF)) {
            return R.drawable.host_office_pdf;
        } else if (type.equalsIgnoreCase(TXT)) {
            return R.drawable.host_office_txt;
        } else if (type.equalsIgnoreCase(WORD)) {
            return R.drawable.host_office_word;
        } else if (type.equalsIgnoreCase(EXCEL)) {
            return R.drawable.host_office_excel;
        } else if (type.equalsIgnoreCase(PPT)) {
            return R.drawable.host_office_ppt;
        }
        return R.drawable.host_office_other;
    }

    /**
     * Divides by 1024 for each unit step and prints up to two decimals with trailing zeros
     * dropped: 512 gives "512B", 1536 gives "1.5KB", 2048 gives "2KB" and 1073741824 gives "1GB".
     * Values pass through float, so very large sizes lose precision.
     */
    public String getFriendlySize(long s) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (s < 1024) {
            return s + "B";
        } else if (s < 1048576) {
            float value = s * 1.0f / 1024.0f;
            return df.format(value) + "KB";
        } else if (s < 1073741824) {
            float value = s * 1.0f / 1024.0f / 1024.0f;
            return df.format(value) + "MB";
        } else {
            float value = s * 1.0f / 1024.0f / 1024.0f / 1024.0f;
            return df.format(value) + "GB";
        }
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "2:05" and 3725 gives "62:05". Seconds below
     * 10 are zero-padded.
     */
    public static String formatDurationToMinutesAndSeconds(long seconds) {
        // 计算分钟和秒数部分
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return minutes + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    /**
     * Uses getCoverUrl as the fallback for any blank small, middle or large cover and leaves
     * non-blank ones unchanged. Nothing happens when getCoverUrl is blank, and trackM must not be
     * null.
     */
    public void fillVariousCoverWithCoverUrl(TrackM trackM) {
        String urlLarge = trackM.getCoverUrl();
        if(!TextUtils.isEmpty(urlLarge)){
            if(TextUtils.isEmpty(trackM.getCoverUrlSmall())){
                trackM.setCoverUrlSmall(urlLarge);
            }
            if(TextUtils.isEmpty(trackM.getCoverUrlMiddle())){
                trackM.setCoverUrlMiddle(urlLarge);
            }
            if(TextUtils.isEmpty(trackM.getCoverUrlLarge())){
                trackM.setCoverUrlLarge(urlLarge);
            }
        }
    }

    /**
     * Returns the id of the first track or album item, in content order, that parses. A parse that
     * throws or yields null is skipped and the scan moves on; the result is 0 when no item parses.
     */
    public long getIdFromLineModel(DyncFollowModel.DyncFollowContent lineModel) {

        if (lineModel != null && lineModel.data != null && lineModel.data.content != null && lineModel.data.content.size() > 0) {
            for (DyncFollowModel.Content content : lineModel.data.content) {
                if (content == null || !("album".equals(content.type)||"track".equals(content.type))) {
                    continue;
                }
                if ("track".equals(content.type)) {
                    TrackInfoBean trackInfoBean = null;
                    try {
                        trackInfoBean = DyncParseUtils.parseGeneral(content, TrackInfoBean.class);
                    } catch (Exception e) {
                    }

                    if (trackInfoBean != null) {
                        return trackInfoBean.getId();
                    }
                }
                if ("album".equals(content.type)) {
                    AlbumInfoBean albumInfoBean = null;
                    try {
                        albumInfoBean = DyncParseUtils.parseGeneral(content, AlbumInfoBean.class);
                    } catch (Exception e) {
                    }

                    if (albumInfoBean != null) {
                        return albumInfoBean.getId();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Only the first video item is read, even if it parses to null. Kacha items are ignored here,
     * unlike in traceMedia.
     */
    public String getVideoIdFromLineModel(DyncFollowModel.DyncFollowContent lineModel) {
        if (lineModel != null && lineModel.data != null && lineModel.data.content != null && lineModel.data.content.size() > 0) {
            for (DyncFollowModel.Content content : lineModel.data.content) {
                if (content == null || !"video".equals(content.type)) {
                    continue;
                }
                DyncVideoViewBaseItem.VideoNodeData videoNodeData = DyncParseUtils.parseGeneral(content, DyncVideoViewBaseItem.VideoNodeData.class);
                return videoNodeData == null ? "" : videoNodeData.id + "";
            }
        }
        return "";
    }

    /**
     * Returns the album id of the first track item, or 0 if that item parses to null or no track
     * exists.
     */
    public long getAlbumIdFromLineModel(DyncFollowModel.DyncFollowContent lineModel) {
        if (lineModel != null && lineModel.data != null && lineModel.data.content != null && lineModel.data.content.size() > 0) {
            for (DyncFollowModel.Content content : lineModel.data.content) {
                if (content == null || !"track".equals(content.type)) {
                    continue;
                }
                TrackInfoBean trackInfoBean = DyncParseUtils.parseGeneral(content, TrackInfoBean.class);
                return trackInfoBean == null ? 0 : trackInfoBean.getAlbumId();
            }
        }
        return 0;
    }

    /**
     * Handles only track items whose data already holds a TrackM object. Each one has its covers
     * filled before it is handed to TrackPlayHelper, so the TrackM instance inside the model is
     * modified in place.
     */
    private void addTrackNodeCommon(BaseFragment2 fragment, DyncFollowModel.DyncFollowContent lineModel) {
        if (fragment == null) {
            return;
        }
        if (lineModel != null && lineModel.data != null && lineModel.data.content != null && lineModel.data.content.size() > 0) {
            Gson gson = null;
            for (DyncFollowModel.Content content : lineModel.data.content) {
                if (content == null || !content.type.equals("track")) {
                    continue;
                }
                if (gson == null) {
                    gson = new Gson();
                }
                if (!(content.data instanceof TrackM)) {
                    continue;
                }
                TrackM trackM = (TrackM) content.data;
                fillVariousCoverWithCoverUrl(trackM);
                TrackPlayHelper.getInstance().addTrackNode(fragment, trackM);
            }
        }
    }

    /**
     * Runs the shared helper on a background thread without the class lock that the list overloads
     * take.
     */
    public void addTrackNode(BaseFragment2 fragment, DyncFollowModel.DyncFollowContent lineModel) {
        HandlerManager.postOnBackgroundThread(() -> addTrackNodeCommon(fragment, lineModel));
    }

    public void addTrackNode(BaseFragment2 fragment, List<DyncFollowModel.DyncFollowContent> list) {
        HandlerManager.postOnBackgroundThread(() -> {
            // The class lock serialises batches from both list overloads. The copy is taken on the
            // background thread when the task runs, not at call time.
            synchronized (DyncFollowLogicUtil.class) {
                List<DyncFollowModel.DyncFollowContent> inputData = new ArrayList<>(list);
                if (!ToolUtil.isEmptyCollects(inputData)) {
                    for (DyncFollowModel.DyncFollowContent lineModel : inputData)
                        addTrackNodeCommon(fragment, lineModel);
                }
            }
        });
    }

    public void addTrackNodeObjects(BaseFragment2 fragment, List<Object> list) {
        HandlerManager.postOnBackgroundThread(() -> {
            if (fragment == null) {
                return;
            }
            synchronized (DyncFollowLogicUtil.class) {
                List<Object> lineModels = new ArrayList<>(list);
                if (!ToolUtil.isEmptyCollects(lineModels)) {
                    for (Object lineModel : lineModels) {
                        // Skips nulls and anything that is not a feed line model, so mixed adapter
                        // lists can be passed in directly.
                        if (lineModel == null || !(lineModel instanceof DyncFollowModel.DyncFollowContent)) {
                            continue;
                        }
                        addTrackNodeCommon(fragment, (DyncFollowModel.DyncFollowContent) lineModel);
                    }
                }
            }
        });
    }

    /**
     * 记录是否可以转发的状态
     */
    public void putFreeShare(boolean isFreeShare) {
        canFreeShare = isFreeShare;
    }

    public boolean getFreeShare() {

        return canFreeShare;
    }

    public String getQuestionReminder() {
        return questionReminder;
    }

    public void setQuestionReminder(String questionReminder) {
        this.questionReminder = questionReminder;
    }

    /**
     * Writes media ids from every content item into trace, and later items overwrite earlier keys:
     * with a track after an album, the track's album id wins. Non-positive album, track and
     * listen-list ids are written as empty strings, while video ids go in as parsed.
     */
    public static void traceMedia(DyncFollowModel.DyncFollowContent lineModel, XMTraceApi.Trace trace) {
        if (lineModel == null) return;
        if (lineModel.data == null) return;
        if (ToolUtil.isEmptyCollects(lineModel.data.content)) return;
        for (int i = 0; i < lineModel.data.content.size(); i++) {
            DyncFollowModel.Content item = lineModel.data.content.get(i);
            if ("album".equals(item.type)) {
                long id = DyncParseUtils.parseAlbumId(item);
                String sId = "";
                if (id > 0) {
                    sId = String.valueOf(id);
                }
                trace.put("albumId", sId);
            } else if ("video".equals(item.type) || "kacha".equals(item.type)) {

                String id = DyncParseUtils.parseVideoId(item);
                trace.put("videoId", id);
            } else if ("listenList".equals(item.type)) {
                long id = DyncParseUtils.parseListenNoteId(item);
                String sId = "";
                if (id > 0) {
                    sId = String.valueOf(id);
                }
                trace.put("specialId", sId);
            } else if ("track".equals(item.type)) {
                long trackId = DyncParseUtils.parseTrackId(item);
                long albumId = DyncParseUtils.parseAlbumIdInTrack(item);
                String albumIdText = "";
                String trackIdText = "";
                if (trackId > 0) {
                    trackIdText = String.valueOf(trackId);
                }
                if (albumId > 0) {
                    albumIdText = String.valueOf(albumId);
                }
                trace.put("trackId", trackIdText);
                trace.put("albumId", albumIdText);

            }
        }
    }
}
