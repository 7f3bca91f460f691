package com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IChatFragmentAction extends IAction {
    /**
     * Some factories return BaseFragment2 and others the wider BaseFragment; callers that need
     * BaseFragment2 members must use the former.
     */
    BaseFragment2 getNewCenterFragment();

    BaseFragment newTalkViewFragment(long uid, String sourceUrl, String nickName);

    /**
     * Overload picked by parameter types: this one takes a group id and chat type, the other a
     * user id.
     */
    BaseFragment newTalkViewFragment(long groupId, String groupName, int chatType, long bindSpaceToId);

    BaseFragment newHandleGroupInviteFragment(long regionGroupId, long groupId);

    BaseFragment newApplyJoinFragment(long regionGroupId, String groupName);

    BaseFragment newCommentAndLikeFragment(int type, String showNoticeMsg);

    BaseFragment newGroupChatViewFragment(long regionGroupId, String groupName, int groupPushType);

    BaseFragment newSelectGroupFragment(int chatType, String groupName);

    BaseFragment newGroupListFragment(boolean fromPaid, long groupId, long uid, boolean fromChatLive);

    BaseFragment newGroupDetailFragment(long groupId, boolean fromCreate);

    /**
     * Same as the two-argument form but without the fromCreate flag.
     */
    BaseFragment newGroupDetailFragment(long groupId);

    /**
     * Only this factory declares BundleException, so callers must catch or rethrow it.
     */
    BaseFragment newFragmentByFid(int fid) throws BundleException;

    BaseFragment newGroupDetailFragmentForPaid(long groupId);

    BaseFragment2 getPrivateChatViewFragmentV2();

    BaseFragment2 getGroupChatViewFragmentV2();

    BaseFragment2 getAnchorChatGroupAggregationFragment(long uid, String anchorName, boolean fromPaid);

    BaseFragment2 getAnchorChatGroupAggregationFragment(long uid, String anchorName, boolean fromPaid, String sourceUrl);

    BaseFragment2 getMineAnchorAndRecommendGroupListFragment();

    BaseFragment2 newPrivateChatMsgCenterFragmentForLive();

    BaseFragment2 newPrivateChatForLive(Bundle bundle);

    BaseFragment2 newPrivateMsgSettingFragmentForLive(boolean isStranger);

    BaseFragment2 newTalkSettingFragmentForLive(long deliverId);

    BaseFragment2 newStrangerSessionFragmentForLive();
}
