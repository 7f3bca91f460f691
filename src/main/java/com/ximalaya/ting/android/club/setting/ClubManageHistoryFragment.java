/*
 * Shows a club's management log as a paged list with pull-to-refresh and load-more at the end.
 * initUi makes this fragment the recycler view's refresh and next-page listener, then starts the
 * first refresh. Both callbacks set mCurPageId and call requestManageRecords, which hands each
 * result to the recycler view on the main thread. The nested adapter turns each record into an
 * avatar, the operator name, a time, a role badge and a sentence whose user names link to profile
 * pages.
 */
package com.ximalaya.ting.android.club.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.model.club.ManagerRecord;
import com.calvotix.ting.android.host.model.club.RoleType;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>管理日志
 */
public class ClubManageHistoryFragment extends BaseFragment2 implements
        OnRefreshListener, OnLoadNextPageListener {
    /**
     * Backing list given to the adapter at construction; this class itself never adds to it.
     */
    private final List<ManagerRecord> mListData = new ArrayList<>();
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private ManageRecordAdapter mAdapter;
    /**
     * One-based page number sent as pageId. It is reset to 1 on refresh, raised before each
     * next-page request and lowered again when that request fails.
     */
    private int mCurPageId = 1;
    private long mClubId;


    /**
     * The club id is set on the field and also kept in the fragment arguments.
     */
    public static ClubManageHistoryFragment newInstance(long clubId) {
        ClubManageHistoryFragment fragment = new ClubManageHistoryFragment();
        fragment.mClubId = clubId;
        // The arguments copy lets initUi recover the id when the fragment is recreated through its
        // no-arg constructor and the field starts at 0 again.
        Bundle args = new Bundle();
        args.putLong("clubId", clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    protected void setTitleBar(TitleBar mTitleBar) {
        // The title is restyled only when it is a TextView; any other title view is left as the
        // title bar made it.
        View title = mTitleBar.getTitle();
        if (title instanceof TextView) {
            TextView textView = (TextView) title;
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(18);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.host_main_color_131313));
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_list_common;
    }

    @Override
    protected void initUi(Bundle bundle) {
        setTitle("管理日志");
        // The arguments value wins; the field is used only as the default when the key is missing.
        if (getArguments() != null) {
            mClubId = getArguments().getLong("clubId", mClubId);
        }

        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        // The cast requires the recycler view's direct parent in the container layout to be a
        // SwipeRefreshLayout, otherwise it throws ClassCastException.
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mAdapter = new ManageRecordAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadNextPageListener(this);
        mRecyclerView.setOnRefreshListener(this);
        // Triggers the first load through onRefresh, which is why loadData stays empty.
        mRecyclerView.performRefresh();
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onRefresh() {
        mCurPageId = 1;
        requestManageRecords();
    }

    @Override
    public void onLoadNextPage() {
        // The page is raised before the request so requestManageRecords sends the page being asked
        // for: after pages 1 and 2 are shown it sends pageId 3.
        mCurPageId++;
        requestManageRecords();
    }

    private void requestManageRecords() {
        // All query values are strings: the current page, a fixed page size of 20 and the club id.
        Map<String, String> map = new HashMap<>();
        map.put("pageId", mCurPageId + "");
        map.put("pageSize", String.valueOf(20));
        map.put("clubId", String.valueOf(mClubId));
        MainHomeRequestM.requestClubManageRecords(map, new IDataCallBack<List<ManagerRecord>>() {
            @Override
            public void onSuccess(List<ManagerRecord> records) {
                if (!canUpdateUi()) {
                    return;
                }
                // The list is updated on the main thread once it is idle. A null or empty result
                // still goes through notifyLoadSuccess, with an empty list, so an empty page takes
                // the same path as a filled one.
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        List<ManagerRecord> temp = new ArrayList<>();
                        if (ToolUtil.isEmptyCollects(records)) {
                            mRecyclerView.notifyLoadSuccess(temp, true);
                            return;
                        }
                        temp.addAll(records);
                        mRecyclerView.notifyLoadSuccess(temp, true);

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // Undoes a failed next-page increment so the next scroll asks for the same page
                // again. If page 3 fails, mCurPageId goes back to 2 and the next load sends 3;
                // page 1 is never lowered. This runs before the canUpdateUi check, so the counter
                // stays right even when the view is gone.
                if (mCurPageId > 1) {
                    mCurPageId--;
                }
                if (!canUpdateUi()) {
                    return;
                }

                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    /**
     * Binds ManagerRecord rows to main_club_record_item and keeps the host fragment so name taps
     * can open profile pages.
     */
    private static class ManageRecordAdapter extends BaseRecyclerAdapter<ManagerRecord> {

        private BaseFragment2 mHostFragment;
        /**
         * Formats times as year.month.day and 24-hour hour:minute; there is one instance per
         * adapter, used from convert.
         */
        private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        public ManageRecordAdapter(BaseFragment2 fragment, List<ManagerRecord> list) {
            super(fragment.getContext(), list);
            mHostFragment = fragment;
        }

        @Override
        protected int getConvertViewId(int viewType) {
            return R.layout.main_club_record_item;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, final ManagerRecord managerRecord, int position) {
            UserNameImageView view = (UserNameImageView) holder.getView(R.id.main_cover_iv);
            view.displayUserInfo(managerRecord.getOperateLogoPic(), managerRecord.getOperateUserName());

            holder.setText(R.id.main_operator_name, managerRecord.getOperateUserName());
            holder.setText(R.id.main_home_update_time_tv, sdf.format(managerRecord.getOperateTime()));

            TextView contentTv = (TextView) holder.getView(R.id.main_home_record_tv);
            updateContent(managerRecord, contentTv);


            // 操作人角色
            TextView operaMarkTv = (TextView) holder.getView(R.id.main_home_opera_mark_tv);

            // Only owner and admin operators get a badge, each with its own background. Any other
            // role hides it with GONE, which also clears a badge left on a recycled row.
            if (managerRecord.getOperateUserRole() == RoleType.OWNER.getValue()) {
                operaMarkTv.setVisibility(View.VISIBLE);
                operaMarkTv.setText(RoleType.OWNER.getName());
                operaMarkTv.setBackgroundResource(R.drawable.main_record_owner);
            } else if (managerRecord.getOperateUserRole() == RoleType.ADMIN.getValue()) {
                operaMarkTv.setVisibility(View.VISIBLE);
                operaMarkTv.setText(RoleType.ADMIN.getName());
                operaMarkTv.setBackgroundResource(R.drawable.main_record_admin);
            } else {
                operaMarkTv.setVisibility(View.GONE);
            }


        }

        /**
         * Builds the sentence for one record. It clears the text first and returns when the target
         * name is empty. It also returns early for types 5 and 6 when the inviter name is empty,
         * because those sentences include it.
         */
        private void updateContent(ManagerRecord managerRecord, TextView contentTv) {
            StringBuilder sb = new StringBuilder();
            String name = managerRecord.getTargetName();
            // Clearing first matters because rows are recycled: an early return or an unknown type
            // would otherwise leave the previous record's sentence in place.
            contentTv.setText("");
            // 排除了目标用户名为空的情况
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // 通过、忽略的情况，处理特殊，排除邀请人为空
            if ((managerRecord.getType() == 5 || managerRecord.getType() == 6) && TextUtils.isEmpty(managerRecord.getInviterName())) {
                return;
            }
            // 操作类型：1任命为管理员，2取消任命管理员，3邀请加入麦圈，4将成员从麦圈移除，
            // 5批准邀请加入麦圈的请求，6忽略邀请加入麦圈的请求
            switch (managerRecord.getType()) {
                case 1:
                    sb.append("任命").append(name).append("为管理员");
                    updateHighlightUser(sb.toString(), contentTv, new long[]{managerRecord.getTargetUid()}, new String[]{name});
                    break;
                case 2:
                    sb.append("取消了对管理员").append(name).append("的任命");
                    updateHighlightUser(sb.toString(), contentTv, new long[]{managerRecord.getTargetUid()}, new String[]{name});
                    break;
                case 3:
                    sb.append("邀请").append(name).append("加入了麦圈");
                    updateHighlightUser(sb.toString(), contentTv, new long[]{managerRecord.getTargetUid()}, new String[]{name});
                    break;
                case 4:
                    sb.append("将").append(name).append("从麦圈移除");
                    updateHighlightUser(sb.toString(), contentTv, new long[]{managerRecord.getTargetUid()}, new String[]{name});
                    break;
                case 5:
                    sb.append("批准了").append(managerRecord.getInviterName()).append("邀请").append(name).append("加入麦圈的请求");
                    // The uid and name arrays are parallel: index 0 is the inviter and index 1 is
                    // the target, so each linked name opens the uid at its own index.
                    updateHighlightUser(sb.toString(), contentTv,
                            new long[]{managerRecord.getInviterUid(), managerRecord.getTargetUid()},
                            new String[]{managerRecord.getInviterName(), name});
                    break;
                case 6:
                    sb.append("忽略了").append(managerRecord.getInviterName()).append("邀请").append(name).append("加入麦圈的请求");
                    updateHighlightUser(sb.toString(), contentTv,
                            new long[]{managerRecord.getInviterUid(), managerRecord.getTargetUid()},
                            new String[]{managerRecord.getInviterName(), name});
                    break;
                // Unknown types leave the text empty.
                default:
                    break;
            }
        }

        /**
         * Gives the whole sentence a base colour and size, then adds a click span and a highlight
         * colour over each name in name[]. A click opens the profile of the uid at the same index,
         * so both arrays must have the same length and order.
         */
        private void updateHighlightUser(String content, TextView contentTv, final long[] uid, String[] name) {
            SpannableString spannableString = new SpannableString(content);

            // UnderlineSpan is subclassed here only to repaint: it turns underlining off and sets
            // the base text colour for the whole sentence.
            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); // 去除下划线
                    ds.setColor(McColorUtils.parseColor("#444444"));

                }
            };
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The true flag makes 13 a size in density-independent pixels rather than raw pixels.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            for (int j = 0; j < name.length; j++) {
                // 昵称按字面匹配
                Pattern p = Pattern.compile(Pattern.quote(name[j]));
                Matcher m = p.matcher(content);
                // Only the first occurrence of each name is linked; a name that is not found in
                // content gets no link.
                if (m.find()) {
                    // Copied into a final local so each ClickableSpan keeps its own index.
                    final int index = j;
                    int start = m.start(), end = m.end();

                    // 点击昵称跳转用户页
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(uid[index]);
                            mHostFragment.startFragment(userInfoFragment);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 昵称高亮颜色
                    spannableString.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); // 去除下划线
                            ds.setColor(McColorUtils.parseColor("#8D8AE1"));

                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
            contentTv.setText(spannableString);
            // LinkMovementMethod is needed for taps to reach the ClickableSpan; without it the
            // names would look highlighted but do nothing.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Row taps do nothing; only the name links inside the sentence react.
         */
        @Override
        protected void onClick(View itemView, ManagerRecord model, int position, CommonRecyclerViewHolder holder) {
        }
    }
}
