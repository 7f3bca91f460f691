/*
 * Shows a page where the user picks one report reason from a list loaded from the server,
 * optionally types remarks, and submits a report. It runs in one of two modes fixed by the
 * arguments. Comment mode loads a type list, shows the reasons of its first business type and
 * submits through reportComment. Otherwise it loads reasons for bizTypeId and posts a parameter
 * map through postReport. Each successful load stores its model and calls renderReasons after the
 * page animation, rebuilding the parallel itemViews and checkBoxes lists. At submit, the index of
 * the checked box selects the reason from that same model.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.handler.HandlerManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.KeyboardAdjustHelper;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.fragment.BasePageFragment;
import com.ximalaya.ting.android.host.listener.IChatRoomActionListener;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.comment.CommentReportResponse;
import com.ximalaya.ting.android.host.model.report.ReportReasonItemModel;
import com.ximalaya.ting.android.host.model.report.ReportReasonModel;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends BasePageFragment implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private LinearLayout itemListLayout;
    private EditText editText;
    private TextView charsCountView;
    private TextView confirmView;

    /**
     * itemViews and checkBoxes are parallel lists: entry i of each belongs to reason i of the list
     * last rendered. createReasonItemView appends the checkbox and renderReasons appends the row,
     * so both stay in step, and renderReasons clears both before each rebuild.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * Only one of these two models is filled, depending on fromComment: reportReasonModel in the
     * normal mode, commentReportResponse in comment mode.
     */
    private ReportReasonModel reportReasonModel;
    private CommentReportResponse commentReportResponse;

    private int bizTypeId;
    private long businessId;
    private long roomId;
    private long uid;
    private String userName;
    /**
     * Set to true when a load starts and cleared by the load callbacks; the delayed spinner check
     * in initUi reads it so the spinner is not turned on after a quick response.
     */
    private boolean isLoading;
    private IChatRoomActionListener actionListener;
    /**
     * Read only in the success path of the normal postReport flow, never in comment mode.
     */
    private boolean removeOutAfterReport;

    /**
     * Assigned in initUi from the "isFromComment" argument; it picks the request, the model, the
     * item cast in renderReasons and the submit path.
     */
    boolean fromComment= false;

    /**
     * No roomId is stored here, so initUi reads the default 0 and submitReport leaves roomId out
     * of the request.
     */
    public static ReportFragment newInstanceForUser(int bizTypeId, long businessId, long uid,
                                                    String nickname) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putInt("bizTypeId", bizTypeId);
        args.putLong("businessId", businessId);
        args.putLong("uid", uid);
        args.putString("username", nickname);
        fragment.setArguments(args);
        return fragment;
    }

    public static ReportFragment newInstanceForRoom(long roomId, int roomType, long businessId,
                                                    long uid, String nickname) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        // The room type is stored under the bizTypeId key, so it is sent as bizTypeId both when
        // loading reasons and when posting the report.
        args.putInt("bizTypeId", roomType);
        args.putLong("businessId", businessId);
        args.putLong("roomId", roomId);
        args.putLong("uid", uid);
        args.putString("username", nickname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 评论详情处相关业举报
     *
     * @param commentId commentId
     */
    public static ReportFragment newInstanceForComment(long uid,String commentId) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("commentId", commentId);
        // With this flag set, initUi skips copying arguments into fields; submitReport reads uid
        // and commentId straight from the arguments instead.
        args.putBoolean("isFromComment",true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_report;
    }

    @Override
    protected int getContainerBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Without arguments this is false and the fragment falls back to the normal mode with all
        // ids at their defaults.
        fromComment= getArguments() != null && getArguments().getBoolean("isFromComment",false);

        // In comment mode the fields, including uid, keep their defaults, which is why the comment
        // submit path does not use the uid field.
        if(getArguments()!=null&&!fromComment) {
            bizTypeId = getArguments().getInt("bizTypeId");
            businessId = getArguments().getLong("businessId");
            // An absent roomId becomes 0, and submitReport treats any value of 0 or below as no
            // room.
            roomId = getArguments().getLong("roomId", 0);
            uid = getArguments().getLong("uid");
            userName = getArguments().getString("username");

        }

        swipeRefreshLayout = findViewById(R.id.host_swipe_layout);
        scrollView = findViewById(R.id.host_scroll_view);
        itemListLayout = findViewById(R.id.host_ll_item_list);
        editText = findViewById(R.id.host_edit_text);
        charsCountView = findViewById(R.id.host_tv_chars_count);
        confirmView = findViewById(R.id.host_tv_confirm);

        swipeRefreshLayout.setColorSchemeResources(R.color.framework_color_purple);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the list for the current mode; the rendering that
                // follows rebuilds all rows, so any earlier selection is lost.
                isLoading = true;

                if(fromComment){
                    loadReportTypeList();
                }else {
                    loadReportReasons();
                }
            }
        });
        findViewById(R.id.host_iv_back).setOnClickListener(this);
        confirmView.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(confirmView)
                .startAutoAdjust(findViewById(R.id.host_scroll_view));

        // Set before the request starts so that the delayed runnable below can tell whether the
        // load is still pending.
        isLoading = true;

        if(fromComment){
            loadReportTypeList();
        }else {
            loadReportReasons();
        }
        // After the enter animation plus 100 ms, the spinner is shown only if the UI is still
        // alive and no callback has cleared isLoading yet; a response that arrives sooner never
        // shows it.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (canUpdateUi() && isLoading) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    }
                }, 100);
            }
        });
    }

    private void handleUid(long uid) {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Rebuilds the rows from scratch. In comment mode only the reasons of the first business type
     * are used, and a null or empty type list gives an empty page. The raw List is cast per item
     * according to fromComment, so the item type must match the mode.
     */
    private void renderReasons() {
        scrollView.setVisibility(View.VISIBLE);
        itemListLayout.removeAllViews();
        itemViews.clear();
        checkBoxes.clear();

        List list;
        if(fromComment){
            // Null is used when there are no business types, so the loop below adds no rows and
            // checkBoxes stays empty.
            list= commentReportResponse.getBizTypes()==null||commentReportResponse.getBizTypes().isEmpty()
                    ?null:commentReportResponse.getBizTypes().get(0).getReasons();
        }else {
            list= reportReasonModel.getReasons();
        }
        if (list!=null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                View itemView;
                if(fromComment){
                    itemView = createReasonItemView(((CommentReportResponse.BizTypes.Reasons)list.get(i)).getText());
                }else {
                    itemView = createReasonItemView( ((ReportReasonItemModel)list.get(i)).getText());
                }
                itemListLayout.addView(itemView);
                itemViews.add(itemView);
            }
        }
    }

    /**
     * Builds one white row: the reason text takes the remaining width with weight 1 on a single
     * ellipsized line, followed by a checkbox. The row itself is the click target and goes through
     * onClick to selectReasonItem.
     */
    private View createReasonItemView(String content) {
        LinearLayout itemLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = BaseUtil.dp2px(mContext, 1);
        itemLayout.setLayoutParams(layoutParams);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setPadding(BaseUtil.dp2px(mContext, 20), BaseUtil.dp2px(mContext, 12),
                BaseUtil.dp2px(mContext, 20), BaseUtil.dp2px(mContext, 12));
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        itemLayout.setOnClickListener(this);

        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.weight = 1;
        textLayoutParams.rightMargin = BaseUtil.dp2px(mContext, 32);
        textView.setLayoutParams(textLayoutParams);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_131313));
        textView.setTextSize(14);
        textView.setText(content);
        itemLayout.addView(textView);

        CheckBox checkBox = new CheckBox(mContext);
        // The checkbox does not take clicks, so its state changes only through selectReasonItem,
        // which keeps at most one box checked.
        checkBox.setClickable(false);
        checkBox.setBackground(null);
        checkBox.setButtonDrawable(R.drawable.host_chitchat_check_selector);
        itemLayout.addView(checkBox);
        // The checkbox is recorded here, but the row is recorded by the caller, so every call must
        // be followed by adding the returned view to itemViews.
        checkBoxes.add(checkBox);

        return itemLayout;
    }

    private void loadReportReasons() {
        // bizTypeId holds the roomType for room instances and 0 for comment instances, though
        // comment instances never reach this call.
        CommonRequestM.getReportReasons(bizTypeId, new IDataCallBack<ReportReasonModel>() {
            @Override
            public void onSuccess(@Nullable ReportReasonModel object) {
                if (canUpdateUi() && object != null) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    reportReasonModel = object;

                    // Rendering is deferred until the page animation is done, while the model and
                    // the refresh state are updated at once.
                    doAfterAnimation(new IHandleOk() {
                        @Override
                        public void onReady() {
                            renderReasons();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                if (canUpdateUi()) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    // The server message is shown as is, while the comment-mode loader below shows
                    // a fixed text instead.
                    NotifyBar.showToast(message);
                }
            }
        });
    }

    /**
     * 评论详情处相关业举报
     */
    private void loadReportTypeList() {
        CommonRequestM.getReportTypeList(new IDataCallBack<CommentReportResponse>() {
            @Override
            public void onSuccess(@Nullable CommentReportResponse object) {
                if (canUpdateUi() && object != null) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    commentReportResponse = object;
                    doAfterAnimation(new IHandleOk() {
                        @Override
                        public void onReady() {
                            renderReasons();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                if (canUpdateUi()) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    NotifyBar.showToast("获取举报类型失败，请重试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button is matched by id, confirm by reference, and reason rows by membership in
        // itemViews.
        if (v.getId() == R.id.host_iv_back) {
            finishFragment();
        } else if (v == confirmView) {
            submitReport();
        } else if (itemViews.contains(v)) {
            selectReasonItem(v);
        }
    }

    private void submitReport() {
        // Takes the first checked box; selectReasonItem allows at most one, so this is the chosen
        // reason.
        int selectedIndex = -1;
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex < 0) {
            NotifyBar.showToast("请选择举报原因");
            return;
        }

        // The index is checked against the list that currently backs the rows, because a refresh
        // can replace the model between selection and submit.
        if(fromComment){
            if(commentReportResponse==null||commentReportResponse.getBizTypes()==null||commentReportResponse.getBizTypes().size()<=0
                    ||commentReportResponse.getBizTypes().get(0).getReasons()==null)
                return;
            if( selectedIndex>=commentReportResponse.getBizTypes().get(0).getReasons().size()){
                return;
            }
        }else {
            if (reportReasonModel == null || reportReasonModel.getReasons() == null
                    || selectedIndex >= reportReasonModel.getReasons().size()) {
                return;
            }
        }

        showProgressDialog();
        if(fromComment){
            Bundle arguments= getArguments();
            if(arguments==null){
                return;
            }
            // The uid and commentId come from the arguments because initUi left the fields unset
            // in comment mode.
            long uid = arguments.getLong("uid");
            String commentId = arguments.getString("commentId");
            String remarks = editText.getText().toString();
            // The request carries the uid as an int, the selected reason's id, the commentId, the
            // remarks and the whole selected reason serialized to JSON with Gson.
            CommonRequestM.reportComment((int)uid, commentReportResponse.getBizTypes().get(0).getReasons().get(selectedIndex).getId(),commentId,remarks,new Gson().toJson(commentReportResponse.getBizTypes().get(0).getReasons().get(selectedIndex)) ,
                    new IDataCallBack<com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean>>() {
                        @Override
                        public void onSuccess(com.ximalaya.ting.android.host.model.base.CommonResponse<Boolean> object) {
                            if(!canUpdateUi())
                                return;
                            hideProgressDialog();
                            // A ret of 0 counts as success; otherwise the server msg is shown, and
                            // a null msg appears as the text "null" because of the string
                            // concatenation. The page closes in both cases.
                            if(object!=null&&object.getRet()==0)
                                NotifyBar.showToast("举报成功");
                            else
                                NotifyBar.showToast(object==null?"举报失败":object.getMsg()+"");
                            finishFragment();
                        }

                        @Override
                        public void onError(int code, String message) {
                            if(!canUpdateUi())
                                return;
                            hideProgressDialog();
                            // On error the page stays open with the selection and remarks kept, so
                            // the user can submit again.
                            NotifyBar.showToast("举报失败");
                        }
                    });

        }else {
            // All values are sent as strings. For example, a user instance built with roomId 0
            // sends bizTypeId, businessId, content, reasonId and uid but no roomId.
            Map<String, String> params = new HashMap<>();
            params.put("bizTypeId", String.valueOf(bizTypeId));
            params.put("businessId", String.valueOf(businessId));
            if (roomId > 0) {
                params.put("roomId", String.valueOf(roomId));
            }
            params.put("content", editText.getText().toString());
            params.put("reasonId", String.valueOf(reportReasonModel.getReasons().get(selectedIndex).getId()));
            params.put("uid", String.valueOf(uid));
            CommonRequestM.postReport(params, new IDataCallBack<com.ximalaya.ting.android.host.model.base.CommonResponse>() {
                @Override
                public void onSuccess(@Nullable com.ximalaya.ting.android.host.model.base.CommonResponse object) {
                    if (!canUpdateUi()) {
                        return;
                    }

                    // Only when the caller asked for it: the listener receives the reported uid
                    // and userName, or, if no listener is set, a thank-you notify bar is shown.
                    // With the flag off, the page just closes.
                    if (removeOutAfterReport) {
                        if (actionListener != null) {
                            actionListener.onReportAndRemoveOut(uid, userName);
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
                public void onError(int code, String message) {
                    if (!canUpdateUi()) {
                        return;
                    }
                    hideProgressDialog();
                    NotifyBar.showToast(message);
                }
            });
        }
    }

    /**
     * Maps the tapped row to its checkbox by the shared index. Tapping the row that is already
     * checked does nothing, so a choice cannot be cleared, only moved to another row. The confirm
     * view is set to full opacity once a reason is chosen.
     */
    private void selectReasonItem(View selectedView) {
        int index = itemViews.indexOf(selectedView);
        CheckBox target = checkBoxes.get(index);
        if (target.isChecked()) {
            return;
        }

        // At most one box is checked at a time, so unchecking the first checked box found clears
        // the old choice.
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            if (checkBox.isChecked()) {
                checkBox.toggle();
                break;
            }
        }
        target.setChecked(true);
        confirmView.setAlpha(1);
    }

    public void setActionListener(IChatRoomActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public void setRemoveOutAfterReport(boolean shouldDoSomethingAfterReport) {
        this.removeOutAfterReport = shouldDoSomethingAfterReport;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is dropped with the view, so setActionListener has to be called again if
        // the view is recreated.
        actionListener = null;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        ((MainActivity) mActivity).setKeyDispatch(event -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard for the edit text and clears the key dispatcher that onMyResume set,
        // so the two calls always come as a pair.
        SoftInputUtil.hideSoftInput(mContext, editText);
        ((MainActivity) mActivity).setKeyDispatch(null);
    }

    /**
     * Updates the counter after each edit as "length/300", coloring only the length digits orange
     * when text is present. For example, 12 characters show "12/300" with "12" in orange, and
     * empty text shows a plain "0/300". The 300 is only displayed; this watcher does not limit the
     * input.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String count = String.valueOf(s.length());
            SpannableStringBuilder builder = new SpannableStringBuilder(count + "/300");
            if (s.length() > 0) {
                builder.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(mContext, R.color.host_main_color_orange_ff9935)), 0,
                        count.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            charsCountView.setText(builder);
        }
    };
}
