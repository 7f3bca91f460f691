/*
 * Binds a row of schedule participant items in a RecyclerView: user avatars, an invite-guests
 * tile, a sign-up button, a sign-up count tile and a "+N" tile, each chosen by the view type
 * stored in its MultiTypeModel. The host sets the width, count limit and flags first.
 * setListParams then derives mItemMargin, and may lower mMaxCount, so that convert can give every
 * item except the last that right margin. convert also picks larger sizes when no count limit is
 * set, and sends exposure traces for the sign-up tiles using mScheduleModel. Invite clicks open a
 * schema link and reach an optional invite callback, while other clicks go to the base listener.
 */
package com.ximalaya.ting.android.schedule.records;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.chitchat.manager.UserHonorHelper;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schema.SchemaHandler;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class ScheduleListUserAdapter extends BaseRecyclerAdapter<MultiTypeModel> {
    /**
     * View types are read from MultiTypeModel.getViewType(), and each fixes what convert casts
     * getModel() to. TYPE_USER carries a UserModel, TYPE_SIGN_UP_START a Boolean, and
     * TYPE_SIGN_UP_LIST and TYPE_MORE an Integer. For TYPE_INVITE_GUESTS, onClick turns the
     * payload into the schedule id with String.valueOf. A mismatched payload makes the cast throw.
     */
    static final int TYPE_USER = 0;
    static final int TYPE_SIGN_UP_START = 1;
    static final int TYPE_SIGN_UP_LIST = 2;
    static final int TYPE_MORE = 3;
    static final int TYPE_INVITE_GUESTS = 4;

    /**
     * Right margin between items, written only by calculateItemMargin. It stays 0 until
     * setListParams runs, and keeps its previous value when no valid split is found.
     */
    private int mItemMargin;
    /**
     * Width in pixels that items are spread over. Any value of 0 or less, including the default
     * -1, makes calculateItemMargin use the screen width instead, so set it before setListParams.
     */
    private int mTotalWidth = -1;
    /**
     * Integer.MAX_VALUE means no fixed count. calculateItemMargin then uses the open-ended split,
     * and every size check in convert picks 66 dp items and 48 dp icons instead of 62 and 44.
     */
    private int mMaxCount = Integer.MAX_VALUE;
    /**
     * When false, convert forces every item to a fixed square and skips the honor badge update for
     * users.
     */
    private boolean mIsShowUserLiveTitle = true;

    /**
     * Read only for trace fields; while it is null no exposure trace is sent.
     */
    private ScheduleModel mScheduleModel;
    /**
     * Chooses which trace ids and page names the sign-up tiles report; mIsMine picks the tab name
     * sent with the list variant.
     */
    private boolean mIsFromList;
    private boolean mIsMine;
    private boolean mEnableExposure = true;

    /**
     * Maximum pixel width for user name text; 0 or less leaves the TextView's own limit in place.
     */
    private int itemNameMaxWith = 0;

    public void setItemNameMaxWith(int itemNameMaxWith) {
        this.itemNameMaxWith = itemNameMaxWith;
    }

    public void setScheduleModel(ScheduleModel scheduleModel) {
        mScheduleModel = scheduleModel;
    }

    public void setTotalWidth(int totalWidth) {
        mTotalWidth = totalWidth;
    }

    /**
     * A maxCount of 1 or less switches to the open-ended mode by storing Integer.MAX_VALUE. The
     * margin is recomputed at once from the current mTotalWidth. calculateItemMargin may lower
     * mMaxCount, and getMaxCount then reports the lowered value.
     */
    public void setListParams(int itemWidth, int maxCount) {
        mMaxCount = maxCount > 1 ? maxCount : Integer.MAX_VALUE;
        calculateItemMargin(itemWidth);
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setFromList(boolean fromList) {
        mIsFromList = fromList;
    }

    public void setShowUserLiveTitle(boolean showUserLiveTitle) {
        mIsShowUserLiveTitle = showUserLiveTitle;
    }

    public void setMine(boolean mine) {
        mIsMine = mine;
    }

    public void setEnableExposure(boolean enableExposure) {
        mEnableExposure = enableExposure;
    }

    public ScheduleListUserAdapter(Context context, List<MultiTypeModel> mData) {
        super(context, mData);
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, MultiTypeModel item, int position) {
        // Sizes and margins are touched only when the item has MarginLayoutParams, which the
        // rightMargin cast needs. The last position gets no right margin, so margins fall only
        // between items.
        if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if(!mIsShowUserLiveTitle){
                // Without honor badges each item becomes a square of 66 dp, or 62 dp when a count
                // limit is set.
                holder.itemView.getLayoutParams().width = holder.itemView.getLayoutParams().height =
                        BaseUtil.dp2px(mMaxCount == Integer.MAX_VALUE ? 66 : 62);
            }
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin =
                    position < mDatas.size() - 1 ? mItemMargin : 0;
        }
        if (item.getViewType() == TYPE_INVITE_GUESTS) {
            UserNameImageView userNameImageView = holder.getView(R.id.main_item_avatar);
            if (userNameImageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                userNameImageView.getLayoutParams().width = userNameImageView.getLayoutParams().height =
                        BaseUtil.dp2px(mMaxCount == Integer.MAX_VALUE ? 48 : 44);
            }
            // The invite tile reuses the user layout with a fixed icon and label, and hides the
            // honor badge row.
            userNameImageView.setImageResource(R.drawable.main_ic_schedule_invite_guests_light);
            holder.setText(R.id.main_item_name, "邀请嘉宾");
            holder.getView(R.id.live_chit_ll_honor).setVisibility(View.GONE);
        } else if (item.getViewType() == TYPE_USER) {
            UserModel userModel = ((UserModel) item.getModel());
            UserNameImageView userNameImageView = holder.getView(R.id.main_item_avatar);
            if (userNameImageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                userNameImageView.getLayoutParams().width = userNameImageView.getLayoutParams().height =
                        BaseUtil.dp2px(mMaxCount == Integer.MAX_VALUE ? 48 : 44);
            }
            userNameImageView.displayUserInfo(userModel.getSmallLogo(), userModel.getRealName());
            TextView textView = holder.getView(R.id.main_item_name);
            if (itemNameMaxWith > 0) {
                textView.setMaxWidth(itemNameMaxWith);
            }
            McUserInfoUiBindCommonManager.Companion.bindCommonRealName(textView, userModel, 2);
            if(mIsShowUserLiveTitle) {
                // This call decides whether the honor row is visible, so it must run before the
                // visibility check below. With no badge shown, the item keeps the fixed square
                // size. With a badge, both dimensions switch to wrap content so the item sizes
                // itself around it.
                UserHonorHelper.getInstance().updateHonorView(holder.getView(R.id.live_chit_ll_honor),
                        (TextView) holder.getView(R.id.live_chit_tv_honor), userModel.getUid());
                if(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                   if(holder.getView(R.id.live_chit_ll_honor).getVisibility() != View.VISIBLE){
                       holder.itemView.getLayoutParams().width = holder.itemView.getLayoutParams().height =
                               BaseUtil.dp2px(mMaxCount == Integer.MAX_VALUE ? 66 : 62);
                   }else {
                       ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                       lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                       lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                       holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                       holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                   }
                }
            }
        } else if (item.getViewType() == TYPE_SIGN_UP_START) {
            ImageView imageView = holder.getView(R.id.main_iv_sign_up);
            if (imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                imageView.getLayoutParams().width = imageView.getLayoutParams().height =
                        BaseUtil.dp2px(mMaxCount == Integer.MAX_VALUE ? 48 : 44);
            }
            // The Boolean payload picks the state: true shows the pending label and unconfirmed
            // icon, false shows the start label and start icon.
            holder.setText(R.id.main_item_name, ((boolean) item.getModel()) ? "待同意" : "我想聊");
            holder.setImageResource(R.id.main_iv_sign_up, ((boolean) item.getModel()) ?
                    R.drawable.main_schedule_sign_up_unconfirmed : R.drawable.main_schedule_sign_up_start);
            // An exposure trace is sent on every convert call for this tile, and only when
            // exposure is enabled and a schedule is set. The list variant reports the tab name;
            // the other variant reports the creator uid.
            if (mEnableExposure && mScheduleModel != null) {
                if (mIsFromList) {
                    new XMTraceApi.Trace()
                            .setMetaId(36198)
                            .setServiceId("slipPage")
                            .put("tabName", mIsMine ? "我的预告" : "推荐预告")
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("signUpStatus", String.valueOf(mScheduleModel.userSignUpStatus))
                            .put("currPage", "推荐预告列表页")
                            .put("exploreType", "推荐预告列表页")
                            .createTrace();
                } else {
                    new XMTraceApi.Trace()
                            .setMetaId(36209)
                            .setServiceId("slipPage")
                            .put("signUpStatus", String.valueOf(mScheduleModel.userSignUpStatus))
                            .put("anchorId", String.valueOf(mScheduleModel.creatorUid))
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("currPage", "活动详情弹窗")
                            .put("exploreType", "活动详情弹窗面板")
                            .createTrace();
                }
            }
        } else if (item.getViewType() == TYPE_SIGN_UP_LIST) {
            holder.setText(R.id.main_item_name, "想聊的人");
            ImageView imageView = holder.getView(R.id.main_iv_sign_up);
            if (imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                imageView.getLayoutParams().width = imageView.getLayoutParams().height =
                        BaseUtil.dp2px(mMaxCount == Integer.MAX_VALUE ? 48 : 44);
            }
            int count = (int) item.getModel();
            TextView countView = holder.getView(R.id.main_tv_count);
            // INVISIBLE rather than GONE keeps the badge's space when the count is 0 or negative.
            // Counts below 100 show as they are and larger ones as "99+", so 7 shows "7" and 150
            // shows "99+".
            countView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            countView.setText(String.valueOf(count < 100 ? count : "99+"));
            if (mEnableExposure && mScheduleModel != null) {
                if (mIsFromList) {
                    new XMTraceApi.Trace()
                            .setMetaId(36200)
                            .setServiceId("slipPage")
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("tabName", mIsMine ? "我的预告" : "推荐预告")
                            .put("currPage", "推荐预告列表页")
                            .put("exploreType", "推荐预告列表页")
                            .createTrace();
                } else {
                    new XMTraceApi.Trace()
                            .setMetaId(36212)
                            .setServiceId("slipPage")
                            .put("anchorId", String.valueOf(mScheduleModel.creatorUid))
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("currPage", "活动详情弹窗")
                            .put("exploreType", "活动详情弹窗面板")
                            .createTrace();
                }
            }
        } else if (item.getViewType() == TYPE_MORE) {
            // The Integer payload is the number of users not shown, rendered with a leading plus,
            // so 12 becomes "+12".
            int remainSize = (int) item.getModel();
            TextView textView = holder.getView(R.id.main_item_schedule_more);
            if (textView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                textView.getLayoutParams().width = textView.getLayoutParams().height =
                        BaseUtil.dp2px(mMaxCount == Integer.MAX_VALUE ? 48 : 44);
            }
            textView.setText("+" + remainSize);
        }
        setClickListener(holder.getConvertView(), item, holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a layout resource id rather than the TYPE_ constant, so invite and user items
        // share one layout; an unknown type yields 0.
        switch (mDatas.get(position).getViewType()) {
            case TYPE_SIGN_UP_START:
                return R.layout.main_item_schedule_sign_up_start;
            case TYPE_SIGN_UP_LIST:
                return R.layout.main_item_schedule_sign_up_count;
            case TYPE_MORE:
                return R.layout.main_item_schedule_more_users;
            case TYPE_INVITE_GUESTS:
            case TYPE_USER:
                return R.layout.main_item_schedule_user;
            default:
                return 0;
        }
    }

    @Override
    protected int getConvertViewId(int position) {
        return position;
    }

    @Override
    protected void onClick(View v, MultiTypeModel model, int position, CommonRecyclerViewHolder holder) {
        // With no listener set, nothing happens, including the schema link for the invite tile.
        if (mOnItemClickListener == null) {
            return;
        }
        if (model.getViewType() == TYPE_INVITE_GUESTS) {
            // The invite payload becomes the schedule id appended to the schema link, which is
            // opened before any callback runs.
            String scheduleId = String.valueOf(model.getModel());
            SchemaHandler.getInstance().handSchema(
                    "ichitchat://open?msg_type=29" + "&scheduleId=" + scheduleId + "&posterType=1");
            // Only listeners implementing OnItemClickListenerWithInvite hear about invite clicks;
            // plain listeners receive onItemClick for the other types only.
            if (mOnItemClickListener instanceof OnItemClickListenerWithInvite) {
                ((OnItemClickListenerWithInvite) mOnItemClickListener).onInviteItemClick(v, model, position);
            }
        } else {
            mOnItemClickListener.onItemClick(v, model, position);
        }
    }

    /**
     * 计算条目间距
     */
    private void calculateItemMargin(int itemWidth) {
        // Open-ended example, with generalSize 200 px, width 1080 and itemWidth 80. Subtracting
        // itemWidth leaves 1000, giving remainder 0 and count 5. Since 0 is below half (100), the
        // remainder becomes 100, count becomes 4 and the margin is 25. Four items and four margins
        // use 900 px, leaving exactly half an item. With width 1210 instead, 1130 gives remainder
        // 130; that drops to 30, count stays 5 and the margin is 6.
        int generalSize = BaseUtil.dp2px(mMaxCount == Integer.MAX_VALUE ? 66 : 62);
        int totalSize = mTotalWidth > 0 ? mTotalWidth : BaseUtil.getScreenWidth(mContext);
        if (mMaxCount == Integer.MAX_VALUE) {
            totalSize -= itemWidth;
            int remainSize = totalSize % generalSize;
            int count = totalSize / generalSize;
            if (remainSize >= generalSize / 2) {
                remainSize -= generalSize / 2;
            } else {
                remainSize += generalSize / 2;
                count -= 1;
            }
            if (count > 0) {
                mItemMargin = remainSize / count;
            }
        } else if (mMaxCount > 1) {
            // Fixed-count example, with generalSize 186, width 1080, itemWidth 40 and five items:
            // 1080 - 80 - 930 = 70, so the margin is 70 / 4 = 17. A negative result drops one item
            // and retries. At a count of 1 neither branch runs, and the margin keeps its last
            // value.
            int finalTotalSize = totalSize - itemWidth * 2 - generalSize * mMaxCount;
            if (finalTotalSize >= 0) {
                mItemMargin = finalTotalSize / (mMaxCount - 1);
            } else {
                mMaxCount -= 1;
                calculateItemMargin(itemWidth);
            }
        }
    }

    /**
     * Optional extension of the base listener; onClick calls onInviteItemClick only for the invite
     * tile, after the schema link is opened.
     */
    public interface OnItemClickListenerWithInvite<T> extends BaseRecyclerAdapter.OnItemClickListener<T> {
        void onInviteItemClick(View itemView, T t, int position);
    }
}
