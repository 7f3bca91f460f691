/*
 * Base fragment that, from initUi onward, listens to NotifyViewChangeManager for community line
 * changes and to UserInfoMannage for login state, and unregisters from both in onDestroyView.
 * Every change callback is an empty default keyed on FindCommunityModel.Lines, and the boolean
 * ones return false, so a subclass overrides only what it needs. Login, logout and account switch
 * clear the StatusUtil cache. A subclass that overrides initUi must call super, or this class
 * never registers it.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.listener.INotifyViewChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.ListCommentInnerModel;
import com.ximalaya.ting.android.host.socialModule.manager.NotifyViewChangeManager;
import com.ximalaya.ting.android.host.socialModule.util.StatusUtil;

import java.util.List;

/**
 * @Description 通知Fragment，来做刷新数据的操作。
 */

public abstract class NotifyViewChangeFragment extends BaseFragment2 implements INotifyViewChangeListener, ILoginStatusChangeListener {

    /**
     * Constructors only forward their arguments to the matching BaseFragment2 constructors.
     */
    public NotifyViewChangeFragment() {
    }

    public NotifyViewChangeFragment(boolean removePreFragmentsPause, SlideView.IOnFinishListener iOnFinishListener) {
        super(removePreFragmentsPause, iOnFinishListener);
    }

    public NotifyViewChangeFragment(boolean removePreFragmentsPause, int contentType, SlideView.IOnFinishListener iOnFinishListener) {
        super(removePreFragmentsPause, contentType, iOnFinishListener);
    }

    public NotifyViewChangeFragment(boolean removePreFragmentsPause, int contentType, SlideView.IOnFinishListener iOnFinishListener, boolean needCheckChangeTheme) {
        super(removePreFragmentsPause, contentType, iOnFinishListener, needCheckChangeTheme);
    }

    public NotifyViewChangeFragment(boolean removePreFragmentsPause, int contentType, SlideView.IOnFinishListener iOnFinishListener, int funcType) {
        super(removePreFragmentsPause, contentType, iOnFinishListener, funcType);
    }

    /**
     * This fragment registers itself as the listener with both managers, using the two interfaces
     * it implements.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        NotifyViewChangeManager.getInstance().addListener(this);
        UserInfoMannage.getInstance().addLoginStatusChangeListener(this);
    }

    /**
     * Unregistering after super.onDestroyView ties both listener lifetimes to the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotifyViewChangeManager.getInstance().removeListener(this);
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
    }

    /**
     * Only the NotifyViewChangeManager registration is removed again; login listening is undone
     * solely in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotifyViewChangeManager.getInstance().removeListener(this);
    }

    /**
     * All three login events ignore their models and clear the same StatusUtil cache.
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
     * Change callbacks from here down are empty until a subclass overrides them.
     */
    @Override
    public void collectChange(FindCommunityModel.Lines lines) {

    }

    @Override
    public void praiseDynamic(FindCommunityModel.Lines lines) {

    }

    /**
     * The three handling methods return false by default; the caller decides what that result
     * means.
     */
    @Override
    public boolean onSeeAllComment(FindCommunityModel.Lines lines) {
        return false;
    }

    @Override
    public boolean toHandleComment(FindCommunityModel.Lines lines) {
        return false;
    }

    @Override
    public boolean toHandleReply(FindCommunityModel.Lines lines, ListCommentInnerModel comment) {
        return false;
    }

    /**
     * Comment deletions come as a list of ids, additions as a list of ListCommentInnerModel;
     * neither is handled here.
     */
    @Override
    public void deleteComments(FindCommunityModel.Lines lines, List<Long> deleteCommentList) {

    }

    @Override
    public void addComments(FindCommunityModel.Lines lines, List<ListCommentInnerModel> commentList) {

    }

    /**
     * Returns false for any int value unless overridden.
     */
    public boolean orderByChange(int value) {
        return false;
    }

    public void deleteCategory() {

    }

    /**
     * Deletion gets only a long id, insertion an IFeedItemCell; both are no-ops here.
     */
    public void deleteDynamic(long id) {

    }

    public void insertDynamic(IFeedItemCell feedItemCell) {

    }

    /**
     * Top and essence handling are empty hooks as well.
     */
    @Override
    public void toHandleTop(FindCommunityModel.Lines lines) {
    }

    @Override
    public void toHandleEssence(FindCommunityModel.Lines lines) {

    }
}
