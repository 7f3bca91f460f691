/*
 * Shows a club's pending join invitations in a pull-to-refresh list, lets the user tick up to
 * MAX_SELECT_COUNT of them, and sends an accept or ignore request for the ticked set. loadData and
 * onRefresh both run requestInvitationRecords, which refills mDataList in place; the same list
 * object was handed to the adapter in initUi. Tapping a row flips the record's select flag and
 * mirrors it into mSelectedDataList. The accept and ignore buttons pass that list to
 * requestInvitationAudit, which on success drops those records, clears the selection and reports
 * the remaining count to ClubStatusChangeManager. refreshBottomStatus keeps the count label and
 * button clickability in step with both lists.
 */
package com.ximalaya.ting.android.club.setting;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.common.viewutil.recyclerview.BaseRecyclerHolder;
import com.calvotix.ting.android.host.common.viewutil.recyclerview.HolderRecyclerAdapter;
import com.calvotix.ting.android.host.common.viewutil.recyclerview.SmartRefreshRecyclerView2;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.calvotix.ting.android.host.model.club.InvitationRecord;
import com.calvotix.ting.android.host.util.TimeUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 麦圈内容：邀请记录
 */
public class ClubInviteRecordsFragment extends BaseFragment2 implements View.OnClickListener, OnRefreshListener
        , HolderRecyclerAdapter.IOnRecyclerItemClickListener {

    private SmartRefreshRecyclerView2 mRecycleView;
    /**
     * Passed to the adapter in initUi, so it is only cleared, filled or pruned in place and never
     * reassigned.
     */
    protected List<InvitationRecord> mDataList = new ArrayList<>();
    /**
     * Holds exactly the records whose select flag onItemClick has set, and is the list sent by
     * requestInvitationAudit; its size is capped by MAX_SELECT_COUNT in onItemClick.
     */
    protected List<InvitationRecord> mSelectedDataList = new ArrayList<>();
    private InvitationRecordAdapter mAdapter;
    private TextView mSelectCountTv;
    private TextView mAcceptTv;
    private TextView mIgnoreTv;
    private LinearLayout mBottomLl;
    /**
     * Assigned directly by newInstance and used as the club id in both list and audit requests.
     */
    private long mClubId;
    /**
     * Checked only when a record is being selected, so the selection never grows past 20 through
     * onItemClick.
     */
    private static final int MAX_SELECT_COUNT = 20;

    public static ClubInviteRecordsFragment newInstance(long clubId) {
        ClubInviteRecordsFragment detailFragment = new ClubInviteRecordsFragment();
        detailFragment.mClubId = clubId;
        return detailFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.host_iv_back).setOnClickListener(this);
        // When the status bar color can be changed, the root is padded down by the status bar
        // height so the content does not sit under it.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            ViewGroup wrapRl = findViewById(R.id.main_root_vg);
            wrapRl.setPadding(0, BaseUtil.getStatusBarHeight(mContext),
                    0, 0);
        }
        mBottomLl = findViewById(R.id.main_bottom_ll);
        mRecycleView = findViewById(R.id.main_list_content_lv);
        mSelectCountTv = findViewById(R.id.main_select_count_tv);
        mAcceptTv = findViewById(R.id.main_audio_accept_tv);
        mAcceptTv.setOnClickListener(this);
        mIgnoreTv = findViewById(R.id.main_audit_ignore_tv);
        mIgnoreTv.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mAdapter = new InvitationRecordAdapter(this, mDataList);
        mAdapter.setRecyclerItemClickListener(this);
        mRecycleView.setAdapter(mAdapter);
        // The record request returns the whole list at once, so only pull-to-refresh is enabled
        // and there is no paging.
        mRecycleView.setEnableLoadMore(false);
        mRecycleView.setOnRefreshListener(this);
        // Computed once and captured by the decoration, giving every row a 10dp gap below it.
        final int DP10 = BaseUtil.dp2px(mContext, 10);
        mRecycleView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DP10;
            }
        });
    }

    @Override
    protected void loadData() {
        requestInvitationRecords();
    }

    /**
     * isApprove selects accept or ignore and the success toast; a server result of 0 counts as
     * success, while null or any other value shows the failure toast.
     */
    private void requestInvitationAudit(final boolean isApprove) {
        MainHomeRequestM.requestInvitationAudit(isApprove, mSelectedDataList, mClubId, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer != null && integer == 0) {
                    NotifyBar.showToast(isApprove ? "已将用户加入麦圈" : "操作成功");
                    //刷新列表，并且通知其他改变
                    for (InvitationRecord record : mSelectedDataList) {
                        mDataList.remove(record);
                    }
                    //清空
                    mSelectedDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    // Tells listeners how many invitations are still pending after the removal.
                    ClubStatusChangeManager.notifyInviteClubRecordChanged(mClubId, mDataList.size());
                    // An emptied list switches to the no-content page, whose view hides the bottom
                    // bar; otherwise refreshBottomStatus shows "已选0条" hidden and makes both
                    // buttons unclickable.
                    if (ToolUtil.isEmptyCollects(mDataList)) {
                        onPageLoadingCompleted(LoadCompleteType.NOCONTENT);
                    } else {
                        refreshBottomStatus();
                    }
                } else {
                    NotifyBar.showFailToast("审核失败");
                }
            }

            @Override
            public void onError(int i, String s) {
                NotifyBar.showFailToast(TextUtils.isEmpty(s) ? "审核失败" : s);
            }
        });
    }

    private void requestInvitationRecords() {
        // The loading state is shown first and replaced by OK, NOCONTENT or NETWOEKERROR when the
        // callback returns.
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        MainHomeRequestM.requestInvitationRecords(mClubId, new IDataCallBack<List<InvitationRecord>>() {
            @Override
            public void onSuccess(final List<InvitationRecord> object) {
                // The response is dropped if the fragment can no longer update its UI, and the
                // list work waits for doAfterAnimation so it does not run during a transition.
                if (!canUpdateUi()) {
                    return;
                }
                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        mRecycleView.finishRefresh();
                        // Old rows are removed before the new ones are added, so a refresh
                        // replaces the list rather than appending to it.
                        if (!ToolUtil.isEmptyCollects(mDataList)) {
                            mDataList.clear();
                        }
                        // With an empty response the adapter is still notified, so rows cleared
                        // just above disappear before the no-content page is shown.
                        if (ToolUtil.isEmptyCollects(object)) {
                            mAdapter.notifyDataSetChanged();
                            onPageLoadingCompleted(LoadCompleteType.NOCONTENT);
                        } else {
                            // A non-empty reload starts with no selection, matching the fresh
                            // records being added.
                            mSelectedDataList.clear();
                            onPageLoadingCompleted(LoadCompleteType.OK);
                            mDataList.addAll(object);
                            mAdapter.notifyDataSetChanged();
                            refreshBottomStatus();
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // The refresh spinner is stopped and the network-error page shown; the server
                // message is used as the toast when it is not empty.
                mRecycleView.finishRefresh();
                onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                NotifyBar.showFailToast(TextUtils.isEmpty(s) ? "请求记录失败" : s);
            }
        });
    }

    @Override
    protected View getNoContentView() {
        // Side effect: the bottom action bar is hidden whenever the empty page is built, so no
        // accept or ignore buttons show without records.
        mBottomLl.setVisibility(View.INVISIBLE);
        TextView textView = new TextView(mActivity);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_8d8d91));
        textView.setText("暂无待处理的加圈申请");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_club_invite_record_fra;
    }

    @Override
    public void onClick(View v) {
        // OneClickHelper filters repeated clicks; when it returns false the click is ignored.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.host_iv_back) {
            finishFragment();
        } else if (id == R.id.main_audit_ignore_tv) {  //不同意
            // Both buttons reject an empty selection with a toast, as a guard besides
            // refreshBottomStatus making them unclickable.
            if (ToolUtil.isEmptyCollects(mSelectedDataList)) {
                NotifyBar.showFailToast("未选中");
                return;
            }
            requestInvitationAudit(false);
        } else if (id == R.id.main_audio_accept_tv) {
            if (ToolUtil.isEmptyCollects(mSelectedDataList)) {
                NotifyBar.showFailToast("未选中");
                return;
            }
            requestInvitationAudit(true);
        }
    }

    @Override
    public void onItemClick(View view, Object object, Object item, int position) {
        // Avatar and name taps open the applicant's profile by target uid; any other view reaching
        // here toggles that record's selection.
        if (object instanceof InvitationRecordAdapter.VH && item instanceof InvitationRecord) {
            InvitationRecordAdapter.VH holder = (InvitationRecordAdapter.VH) object;
            InvitationRecord model = (InvitationRecord) item;
            if (view == holder.mCoverIv || view == holder.mNameTv) {
                startFragment(UserInfoFragment.newInstance(model.getTargetUid()));
            } else {
                // the limit only applies when selecting, deselecting is always allowed
                if (!model.isSelect() && !ToolUtil.isEmptyCollects(mSelectedDataList)
                        && mSelectedDataList.size() >= MAX_SELECT_COUNT) {
                    // Example: with 20 records already ticked, tapping a 21st unticked one only
                    // shows this toast, while tapping a ticked one still unticks it and drops the
                    // count to 19.
                    NotifyBar.showFailToast(String.format(Locale.CHINA, "最多选%d个人", MAX_SELECT_COUNT));
                    return;
                }
                model.setSelect(!model.isSelect());
                // The record itself is passed as payload so only this row is rebound and its
                // checkbox follows the new flag.
                mAdapter.notifyItemChanged(position, model);
                if (model.isSelect()) {
                    mSelectedDataList.add(model);
                } else {
                    mSelectedDataList.remove(model);
                }
                refreshBottomStatus();
            }
        }
    }

    /**
     * Example: 3 selected gives "已选3条" visible with both buttons clickable; 0 selected hides the
     * label and makes them unclickable; the bar itself stays visible only while mDataList has
     * records.
     */
    private void refreshBottomStatus() {
        mSelectCountTv.setText(String.format(Locale.CHINA, "已选%d条", mSelectedDataList.size()));
        mSelectCountTv.setVisibility(mSelectedDataList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        mAcceptTv.setClickable(mSelectedDataList.size() > 0);
        mIgnoreTv.setClickable(mSelectedDataList.size() > 0);
        mBottomLl.setVisibility(ToolUtil.isEmptyCollects(mDataList) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reuses the full load path, including the loading state and the selection
        // reset.
        loadData();
    }

    /**
     * Binds InvitationRecord rows from the fragment's list; the host fragment is kept so inviter
     * links in the reason text can open profile pages.
     */
    static class InvitationRecordAdapter extends HolderRecyclerAdapter<InvitationRecord, InvitationRecordAdapter.VH> {
        private BaseFragment2 mHostFragment;

        public InvitationRecordAdapter(BaseFragment2 hostFragment, List<InvitationRecord> lst) {
            super(hostFragment.getContext(), lst);
            mHostFragment = hostFragment;
        }

        @Override
        protected void iniTypeAndHolderClazz() {
            // Only view type 0 is registered, so every row uses main_record_invite_item and VH.
            registerTypeAndHolderClazz(0, R.layout.main_record_invite_item, VH.class);
        }

        @Override
        protected void onBindDataToViewHolder(InvitationRecordAdapter.VH holder, InvitationRecord model, int position) {
            if (holder == null || model == null) {
                return;
            }
            // The avatar view is given both the logo URL and the name for display.
            holder.mCoverIv.displayUserInfo(model.getTargetLogoPic(), model.getTargetName());
            holder.mCheckBox.setChecked(model.isSelect());
            if (!TextUtils.isEmpty(model.getTargetName())) {
                holder.mNameTv.setText(model.getTargetName());   //昵称
            } else {
                holder.mNameTv.setText("");
            }
            //注册时间
            holder.mRegisterTv.setText("注册时间: " + StringUtil.getFriendlyDataStr(model.getTargetJoinTime()));
            holder.mUpdateTv.setText(TimeUtil.getFriendlyTimeStr(model.getCreateTime()));
            updateContent(model, holder.mReasonTv);  //申请理由
            // Only the avatar and name are registered here; the fragment's onItemClick tells them
            // apart from other views by identity.
            setOnClickListener(holder.mCoverIv, holder, position, model);
            setOnClickListener(holder.mNameTv, holder, position, model);
        }

        /**
         * Builds the reason text: a prefix chosen by invitation type (1 means joined via an
         * activity link, anything else a member recommendation), then the content or "无". Example:
         * type 2, inviter "Ann", empty content gives "组员Ann推荐理由: 无"; the prefix is 11 characters,
         * so 0 to 11 is bold and darker, and "Ann" at 2 to 5 becomes a link.
         */
        private void updateContent(final InvitationRecord record, TextView edtextTv) {
            StringBuilder builder = new StringBuilder();
            String firstStr;
            if (record.getInvitationType() == 1) {
                firstStr = "通过 " + record.getInviterName() + " 发布的麦圈活动邀请链接加入：";
            } else {
                firstStr = "组员" + record.getInviterName() + "推荐理由: ";
            }
            builder.append(firstStr);
            if (!TextUtils.isEmpty(record.getContent())) {
                builder.append(record.getContent());
            } else {
                builder.append("无");
            }
            String wholeString = builder.toString();
            SpannableString string = new SpannableString(wholeString);
            // UnderlineSpan is subclassed only to set a color and turn underlining off; this one
            // gives the whole text its base color.
            UnderlineSpan noneLineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(McColorUtils.parseColor("#444444"));
                }
            };
            string.setSpan(noneLineSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 13 a dip size, so the text size scales with screen density.
            string.setSpan(new AbsoluteSizeSpan(13, true), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan firstNoneLineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(McColorUtils.parseColor("#131313"));
                }
            };
            // The prefix gets its own darker color and bold style over the base spans set above.
            string.setSpan(firstNoneLineSpan, 0, firstStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new StyleSpan(Typeface.BOLD), 0, firstStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(record.getInviterName())) {
                // the inviter name is matched literally, not as a regular expression
                Pattern inviterPattern = Pattern.compile(Pattern.quote(record.getInviterName()));
                Matcher inviterMatcher = inviterPattern.matcher(wholeString);
                // Every occurrence is linked, including ones inside the content, and all of them
                // open the same inviter profile.
                while (inviterMatcher.find()) {
                    final int start = inviterMatcher.start();
                    final int end = inviterMatcher.end();
                    ClickableSpan span = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(record.getInviterUid());
                            mHostFragment.startFragment(userInfoFragment);
                        }
                    };
                    string.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Added over the same range as the click span to give the link its own color
                    // and remove the underline.
                    UnderlineSpan linkNoneLineSpan = new UnderlineSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(McColorUtils.parseColor("#8D8AE1"));
                        }
                    };
                    string.setSpan(linkNoneLineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            edtextTv.setText(string);
            // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without
            // it the inviter links would not respond.
            edtextTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Left empty: profile navigation and selection are handled in the fragment's onItemClick.
         */
        @Override
        protected void onClick(View v, InvitationRecordAdapter.VH holder, int position, InvitationRecord model) {

        }

        /**
         * Looks up each row's views once when the holder is created, using ids from
         * main_record_invite_item.
         */
        public static class VH extends BaseRecyclerHolder {
            CheckBox mCheckBox;
            UserNameImageView mCoverIv;
            TextView mNameTv;
            TextView mRegisterTv;
            TextView mUpdateTv;
            TextView mReasonTv;

            public VH(View itemView) {
                super(itemView);
                mCheckBox = itemView.findViewById(R.id.main_checkbox);
                mCoverIv = itemView.findViewById(R.id.main_iv_cover);
                mNameTv = itemView.findViewById(R.id.main_name_tv);
                mRegisterTv = itemView.findViewById(R.id.main_register_time_tv);
                mUpdateTv = itemView.findViewById(R.id.main_update_time_tv);
                mReasonTv = itemView.findViewById(R.id.main_recomm_content_tv);
            }
        }
    }
}
