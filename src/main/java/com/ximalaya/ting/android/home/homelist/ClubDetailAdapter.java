/*
 * Binds a club detail list of mixed rows (recommended chat rooms, grouped schedule cards, members
 * and a member-list header) into a RecyclerView. getItemViewType maps each model's logical type to
 * a layout id, and getConvertViewId hands that id back unchanged. convert then fills the row and
 * registers clicks, which onClick routes by logical type. Room and schedule rows rebuild their
 * child views on every bind: they pass the old children to two small per-adapter pools, clear the
 * container, then pull replacements from those pools. convert has no branch for the header type,
 * so that layout is shown as inflated.
 */
package com.ximalaya.ting.android.home.homelist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.LiveDateUtils;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.FollowButton;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.club.detail.ClubDetailFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.home.model.HomeRecommendHotUser;
import com.ximalaya.ting.android.home.model.HomeRecommendRoom;
import com.ximalaya.ting.android.home.view.CxAvatarsPinView;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ClubDetailAdapter extends BaseRecyclerAdapter<MultiTypeModel> {

    /**
     * Logical types stored in each MultiTypeModel; getItemViewType translates them into layout
     * ids, so these numbers are never themselves RecyclerView view types.
     */
    public static final int TYPE_ROOM = 0;
    public static final int TYPE_SCHEDULE_GROUP = 1;
    public static final int TYPE_MEMBER = 2;
    public static final int TYPE_MEMBER_LIST_HEADER = 3;



    /**
     * Pools shared by every row of this adapter, built once from the adapter's context in the
     * constructor.
     */
    private final ScheduleViewsHolder mScheduleViewsHolder;
    private final HotUserViewsHolder mHotUserViewsHolder;
    private final ClubDetailFragment mFragment;
    private final long mClubId;

    public ClubDetailAdapter(ClubDetailFragment fragment, List<MultiTypeModel> list, long clubId) {
        super(fragment.getContext(), list);
        this.mFragment=fragment;
        this.mClubId = clubId;
        mHotUserViewsHolder = new HotUserViewsHolder(mContext);
        mScheduleViewsHolder = new ScheduleViewsHolder(mContext);
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and unrecognised logical types both yield -1.
        if (position < 0 || position >= mDatas.size()) {
            return -1;
        }

        MultiTypeModel type = mDatas.get(position);
        int viewType = type.getViewType();
        // Example: a model whose getViewType() is 1 gets the schedules-container layout, whose
        // root convert casts to LinearLayout.
        if (viewType == TYPE_ROOM) {
            return R.layout.main_home_item_recommend_room;
        } else if (viewType == TYPE_SCHEDULE_GROUP) {
            return R.layout.main_home_item_schedules_container;
        } else if (viewType == TYPE_MEMBER) {
            return R.layout.main_guess_like_item;
        } else if (viewType == TYPE_MEMBER_LIST_HEADER) {
            return R.layout.main_home_guess_you_like;
        }
        return -1;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, MultiTypeModel type, final int position) {
        // convert branches on the model's logical type again, not on the layout id returned for
        // it.
        if (type.getViewType() == TYPE_ROOM) {
            HomeRecommendRoom model = (HomeRecommendRoom) type.getModel();
            TextView topic = holder.getView(R.id.main_home_recommend_room_title);
            if (TextUtils.isEmpty(model.topic)) {
                topic.setVisibility(View.GONE);
            } else {
                topic.setVisibility(View.VISIBLE);
                topic.setText(model.topic);
            }
            ViewUtil.check2SetLightBold(topic);
            CxAvatarsPinView pinView = holder.getView(R.id.main_home_recommend_room_avatar_view);
            pinView.setUserAvatars(model.getAvatars());
            LinearLayout container = holder.getView(R.id.main_home_recommend_room_hotusers);
            // Children go back to the pool from last to first, each via addFirst, so the pool head
            // ends up holding child 0; with three children, indices 2, 1, 0 are pushed and later
            // polled back as 0, 1, 2.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                mHotUserViewsHolder.recycleItem(child);
            }
            container.removeAllViews();
            // A null users list leaves the container empty after the clear above.
            if (model.users != null) {
                for (HomeRecommendHotUser user : model.users) {
                    container.addView(mHotUserViewsHolder.getItemView(user));
                }
            }

            TextView playCitText = holder.getView(R.id.main_home_recommend_room_play_count);
            // Shows participant and speaker counts, each passed through getFriendlyNumStr, joined
            // by " · ".
            playCitText.setText(StringUtil.getFriendlyNumStr(model.joinCount) + "人参与"
                    + " · "
                    + StringUtil.getFriendlyNumStr(model.speakCount) + "人发言");

            // A tap on the whole row reaches onClick, whose TYPE_ROOM branch opens the chat room
            // for this model's id.
            setClickListener(holder.getConvertView(), type, holder, position);

        } else if (type.getViewType() == TYPE_SCHEDULE_GROUP) {
            // The root view of this row must be a LinearLayout; each schedule card is appended to
            // it directly.
            LinearLayout scheduleLayoutContainer = (LinearLayout) holder.getConvertView();
            for (int i = scheduleLayoutContainer.getChildCount() - 1; i >= 0; i--) {
                View item = scheduleLayoutContainer.getChildAt(i);
                mScheduleViewsHolder.recycleItem(item);
            }
            scheduleLayoutContainer.removeAllViews();
            // For this type the model is a List<ScheduleModel>; each entry becomes one card, in
            // list order.
            List<ScheduleModel> list = (List<ScheduleModel>) type.getModel();
            for (ScheduleModel model : list) {
                View item = mScheduleViewsHolder.getItemView(model);
                scheduleLayoutContainer.addView(item);
                // Each card gets its own listener capturing its own model; any exception from the
                // router lookup or cast is printed and swallowed, so the tap then does nothing.
                item.setOnClickListener(v -> {
                    try {
                        ((MainActionRouter)Router.getActionRouter("main")).getFunctionAction().showScheduleDetail(mFragment,model.id,model);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
            }

        } else if (type.getViewType() == TYPE_MEMBER) {
            UserModel model = (UserModel) type.getModel();
            UserNameImageView ivCover = holder.getView(R.id.iv_cover);
            // The avatar is reloaded only when none is set or its URL differs from the model's, so
            // rebinding the same user skips a redundant load.
            if (TextUtils.isEmpty(ivCover.getImageUrl()) || !ivCover.getImageUrl().equals(model.getSmallLogo())) {
                ivCover.displayUserInfo(model.getSmallLogo(), model.getRealName());
            }
            // A blank signature falls back to "@" plus the nickname; otherwise the signature is
            // shown with blank lines trimmed.
            holder.setText(R.id.user_signature_tv, TextUtils.isEmpty(model.getPersonalSignature()) ? ("@" + model.getNickName()) : com.calvotix.ting.android.host.util.StringUtil.trimBlankLines(model.getPersonalSignature()));
            holder.setText(R.id.live_tv_real_name, model.getRealName());
            FollowButton live_tv_follow = holder.getView(R.id.live_tv_follow);
            live_tv_follow.changeFollow(model.isFollowed(), model.isFollowing());
            // The follow button and the whole row both route to onClick, which tells them apart by
            // the follow button's id versus the convert view.
            setClickListener(live_tv_follow, type, holder, position);
            setClickListener(holder.getConvertView(), type, holder, position);

        }
    }


    @Override
    protected void onClick(View v, MultiTypeModel type, int position, CommonRecyclerViewHolder holder) {
        if (type.getViewType() == TYPE_ROOM) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().startChitChatRoomFragment(mFragment.getActivity(),((HomeRecommendRoom)type.getModel()).id);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(type.getViewType() == TYPE_MEMBER){
            UserModel userModel = (UserModel) type.getModel();

            if(v.getId()==R.id.live_tv_follow){
                // Requests the opposite of the current isFollowing state with a null callback;
                // nothing here updates userModel or the button afterwards.
                CommonRequestM.changeUserFollowState(userModel.getUid(),!userModel.isFollowing(),null);
            }else if(v==holder.getConvertView()){
                mFragment.startFragment(UserInfoFragment.newInstance(userModel));
            }
        }
    }



    /**
     * Pool of plain TextViews naming hot users inside room rows; at most 30 idle views are kept.
     */
    private static class HotUserViewsHolder {

        private final int mMaxCacheSize;

        private final LinkedList<View> mItemViewsCache;

        private final Context mContext;

        HotUserViewsHolder(Context context) {
            mMaxCacheSize = 30;
            mItemViewsCache = new LinkedList<View>();
            mContext = context;
        }

        View getItemView(HomeRecommendHotUser user) {
            // poll takes the head of the list, or returns null when the pool is empty, in which
            // case a fresh view is built.
            View item = mItemViewsCache.poll();
            if (item == null) {
                item = createNewItem();
            }
            // The cast relies on every pooled view being a TextView, although recycleItem accepts
            // any View.
            TextView tv = (TextView) item;
            // realName takes precedence over nickname; the empty-text fallback clears any name
            // left on a reused view.
            if (!TextUtils.isEmpty(user.realName)) {
                tv.setText(user.realName);
            } else if (!TextUtils.isEmpty(user.nickname)) {
                tv.setText(user.nickname);
            } else {
                tv.setText("");
            }
            // The mic icon goes at the end side; it is explicitly cleared otherwise, so a reused
            // view cannot keep it.
            if (user.isMic()) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_home_ic_mic, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return item;
        }

        void recycleItem(View item) {
            // Once 30 views are pooled, any further view is simply not kept.
            if (mItemViewsCache.size() >= mMaxCacheSize) {
                return;
            }
            mItemViewsCache.addFirst(item);
        }

        /**
         * 15sp single-line text ellipsized at the end within 5 ems, with a 3dp icon gap;
         * LinearLayout params with a 6dp bottom margin suit the LinearLayout it is added to.
         */
        View createNewItem() {
            TextView tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(AppColors.C_444444);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setIncludeFontPadding(false);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setMaxEms(5);
            tv.setCompoundDrawablePadding(BaseUtil.dp2px(mContext, 3));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = BaseUtil.dp2px(mContext, 6);
            tv.setLayoutParams(lp);
            return tv;
        }

    }

    /**
     * Pool of inflated schedule cards capped at 10 idle views; it also owns the two date
     * formatters used when binding.
     */
    private static class ScheduleViewsHolder {

        private final int mMaxCacheSize;

        /**
         * Both formatters use the default locale and time zone: two-digit month-day here, 24-hour
         * hour:minute below.
         */
        private final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        private final SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        private final LinkedList<View> mItemViewsCache;

        private final Context mContext;

        ScheduleViewsHolder(Context context) {
            mMaxCacheSize = 10;
            mItemViewsCache = new LinkedList<View>();
            mContext = context;
        }

        View getItemView(ScheduleModel model) {
            View item = mItemViewsCache.poll();
            if (item == null) {
                item = createItem();
            }
            // Views are looked up by id on every bind, since pooled cards carry no cached
            // references.
            TextView text1 = item.findViewById(R.id.main_home_schedule_title);
            text1.setText(model.title);

            TextView signUpText = item.findViewById(R.id.main_home_schedule_signing_up);
            View divider = item.findViewById(R.id.main_home_schedule_divider);
            // The sign-up label and its divider are always shown or hidden together.
            signUpText.setVisibility(model.scheduleSignUpAble ? View.VISIBLE : View.GONE);
            divider.setVisibility(model.scheduleSignUpAble ? View.VISIBLE : View.GONE);

            TextView nameText = item.findViewById(R.id.main_home_schedule_name);
            // A club name wins and gets the club icon; otherwise getName is used without an icon,
            // and its own club check cannot match at that point.
            if (model.clubInfo!=null && !TextUtils.isEmpty(model.clubInfo.name)) {
                nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_ic_club_icon, 0, 0, 0);
                nameText.setText(model.clubInfo.name);
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                nameText.setText(getName(model));
            }

            TextView time1 = item.findViewById(R.id.main_home_schedule_time1);
            // startTime is epoch milliseconds; today and tomorrow get word labels, any other day
            // is shown as month-day, while time2 always shows the hour and minute.
            if (LiveDateUtils.isToday(model.startTime)) {
                time1.setText("今天");
            } else if (LiveDateUtils.isTomorrow(model.startTime)) {
                time1.setText("明天");
            } else {
                Date date = new Date(model.startTime);
                time1.setText(sdf.format(date));
            }
            TextView time2 = item.findViewById(R.id.main_home_schedule_time2);
            Date date = new Date(model.startTime);
            time2.setText(sdf2.format(date));

            return item;
        }

        View createItem() {
            // Inflating with a null parent drops the root's XML layout params, so they are set
            // explicitly below for the LinearLayout container.
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_home_recommend_schedule, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = BaseUtil.dp2px(mContext, 3);
            lp.bottomMargin = BaseUtil.dp2px(mContext, 3);
            view.setLayoutParams(lp);

            // Light grey background with three corners rounded to 12dp and one left square,
            // applied only to the time block.
            GradientDrawable bg = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2px(mContext, 12),
                            BaseUtil.dp2px(mContext, 12),
                            BaseUtil.dp2px(mContext, 12),
                            0)
                    .color(McColorUtils.parseColor("#f2f5f7"))
                    .build();
            view.findViewById(R.id.main_home_schedule_time_layout).setBackground(bg);
            return view;
        }

        void recycleItem(View item) {
            if (mItemViewsCache.size() >= mMaxCacheSize) {
                return;
            }
            mItemViewsCache.addFirst(item);
        }

        /**
         * Example: guests A, B and C give "A，B 等人发起"; one guest gives "A发起"; a null or empty list
         * gives "".
         */
        private String getName(ScheduleModel model) {
            if (model == null) return "";

            if (model.clubInfo!=null && !TextUtils.isEmpty(model.clubInfo.name)) {
                return model.clubInfo.name;
            }

            List<UserModel> guests = model.guests;
            if (guests == null) return "";
            if (guests.size() <= 0) return "";
            if (guests.size() == 1) {
                return guests.get(0).getRealName() + "发起";
            }
            if (guests.size() == 2) {
                return guests.get(0).getRealName() + "，" + guests.get(1).getRealName() + "发起";
            }

            return guests.get(0).getRealName() + "，" + guests.get(1).getRealName() + " 等人发起";
        }
    }
}
