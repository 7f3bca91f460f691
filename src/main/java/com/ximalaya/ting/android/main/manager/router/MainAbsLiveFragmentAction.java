/*
 * Supplies IMainFragmentAction factories and class lookups that each return null, whether they
 * would build a fragment, a dialog fragment or hand back a Class. There are no fields, so no call
 * depends on an earlier one.
 */
package com.ximalaya.ting.android.main.manager.router;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.fragment.web.js.JSPayModule;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.share.model.QRShareModel;

import java.util.List;

/**
 * Being abstract, the class is used only through a subclass, which can override the factories that
 * must return a real fragment and inherit the null answers for the rest.
 */
public abstract class MainAbsLiveFragmentAction implements IMainFragmentAction {
    @Override
    public BaseFragment newAnchorSpaceFragment(long uid) {
        return null;
    }

    @Override
    public BaseFragment newRegisterFragment() {
        return null;
    }

    @Override
    public BaseFragment newGetAndVerifyFragment(long uid, String phone, boolean includeThirdInfo, boolean needUnbind) {
        return null;
    }

    @Override
    public Class getPlayFragmentClass() {
        return null;
    }

    @Override
    public Fragment newAlbumListFragmentByCoupon(int aid) {
        return null;
    }

    @Override
    public Class<?> getQrCodeScanFragment() {
        return null;
    }

    @Override
    public BaseFragment2 newRechargeFragment(int rechargeType, double advicePrice) {
        return null;
    }

    @Override
    public BaseDialogFragment newPayResultSimpleDialog(boolean isBiTing) {
        return null;
    }

    @Override
    public BaseDialogFragment newH5PayDialog(String pageUrl, double height, double width, JSPayModule.IPayInH5 params) {
        return null;
    }

    @Override
    public BaseFragment2 newCHomeFragment() {
        return null;
    }

    @Override
    public Class findClassByFid(int id) {
        // Both lookups by id, this one and newFragmentByFid, map every id to null, so a caller has
        // nothing to start unless a subclass overrides them.
        return null;
    }

    @Override
    public BaseFragment newQRShareFragment(int shareType, long shareUid, long shareId, boolean anchorId, boolean transmitInfo, String liveRoomId) {
        return null;
    }

    @Override
    public BaseFragment newFragmentByFid(int fid) {
        return null;
    }

    @Override
    public BaseFragment2 newBaseFollowGuideListFragment(boolean flag) {
        return null;
    }

    @Override
    public BaseFragment newRichPlayFragment(long uid) throws BundleException {
        // Though declared to throw BundleException, this body, like newRechargeDiamondFragment,
        // returns null without throwing, so callers need both their catch and a null check.
        return null;
    }


    @Override
    public BaseFragment newFeedBackMainFragment() {
        return null;
    }

    @Override
    public BaseFragment newRechargeDiamondFragment(int chatId, double huaBeiUsPrice) throws BundleException {
        return null;
    }

    @Override
    public BaseFragment newDubbingPlayFragment() {
        return null;
    }

    @Override
    public BaseFragment2 newSessionListFragment() {
        return null;
    }

    @Override
    public BaseFragment2 newBaseFollowGuideListFragment(boolean flag, List<? extends UserModel> list) {
        // The list is ignored and null is returned, just as in the flag-only overload.
        return null;
    }

    @Override
    public BaseDialogFragment newDubPosterDialogFragment(QRShareModel qrShareModel) {
        return null;
    }
}
