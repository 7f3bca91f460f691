package com.ximalaya.chitchat.manager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.model.UserMultiModel;
import com.ximalaya.chitchat.dialog.PraiseBottomDlg;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.ting.android.live.common.component.base.IBaseComponentView;
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify;

import java.util.List;

/**
 * 点赞管理类: shows the praise sheet of the room (the speakers one can praise, the room's praise
 * total and the user's quota) and keeps its total current while it is open.
 */
public class PraiseManager {

    private static final String TAG_PRAISE_DIALOG = "PraiseBottomDlg";

    private final IBaseComponentView mFragment;
    private ChitRoomDetail mRoomDetail;
    private FragmentActivity mActivity;
    private FragmentManager mFragmentManager;
    private PraiseBottomDlg mPraiseBottomDlg;

    public PraiseManager(IBaseComponentView fragment, ChitRoomDetail roomDetail,
                         FragmentActivity activity, FragmentManager fragmentManager) {
        mFragment = fragment;
        mRoomDetail = roomDetail;
        mActivity = activity;
        mFragmentManager = fragmentManager;
    }

    /** The room detail changed (it supplies room id, quota and the praise rules page). */
    public void setMRoomDetail(ChitRoomDetail roomDetail) {
        mRoomDetail = roomDetail;
    }

    /**
     * Shows the praise sheet for the given speakers. Nothing is shown without a room detail, after
     * the page is gone, or while the sheet is already open.
     */
    public void showPraiseBottomDlg(String praiseCount, List<UserMultiModel> speakerList) {
        if (mRoomDetail == null || mFragmentManager == null || mActivity == null
                || mActivity.isFinishing() || mFragmentManager.isStateSaved()) {
            return;
        }
        if (mPraiseBottomDlg != null && mPraiseBottomDlg.isAdded()) {
            return;
        }
        mPraiseBottomDlg = new PraiseBottomDlg(mFragment, speakerList, praiseCount,
                mRoomDetail.getPraiseManualConfig(), mRoomDetail.getRoomId(), mRoomDetail.getPraiseQuota());
        mPraiseBottomDlg.show(mFragmentManager, TAG_PRAISE_DIALOG);
    }

    /** A new praise total of the room; the open sheet shows it. */
    public void refreshPraiseCount(PraiseCountNotify praiseNotify) {
        if (praiseNotify == null) {
            return;
        }
        if (mRoomDetail != null && praiseNotify.getTotalPraise() > mRoomDetail.getTotalPraise()) {
            mRoomDetail.setTotalPraise(praiseNotify.getTotalPraise());
        }
        if (mPraiseBottomDlg != null && mPraiseBottomDlg.isAdded()) {
            mPraiseBottomDlg.refreshPraiseCount(praiseNotify.getTotalPraise());
        }
    }

    /** Closes the sheet and drops the page references (the room page is going). */
    public void release() {
        if (mPraiseBottomDlg != null && mPraiseBottomDlg.isAdded()) {
            mPraiseBottomDlg.dismissAllowingStateLoss();
        }
        mPraiseBottomDlg = null;
        mActivity = null;
        mFragmentManager = null;
    }
}
