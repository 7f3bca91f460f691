/*
 * Parallels IDiscoverFunctionAction for DyncFollowModel data. Its helper calls and its ITagStream
 * edits take DyncFollowModel.DyncFollowContent and Content instead of FindCommunityModel Lines and
 * Nodes. Every constant declared here also exists in IDiscoverFunctionAction under the same name
 * and with the same value, including the IShortVideoSourceType codes, so values taken from either
 * interface compare equal. The nested interfaces match their counterparts, except that ITagStream
 * adds onLotteryStatusChange and ITagDynamicShortVideoDetail has no trace-id setter.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.dyncfollow;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.host.adapter.CommunityBaseListAdapter;
import com.ximalaya.ting.android.host.adapter.multi.ListItem;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ItemViewFactory;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.feed.community.CommunityTraceModel;
import com.ximalaya.ting.android.host.socialModule.IItemViewParseBase;

import java.util.List;

public interface IDyncFollowFunctionAction extends IAction {

    /**
     * trackId
     */
    String KEY_TRACK_ID = "track_id";
    String DISTRIBUTION_ALBUM_SALES = "DISTRIBUTION_ALBUM_SALES";
    /**
     * Its value dync_list_follow equals IDiscoverFunctionAction.KEY_DYNC_FOLLOW_LIST, although
     * here it sits among the list keys.
     */
    String KEY_DYNC_FOLLOW_LIST = "dync_list_follow";
    String KEY_FIND_LIST_FOLLOW = "find_list_follow";
    String KEY_FIND_LIST_RECOMMEND = "find_list_recommend";
    String KEY_FIND_LIST_ZONE = "find_list_zone";
    String KEY_FIND_LIST_LISTEN_CIRCLE = "find_list_listen_circle";
    String KEY_LIST_COMMUNITY = "find_list_community";
    //加密圈
    String KEY_LIST_PAID_COMMUNITY = "key_list_paid_community";
    String KEY_LIST_FANS_COMMUNITY = "find_list_fans_community";
    String KEY_LIST_ALBUM = "find_list_album";
    //明星讨论视频
    String KEY_LIST_ALBUM_DISCUSS = "find_list_album_discuss";
    String KEY_LIST_ALBUM_TOPIC = "find_list_album_topic";
    String KEY_LIST_STAR_ARTICLES = "find_list_star_articles";
    String SRC_CHANNEL_FEED_RECOMMEND = "feed_recommend";
    String SRC_CHANNEL_FEED_FOLLOW = "feed_follow";
    String SRC_CHANNEL_FEED_TOPIC = "feed_topic";
    String SRC_CHANNEL_FEED_CIRCLE = "feed_circle";
    /**
     * The value is plain other, without the feed_ prefix shared by the other five channel names.
     */
    String SRC_CHANNEL_FEED_OTHER = "other";
    String SRC_CHANNEL_FEED_PERSON = "feed_person";
    String KEY_LIST_TOPIC = "find_list_topic";
    String KEY_LIST_ANCHOR_DYNAMIC_POP = "find_list_anchor_dynamic_pop";//主播动态浮动播放器
    String KEY_LIST_ANCHOR_SPACE = "find_list_anchor_space";
    String KEY_OPEN_COMMENT = "key_open_comment";

    /**
     * ItemViewFactory.EventHandler is the find package's type, not
     * DyncItemViewFactory.EventHandler, even though this interface sits in the same package as
     * DyncItemViewFactory.
     */
    IItemViewParseBase generateItemViewParseHelper(Context context, ItemViewFactory.EventHandler eventHandler);

    boolean isFeedListItem(ListItem listItem);

    /**
     * Takes a DyncFollowContent and a Content node and returns void. Any parsed result can
     * therefore only be written into the passed objects.
     */
    void parseNode(DyncFollowModel.DyncFollowContent model, DyncFollowModel.Content node);

    /**
     * Same parameters as IDiscoverFunctionAction.handleOnScrollIdle. The trace list is passed by
     * reference, so any changes an implementation makes to it are seen by the caller.
     */
    void handleOnScrollIdle(CommunityBaseListAdapter mAdapter, List<CommunityTraceModel> mTraces);

    /**
     * Builds a ShareWrapContentModel from one DyncFollowContent and a list of Content nodes.
     */
    ShareWrapContentModel generateShareWrapContentModel(DyncFollowModel.DyncFollowContent shareContent, List<DyncFollowModel.Content> objects);

    void fillQuestionContent(Context context, DyncFollowModel.DyncFollowContent dataModel, LinearLayout questionFLayout, ItemViewFactory.EventHandler eventHandler);

    interface ITagDynamicDetail {

        void setRecSrcAndRecTrack(String recSrc, String recTrack);

        void setTopicInfo(long topicId, boolean hadAttentionTopic, boolean topicAllowOperate);

        void setCallbackFinish(IFragmentFinish iFragmentFinish);

        void setFollowInfo(long followInfo);

        void setSrcChannel(String srcChannelSocialHome);

        void setJumpFrom(int jumpFrom);

        void setCommunityId(long communityId);
    }

    interface ITagPlayletDetail {

        void setCallbackFinish(IFragmentFinish iFragmentFinish);

        void setRecSrcAndRecTrack(String doki, String content);

        void setArguments(Bundle bundle);
    }

    interface ITagTopicDetail {
        long getTopicId();
    }

    /**
     * Declares the same calls as IDiscoverFunctionAction.ITagStream, but on DyncFollowContent. It
     * adds onLotteryStatusChange, which takes a whole DyncFollowContent rather than a position.
     */
    interface ITagStream {
        void set(int position, DyncFollowModel.DyncFollowContent lines);

        void add(int position, DyncFollowModel.DyncFollowContent lines, int position1);

        void deleteData(int position);

        void setAnchorId(long anchorId);

        void setTopicInfo(long likeTopicId, boolean hasLikeTopic, boolean topicAllowOperate);

        void removeDataByAnchorUid(long anchorUid);

        void setDynamicItemClickListener(IFeedFunctionAction.DynamicItemClickListener dynamicItemClickListener);

        void onSubscribed(long bookId, boolean isSubscribed);

        void onFollow(long anchorUid, boolean isFollow);

        void resetUpdatePosition();

        void setUpdatePosition(int position, int position1);

        void setNewDynamicPosition(int newDynamicPosition);

        void insertErrorView();

        /**
         * playsCounts is an Object, so an implementation must check and cast it before use.
         */
        void refreshVideoPlayCount(int targetPos, Object playsCounts);

        void refreshVoteContent(int targetPos, String answer);

        /**
         * 一键抽中一 刷新状态
         */
        void onLotteryStatusChange(DyncFollowModel.DyncFollowContent subResults);

    }

    /**
     * Lacks the setRecSrcAndRecTrackAndTraceId variant found in IDiscoverFunctionAction's version.
     * A class implementing both interfaces needs that extra method only for the latter.
     */
    interface ITagDynamicShortVideoDetail {

        void setRecSrcAndRecTrack(String recSrc, String recTrack);

        void setTopicInfo(long topicId, boolean hadAttentionTopic, boolean topicAllowOperate);

        void setCallbackFinish(IFragmentFinish iFragmentFinish);

        void setFollowInfo(long followInfo);

        void setCommunityId(long communityId);

        void setArguments(Bundle bundle);

        void setClickPosition(int position);
    }

    interface IShortVideoOperation {
        void stopPlay();
    }

    /**
     * Same codes as IDiscoverFunctionAction.IShortVideoSourceType. Values 1 to 10 are each used
     * once and declared out of order, with 9 before 6; 47 and 48 follow.
     */
    interface IShortVideoSourceType {
        int JUMP_FROM_ANCHOR = 1;
        int JUMP_FROM_FIND_FOLLOW = 2;
        int JUMP_FROM_FIND_RECOMMEND = 3;
        int JUMP_FROM_DYNAMIC_DETAIL = 4;
        int JUMP_FROM_KACHA = 5;
        int JUMP_FROM_FEED_TOPIC = 9;
        int JUMP_FROM_FEED_ANCHOR_VIDEO = 6;
        int JUMP_FROM_FEED_VIDEO_TAB = 7;
        int JUMP_FROM_FEED_ITING = 8;//doki堆房
        int JUMP_FROM_DYNAMIC_OWN_DETAIL = 47;
        int JUMP_FROM_KACHA_PREFER = 48;//卡卡
        int JUMP_FROM_ZONE_LIST = 10;//个人二级页
    }
}
