/*
 * A LinearLayout card that shows one schedule: its start time, two status tags, title,
 * description, a club or creator line, a horizontal row of guest and action items, and a
 * right-hand button that either toggles subscription or opens the editor. setScheduleModel drives
 * everything: it stores the model, rebuilds the texts and row through updateView, and sets the
 * button's visibility through updateRightAction. While the card is attached to a window it listens
 * to ScheduleManager for subscription results and redraws the button only for the matching
 * schedule id. Clicks on row items branch on the item's view type to open a profile, start
 * sign-up, open the sign-up list or show the detail dialog. Each click also sends a trace event
 * whose fields depend on mIsFromList and mIsMine.
 */
package com.ximalaya.ting.android.schedule.records;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.schedule.IScheduleSubscribeListener;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.chit.sharecommand.util.SchemeTraceDataUtils;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.ScheduleCalendarManager;
import com.ximalaya.ting.android.schedule.ScheduleRequest;
import com.ximalaya.ting.android.schedule.create.EditScheduleFragment;
import com.ximalaya.ting.android.schedule.create.ScheduleDetailDialogFragment;
import com.ximalaya.ting.android.schedule.signup.ScheduleConflictDialogFragment;
import com.ximalaya.ting.android.schedule.signup.ScheduleSignUpListFragment;
import com.ximalaya.ting.android.schedule.signup.ScheduleSignUpReasonInputFragment;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener for its own subscribe layout and club line, and the subscribe
 * listener so ScheduleManager can push subscription results back into the card.
 */
public class ScheduleInfoCard extends LinearLayout implements View.OnClickListener, IScheduleSubscribeListener {

    /**
     * Item cap that setCardWidth hands to the adapter once a positive width is set; updateView
     * then reads the adapter's max count to fold extra guests into one item.
     */
    private static final int DEFAULT_USER_LIST_ITEM_COUNT = 5;

    private TextView mTvTitle;
    private TextView mTvDescription;
    private ViewGroup mLayoutSubscribe;
    private ImageView mIvSubscribe;
    private TextView mTvSubscribe;
    private RecyclerView mRvUsers;
    private ScheduleListUserAdapter mScheduleListUserAdapter;
    private TextView mTvStartTime;
    private TextView mTvTagEnded;
    private TextView mTvTagSigningUp;
    private TextView mTvClubName;
    private ScheduleModel mScheduleModel;
    /**
     * Optional caller listener, run after the card's own handling of the edit button, a user item
     * or the invite item.
     */
    private View.OnClickListener mOutOnClickListener;
    /**
     * Whether the label under the subscribe icon may show at all; even when true the label stays
     * hidden while canEdit() is true.
     */
    private boolean mCanShowSubscribeText;
    private boolean mIsFromList = false;
    private boolean mIsMine = false;
    private boolean mIsShowUserLiveTitle = true;
    private boolean mEnableExposure = true;
    /**
     * Formats the start time; if none was set when the first non-null model is shown, updateView
     * installs a ListScheduleTime.
     */
    private IScheduleTime mScheduleTime;
    /**
     * Zero means unconstrained: the adapter keeps the Integer.MAX_VALUE count set in init, and
     * updateView adds every guest.
     */
    private int mCardWidth;
    private int itemNameMaxWith = 0;
    private boolean isTitleSelectable = false;
    private int mDescMaxLines;
    private int mTitleMaxLines;
    private Bundle mTraceDataBundle;
    /**
     * Forwarded to the conflict dialog or the reason input fragment when sign-up starts.
     */
    private boolean mNeedShowScheduleDialogAfterSignUp;

    public ScheduleInfoCard(Context context) {
        super(context);
        init();
    }

    public ScheduleInfoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOutOnClickListener(View.OnClickListener outOnClickListener) {
        mOutOnClickListener = outOnClickListener;
    }

    /**
     * Only reacts to a change. The label shows when allowed and either no model is bound yet or
     * canEdit() is false; the null test comes first because canEdit() reads mScheduleModel.guests.
     */
    public void setCanShowSubscribeText(boolean canShowSubscribeText) {
        if (mCanShowSubscribeText != canShowSubscribeText) {
            mCanShowSubscribeText = canShowSubscribeText;
            mTvSubscribe.setVisibility(mCanShowSubscribeText && (mScheduleModel == null || !canEdit()) ? View.VISIBLE : View.GONE);
        }
    }

    public void setTraceDataBundle(Bundle traceDataBundle) {
        this.mTraceDataBundle = traceDataBundle;
    }

    /**
     * Values of zero or less are stored but not applied, leaving the layout's own line limit in
     * place.
     */
    public void setTitleMaxLines(int titleMaxLines) {
        mTitleMaxLines = titleMaxLines;
        if (mTitleMaxLines > 0 && mTvTitle != null) {
            mTvTitle.setMaxLines(mTitleMaxLines);
        }
    }

    public void setDescMaxLines(int descMaxLines) {
        mDescMaxLines = descMaxLines;
        if (mDescMaxLines > 0 && mTvDescription != null) {
            mTvDescription.setMaxLines(mDescMaxLines);
        }
    }

    /**
     * Forwarded to the adapter and also read by the click traces, where it picks the tabName
     * value.
     */
    public void setMine(boolean mine) {
        mIsMine = mine;
        if (mScheduleListUserAdapter != null) {
            mScheduleListUserAdapter.setMine(mine);
        }
    }

    /**
     * Also chooses which trace each click sends: a click event with tabName when true, a
     * dialogClick event when false.
     */
    public void setFromList(boolean fromList) {
        this.mIsFromList = fromList;
        if (mScheduleListUserAdapter != null) {
            mScheduleListUserAdapter.setFromList(fromList);
        }
    }

    public void setShowUserLiveTitle(boolean showUserLiveTitle) {
        mIsShowUserLiveTitle = showUserLiveTitle;
        if (mScheduleListUserAdapter != null) {
            mScheduleListUserAdapter.setShowUserLiveTitle(showUserLiveTitle);
        }
    }

    public void setEnableExposure(boolean enableExposure) {
        mEnableExposure = enableExposure;
        if (mScheduleListUserAdapter != null) {
            mScheduleListUserAdapter.setEnableExposure(enableExposure);
        }
    }

    /**
     * A positive width switches the adapter from the unlimited count set in init to
     * DEFAULT_USER_LIST_ITEM_COUNT with an 11dp parameter. It does not rebuild the row, so it must
     * come before setScheduleModel for updateView's folding to apply.
     */
    public void setCardWidth(int cardWidth) {
        mCardWidth = cardWidth;
        if (mCardWidth > 0 && mScheduleListUserAdapter != null) {
            mScheduleListUserAdapter.setTotalWidth(cardWidth);
            mScheduleListUserAdapter.setListParams(BaseUtil.dp2px(11.0F), DEFAULT_USER_LIST_ITEM_COUNT);
        }
    }

    /**
     * Read only by updateView, so changing it after a model is bound redraws nothing until the
     * next setScheduleModel.
     */
    public void setScheduleTime(IScheduleTime scheduleTime) {
        mScheduleTime = scheduleTime;
    }

    /**
     * When true, the title takes a fixed two lines, the description stays hidden and the club line
     * may fall back to the creator's name.
     */
    private boolean mHasSolidHeight;

    public void setNeedShowScheduleDialogAfterSignUp(boolean needShowScheduleDialogAfterSignUp) {
        mNeedShowScheduleDialogAfterSignUp = needShowScheduleDialogAfterSignUp;
    }

    /**
     * Runs from both constructors after the field initializers, so the defaults above and
     * mUserListItemClickListener already exist here; setters called later push their own values to
     * the views and adapter.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_layout_schedule_info_card, this);
        setOrientation(VERTICAL);

        // Radius in pixels for the ended tag; one of the four corner radii passed below is 0, so
        // only three corners are rounded.
        float radius = BaseUtil.dp2px(getContext(), 4.0F);
        mTvTagEnded = findViewById(R.id.main_tv_tag_ended);
        mTvTagEnded.setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().color(ContextCompat.getColor(getContext(), R.color.host_8d8d91)).cornerRadius(radius, radius, radius, 0.0F).build());
        mTvTagSigningUp = findViewById(R.id.main_tv_tag_signing_up);
        mTvStartTime = findViewById(R.id.main_schedule_time);
        mRvUsers = findViewById(R.id.main_schedule_users);
        mTvTitle = findViewById(R.id.main_schedule_title);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvDescription = findViewById(R.id.main_schedule_des);
        mTvClubName = findViewById(R.id.main_schedule_club);
        mTvClubName.setOnClickListener(this);
        mTvDescription.setEllipsize(TextUtils.TruncateAt.END);

        mLayoutSubscribe = findViewById(R.id.main_schedule_sub_layout);
        mIvSubscribe = mLayoutSubscribe.findViewById(R.id.main_schedule_sub);
        mTvSubscribe = mLayoutSubscribe.findViewById(R.id.main_schedule_subscribe);
        mLayoutSubscribe.setOnClickListener(this);

        // The adapter starts with null data and an unlimited item count; updateView supplies the
        // items on each bind.
        mScheduleListUserAdapter = new ScheduleListUserAdapter(getContext(), null);
        mScheduleListUserAdapter.setFromList(mIsFromList);
        mScheduleListUserAdapter.setMine(mIsMine);
        mScheduleListUserAdapter.setShowUserLiveTitle(mIsShowUserLiveTitle);
        mScheduleListUserAdapter.setListParams(BaseUtil.dp2px(11.0F), Integer.MAX_VALUE);
        mScheduleListUserAdapter.setItemNameMaxWith(itemNameMaxWith);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvUsers.setLayoutManager(layoutManager);
        mRvUsers.setAdapter(mScheduleListUserAdapter);
        mScheduleListUserAdapter.setOnItemClickListener(mUserListItemClickListener);

        if (mTitleMaxLines > 0 && mTvTitle != null) {
            mTvTitle.setMaxLines(mTitleMaxLines);
        }

        if (mDescMaxLines > 0 && mTvDescription != null) {
            mTvDescription.setMaxLines(mDescMaxLines);
        }

        // No model is bound yet, so updateRightAction hides the subscribe button until
        // setScheduleModel is called.
        updateRightAction();
        updateTextViewSelectable();
    }

    /**
     * Toggles text selection on title and description together. The callbacks return true from
     * create and prepare so the selection menu opens with its default items. They return false
     * from item clicks so the TextView handles those items itself.
     */
    private void updateTextViewSelectable() {
        if (isTitleSelectable) {
            mTvTitle.setTextIsSelectable(true);
            mTvTitle.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(android.view.ActionMode mode) {

                }
            });

            mTvDescription.setTextIsSelectable(true);
            mTvDescription.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(android.view.ActionMode mode) {

                }
            });
        } else {
            mTvTitle.setTextIsSelectable(false);
            mTvDescription.setTextIsSelectable(false);
        }
    }

    /**
     * Skips rebuilding the selection callbacks when the flag is unchanged.
     */
    public void setTitleSelectable(boolean selectable) {
        if (isTitleSelectable == selectable) {
            return;
        }

        isTitleSelectable = selectable;
        updateTextViewSelectable();
    }

    /**
     * Bottom padding is rebuilt from the top padding, not added to the old bottom, so repeated
     * calls do not stack. Example: a top padding of 12px and a list bottom margin of 8px give 12 -
     * 8 + dp2px(2). Passing false only stores the flag.
     */
    public void setHasSolidHeight(boolean hasSolidHeight) {
        mHasSolidHeight = hasSolidHeight;
        if (hasSolidHeight) {
            mTvTitle.setLines(2);
            mTvDescription.setVisibility(GONE);
            if (mRvUsers.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                int bottom = ((ViewGroup.MarginLayoutParams) mRvUsers.getLayoutParams()).bottomMargin;
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingTop() - bottom + BaseUtil.dp2px(2.0F));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLayoutSubscribe) {
            // Users listed as guests take the edit path: a trace, goEdit, then the outer listener.
            // Everyone else toggles subscription.
            if (canEdit()) {
                new XMTraceApi.Trace().click(35351)
                        .put("scheduleId", mScheduleModel.id + "")
                        .put("currPage", "推荐预告列表页")
                        .put("tabName", !mIsMine ? "推荐预告" : "我的预告")
                        .createTrace();
                goEdit();
                if (mOutOnClickListener != null) {
                    mOutOnClickListener.onClick(v);
                }
            } else {
                // The trace is sent only when the current state is not subscribed.
                if (!mScheduleModel.subscribed) {
                    if (mIsFromList) {
                        new XMTraceApi.Trace().click(35350)
                                .put("scheduleId", mScheduleModel.id + "")
                                .put("currPage", "推荐预告列表页")
                                .put("tabName", !mIsMine ? "推荐预告" : "我的预告")
                                .createTrace();
                    } else {
                        // Outside the list, the trace also carries the data taken from
                        // mTraceDataBundle.
                        new XMTraceApi.Trace()
                                .setMetaId(35419)
                                .setServiceId("dialogClick")
                                .put("scheduleId", String.valueOf(mScheduleModel.id))
                                .put("currPage", "活动详情弹窗")
                                .put(SchemeTraceDataUtils.INSTANCE.getTraceDataFromArguments(mTraceDataBundle))
                                .createTrace();
                    }
                }
                // Requests the opposite of the current subscribed state; the card changes nothing
                // itself here, and the icon is redrawn only when onScheduleSubscribeSuccess or
                // onScheduleSubscribeRequestError arrives.
                ScheduleCalendarManager.getInstance().checkPermission2SubscribeCalendar(
                        !mScheduleModel.subscribed, mScheduleModel.id, mScheduleModel.title, mScheduleModel.startTime);
            }
        }
    }

    /**
     * The button is made INVISIBLE, so it keeps its space, when there is no model, status is 5,
     * the schedule is deleted or canLookReplayedRoom() is true; otherwise it is shown.
     */
    private void updateRightAction() {
        if (mScheduleModel == null) {
            ViewStatusUtil.setVisible(View.INVISIBLE, mLayoutSubscribe);
        } else if (mScheduleModel.status == 5) {
            ViewStatusUtil.setVisible(View.INVISIBLE, mLayoutSubscribe);
        } else if (mScheduleModel.deleted) {
            ViewStatusUtil.setVisible(View.INVISIBLE, mLayoutSubscribe);
        } else if (mScheduleModel.canLookReplayedRoom()) {
            ViewStatusUtil.setVisible(View.INVISIBLE, mLayoutSubscribe);
        } else {
            ViewStatusUtil.setVisible(View.VISIBLE, mLayoutSubscribe);
        }
    }

    /**
     * Refetches the schedule before editing, so the editor receives the server's copy. If
     * checkVerified fails, nothing is requested.
     */
    private void goEdit() {
        if (!UserInfoManager.getInstance().checkVerified(getContext())) {
            return;
        }

        CommonRequestM.queryScheduleDetail(mScheduleModel.id, new IDataCallBack<ScheduleModel>() {
            @Override
            public void onSuccess(ScheduleModel scheduleModel) {
                // The id check drops a reply for a schedule this card no longer shows, for example
                // when the card was rebound to another model while the request was running.
                if (mScheduleModel != null && scheduleModel != null && mScheduleModel.id == scheduleModel.id) {
                    // Deleted or status-5 results copy only that one field into the bound model
                    // and hide the button through updateRightAction instead of opening the editor.
                    if (scheduleModel.deleted) {
                        mScheduleModel.deleted = scheduleModel.deleted;
                        NotifyBar.showFailToast("这个活动已取消");
                        updateRightAction();
                        return;
                    }

                    if (scheduleModel.status == 5) {
                        mScheduleModel.status = scheduleModel.status;
                        NotifyBar.showFailToast("这个活动已过时");
                        updateRightAction();
                        return;
                    }

                    // Only an accepted result replaces the bound model, and the editor then
                    // receives it.
                    mScheduleModel = scheduleModel;
                    EditScheduleFragment fragment = new EditScheduleFragment();
                    fragment.setScheduleModel(mScheduleModel);
                    FragmentStarter.startFragment(fragment);
                }
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(message);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScheduleManager.getInstance().removeScheduleChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScheduleManager.getInstance().addScheduleChangeListener(this);
    }

    /**
     * Entry point for binding. updateView rebuilds the texts and the row, updateRightAction sets
     * the button's visibility, and the adapter receives the same model. Passing null clears only
     * the title and hides the button, while the other views keep their previous content.
     */
    public void setScheduleModel(ScheduleModel scheduleModel) {
        mScheduleModel = scheduleModel;
        updateView();
        updateRightAction();
        if (mScheduleListUserAdapter != null) {
            mScheduleListUserAdapter.setScheduleModel(scheduleModel);
        }
    }

    public void setItemNameMaxWith(int itemNameMaxWith) {
        this.itemNameMaxWith = itemNameMaxWith;
        if (mScheduleListUserAdapter != null) {
            mScheduleListUserAdapter.setItemNameMaxWith(itemNameMaxWith);
        }
    }

    /**
     * Returns before touching any view if init has not run, and with no model clears just the
     * title.
     */
    private void updateView() {
        if (mTvTitle == null) {
            return;
        }

        if (mScheduleModel == null) {
            mTvTitle.setText("");
            return;
        }

        if (mScheduleTime == null) {
            mScheduleTime = new ListScheduleTime();
        }

        // Deleted and status 5 share one ended look: the tag shows and the time turns grey instead
        // of purple.
        boolean isEnd = mScheduleModel.deleted || mScheduleModel.status == 5;
        mTvTagEnded.setVisibility(isEnd ? View.VISIBLE : View.GONE);

        mTvStartTime.setTextColor(ContextCompat.getColor(getContext(), isEnd ? R.color.host_8d8d91 : R.color.host_main_color_purple));
        mTvStartTime.setText(mScheduleTime.getHourMinuteTime(mScheduleModel.startTime));

        mTvTagSigningUp.setVisibility(mScheduleModel.scheduleSignUpAble ? View.VISIBLE : View.GONE);

        mTvTitle.setText(mScheduleModel.title);

        if (mHasSolidHeight || TextUtils.isEmpty(mScheduleModel.description)) {
            mTvDescription.setVisibility(View.GONE);
        } else {
            mTvDescription.setVisibility(View.VISIBLE);
            mTvDescription.setText(mScheduleModel.description);
        }

        List<MultiTypeModel> list = new ArrayList<>();

        // The invite item comes first and carries the schedule id, which traceInviteClick later
        // sends. It appears for the creator and for any listed guest. It is not counted in
        // signUpItemNum, so it does not reduce the guest slots.
        if (mScheduleModel.creatorUid == UserInfoManager.getUid() || isGuest(UserInfoManager.getUid())) {
            list.add(0, new MultiTypeModel(mScheduleModel.id, ScheduleListUserAdapter.TYPE_INVITE_GUESTS));
        }

        // signUpItemNum counts the single sign-up item, if any, so it can be subtracted from the
        // adapter's max count when guests are folded.
        int signUpItemNum = 0;
        // The creator gets the sign-up list item, carrying the remaining count, only when
        // hasUserSignedUp is true. Other users get the sign-up start item, carrying whether
        // userSignUpStatus is 1, unless their status is 2 or scheduleSignUpAble is false.
        if (mScheduleModel.creatorUid == UserInfoManager.getUid()) {
            if (mScheduleModel.hasUserSignedUp) {
                signUpItemNum += 1;
                list.add(new MultiTypeModel(mScheduleModel.remainedScheduleSignUpCount, ScheduleListUserAdapter.TYPE_SIGN_UP_LIST));
            }
        } else {
            if ((mScheduleModel.userSignUpStatus != 2) && mScheduleModel.scheduleSignUpAble) {
                signUpItemNum += 1;
                list.add(new MultiTypeModel(mScheduleModel.userSignUpStatus == 1, ScheduleListUserAdapter.TYPE_SIGN_UP_START));
            }
        }

        if (mScheduleModel.guests != null) {
            for (int i = 0; i < mScheduleModel.guests.size(); i++) {
                // 限定卡片宽度时，超出的头像折叠为一项剩余人数
                if (mCardWidth > 0 && i > (mScheduleListUserAdapter.getMaxCount() - signUpItemNum - 2)) {
                    // Only the first index past the limit adds an item before the loop stops.
                    // Example: with a max count of 5, one sign-up item and six guests, guests 0 to
                    // 2 are added. At i = 3 the limit 5 - 1 - 2 = 2 is passed and i equals 5 - 1 -
                    // 1, so a more item with 6 - 3 = 3 is added. With exactly four guests the
                    // fourth is added as a user instead, because one slot holds it.
                    if (i == mScheduleListUserAdapter.getMaxCount() - signUpItemNum - 1) {
                        if (i == mScheduleModel.guests.size() - 1) {
                            list.add(new MultiTypeModel(mScheduleModel.guests.get(i), ScheduleListUserAdapter.TYPE_USER));
                        } else {
                            list.add(new MultiTypeModel(mScheduleModel.guests.size() - i, ScheduleListUserAdapter.TYPE_MORE));
                        }
                    }
                    break;
                }

                list.add(new MultiTypeModel(mScheduleModel.guests.get(i), ScheduleListUserAdapter.TYPE_USER));
            }
        }

        // The adapter gets a freshly built list on every bind, so items never carry over from a
        // previous schedule.
        mScheduleListUserAdapter.setData(list);

        // The club line prefers the community name with its icon. In fixed-height mode it falls
        // back to the creator's name with a suffix and no icon. Otherwise it is emptied and
        // hidden.
        if (mScheduleModel != null && mScheduleModel.communityInfo != null && !TextUtils.isEmpty(mScheduleModel.communityInfo.communityName)) {
            mTvClubName.setText(mScheduleModel.communityInfo.communityName);
            mTvClubName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_ic_club_icon, 0, 0, 0);
            ViewStatusUtil.setVisible(VISIBLE, mTvClubName);
        } else if (mHasSolidHeight && mScheduleModel != null && !TextUtils.isEmpty(mScheduleModel.creatorRealName)) {
            mTvClubName.setText(mScheduleModel.creatorRealName + "发起");
            mTvClubName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewStatusUtil.setVisible(VISIBLE, mTvClubName);
        } else {
            mTvClubName.setText("");
            ViewStatusUtil.setVisible(GONE, mTvClubName);
        }

        // Runs last and only with a non-null model, since canEdit() reads the model's guests.
        refreshSubscribeStatusView();
    }

    /**
     * Null guest entries are skipped, and an empty or null guest list means the uid is not a
     * guest.
     */
    private boolean isGuest(long uid) {
        if (mScheduleModel == null) {
            return false;
        }

        if (ToolUtil.isEmptyCollects(mScheduleModel.guests)) {
            return false;
        }

        for (UserModel guest : mScheduleModel.guests) {
            if (guest != null && guest.getUid() == uid) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires a bound model. Guests see the edit icon with the label hidden; others see the
     * subscribed or unsubscribed icon and label color, and both branches set the same label text.
     */
    private void refreshSubscribeStatusView() {
        if (canEdit()) {
            mIvSubscribe.setImageResource(R.drawable.main_ic_edit_schedule);
            mTvSubscribe.setVisibility(GONE);
        } else {
            mTvSubscribe.setVisibility(mCanShowSubscribeText ? View.VISIBLE : View.GONE);

            if (mScheduleModel.subscribed) {
                mIvSubscribe.setImageResource(R.drawable.main_ic_schedule_subscribed);
                mTvSubscribe.setTextColor(ContextCompat.getColor(getContext(), R.color.host_main_color_purple));
                mTvSubscribe.setText("预约");
            } else {
                mIvSubscribe.setImageResource(R.drawable.main_ic_schedule_no_subscribed);
                mTvSubscribe.setTextColor(ContextCompat.getColor(getContext(), R.color.host_131313));
                mTvSubscribe.setText("预约");
            }
        }
    }

    /**
     * Edit rights come from being listed among the guests, compared with the logged-in uid, and
     * the model must be non-null. Example: guests with uids 10 and 20 and a logged-in uid of 20
     * give true.
     */
    private boolean canEdit() {
        ArrayList<UserModel> guests = mScheduleModel.guests;
        if (guests == null) {
            return false;
        }

        for (UserModel guest : guests) {
            if (guest.getUid() == UserInfoManager.getUid()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onScheduleSubscribeSuccess(boolean subscribed, long scheduleId) {
        if (mScheduleModel == null || scheduleId != mScheduleModel.id) {
            return;
        }

        mScheduleModel.subscribed = subscribed;
        refreshSubscribeStatusView();
    }

    @Override
    public void onScheduleSubscribeRequestError(boolean subscribed, long scheduleId, int code, String message) {
        if (mScheduleModel == null || scheduleId != mScheduleModel.id) {
            return;
        }

        mScheduleModel.subscribed = subscribed;
        refreshSubscribeStatusView();
    }

    /**
     * Asks the server about the schedule before sign-up. A non-empty title list opens the conflict
     * dialog with a copy of the titles, and an empty or null one goes straight to the reason input
     * page. Nothing opens unless the main activity is a MainActivity.
     */
    private void checkToStartSignUp() {
        ScheduleRequest.checkScheduleBeforeSignUp(mScheduleModel.id, new IDataCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> titles) {
                Activity topActivity = MainApplication.getMainActivity();
                if (!(topActivity instanceof MainActivity)) {
                    return;
                }

                if (titles != null && !titles.isEmpty()) {
                    ScheduleConflictDialogFragment fragment = ScheduleConflictDialogFragment.newInstance(
                            mScheduleModel, new ArrayList<>(titles), mNeedShowScheduleDialogAfterSignUp);
                    fragment.show(((MainActivity) topActivity).getSupportFragmentManager(), fragment.getClass().getName());
                } else {
                    ((MainActivity) topActivity).startFragment(ScheduleSignUpReasonInputFragment.newInstance(mScheduleModel, mNeedShowScheduleDialogAfterSignUp));
                }
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showToast(message);
            }
        });
    }

    /**
     * Skips the trace when the invite item had no model; otherwise the model's string form, which
     * is the schedule id set in updateView, is sent as scheduleId.
     */
    private void traceInviteClick(Object model){
        if (model==null){
            return;
        }
        new XMTraceApi.Trace()
                .setMetaId(65119)
                .setServiceId("dialogClick")
                .put("scheduleId", model.toString())
                .put("currPage", "")
                .put("isDuplicateView","2")
                .createTrace();
    }

    /**
     * Shared by every row item; onItemClick dispatches by view type, and types other than the four
     * handled there do nothing.
     */
    private final BaseRecyclerAdapter.OnItemClickListener mUserListItemClickListener = new ScheduleListUserAdapter.OnItemClickListenerWithInvite() {
        @Override
        public void onInviteItemClick(View view, Object item, int position) {
            // Here the outer listener runs before the trace, while for user items it runs after
            // the profile opens.
            if (mOutOnClickListener != null) {
                mOutOnClickListener.onClick(view);
            }
            Object model=null;
            if (item instanceof MultiTypeModel) {
                MultiTypeModel user = (MultiTypeModel) item;
                model=user.getModel();
            }
            traceInviteClick(model);
        }

        @Override
        public void onItemClick(View view, Object item, int position) {
            // The cast relies on the row holding MultiTypeModel items, which is what updateView
            // builds.
            MultiTypeModel user = (MultiTypeModel) item;

            if (user.getViewType() == ScheduleListUserAdapter.TYPE_USER) {
                UserModel userInfoModel = (UserModel) user.getModel();
                if (mIsFromList) {
                    new XMTraceApi.Trace()
                            .click(35353)
                            .put("scheduleId", mScheduleModel.id + "")
                            .put("currPage", "推荐预告列表页")
                            .put("tabName", !mIsMine ? "推荐预告" : "我的预告")
                            .put("anchorId", userInfoModel.getUid() + "")
                            .put("anchorName", userInfoModel.getRealName())
                            .createTrace();
                } else {
                    new XMTraceApi.Trace()
                            .setMetaId(35421)
                            .setServiceId("dialogClick")
                            .put("currPage", "活动详情弹窗")
                            .createTrace();
                }

                // The profile opens on each user click, after the trace for the list or dialog
                // context.
                FragmentStarter.startFragment(UserInfoFragment.newInstance(userInfoModel));
                if (mOutOnClickListener != null) {
                    mOutOnClickListener.onClick(view);
                }
            } else if (user.getViewType() == ScheduleListUserAdapter.TYPE_SIGN_UP_START) {
                if (mIsFromList) {
                    new XMTraceApi.Trace()
                            .click(36197)
                            .put("tabName", !mIsMine ? "推荐预告" : "我的预告")
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("signUpStatus", String.valueOf(mScheduleModel.userSignUpStatus))
                            .put("currPage", "推荐预告列表页")
                            .createTrace();
                } else {
                    new XMTraceApi.Trace()
                            .setMetaId(36210)
                            .setServiceId("dialogClick")
                            .put("signUpStatus", String.valueOf(mScheduleModel.userSignUpStatus))
                            .put("anchorId", String.valueOf(mScheduleModel.creatorUid))
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("currPage", "活动详情弹窗")
                            .createTrace();
                }

                checkToStartSignUp();
            } else if (user.getViewType() == ScheduleListUserAdapter.TYPE_SIGN_UP_LIST) {
                if (mIsFromList) {
                    new XMTraceApi.Trace()
                            .click(36199)
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("tabName", !mIsMine ? "推荐预告" : "我的预告")
                            .put("currPage", "推荐预告列表页")
                            .createTrace();
                } else {
                    new XMTraceApi.Trace()
                            .setMetaId(36211)
                            .setServiceId("dialogClick")
                            .put("anchorId", String.valueOf(mScheduleModel.creatorUid))
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("currPage", "活动详情弹窗")
                            .createTrace();
                }

                // The item's model, the remaining count, is reset to 0 and that row redrawn before
                // the sign-up list page opens.
                user.setModel(0);
                mScheduleListUserAdapter.updateItem(position);
                FragmentStarter.startFragment(ScheduleSignUpListFragment.newInstance(mScheduleModel.id));
            } else if (user.getViewType() == ScheduleListUserAdapter.TYPE_MORE) {
                // The more item opens the full detail dialog in the top fragment's child manager.
                // If the top activity is not a MainActivity, or its top fragment is null or not
                // added, nothing happens.
                ScheduleDetailDialogFragment dialogFragment =
                        ScheduleDetailDialogFragment.newInstance(mScheduleModel);
                Activity topActivity = BaseApplication.getTopActivity();
                if (topActivity instanceof MainActivity) {
                    Fragment fragment = ((MainActivity) topActivity).getTopFragment();
                    if (fragment != null && fragment.isAdded()) {
                        dialogFragment.show(fragment.getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, Object item, int position) {

        }
    };
}
