/*
 * Declares the live feature's fragment factories and page launchers reachable through IAction,
 * plus shared local broadcast strings. Factories return a BaseFragment or BaseFragment2 for the
 * caller to show. The start and show methods instead take a MainActivity and act on it directly.
 * Several category-list factories are overloads that add an initial offset id and then a play
 * source, so a caller picks the variant matching the arguments it has.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.live;

import android.os.Bundle;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ILiveFragmentAction extends IAction {
    BaseFragment newLiveRecordListFragment(int contributionRank);

    BaseFragment newAdminManagerFragment(long roomId);

    BaseFragment2 newInteractiveSquareRoom(int categotyId, int roomBizType);

    boolean isCurrentLiveFragment();

    /**
     * Returns a raw Class, unlike the kid lookup's Class<? extends Fragment>, so callers get no
     * compile-time check that the result is a fragment type.
     */
    Class findLiveBundleFragmentClassByFid(int fid);

    BaseFragment newLiveEntranceFragment();

    BaseFragment newLiveAudioFragment(boolean autoPlay);

    void startAdvertiseLiveRoom(MainActivity activity, int roomBizType, long roomId);

    void startRecommendLive(MainActivity activity, String extra, String recSource, int roomBizType, long roomId);

    void startMyLivesFragment(MainActivity activity);

    BaseFragment newLiveCategoryViewPagerFragmentWithPlaySource(int initOffId, int playSource);

    BaseFragment newCategoryListFragment();

    /**
     * Takes a long initial offset id, while newLiveCategoryViewPagerFragmentWithPlaySource takes
     * an int one.
     */
    BaseFragment newCategoryListFragment(long initOffId);

    BaseFragment newCategoryListFragmentWithPlaySource(long initOffId, int playSource);

    void startDialogWebViewFragment(MainActivity activity, String url);

    void showProvideForH5CustomerDialog(MainActivity activity, Bundle arguments);

    void showPodcastBottomDialog(MainActivity activity, String url, int anchorUid, int ximiAmount);

    void showListenAwardDialog(MainActivity activity, String url);

    void showPkResultDialog(MainActivity mainActivity, long myScore, long targetScore, int result);

    BaseFragment2 newPiaAuthorDetailFragment(long authorId);

    BaseFragment2 newPiaScriptDetailFragment(int payAlbumId);

    BaseFragment2 newHotLiveRecommendLandPageFragment(String url);
    BaseFragment newUpdateEntHallFragment();

    /**
     * SOURCE retention and an empty body: the compiler drops it and it defines no constants, so
     * applying it changes nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LiveType {

    }

    /**
     * This 0 differs from BaseScrollConstant.LiveRoomBizType.LIVE_TYPE_AUDIO, which is 1, so the
     * two constants cannot stand in for each other.
     */
    int LIVE_TYPE_AUDIO = 0;

    /**
     * Action strings for local broadcasts. Some are bare words and some are package-style names,
     * so senders and receivers must share these constants rather than retyping the text.
     */
    String LOCAL_BROADCAST_ACTION_SHARE_ROOM = "local_broadcast_action_share_room";
    String LOCAL_BROADCAST_ACTION_OPEN_CUSTOMER_DIALOG = "com.ximalaya.ting.android.live.OPEN_CUSTOMER_DIALOG";
    String LOCAL_BROADCAST_ACTION_OPEN_LISTEN_AWARD = "com.ximalaya.ting.android.live.OPEN_LISTEN_AWARD";
    String LOCAL_BROADCAST_ACTION_OPEN_PODCAST_DIALOG = "com.ximalaya.ting.android.live_OPEN_PODCAST_DIALOG";
    String LOCAL_BROADCAST_ACTION_SELECT_PIA_SCRIPT = "com.ximalaya.ting.android.live.SELECT_PIA_SCRIPT";
    String LOCAL_BROADCAST_ACTION_OPEN_INPUT_COMPONENT = "local_broadcast_action_open_input_component";
    String LOCAL_BROADCAST_ACTION_GIFT_DIALOG = "com.ximalaya.ting.android.live.giftDialog";
    String LOCAL_BROADCAST_ACTION_CLICK_FREE_DANMAKU_MSG = "com.ximalaya.ting.android.live.CLICK_FREE_DANMAKU_MSG";
    String KEY_ACTION_CLICK_FREE_DANMAKU_MSG = "com.ximalaya.ting.android.live.KEY_CLICK_FREE_DANMAKU_MSG";

    /**
     * An action string and an extra-key string named as a pair for the enter-live notice
     * broadcast.
     */
    String USER_ENTER_LIVE_NOTICE_BROADCAST_ACTION = "enter_live_notice_action";
    String USER_ENTER_LIVE_NOTICE_EXTRA_KEY = "enter_live_notice_extra_data";
}
