/*
 * Shows the recharge panel as a scrolling dialog whose content is built by RechargeViewManager.
 * The caller has to supply the product list through setXiCoinList before the UI is created,
 * because initUi closes the dialog at once when the list is empty. initUi also moves one special
 * product to the end of the list, makes the close button and the background dismiss the dialog,
 * and records a page-view trace for the current room. onDismiss records the matching exit trace,
 * and pause and view destruction are passed on to the view manager.
 */
package com.ximalaya.ting.android.main.payModule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.other.BaseScrollDialogfragment;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.model.pay.XiCoin;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

public class McRechargeDialogFragment extends BaseScrollDialogfragment {

    private static final String TAG = "McCommonDialogFragment";

    private ViewGroup mTitleLayout;
    private RelativeLayout mRlDialogClose;
    private TextView mTvCommentTitle;
    /**
     * Public flag set true by both show overloads and cleared in onDismiss.
     */
    public boolean mIsShowing = true;
    private RechargeFragment mFragment;
    private View mDialogBgClickLayout;
    private View mRealDialogContentLayout;
    private RechargeViewManager mRechargeViewManager;
    /**
     * Starts as an empty list, so initUi finds an empty list rather than null when setXiCoinList
     * was never called.
     */
    private List<XiCoin> mXiCoinList = new ArrayList<>();

    public McRechargeDialogFragment() {
    }


    @Override
    public void initUi() {
        // An empty list dismisses the dialog right away and shows a toast, so none of the views,
        // listeners or traces below are set up.
        if (mXiCoinList.isEmpty()) {
            this.dismissAllowingStateLoss();
            CustomToast.showSuccessToast("发生错误：充值列表为空了");
            return;
        }

        // 查找价格为 0.01 且无赠送的特殊充值项
        XiCoin aTips = null;
        // The first non-null item whose virtual recharge amount and price are both 0.01 and whose
        // gift amount is 0 is picked; any later match keeps its place.
        for (int i = 0; i < mXiCoinList.size(); i++) {
            XiCoin _selectXiCoin = mXiCoinList.get(i);
            if (_selectXiCoin != null) {

                if ((0.01 == _selectXiCoin.getVirtualRechargeAmount() && _selectXiCoin.getPrice() == 0.01 && _selectXiCoin.getVirtualGiftAmount() == 0)) {
                    aTips = _selectXiCoin;
                    break;
                }
            }
        }
        if (aTips != null) {
            // The match is always removed and comes back at the end, with type 1 and a virtual
            // recharge amount of 0, only when its item id is positive; otherwise it leaves the
            // list. For example, A, B, C with B matching and id 12 becomes A, C, B.
            mXiCoinList.remove(aTips);
            if (aTips.getItemId() > 0) {
                aTips.setType(1);
                aTips.setVirtualRechargeAmount(0);
                // 插入到列表末尾
                mXiCoinList.add(aTips);
            }
        }


        getArguments();

        mTvCommentTitle = (TextView) findViewById1(R.id.main_tv_comment_title);
        mRlDialogClose = (RelativeLayout) findViewById1(R.id.chit_rl_dialog_close);
        mTitleLayout = (ViewGroup) findViewById1(R.id.main_title_layout);
        mDialogBgClickLayout = findViewById1(R.id.main_dialog_bg_clock_layout);
        mRealDialogContentLayout = findViewById1(R.id.main_real_dialog_content_layout);

        mFragment = RechargeFragment.newInstance(0, 0);


        mRlDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        mDialogBgClickLayout.setOnClickListener(view -> {
            // 点击背景自动隐藏
            dismissAllowingStateLoss();

        });

        // The view manager gets this dialog and the activity and fills the content layout, so that
        // layout has to be looked up first, as above.
        mRechargeViewManager = new RechargeViewManager(this, getActivity());
        mRechargeViewManager.initUi(mRealDialogContentLayout);
        // Without room info the trace reports roomId 0.
        ChitRoomDetail roomInfo = RoomStateManager.getInstance().getRoomInfo();
        long aRoomId = 0;
        if (roomInfo != null) {
            aRoomId = roomInfo.getId();
        }
        new XMTraceApi.Trace().pageView(67743, "房间详情页-喜点充值面板")
                .put("roomId", "" + aRoomId)
                .put("currPage", "房间详情页-喜点充值面板")
                .createTrace();
        McLogger.debugLog("充值打赏埋点:id=67743,,roomId=" + aRoomId);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRechargeViewManager != null) {
            mRechargeViewManager.onDestroyView();
        }
    }

    /**
     * Keeps the given list itself, not a copy, so the reordering in initUi also changes the
     * caller's list.
     */
    public void setXiCoinList(List<XiCoin> xiCoinList) {
        this.mXiCoinList = xiCoinList;
    }



    public List<XiCoin> getXiCoinList() {
        return mXiCoinList;
    }


    @Override
    public void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        if (this.mRechargeViewManager != null) {
            mRechargeViewManager.onPause();
        }
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.main_dialog_mc_recharge_dialog;
    }

    @Override
    public View getInnerScrollView() {
        // Returns the content layout that initUi looked up, so it is null before initUi runs.
        return mRealDialogContentLayout;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        mIsShowing = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mIsShowing = true;
        return super.show(transaction, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mIsShowing = false;
        // The room is looked up again at dismiss time, so the exit trace reports whatever room is
        // current then.
        ChitRoomDetail roomInfo = RoomStateManager.getInstance().getRoomInfo();
        long aRoomId = 0;
        if (roomInfo != null) {
            aRoomId = roomInfo.getId();
        }
        new XMTraceApi.Trace().pageExit2(67744)
                .put("roomId", "" + aRoomId)
                .put("currPage", "房间详情页-喜点充值面板")
                .createTrace();
        McLogger.debugLog("充值打赏埋点:id=67744,,roomId=" + aRoomId);

    }

    /**
     * The argument bundle is empty; the product list has to be set separately with setXiCoinList.
     */
    public static McRechargeDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        McRechargeDialogFragment fragment = new McRechargeDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public float contentRatio() {
        return 0.85f;
    }

}
