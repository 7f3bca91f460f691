/*
 * A report screen that loads a list of report reasons from the server, shows them as single-choice
 * rows with an optional text note, and submits the chosen reason. The arguments choose one of two
 * modes: comment mode, set by the two-argument factory, fetches the report type list and reports a
 * comment id; business mode fetches reasons for a biz type id and posts a parameter map. Either
 * fetch stores its model, then rebuilds the rows through refreshUI. Submission reads the index of
 * the checked row back against that same model. The views in mLayoutItems and the check boxes in
 * mCheckBoxItems share row indexes, and mIsRefreshing decides whether the refresh spinner is
 * shown.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.listener.IChatRoomActionListener;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.comment.CommentReportResponse;
import com.calvotix.ting.android.host.model.report.ReportReasonItemModel;
import com.calvotix.ting.android.host.model.report.ReportReasonModel;
import com.calvotix.ting.android.host.util.view.SoftInputUtil;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends BasePageFragment implements View.OnClickListener {
    /**
     * Set in initUi from the "isFromComment" argument. Every later branch uses it to pick the
     * comment model and requests or the business-mode ones.
     */
    boolean isFromComment;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NestedScrollView mNestedScrollView;
    // 选项容器
    private LinearLayout mLlItemsContainer;
    /**
     * Row containers in display order. The check box at the same index in mCheckBoxItems belongs
     * to the row at that index here.
     */
    private final List<View> mLayoutItems = new ArrayList<>();
    /**
     * Filled inside createItemView, so index i here matches row i in mLayoutItems and reason i in
     * the current model.
     */
    private final List<CheckBox> mCheckBoxItems = new ArrayList<>();
    private EditText mEditText;
    private TextView mTvCharsCount;
    private TextView mBtnConfirm;

    private int mBizTypeId;
    private long mBusinessId;
    private long mRoomId;
    private long mUid;
    private String mUserName;
    /**
     * True from the moment a reason request starts until its callback runs. The delayed spinner in
     * initUi checks it, so an answer that arrives quickly never shows the spinner.
     */
    private boolean mIsRefreshing;

    private ReportReasonModel mReportReasonModel;
    private CommentReportResponse mCommentReportResponse;
    private IChatRoomActionListener mChatRoomActionListener;
    // 是否在举报成功之后踢出某人，默认不踢出
    private boolean mShouldDoSomethingAfterReport;

    public void setShouldDoSomethingAfterReport(boolean shouldDoSomethingAfterReport) {
        mShouldDoSomethingAfterReport = shouldDoSomethingAfterReport;
    }

    public void setChatRoomActionListener(IChatRoomActionListener chatRoomActionListener) {
        mChatRoomActionListener = chatRoomActionListener;
    }

    /**
     * Business-mode factory that also carries a room id. startReport sends "roomId" only when the
     * value is above zero.
     */
    public static ReportFragment newInstance(long roomId, int bizTypeId, long businessId, long uid, String userName) {
        ReportFragment fragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bizTypeId", bizTypeId);
        bundle.putLong("businessId", businessId);
        bundle.putLong("roomId", roomId);
        bundle.putLong("uid", uid);
        bundle.putString("username", userName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Business-mode factory without a room id. initUi then reads roomId with a default of 0, so
     * the report omits it.
     */
    public static ReportFragment newInstance(int bizTypeId, long businessId, long uid, String userName) {
        ReportFragment fragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bizTypeId", bizTypeId);
        bundle.putLong("businessId", businessId);
        bundle.putLong("uid", uid);
        bundle.putString("username", userName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Comment-mode factory. It stores only uid and commentId, and initUi skips the business fields
     * in this mode, so mUid stays 0. The comment report reads uid straight from the bundle.
     */
    public static ReportFragment newInstance(long uid, String commentId) {
        ReportFragment fragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("commentId", commentId);
        bundle.putBoolean("isFromComment", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Must run before the branch below and before the first request, because both depend on
        // the mode.
        isFromComment= getArguments() != null && getArguments().getBoolean("isFromComment",false);

        if (getArguments() != null && !isFromComment) {
            mBizTypeId = getArguments().getInt("bizTypeId");
            mBusinessId = getArguments().getLong("businessId");
            mRoomId = getArguments().getLong("roomId", 0);
            mUid = getArguments().getLong("uid");
            mUserName = getArguments().getString("username");
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.host_swipe_layout);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.host_scroll_view);
        mLlItemsContainer = (LinearLayout) findViewById(R.id.host_ll_item_list);
        mEditText = (EditText) findViewById(R.id.host_edit_text);
        mTvCharsCount = (TextView) findViewById(R.id.host_tv_chars_count);
        mBtnConfirm = (TextView) findViewById(R.id.host_tv_confirm);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.framework_color_purple);
        // Pull-to-refresh sends the same request as the initial load for the current mode. Its
        // result replaces the stored model and rebuilds every row.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                if (isFromComment) {
                    requestReportReasonsForComment();

                }else{

                    requestReportReasons();
                }
            }
        });

        findViewById(R.id.host_iv_back).setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEditText.addTextChangedListener(mTextWatcher);

        // Raises the confirm button above the soft keyboard while the note is being typed inside
        // the scroll view.
        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(mBtnConfirm)
                .startAutoAdjust((ViewGroup) findViewById(R.id.host_scroll_view));


        // The first load starts at once, during the enter animation. The spinner itself is shown
        // only after the animation plus 100 ms, and only if the request is still pending.
        mIsRefreshing = true;
        if (isFromComment) {
            requestReportReasonsForComment();

        }else{

            requestReportReasons();
        }

        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (canUpdateUi() && mIsRefreshing) {
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                    }
                }, 100);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_report;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }

    /**
     * Left empty because initUi already sends the reason request.
     */
    @Override
    protected void loadData() {

    }

    /**
     * The host activity must be a MainActivity. It is given a key predicate that matches the Enter
     * key code while the screen is resumed, and onPause clears it with null so the two calls stay
     * paired.
     */
    @Override
    public void onMyResume() {
        super.onMyResume();
        ((MainActivity) mActivity).setKeyDispatch(event -> event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard for the note field so it does not stay open after the screen leaves.
        SoftInputUtil.hideSoftInput(mContext, mEditText);
        ((MainActivity) mActivity).setKeyDispatch(null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped here so a report callback that finishes later cannot reach the chat room through
        // a stale listener.
        mChatRoomActionListener = null;
    }


    @Override
    public void onClick(View v) {
        // Row containers register this fragment as their click listener in createItemView. A click
        // on any other view falls through the first two checks and is matched against
        // mLayoutItems.
        if (v.getId() == R.id.host_iv_back) {
            finishFragment();
        } else if (v == mBtnConfirm) {
            startReport();
        } else if (mLayoutItems.contains(v)) {
            updateCheck(v);
        }
    }

    /**
     * Runs only after a request has stored its model, so the model for the current mode is not
     * null here. It clears both parallel lists together so their indexes stay aligned with the new
     * reason list.
     */
    private void refreshUI() {
        mNestedScrollView.setVisibility(View.VISIBLE);

        // refresh items
        mLlItemsContainer.removeAllViews();
        mLayoutItems.clear();
        mCheckBoxItems.clear();
        Object datas;

        if (isFromComment) {
            // Comment mode shows only the reasons of the first biz type. An empty or null biz type
            // list gives no rows.
            datas = (mCommentReportResponse.getBizTypes() == null || mCommentReportResponse.getBizTypes().size() <= 0) ? null : mCommentReportResponse.getBizTypes().get(0).getReasons();
        }else{

            datas = mReportReasonModel.getReasons();
        }


        if (datas != null && !((List) datas).isEmpty()) {

            // The list is raw, so each element is cast to the reason type for the current mode.
            // Row i is built from reason i, and startReport depends on that order.
            for (int i = 0; i < ((List) datas).size(); i++) {
                View inflate;

                if (isFromComment) {
                    inflate = createItemView((( CommentReportResponse.BizTypes.Reasons) ((List) datas).get(i)).getText());

                }else{

                    inflate = createItemView((( ReportReasonItemModel) ((List) datas).get(i)).getText());
                }

                mLlItemsContainer.addView(inflate);
                mLayoutItems.add(inflate);

            }
        }
    }

    /**
     * Builds a white row with a one-line title that ends in an ellipsis and a check box on the
     * right. As a side effect it appends the check box to mCheckBoxItems, so the caller must add
     * the returned row to mLayoutItems right after.
     */
    private View createItemView(String content) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = BaseUtil.dp2px(mContext,1);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(BaseUtil.dp2px(mContext,20), BaseUtil.dp2px(mContext,12), BaseUtil.dp2px(mContext,20), BaseUtil.dp2px(mContext,12));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOnClickListener(this);

        TextView textView = new TextView(mContext);
        // Width 0 with weight 1 makes the title take all space left of the check box. The 32 dp
        // right margin keeps long text away from it.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, -2);
        textViewParams.weight = 1;
        textViewParams.rightMargin = BaseUtil.dp2px(mContext,32);
        textView.setLayoutParams(textViewParams);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_131313));
        textView.setTextSize(14f);
        textView.setText(content);
        linearLayout.addView(textView);

        CheckBox checkBox = new CheckBox(mContext);
        // The check box ignores taps, so every tap lands on the row and goes through onClick into
        // updateCheck, which enforces the single choice.
        checkBox.setClickable(false);
        checkBox.setBackground(null);
        checkBox.setButtonDrawable(R.drawable.host_chitchat_check_selector);
        linearLayout.addView(checkBox);

        mCheckBoxItems.add(checkBox);
        return linearLayout;
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Rebuilds the counter from the note length. For example, 12 characters gives "12/300"
        // with "12" in orange; an empty note gives a plain "0/300" with no span.
        @Override
        public void afterTextChanged(Editable s) {
            String str = String.valueOf(s.length());
            SpannableStringBuilder span = new SpannableStringBuilder(str + "/300");
            if (s.length() > 0) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.host_main_color_orange_ff9935)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mTvCharsCount.setText(span);
        }
    };

    // 单选：同一时刻只允许一个勾选，先取消已勾选的那个，再勾选当前项
    private void updateCheck(View v) {

        // The row came from mLayoutItems.contains in onClick, so pos is a valid index into both
        // lists.
        int pos = mLayoutItems.indexOf(v);
        CheckBox cb = mCheckBoxItems.get(pos);
        // Tapping the row that is already checked does nothing, so a choice can be switched but
        // never cleared.
        if (cb.isChecked()) return;
        // Because of the rule this method keeps, at most one box is checked, so the loop stops
        // after unchecking it.
        for (CheckBox checkBox : mCheckBoxItems) {
            if (checkBox.isChecked()) {
                checkBox.toggle();
                break;
            }
        }

        cb.setChecked(true);
        // 勾选后激活确认按钮
        mBtnConfirm.setAlpha(1f);
    }

    /**
     * Only one box can be checked, so the first checked index found is the chosen reason. For
     * example, a tap on the third row gives checkIndex 2, which selects reason 2 of the current
     * model.
     */
    private void startReport() {
        int checkIndex = -1;
        for (int i = 0; i < mCheckBoxItems.size(); i++) {
            if (mCheckBoxItems.get(i).isChecked()) {
                checkIndex = i;
                break;
            }
        }
        if (checkIndex < 0) {
            NotifyBar.showToast("请选择举报原因");
            return;
        }

        if (isFromComment) {
            // Checks the index against the model again, since a refresh could have replaced the
            // model. The method returns silently before the progress dialog is shown, so no dialog
            // is left open.
            if (mCommentReportResponse == null|| mCommentReportResponse.getBizTypes() == null || mCommentReportResponse.getBizTypes().size() <= 0 || mCommentReportResponse.getBizTypes().get(0).getReasons() == null || checkIndex >= mCommentReportResponse.getBizTypes().get(0).getReasons().size()){
                return;
            }
        }else{
            if (mReportReasonModel == null || mReportReasonModel.getReasons() == null || checkIndex >= mReportReasonModel.getReasons().size()){
                return;
            }
        }

        showProgressDialog();

        if (isFromComment) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                long uid = bundle.getLong("uid");
                String commentId = bundle.getString("commentId");
                String content = mEditText.getText().toString();

                // Sends the reason id together with the whole reason object as Gson JSON, the
                // comment id, and the note text. A uid of 0 is sent when the argument is missing.
                CommonRequestM.reportComment((int) uid, mCommentReportResponse.getBizTypes().get(0).getReasons().get(checkIndex).getId(),
                        commentId, content, new Gson().toJson(mCommentReportResponse.getBizTypes().get(0).getReasons().get(checkIndex)), new IDataCallBack<CommonResponse<Boolean>>() {
                            @Override
                            public void onSuccess(CommonResponse<Boolean> booleanCommonResponse) {
                                if (!canUpdateUi()) {
                                    return;
                                }
                                hideProgressDialog();
                                // A ret of 0 means success. Any other ret shows the server
                                // message, and a null response shows a generic failure. The screen
                                // closes in all three cases.
                                if (booleanCommonResponse != null && booleanCommonResponse.getRet() == 0) {
                                    NotifyBar.showToast("举报成功");
                                } else {
                                    NotifyBar.showToast(booleanCommonResponse == null ? "举报失败" : "" + booleanCommonResponse.getMsg());
                                }
                                finishFragment();
                            }

                            @Override
                            public void onError(int i, String s) {
                                if (!canUpdateUi()) {
                                    return;
                                }
                                hideProgressDialog();
                                NotifyBar.showToast("举报失败");

                            }
                        });

            }
        }else{
            Map<String, String> map = new HashMap<>();
            map.put("bizTypeId", String.valueOf(mBizTypeId));
            map.put("businessId", String.valueOf(mBusinessId));
            // Zero, the default when no room id was given, leaves the key out of the request.
            if (mRoomId > 0) {
                map.put("roomId", String.valueOf(mRoomId));
            }
            map.put("content", mEditText.getText().toString());
            // The index was checked against this same list above, so get(checkIndex) is in range.
            map.put("reasonId", String.valueOf(mReportReasonModel.getReasons().get(checkIndex).getId()));
            map.put("uid", String.valueOf(mUid));
            CommonRequestM.postReport(map, new IDataCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse commonResponse) {
                    if (!canUpdateUi()) {
                        return;
                    }
                    if (mShouldDoSomethingAfterReport) {
                        if (mChatRoomActionListener != null) {
                            mChatRoomActionListener.onReportAndRemoveOut(mUid, mUserName);
                        } else {
                            new NotifyBar().setActivity(getActivity())
                                    .setBackgroundColor(Color.parseColor("#3C3C46"))
                                    .setTitle("感谢反馈，我们将尽快核实并处理")
                                    .setAutoDismiss(true)
                                    .show();
                        }
                    }
                    hideProgressDialog();
                    finishFragment();
                }

                @Override
                public void onError(int i, String s) {
                    if (!canUpdateUi()) {
                        return;
                    }
                    hideProgressDialog();
                    NotifyBar.showToast(s);
                }
            });
        }
    }

    private void kickOut(long uid) {
    }

    /**
     * Requests reasons for mBizTypeId. Every path that still has a live UI clears mIsRefreshing
     * and stops the spinner.
     */
    private void requestReportReasons() {
        CommonRequestM.getReportReasons(mBizTypeId, new IDataCallBack<ReportReasonModel>() {
            @Override
            public void onSuccess(ReportReasonModel o) {
                if (!canUpdateUi()) {
                    return;
                }
                // A null result stops the spinner but keeps the previous model and rows in place.
                if (o == null) {
                    mIsRefreshing = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                mIsRefreshing = false;
                mSwipeRefreshLayout.setRefreshing(false);
                mReportReasonModel = o;

                // The rebuild waits for the page's enter animation, so a fast answer does not add
                // rows mid-transition.
                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        refreshUI();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                mIsRefreshing = false;
                mSwipeRefreshLayout.setRefreshing(false);
                NotifyBar.showToast(s);
            }
        });
    }

    /**
     * Comment-mode counterpart of requestReportReasons. It needs no id and stores a
     * CommentReportResponse, of which refreshUI later reads only the first biz type.
     */
    private void requestReportReasonsForComment() {
        CommonRequestM.getReportTypeList(new IDataCallBack<CommentReportResponse>() {
            @Override
            public void onSuccess(CommentReportResponse o) {
                if (!canUpdateUi()) {
                    return;
                }
                if (o == null) {
                    mIsRefreshing = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                mIsRefreshing = false;
                mSwipeRefreshLayout.setRefreshing(false);
                mCommentReportResponse = o;

                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        refreshUI();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                mIsRefreshing = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // Unlike business mode, the failure toast here uses a fixed message instead of the
                // server's text.
                NotifyBar.showToast("获取举报类型失败，请重试");

            }
        });
    }
}
