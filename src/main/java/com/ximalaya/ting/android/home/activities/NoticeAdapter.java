/*
 * Binds notice models into list rows: avatar, name, message text with a three-line collapse and
 * expand button, and follow/ignore buttons for type-1 items. Clicks are told apart by view id: the
 * avatar opens the user's page, expand shows the full text, follow sends a follow request, ignore
 * asks the fragment to close the item, and any other click dispatches the item's schema. The
 * measured line count and the expanded flag live on each model, so recycled rows rebind in the
 * same state.
 */
package com.ximalaya.ting.android.home.activities;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.util.XmTextUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.home.model.activities.NoticeModel;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schema.MessageDispatcher;
import com.ximalaya.ting.android.schema.util.ParseUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class NoticeAdapter extends BaseRecyclerAdapter<NoticeModel> {
    /**
     * Estimated width of the message text (screen width minus 95dp), used to count lines before
     * the row is laid out.
     */
    private final int MESSAGE_TEXT_VIEW_WIDTH;
    private final NoticeListFragment mFragment;

    public NoticeAdapter(NoticeListFragment fragment, List<NoticeModel> list) {
        super(fragment.getContext(), list);
        this.mFragment = fragment;
        MESSAGE_TEXT_VIEW_WIDTH = BaseUtil.getScreenWidth(fragment.getContext()) - BaseUtil.dp2px(fragment.getContext(), 95);
    }

    @Override
    protected int getConvertViewId(int position) {
        return R.layout.main_home_item_notice_list;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, NoticeModel data, int position) {
        final UserNameImageView coverImageView = (UserNameImageView) holder.getView(R.id.iv_cover);
        coverImageView.displayUserInfo(data.getAvatar(), data.getRealName());
        holder.setText(R.id.main_tv_real_name, data.getRealName());
        final TextView realNameView = (TextView) holder.getView(R.id.main_tv_real_name);
        McUserInfoUiBindCommonManager.Companion.bindCommonRealName(realNameView, data.createUserModel(), 3);
        TextView messageView = (TextView) holder.getView(R.id.main_tv_message);

        TextView expandMoreTv = (TextView) holder.getView(R.id.main_tv_expand_more);

        // Expanded items always show all lines and never show the expand button.
        if (data.isContentExpanded()) {
            messageView.setMaxLines(Integer.MAX_VALUE);
            expandMoreTv.setVisibility(View.GONE);
        } else {
            int contentLines = data.getContentLines();
            // A negative cached count means not yet measured; the measurement is stored on the
            // model so it is done once per item.
            if (data.getContentLines() < 0) {
                contentLines = XmTextUtil
                        .getTextLinesInAdvance(messageView, MESSAGE_TEXT_VIEW_WIDTH, data.getContent());
                data.setContentLines(contentLines);
            }

            // Messages of three lines or fewer need no expand button; longer ones are cut to three
            // lines.
            if (contentLines <= 3) {
                expandMoreTv.setVisibility(View.GONE);
            } else {
                messageView.setMaxLines(3);
                expandMoreTv.setVisibility(View.VISIBLE);
                setClickListener(expandMoreTv, data, holder, position);
            }
        }

        messageView.setText(data.getContent());

        // 关注请求消息
        if (data.getType() == 1) {
            // The follow button is reset to unselected on every bind, so a reused row does not
            // carry another item's state.
            holder.setVisible(R.id.main_ll_actions, true);
            holder.setSelected(R.id.main_tv_follow, false);
            setClickListener(holder.getView(R.id.main_tv_follow), data, holder, position);
            setClickListener(holder.getView(R.id.main_tv_ignore), data, holder, position);
        } else {
            holder.setVisible(R.id.main_ll_actions, false);
        }

        // The whole row and the avatar share one handler; the row matches none of the ids and
        // falls to the final branch.
        setClickListener(holder.getConvertView(), data, holder, position);
        setClickListener(coverImageView, data, holder, position);
    }

    @Override
    protected void onClick(View v, NoticeModel data, int position, CommonRecyclerViewHolder holder) {
        if (v.getId() == R.id.iv_cover) {
            // Opens the user's page only for a positive uid.
            if (data.getUid() > 0) {
                mFragment.startFragment(UserInfoFragment.newInstance(data.getUid()));
            }
        } else if (v.getId() == R.id.main_tv_expand_more) {
            final TextView messageView = (TextView) holder.getView(R.id.main_tv_message);
            final TextView expandMoreTv = (TextView) holder.getView(R.id.main_tv_expand_more);

            // Saving the flag on the model keeps the item expanded when its row is bound again.
            data.setContentExpanded(true);
            messageView.setMaxLines(Integer.MAX_VALUE);
            expandMoreTv.setVisibility(View.GONE);
        } else if (v.getId() == R.id.main_tv_follow) {
            // The row is not removed here; the fragment removes type-1 rows when it hears that
            // this uid was followed.
            CommonRequestM.changeUserFollowState(data.getUid(), true, null);
        } else if (v.getId() == R.id.main_tv_ignore) {
            // 直接请求关闭该条消息
            mFragment.requestCloseItem(position, data);
        } else {
            // Logs the click, then opens the schema if present. For types 101 and 103 whose
            // content mentions comments, "&openComment=1" is appended, so a schema ending "?id=5"
            // becomes "?id=5&openComment=1".
            new XMTraceApi.Trace().click(35383).put("currPage", "消息中心列表页").createTrace();
            // 进入schema
            if (!TextUtils.isEmpty(data.getSchema())) {
                // 与评论相关的消息直接打开评论
                if ((data.getType() == 101 || data.getType() == 103) && data.getContent().contains("评论")) {
                    MessageDispatcher.getInstance()
                            .dispatchMessage(ParseUtil.parseBaseFiled(Uri.parse(data.getSchema() + "&openComment=1")));
                } else {
                    MessageDispatcher.getInstance().dispatchMessage(ParseUtil.parseBaseFiled(Uri.parse(data.getSchema())));
                }
            }
        }
    }
}
