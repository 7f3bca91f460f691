/*
 * Builds and submits the form for creating a scheduled event. The form has a title field with a
 * length counter shown against 60, category tabs whose topic taps put a #topic# tag at the front
 * of the title, a pinned-link slot, and cards for guests, date, description, club, track saving,
 * recommendation and invites. initUi wires the views and cards. loadData then fetches the category
 * tabs and the track-saving permissions. Each title edit or reporting card change recomputes
 * whether the two publish buttons are enabled. publish validates the input, may ask for recording
 * consent, and startSubmit packs every card's value into one request map; on success the page
 * closes and may open a returned jump URL.
 */
package com.ximalaya.ting.android.schedule.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.listener.TextWatcherWrapper;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.calvotix.ting.android.host.manager.XmCheckManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.util.AppUiUtil;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.DialogUtil;
import com.calvotix.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.chitchat.dialog.EditPLinkDlg;
import com.ximalaya.chitchat.fragment.create.CreateCategoryFragment;
import com.ximalaya.chitchat.http.ChitchatCommonRequest;
import com.ximalaya.chitchat.model.CreateCategoryModel;
import com.ximalaya.chitchat.model.CreateTopicModel;
import com.ximalaya.chitchat.model.ParseLinkModel;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.adapter.MyFragmentStatePagerAdapter;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.listener.IKeyDispatch;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.ScheduleRequest;
import com.ximalaya.ting.android.schedule.create.addcard.AddClubCard;
import com.ximalaya.ting.android.schedule.create.addcard.AddDateCard;
import com.ximalaya.ting.android.schedule.create.addcard.AddInviteCard;
import com.ximalaya.ting.android.schedule.create.addcard.AddSaveTrackCard;
import com.ximalaya.ting.android.schedule.create.addcard.AddTopicCard;
import com.ximalaya.ting.android.schedule.create.addcard.AddUserCard;
import com.ximalaya.ting.android.schedule.create.addcard.AddXMRecommendCard;
import com.ximalaya.ting.android.schedule.create.addcard.BaseItemCard;
import com.ximalaya.ting.android.schedule.create.addcard.ICardDataChangeListener;
import com.ximalaya.ting.android.schedule.create.model.CreateScheduleV4;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the card change callback so cards can re-evaluate the publish state, the key dispatch
 * hook so Enter can be consumed, and the finish callback so a link page can hand back a
 * ParseLinkModel. The protected fields and methods are open to subclasses.
 */
public class CreateScheduleFragment extends BasePageFragment implements ICreateScheduleFragment, ICardDataChangeListener, IKeyDispatch, IFragmentFinish {
    private View btnPublish;
    protected TextView mBtnSubmit;
    protected EditText mEt;
    protected AddUserCard mAddUserCard;
    protected AddDateCard mAddDateCard;
    protected AddTopicCard mAddTopicCard;
    protected AddClubCard mAddClubCard;
    protected AddSaveTrackCard mSaveTrackCard;
    protected AddXMRecommendCard mXMRecommendCard;
    protected CheckBox mCbOpenSignUp;
    private View titleBar;
    protected AddInviteCard mInviteCard;
    /**
     * Held only for outside callers through the getter and setter; nothing else in this class
     * reads or changes it.
     */
    protected int inviteRemainCount;
    /**
     * Set only through newInstance. It chooses between the title bar with its submit text and the
     * standalone publish button, and decides whether the status bar is auto-fitted.
     */
    private boolean isFromTab = false;
    /**
     * The #...# tag currently at the front of the title from a topic tap. The next tap replaces
     * it, and it is sent without its hash marks as the anchor topic.
     */
    private String anchorTopic = "";  // #话题#
    private TextView mCountTv;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private LinearLayout mLlAddPLink, mLlItemPLink;
    private ImageView mIvPLinkCover;
    private TextView mTvPLinkTitle;
    private TextView mTvPLinkUrl;
    private ImageView mIvPLinkDelete;
    /**
     * Pinned link chosen through the link dialog. Null means no link: the add row is shown and
     * pinnedLinkParam is left out of the request.
     */
    protected ParseLinkModel mPLinkModel;

    /**
     * Runs after every edit of the title so the counter and both publish buttons follow the
     * current length; it is attached in initUi.
     */
    private TextWatcher mTextWatcher = new TextWatcherWrapper() {
        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            refreshInputCountTv(len);
            setPublishEnable();
        }
    };

    /**
     * Renders the counter as len followed by "/60" and colors only the digits of len orange. For
     * example, len 12 gives "12/60" with the span over characters 0 to 2 exclusive. A length of 0
     * leaves the whole text in the default color.
     */
    private void refreshInputCountTv(int len) {
        String countStr = String.valueOf(len);
        String fullStr = countStr + "/60";
        SpannableString spannableString = new SpannableString(fullStr);
        if (len > 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.host_main_color_orange_ff9935)), 0, countStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mCountTv.setText(spannableString);
    }

    public static CreateScheduleFragment newInstance(boolean isFromTab) {
        // The flag is set on the instance right after construction, before initUi reads it.
        CreateScheduleFragment createScheduleFragment = new CreateScheduleFragment();
        createScheduleFragment.isFromTab = isFromTab;
        return createScheduleFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The keyboard starts hidden and the window resizes for it; the root layout is then handed
        // to KeyboardAdjustHelper for automatic adjustment.
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        KeyboardAdjustHelper.with(mActivity)
                .startAutoAdjust((ViewGroup) findViewById(R.id.main_create_schedule_root));
        titleBar = this.findViewById(R.id.title_bar);
        btnPublish = this.findViewById(R.id.main_btn_submit_publish);

        // Opened from a tab, the page has no title bar, so the bottom publish button takes the
        // place of the title bar's submit text.
        if (isFromTab) {
            titleBar.setVisibility(View.GONE);
            btnPublish.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            btnPublish.setVisibility(View.GONE);
        }
        this.findViewById(R.id.main_tv_title_cancel).setOnClickListener(v -> finishFragment());

        mBtnSubmit = (TextView) this.findViewById(R.id.main_tv_submit);
        // Both buttons run the same publish path; setPublishEnable keeps their enabled state and
        // alpha in step.
        btnPublish.setOnClickListener(v -> {
            publish();
        });
        mBtnSubmit.setOnClickListener(v -> {
            publish();
        });
        mCbOpenSignUp = (CheckBox) this.findViewById(R.id.main_open_sign_up_cb);

        mLlAddPLink = (LinearLayout) findViewById(R.id.chit_layout_add_plink);
        mLlItemPLink = (LinearLayout) findViewById(R.id.chit_layout_plink_item);
        mIvPLinkCover = mLlItemPLink.findViewById(R.id.chit_iv_plink_cover);
        mTvPLinkTitle = mLlItemPLink.findViewById(R.id.chit_tv_plink_title);
        mTvPLinkUrl = mLlItemPLink.findViewById(R.id.chit_tv_plink_url);
        mIvPLinkDelete = mLlItemPLink.findViewById(R.id.chit_iv_delete_plink);
        // OneClickHelper filters repeated taps. Removing the link returns the slot to its add
        // state and clears mPLinkModel.
        mIvPLinkDelete.setOnClickListener(v -> {
            if (OneClickHelper.getInstance().onClick(v)) {
                updatePLinkItem(null);
            }
        });

        // Each card gets this fragment as its host. Only the user, date, topic and club cards
        // report edits back through onCardChange, so changes in the save-track, recommend and
        // invite cards do not re-evaluate the publish buttons.
        mAddUserCard = new AddUserCard(this);
        mAddDateCard = new AddDateCard(this);
        mAddTopicCard = new AddTopicCard(this);
        mAddClubCard = new AddClubCard(this);
        mSaveTrackCard = new AddSaveTrackCard(this);
        mXMRecommendCard = new AddXMRecommendCard(this);
        mInviteCard = new AddInviteCard(this);
        mAddUserCard.setCardDataChangeListener(this);
        mAddDateCard.setCardDataChangeListener(this);
        mAddTopicCard.setCardDataChangeListener(this);
        mAddClubCard.setCardDataChangeListener(this);

        mMagicIndicator = (MagicIndicator) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_content);

        mCountTv = (TextView) findViewById(R.id.live_input_count_tv);
        mEt = (EditText) findViewById(R.id.live_chit_et_topic);
        // The watcher is added only after mCountTv is found, because afterTextChanged writes to
        // the counter.
        mEt.addTextChangedListener(mTextWatcher);
        // Opens the link dialog for a schedule with an empty starting link, passing this fragment
        // both as host and as callback.
        findViewById(R.id.chit_layout_add_plink).setOnClickListener(view -> {
            if (OneClickHelper.getInstance().onClick(view)) {
                traceLinkClick();
                EditPLinkDlg.Companion.newInstanceForSchedule(CreateScheduleFragment.this, "", "添加链接", 1, CreateScheduleFragment.this).show(getChildFragmentManager(), "EditPLinkDlg");
            }
        });
    }

    /**
     * Reports the add-link tap to the trace API with the page name.
     */
    private void traceLinkClick() {
        new XMTraceApi.Trace().click(65123).put("currPage", "创建新活动页面")
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * Builds one CreateCategoryFragment per category, keyed by its id as a string. The same
     * titleList feeds both the pager adapter and the tab navigator, so tabs and pages always share
     * length and order. This is called from loadData's success callback, which catches any
     * exception thrown here and turns it into a toast.
     */
    public void initTopicList(List<CreateCategoryModel> list) {
        new XMTraceApi.Trace().slipPage(61599).put("currPage", "预告创建页面").put("exploreType", "首屏曝光").createTrace();
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        for (CreateCategoryModel createCategoryModel : list) {
            titleList.add(createCategoryModel.getTitle());
            CreateCategoryFragment fragment = CreateCategoryFragment.newInstance(createCategoryModel.getId() + "");
            fragment.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CreateTopicModel>() {
                @Override
                public void onItemClick(View itemView, CreateTopicModel data, int position) {
                    // Wraps the tapped topic's title in hash marks; for example, title "music"
                    // becomes "#music#".
                    String topicTitle = "#" + data.getTitle() + "#";
                    String oldTopic = mEt.getText().toString();

                    // If no tag is recorded yet, the first #...# span the user typed is adopted as
                    // the old tag. For example, "hi #a# there" gives start 3, end 5 and
                    // anchorTopic "#a#", so tapping topic b yields "#b#hi  there". A text with
                    // fewer than two hash marks leaves anchorTopic unchanged.
                    if ((anchorTopic == null || anchorTopic.isEmpty())) {
                        int startIndex = oldTopic.indexOf('#');
                        int endIndex = oldTopic.indexOf('#', startIndex + 1);
                        if (startIndex != -1 && endIndex != -1) {
                            anchorTopic = oldTopic.substring(startIndex, endIndex + 1);
                        }
                    }

                    // The new tag is prepended to the current text with every occurrence of the
                    // old tag removed. The cursor then moves to the end, and the new tag becomes
                    // anchorTopic for the next tap and for submission.
                    mEt.setText(topicTitle + mEt.getText().toString().replace(anchorTopic, ""));
                    mEt.setSelection(mEt.getText().length());
                    mEt.requestFocus();
                    anchorTopic = topicTitle;
                    new XMTraceApi.Trace().click(36114).put("currPage", "预告创建页面").put("item", data.getTitle()).createTrace();
                }

                @Override
                public void onItemLongClick(View itemView, CreateTopicModel data, int position) {

                }
            });
            fragmentList.add(fragment);
        }
        // Fragments are created up front and held in fragmentList, so getItem returns the same
        // instance for a position instead of building a new one.
        mViewPager.setAdapter(new MyFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

        });
        // The offscreen limit equals the page count, so every category page stays alive while tabs
        // are switched.
        mViewPager.setOffscreenPageLimit(titleList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Adjust mode is off, so tabs keep their own width; each title is centered with 14dp of
        // side padding.
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setItemGravity(Gravity.CENTER);
        commonNavigator.setIndicatorGravity(Gravity.BOTTOM);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titleList.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                colorTransitionPagerTitleView.setGravity(Gravity.CENTER);
                colorTransitionPagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                int padding = BaseUtil.dp2px(mContext, 14);
                colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0);
                colorTransitionPagerTitleView.setNormalColor(AppUiUtil.getColor(R.color.host_8d8d91));
                colorTransitionPagerTitleView.setSelectedColor(AppUiUtil.getColor(R.color.host_131313));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager; ViewPagerHelper.bind below carries pager
                        // scrolls and selections back to the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator indicator = new CustomIconIndicator(context);
                indicator.setMode(1);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                // The tab indicator drawable is drawn into a 16dp by 4dp ARGB bitmap. Its bounds
                // are set to the whole canvas, so it is stretched to that size, and the bitmap is
                // handed to the indicator as its icon.
                Drawable ic_indicator = ResourcesCompat.getDrawable(getResources(), R.drawable.host_common_tab_indicator, null);
                Bitmap indicatorBitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext, 16), BaseUtil.dp2px(mContext, 4), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(indicatorBitmap);
                ic_indicator.setBounds(0, 0, c.getWidth(), c.getHeight());
                ic_indicator.draw(c);
                indicator.setIcon(indicatorBitmap);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


    /**
     * Each check stops publishing when it fails. The account must pass checkVerified, the title
     * must be non-empty, and the chosen start time must lie in the future. When track saving is
     * checked, submission waits for the recording-consent dialog's callback; otherwise it starts
     * at once.
     */
    private void publish() {

        if (!UserInfoManager.getInstance().checkVerified(mContext)) {
            return;
        }
        CharSequence title = mEt.getText();

        if (TextUtils.isEmpty(title)) {
            NotifyBar.showFailToast("标题不能为空");
            return;
        }

        // getCreateTime returns -1 for any time not after now, so the <= -1 test catches a past or
        // current start.
        long createTime = getCreateTime();
        if (createTime <= -1) {
            NotifyBar.showFailToast("请重新选择时间");
            return;
        }

        if (mSaveTrackCard.getSaveTrackChecked()) {
            DialogUtil.checkRecordAccreditDialog(getContext(), () -> {
                startSubmit(title, anchorTopic, createTime);
            });
        } else {
            startSubmit(title, anchorTopic, createTime);
        }
    }

    @Override
    protected void loadData() {
        // Both requests start together and finish independently. Their callbacks run after initUi,
        // which has already created the views and cards they touch.
        queryHaveTrackAuth();
        ChitchatCommonRequest.getICreateRoomCategory(new IDataCallBack<List<CreateCategoryModel>>() {
            @Override
            public void onSuccess(@Nullable List<CreateCategoryModel> object) {

                // A null list leaves the tabs empty, and request errors are ignored.
                if (object != null) {
                    // Exceptions from building the tabs are caught so they do not escape the
                    // callback; the toast shows only while the UI can still be updated.
                    try {
                        initTopicList(object);
                    } catch (Exception e) {
                        if (canUpdateUi()) {
                            CustomToast.showToast("数据加载错误，请重试");
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_app_main_color);
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_create_schedule;
    }

    /**
     * Reads two flags, auth and recommendAuth, which default to false when absent or when the body
     * is null. The save-track and recommend cards are shown only when their flag is true. An error
     * leaves both cards as they were.
     */
    private void queryHaveTrackAuth() {
        CommonRequestM.getTrackSaveAuthForSchedule(new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(@Nullable JSONObject jsonObject) {
                boolean auth = false;
                boolean recommendAuth = false;
                if (jsonObject != null) {
                    auth = jsonObject.optBoolean("auth", false);
                    recommendAuth = jsonObject.optBoolean("recommendAuth", false);
                }

                mSaveTrackCard.setVisibility(auth ? View.VISIBLE : View.GONE);
                mXMRecommendCard.setVisibility(recommendAuth ? View.VISIBLE : View.GONE);

                // The update call runs only for a page that is not an EditScheduleFragment; for
                // that page the visibility is set but neither card is updated here.
                if (!(CreateScheduleFragment.this instanceof EditScheduleFragment)) {
                    if (auth) {
                        mSaveTrackCard.update();
                    }
                    if (recommendAuth) {
                        mXMRecommendCard.update();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page pauses, for example when another page covers it.
        SoftInputUtil.hideSoftInput(getActivity());
    }

    /**
     * Builds the start time from the date card with a default-locale Calendar. set replaces only
     * year through minute, so seconds and milliseconds stay those of the moment currentMills was
     * read. Picking the current minute therefore gives set equal to currentMills and returns -1.
     * Any later minute returns its epoch milliseconds.
     */
    protected long getCreateTime() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int year = mAddDateCard.getYear();
        int month = mAddDateCard.getMonth();
        int day = mAddDateCard.getDay();
        int hourOfDay = mAddDateCard.getHourOfDay();
        int minute = mAddDateCard.getMinute();
        long currentMills = calendar.getTimeInMillis();
        // The card's month is 1-based and Calendar's is 0-based; for example, month 3 becomes
        // index 2, which is March.
        calendar.set(year, month - 1, day, hourOfDay, minute);
        long set = calendar.getTimeInMillis();
        if (set > currentMills) {
            return set;
        }
        return -1;
    }

    /**
     * Packs the form into a map whose values are strings, except pinnedLinkParam, which is a
     * nested map of image, link and title. anchorTopic, description, communityId, guests,
     * inviteEnable, clubExclusive and pinnedLinkParam are added only when their source has a value
     * or the feature is available. The other keys are always sent.
     */
    protected void startSubmit(CharSequence title, String anchorTopic, long createTime) {
        HashMap<String, Object> creatScheduleMap = new HashMap<>();
        creatScheduleMap.put("title", String.valueOf(title));
        if (!TextUtils.isEmpty(anchorTopic)) {
            // The tag is sent without hash marks; for example, "#music#" becomes "music".
            creatScheduleMap.put("anchorTopic", anchorTopic.replace("#", ""));
        }
        String description = mAddTopicCard.getTopic();
        if (!TextUtils.isEmpty(description)) {
            creatScheduleMap.put("description", description);
        }
        // A club id of zero or below means no club, and communityId is then omitted.
        if (mAddClubCard.getClubId() > 0) {
            creatScheduleMap.put("communityId", String.valueOf(mAddClubCard.getClubId()));
        }
        // Guest uids are joined with commas and no trailing separator; for example, uids 7, 9 and
        // 12 give "7,9,12".
        List<ChUserInfo> selectedList = mAddUserCard.getChUserList();
        if (selectedList != null && selectedList.size() > 0) {
            StringBuilder guests = new StringBuilder();
            for (int i = 0; i < selectedList.size(); i++) {
                if (i != 0) {
                    guests.append(",");
                    guests.append(selectedList.get(i).uid);
                } else {
                    guests.append(selectedList.get(i).uid);
                }
            }
            creatScheduleMap.put("guests", guests.toString());
        }
        creatScheduleMap.put("signUpEnabled", String.valueOf(mCbOpenSignUp.isChecked()));
        creatScheduleMap.put("startTime", String.valueOf(createTime));
        creatScheduleMap.put("uid", String.valueOf(UserInfoManager.getUid()));
        // Recording and recommendation count as enabled only when their card is visible, which
        // happens when queryHaveTrackAuth granted the flag, and the box is checked. A hidden card
        // always sends false.
        creatScheduleMap.put("recordEnabled", Boolean.toString(mSaveTrackCard.getVisibility() == View.VISIBLE && mSaveTrackCard.getSaveTrackChecked()));
        creatScheduleMap.put("recommendEnabled", Boolean.toString(mXMRecommendCard.getVisibility() == View.VISIBLE && mXMRecommendCard.getXMRecommendChecked()));
        if (mInviteCard.getCanInvite()) {
            creatScheduleMap.put("inviteEnable", mInviteCard.getInviteEnable() + "");
        }
        if (mAddClubCard.isCanClubMemberEnable()) {
            creatScheduleMap.put("clubExclusive", mAddClubCard.isClubMemberChecked() + "");
        }
        if (mPLinkModel != null) {
            Map<String, Object> linkMap = new HashMap<>();
            linkMap.put("image", mPLinkModel.getImage());
            linkMap.put("link", mPLinkModel.getLink());
            linkMap.put("title", mPLinkModel.getTitle());
            creatScheduleMap.put("pinnedLinkParam", linkMap);
        }

        // The progress dialog is hidden on each result path that reaches the UI. When canUpdateUi
        // is false, both callbacks return before touching any view.
        showProgressDialog();
        ScheduleRequest.startCreateScheduleV4(creatScheduleMap, new IDataCallBack<CreateScheduleV4>() {
            @Override
            public void onSuccess(@Nullable CreateScheduleV4 object) {
                if (!canUpdateUi()) {
                    return;
                }

                if (object == null || object.data == null) {
                    hideProgressDialog();
                    NotifyBar.showFailToast("创建失败");
                } else {
                    hideProgressDialog();
                    NotifyBar.showToast("创建成功");
                    // The created schedule is set as the finish callback data before the page
                    // closes. A non-empty jump URL opens 600 ms later on the UI thread. The
                    // schedule-created notification is sent with the new id.
                    setFinishCallBackData(object);
                    finishFragment();
                    if (!TextUtils.isEmpty(object.data.getXmlyJumpUrl())) {
                        HandlerManager.postOnUiThreadDelayed("openSchemeOrH5", new Runnable() {
                            @Override
                            public void run() {
                                McH5Manager.openSchemeOrH5(object.data.getXmlyJumpUrl());
                            }

                        }, 600L);
                    }
                    ScheduleManager.getInstance().notifyScheduleCreate(object.data.getScheduleId());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }

                // Error code 305 shows a confirm dialog on the top activity with the server's
                // message and a second button that opens the customer service page. Any other code
                // shows the message as a failure toast.
                if (code == 305) {
                    new DialogBuilder(MainApplication.getTopActivity())
                            .setMessage(message)
                            .setCancelBtn("申诉", new DialogBuilder.DialogCallback() {
                                @Override
                                public void onExecute() {
                                    XmCheckManager.openXmCustomerServicePage();
                                }
                            })
                            .setOkBtn("确认")
                            .showConfirm();
                } else {
                    NotifyBar.showFailToast(message);
                }
                hideProgressDialog();
            }
        });
    }

    @Override
    public void hideCalendarAndTimePicker() {
        mAddDateCard.hide(true);
    }

    /**
     * When the topic card changes, this fragment registers itself as the activity's key dispatcher
     * so dispatchKeyEvent receives Enter. Every reporting card then re-evaluates the publish
     * buttons.
     */
    @Override
    public void onCardChange(BaseItemCard card) {
        if (card == mAddTopicCard) {
            ((MainActivity) mActivity).setKeyDispatch(this);
        }
        setPublishEnable();
    }

    /**
     * Disabled buttons are dimmed to 0.3 alpha rather than hidden, and both buttons always share
     * one state.
     */
    private void setPublishEnable() {
        boolean enable = submitState();
        mBtnSubmit.setAlpha(enable ? 1f : 0.3f);
        mBtnSubmit.setEnabled(enable);
        btnPublish.setAlpha(enable ? 1f : 0.3f);
        btnPublish.setEnabled(enable);
    }

    /**
     * Publishing requires a non-empty title and at least one selected guest. The start time is not
     * checked here but in publish, and subclasses may override this rule.
     */
    protected boolean submitState() {
        boolean titleEnable = !TextUtils.isEmpty(mEt.getText());
        List<ChUserInfo> usersList = mAddUserCard.getChUserList();
        boolean userListEnable = usersList != null && !usersList.isEmpty();
        return titleEnable && userListEnable;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true for Enter key events so they count as consumed; every other key returns
        // false and normal handling continues.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }

    public int getInviteRemainCount() {
        return inviteRemainCount;
    }

    public void setInviteRemainCount(int inviteRemainCount) {
        this.inviteRemainCount = inviteRemainCount;
    }

    /**
     * Returns false when the recommend card has not been created yet.
     */
    public boolean isXMRecommendEnable() {
        return mXMRecommendCard != null && mXMRecommendCard.getXMRecommendChecked();
    }

    public boolean isClubMemberChecked() {
        return mAddClubCard != null && mAddClubCard.isClubMemberChecked();
    }

    /**
     * Acts only while the club card offers the club-member option; the flag is passed through to
     * the card.
     */
    public void disableCanClubMemberOnly(boolean isScheduleAlmostStart) {
        if (mAddClubCard.isCanClubMemberEnable()) {
            mAddClubCard.disableClubMemberFunction(isScheduleAlmostStart);
        }
    }

    /**
     * Acts only on a visible recommend card, that is, one whose flag queryHaveTrackAuth granted.
     */
    public void disableXMRecommendFunction(boolean isScheduleAlmostStart) {
        if (mXMRecommendCard.getVisibility() == View.VISIBLE) {
            mXMRecommendCard.disableXMRecommendFunction(isScheduleAlmostStart);
        }
    }

    /**
     * Opened from a tab there is no title bar, so the status bar is not auto-fitted.
     */
    @Override
    protected boolean shouldAutoFitStatusBar() {
        return !isFromTab;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the key dispatcher that onCardChange may have registered, so the activity stops
        // routing keys to this fragment. The keyboard is hidden only if it is active.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setKeyDispatch(null);
        }
        if (SoftInputUtil.isSoftInputWindowActive(mContext)) {
            SoftInputUtil.hideSoftInput(mContext, mEt);
        }
    }

    @Override
    public void onFinishCallback(Class<?> clazz, int requestCode, Object... parameter) {
        // Accepts a result only from ParseLinkFragment, only while the UI is alive, and only when
        // it carries exactly one non-null ParseLinkModel; anything else is ignored.
        if (canUpdateUi() && clazz == ParseLinkFragment.class && parameter != null && parameter.length == 1 && parameter[0] != null) {
            if (parameter[0] instanceof ParseLinkModel) {
                updatePLinkItem((ParseLinkModel) parameter[0]);
            }
        }
    }

    /**
     * Switches the slot between its two states. Null shows the add row and hides the item. A model
     * shows the item with its cover (falling back to a default drawable), title and link. The
     * model is stored first, so startSubmit sends the same link the UI shows.
     */
    protected void updatePLinkItem(ParseLinkModel ParseLinkModel) {
        this.mPLinkModel = ParseLinkModel;
        if (ParseLinkModel == null) {
            mLlAddPLink.setVisibility(View.VISIBLE);
            mLlItemPLink.setVisibility(View.GONE);
        } else {
            mLlItemPLink.setVisibility(View.VISIBLE);
            mLlAddPLink.setVisibility(View.GONE);
            ImageManager.from(mContext).displayImage(mIvPLinkCover, ParseLinkModel.getImage(), R.drawable.chit_plink_default_white);
            mTvPLinkTitle.setText(ParseLinkModel.getTitle());
            mTvPLinkUrl.setText(ParseLinkModel.getLink());
        }
    }

}
