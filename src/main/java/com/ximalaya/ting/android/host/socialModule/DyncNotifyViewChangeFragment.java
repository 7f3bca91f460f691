/*
 * Gives feed fragments a base that, from initUi onward, is registered with
 * DyncNotifyViewChangeManager for feed-item change events and with UserInfoMannage for login
 * changes, and unregisters from both in onDestroyView. Every feed-change callback is an empty
 * default, and the boolean ones return false, so a subclass overrides only the events it reacts
 * to. Any change of login state clears the StatusUtil cache. Registration lives in initUi, so a
 * subclass that overrides initUi without calling super is never registered by this class.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IDyncNotifyViewChangeListener;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.ListCommentInnerModel;
import com.ximalaya.ting.android.host.socialModule.manager.DyncNotifyViewChangeManager;
import com.ximalaya.ting.android.host.socialModule.util.StatusUtil;

import java.util.List;

/**
 * @Description 通知Fragment，来做刷新数据的操作。
 */

public abstract class DyncNotifyViewChangeFragment extends BaseFragment2 implements IDyncNotifyViewChangeListener, ILoginStatusChangeListener {

    /**
     * Each constructor forwards its arguments unchanged to the matching BaseFragment2 constructor
     * and adds no state of its own.
     */
    public DyncNotifyViewChangeFragment() {
    }

    public DyncNotifyViewChangeFragment(boolean removePreFragmentsPause, SlideView.IOnFinishListener iOnFinishListener) {
        super(removePreFragmentsPause, iOnFinishListener);
    }

    public DyncNotifyViewChangeFragment(boolean removePreFragmentsPause, int contentType, SlideView.IOnFinishListener iOnFinishListener) {
        super(removePreFragmentsPause, contentType, iOnFinishListener);
    }

    public DyncNotifyViewChangeFragment(boolean removePreFragmentsPause, int contentType, SlideView.IOnFinishListener iOnFinishListener, boolean needCheckChangeTheme) {
        super(removePreFragmentsPause, contentType, iOnFinishListener, needCheckChangeTheme);
    }

    public DyncNotifyViewChangeFragment(boolean removePreFragmentsPause, int contentType, SlideView.IOnFinishListener iOnFinishListener, int funcType) {
        super(removePreFragmentsPause, contentType, iOnFinishListener, funcType);
    }

    /**
     * Both registrations pass this fragment itself as the listener, which it can do because it
     * implements both listener interfaces.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        DyncNotifyViewChangeManager.getInstance().addListener(this);
        UserInfoMannage.getInstance().addLoginStatusChangeListener(this);
    }

    /**
     * Removal runs after super.onDestroyView and covers both managers, so this fragment is
     * unhooked from each of them together with its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DyncNotifyViewChangeManager.getInstance().removeListener(this);
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
    }

    /**
     * Only the DyncNotifyViewChangeManager registration is removed again here; the login-status
     * listener is dropped solely in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DyncNotifyViewChangeManager.getInstance().removeListener(this);
    }

    /**
     * Login, logout and account switch all call the same StatusUtil.clearXimiCache and never read
     * the login models passed in.
     */
    @Override
    public void onLogout(LoginInfoModelNew loginInfoModel) {
        StatusUtil.clearXimiCache();
    }

    @Override
    public void onLogin(LoginInfoModelNew loginInfoModel) {
        StatusUtil.clearXimiCache();
    }

    @Override
    public void onUserChange(LoginInfoModelNew oldLoginInfoModel, LoginInfoModelNew newLoginInfoModel) {
        StatusUtil.clearXimiCache();
    }

    /**
     * The feed-change callbacks from here on do nothing by default; a subclass overrides those it
     * needs.
     */
    @Override
    public void collectChange(DyncFollowModel.DyncFollowContent dyncFollowContent) {

    }

    @Override
    public void praiseDynamic(DyncFollowModel.DyncFollowContent dyncFollowContent) {

    }

    /**
     * Receives both the original content and the repost content; both are ignored here.
     */
    @Override
    public void repostDynamic(DyncFollowModel.DyncFollowContent dyncFollowContent, DyncFollowModel.DyncFollowContent repostContent) {
    }

    /**
     * These three return false unless overridden; what the returned flag means is decided by the
     * caller.
     */
    @Override
    public boolean onSeeAllComment(DyncFollowModel.DyncFollowContent dyncFollowContent) {
        return false;
    }

    @Override
    public boolean toHandleComment(DyncFollowModel.DyncFollowContent dyncFollowContent) {
        return false;
    }

    @Override
    public boolean toHandleReply(DyncFollowModel.DyncFollowContent dyncFollowContent, ListCommentInnerModel comment) {
        return false;
    }

    /**
     * Comment removals arrive as a list of comment ids and additions as a list of
     * ListCommentInnerModel; both are empty defaults here.
     */
    @Override
    public void deleteComments(DyncFollowModel.DyncFollowContent dyncFollowContent, List<Long> deleteCommentList) {

    }

    @Override
    public void addComments(DyncFollowModel.DyncFollowContent dyncFollowContent, List<ListCommentInnerModel> commentList) {

    }

    /**
     * Receives a bare int and returns false by default.
     */
    @Override
    public boolean orderByChange(int value) {
        return false;
    }

    @Override
    public void deleteCategory() {

    }

    /**
     * Removal carries only the item's long id, while insertion takes an IFeedItemCell rather than
     * a DyncFollowContent; both are no-ops here.
     */
    @Override
    public void deleteDynamic(long id) {

    }

    @Override
    public void insertDynamic(IFeedItemCell feedItemCell) {

    }

    /**
     * Top and essence handling for a content item are also empty hooks for subclasses.
     */
    @Override
    public void toHandleTop(DyncFollowModel.DyncFollowContent dyncFollowContent) {
    }

    @Override
    public void toHandleEssence(DyncFollowModel.DyncFollowContent dyncFollowContent) {

    }
}
