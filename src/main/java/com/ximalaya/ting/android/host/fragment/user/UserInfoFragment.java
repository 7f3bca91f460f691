/*
 * Shows a user's profile page: avatar, names, follower and following counts, signature, and a tab
 * pager whose tabs depend on the loaded detail. initUi finds the views, reads uid and is_home_page
 * from the arguments, and draws any UserModel passed in. onMyResume then fetches a fresh
 * UserDetailModel each time the page resumes, and bindUserInfo redraws the page from it. On other
 * users' pages, follow and block listeners keep the button, tag and count in step until
 * onDestroyView removes them. On the own home page, tapping a name starts a server check that may
 * open an editor. Tapping the avatar uploads a picked image and then reloads the detail.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.HandlerExtension;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.TabFragmentPagerAdapter;
import com.ximalaya.ting.android.host.common.viewutil.layout.StickyNavLayout;
import com.ximalaya.ting.android.host.constants.UrlConstants;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.photo.LargeImageFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.provider.file.UploadObjectResult;
import com.ximalaya.ting.android.host.hybrid.provider.file.FileUploadManager;
import com.ximalaya.ting.android.host.listener.IUserBlackChangeListener;
import com.ximalaya.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.club.ClubStatusManager;
import com.ximalaya.ting.android.host.manager.follow.FollowChangeManager;
import com.ximalaya.ting.android.host.manager.black.BlackChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.user.UserDetailModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.host.util.PickPicHelper;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.NameTextHelper;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.host.view.CustomIconIndicator;
import com.ximalaya.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.host.view.dialog.BlackDlgFragment;
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.ximalaya.ting.android.magicindicator.MagicIndicator;
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.player.Logger;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends BaseFragment2 implements View.OnClickListener {

    /*
     * views
     */
    protected TextView realNameView;
    /**
     * Left package-private, like the protected fields here, so the edit finish callbacks in this
     * package can update it.
     */
    TextView nicknameView;
    private TextView followerCountView;
    private TextView followingCountView;
    protected TextView signatureView;
    protected UserNameImageView avatarView;
    protected StickyNavLayout navLayout;
    protected MagicIndicator tabIndicator;
    protected ViewPager contentPager;
    protected RelativeLayout topContainer;
    private TextView followButton;
    private TextView blackTag;

    /*
     * states
     */
    protected UserDetailModel userDetail;
    /**
     * Stays -1 until initUi or isSelf reads the "uid" argument. isSelf treats any negative value
     * as not yet read.
     */
    private long userId = -1;
    /**
     * Set as soon as either sync button is pressed. After that, onMyResume stops asking the server
     * about syncing for the life of this fragment.
     */
    private boolean syncAlertShown;
    private boolean forceAvatarRefresh;
    /**
     * Index of the selected tab. The page listener keeps it current, so each rebuild of the pager
     * can return to the same tab.
     */
    private int currentTabPosition = 0;
    private boolean isHomePage;
    /**
     * Created on first use by either avatar pick option. While it is null, onActivityResult
     * ignores all results.
     */
    private PickPicHelper picHelper;
    /**
     * Time of the last result handed to picHelper. onActivityResult uses it to drop a repeat that
     * comes within 100 ms.
     */
    private long lastPickTime;

    // 关注状态变化
    private final IUserFollowChangeListener followChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollow) {
            // Events that arrive before the first detail load are dropped, because there is no
            // model or count to adjust.
            if (userDetail == null) {
                return;
            }
            // Only events for this page's user apply. The model, the button and the follower count
            // change together: a count of 10 becomes 11 on follow and 9 on unfollow.
            if (userId == uid) {
                userDetail.setFollowing(isFollow);
                followButton.setSelected(isFollow);
                followButton.setText(isFollow ? R.string.host_chitchat_btn_following : R.string.host_chitchat_btn_follow);
                userDetail.setFollowerCount(isFollow
                        ? userDetail.getFollowerCount() + 1
                        : userDetail.getFollowerCount() - 1);
                followerCountView.setText(StringUtil.getFriendlyNumStr(userDetail.getFollowerCount()));
            }
        }
    };

    // 拉黑状态变化
    private final IUserBlackChangeListener blackChangeListener = new IUserBlackChangeListener() {
        @Override
        public void onBlackStateChanged(long uid, boolean isBlack) {
            // Ignored until the detail has loaded.
            if (userDetail == null) {
                return;
            }
            if (userId == uid) {
                userDetail.setBlacklisting(isBlack);
                // Placing a block while the cached state still says following clears the follow
                // state in the model and the button, and takes one from the follower count.
                if (isBlack && userDetail.isFollowing()) {
                    userDetail.setFollowing(false);
                    followButton.setSelected(false);
                    followButton.setText(R.string.host_chitchat_btn_follow);
                    userDetail.setFollowerCount(userDetail.getFollowerCount() - 1);
                    followerCountView.setText(StringUtil.getFriendlyNumStr(userDetail.getFollowerCount()));
                }
                // The tag is shown or hidden whether or not the follow state changed above.
                setBlackTagVisible(isBlack);
            }
        }
    };

    /**
     * Fills in missing file URLs on the upload items from the JSON array of an UploadObjectResult.
     * Item i is matched to array entry i. Each entry is a JSON string whose "fileUrl" field is
     * read. Null items, items that already have a URL, indexes past the array's end, empty entries
     * and entries that fail to parse are skipped, so an item can stay without a URL.
     */
    private void fillFileUrls(IToUploadObject response) {

        if (response.getUploadItems() == null || response.getUploadItems().size() <= 0) {
            return;
        }

        // Other result types carry no array to read, so their items stay as they are.
        if (!(response instanceof UploadObjectResult)) {
            return;
        }

        JSONArray filesResponse = ((UploadObjectResult) response).getResultArray();
        if (response.getUploadItems() != null && response.getUploadItems().size() > 0) {

            for (int i = 0; i < response.getUploadItems().size(); ++i) {

                UploadItem storeItem = response.getUploadItems().get(i);

                if (storeItem == null || storeItem.getFileUrl() != null) {
                    continue;
                }

                // 从返回结果中补全文件地址
                String fileString = null;
                if (filesResponse != null && i < filesResponse.length()) {
                    fileString = filesResponse.optString(i);
                }

                if(TextUtils.isEmpty(fileString)) {
                    continue;
                }

                try {
                    JSONObject fileJ = new JSONObject(fileString);
                    // optString returns an empty string, not null, when "fileUrl" is missing. The
                    // item then holds an empty URL, which updateAvatar treats as a failed upload.
                    storeItem.setFileUrl(fileJ.optString("fileUrl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the picker bound to this fragment. Only a result with both a URI and a bitmap starts
     * an upload, and only the URI is passed on.
     */
    private void initPicHelper() {
        picHelper = new PickPicHelper(this, true);
        picHelper.setCallback(new PickPicHelper.PickPicCallback() {
            @Override
            public void onResult(Bitmap bitmap, Uri uri) {
                if (uri != null && bitmap != null) {
                    uploadPickedImage(uri);
                }
            }
        });
    }

    /**
     * Looks up the sticky layout, header, indicator and pager, and makes room for the title bar.
     * The offset is the title bar's top padding plus 50 dp. For example, 24 px of padding plus 150
     * px for 50 dp at 3x density gives 174 px.
     */
    private void initViews() {
        navLayout = (StickyNavLayout) findViewById(R.id.host_user_stl);

        View titleBar = findViewById(R.id.host_title_bar);
        // A missing title bar counts as zero padding.
        int topPadding = titleBar != null ? titleBar.getPaddingTop() : 0;
        int titleHeight = BaseUtil.dp2px(mContext, 50);
        navLayout.setTopOffset(topPadding + titleHeight);

        topContainer = (RelativeLayout) findViewById(R.id.host_id_live_stickynavlayout_topview);
        // SlideInfoFragment is left out. Every other page adds the same offset to the header's
        // existing top padding.
        if (!(this instanceof SlideInfoFragment)) {
            topContainer.setPadding(topContainer.getPaddingLeft(), topPadding + titleHeight + topContainer.getPaddingTop(),
                    topContainer.getPaddingRight(), topContainer.getPaddingBottom());
        }

        tabIndicator = (MagicIndicator) findViewById(R.id.host_id_live_stickynavlayout_indicator);
        contentPager = (ViewPager) findViewById(R.id.host_id_live_stickynavlayout_content);
    }

    /**
     * Routes the one right-side action added in setTitleBar by its icon. The gear opens settings
     * and the three dots open the more menu. Each logs a click first.
     */
    private void onTitleBarAction(int iconRes, View v) {
        if (iconRes == R.drawable.host_ic_setting) {
            // 设置
            new XMTraceApi.Trace()
                    .click(36124)
                    .put("currPage", "个人主页")
                    .createTrace();
            startFragment(SettingFragment.newInstance());
        } else if (iconRes == R.drawable.host_ic_more_three_dots) {
            // 更多
            new XMTraceApi.Trace()
                    .click(36126)
                    .put("currPage", "个人主页")
                    .createTrace();
            showMoreMenu();
        }
    }

    /**
     * Any exception from the router lookup or the page start is printed, and the current page
     * stays.
     */
    private void openDebugPage(View v) {
        try {
            startFragment(Router.getMainActionRouter().getFragmentAction().newDebugFragment());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both sync buttons save the choice through saveSyncAlert, which also marks the alert as
     * shown.
     */
    private void onSyncConfirmed(DialogInterface dialog, int which) {
        saveSyncAlert(true);
    }

    private void onSyncDeclined(DialogInterface dialog, int which) {
        saveSyncAlert(false);
    }

    /**
     * Builds the signed-in user's home page. is_home_page turns on name and avatar editing and the
     * settings action. The uid is taken from the account at creation time.
     */
    public static UserInfoFragment newSelfInstance() {
        UserInfoFragment fra = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_home_page", true);
        bundle.putLong("uid", UserInfoManager.getUid());
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * Without is_home_page the names and avatar stay read-only, even if the id is the signed-in
     * user's.
     */
    public static UserInfoFragment newInstance(long userId) {
        UserInfoFragment fra = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * Also passes a UserModel. initUi draws it through bindArgumentModel before the full detail
     * arrives.
     */
    public static UserInfoFragment newInstanceWithModel(@NonNull UserModel model) {
        UserInfoFragment fra = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", model.getUid());
        bundle.putParcelable("user_model", model);
        fra.setArguments(bundle);
        return fra;
    }

    private void toggleFollow() {
        // Does nothing until the detail has loaded, because the current state is not known before
        // that.
        if (userDetail == null) {
            return;
        }
        // Requests the opposite of the cached state with no callback. Nothing here handles the
        // reply; the button and count change only in followChangeListener.
        CommonRequestM.changeUserFollowState(userId, !userDetail.isFollowing(), null);
    }

    /**
     * Only a true answer shows the dialog. A false answer or an error leaves syncAlertShown false,
     * so the next resume asks again.
     */
    private void checkSyncAlert() {
        CommonRequestM.querySyncAlertSwitch(new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean res) {
                if (res != null && res) {
                    showSyncDialog();
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Marks the alert as handled before the request, so even a failed save stops further prompts
     * on this page. A successful save refreshes the club status and opens the account sync page,
     * for either answer.
     */
    private void saveSyncAlert(boolean needSync) {
        syncAlertShown = true;
        CommonRequestM.saveSyncAlert(needSync, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ClubStatusManager.refresh();
                startFragment(AccountSyncFragment.newInstance());
            }

            @Override
            public void onError(int code, String message) {
                // The server's message is preferred. The fixed text is used when the message is
                // empty.
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "设置同步失败" : message);
            }
        });
    }

    /**
     * Works only on the home page and only after the detail loads. RealNameCheckCallback hides the
     * progress dialog when the answer arrives. The same flag travels with the callback so the
     * answer leads to the right editor.
     */
    private void checkNameChangeAllowed(boolean isRealName) {
        if (!isHomePage || userDetail == null) {
            return;
        }
        showProgressDialog();
        CommonRequestM.checkTimesBeforeUpdateUserName(isRealName,
                new RealNameCheckCallback(this, isRealName));
    }

    /**
     * Fetches the detail for userId and binds it once the main thread is idle. On failure the
     * message is shown as a toast. If this is the signed-in user and nothing has loaded yet, the
     * locally cached detail is converted and shown instead.
     */
    private void loadUserInfo() {
        CommonRequestM.getUserInfo(userId, new IDataCallBack<CommonResponse<UserDetailModel>>() {
            @Override
            public void onSuccess(@Nullable CommonResponse<UserDetailModel> res) {
                if (!canUpdateUi()) {
                    return;
                }
                // A reply without data keeps whatever was shown before.
                if (res != null && res.getData() != null) {
                    userDetail = res.getData();
                    hasStickyHeader();
                    // Binding waits for main-thread idle time. bindUserInfo checks canUpdateUi
                    // again, because the page may close in the meantime.
                    HandlerExtension.doMainThreadIdle(() -> refreshFromResponse());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                NotifyBar.showToast(message);
                if (userDetail == null && isSelf()) {
                    // The cache keeps the full detail model; this page reads the same JSON fields.
                    com.calvotix.ting.android.host.model.user.UserDetailModel cached = UserInfoManager.getInstance().getUserDetailInfo();
                    // The cached object is converted to this page's model by a Gson round trip,
                    // which matches fields by their JSON names. A null cache leaves userDetail
                    // null, so nothing is drawn.
                    userDetail = cached == null ? null : CommonRequestM.SHAREGSON.fromJson(CommonRequestM.SHAREGSON.toJson(cached), UserDetailModel.class);
                    if (userDetail != null) {
                        HandlerExtension.doMainThreadIdle(() -> refreshFromCache());
                    }
                }
            }

            private void refreshFromCache() {
                bindUserInfo();
            }

            private void refreshFromResponse() {
                bindUserInfo();
            }
        });
    }

    /**
     * Shows the signature, or a gray placeholder when it is empty. For the signed-in user the
     * placeholder is the clickable add-signature hint, whose color becomes purple. Other users get
     * fixed text. The click listener is cleared first, so only that hint stays clickable.
     */
    private void showSignature(String signature) {
        if (signatureView == null) {
            return;
        }
        signatureView.setOnClickListener(null);
        if (TextUtils.isEmpty(signature)) {
            signatureView.setTextColor(getColor(R.color.host_8d8d91));
            if (isSelf()) {
                // 本人, 绑定跳转
                showAddSignatureHint();
            } else {
                // 其他人, 显示为空
                signatureView.setText("TA什么也没有留下\n\n");
            }
        } else {
            signatureView.setTextColor(getColor(R.color.host_main_color_131313));
            signatureView.setText(signature);
        }
    }

    /**
     * The purple color also acts as a marker. onClick opens the signature editor only while the
     * text has exactly this color.
     */
    private void showAddSignatureHint() {
        signatureView.setText("添加签名\n\n");
        signatureView.setTextColor(getColor(R.color.framework_color_purple));
        // 点击添加签名
        signatureView.setOnClickListener(this);
    }

    /**
     * isBlacklisting true opens the block confirmation and false opens the unblock one. The real
     * name is empty before the detail loads.
     */
    private void showBlackDialog(long userId, boolean isBlacklisting) {
        String realName = userDetail != null ? userDetail.getRealName() : "";
        BlackDlgFragment.newInstance(userId, realName, isBlacklisting).show(getChildFragmentManager(), "black");
    }

    /**
     * Redraws the page from userDetail and rebuilds the tabs on every call, which follows each
     * successful load. The first tab is always added. A track tab is added when isHasTrack is set,
     * and a club tab when joined clubs are not empty. For example, a user with tracks but no clubs
     * gets two tabs.
     */
    private void bindUserInfo() {
        if (userDetail == null || !canUpdateUi()) {
            return;
        }
        // 拉黑 / 关注
        if (!isSelf()) {
            // 他人主页, 设置关注和黑名单状态
            setBlackTagVisible(userDetail.isBlacklisting());
            updateFollowState(userDetail.isFollowing());
        }

        // 设置用户信息
        if (TextUtils.isEmpty(avatarView.getImageUrl()) || forceAvatarRefresh) {
            avatarView.setImageAndUserName(userDetail.getLogoPicMiddle(), userDetail.getRealName());
        }
        // The text comes from NameTextHelper, which is given the view and the whole detail.
        // RealNameEditFinishCallback sets the plain name instead.
        realNameView.setText(NameTextHelper.getRealNameText(realNameView, userDetail));
        nicknameView.setText("MC号：" + userDetail.getNickname());
        followerCountView.setText(StringUtil.getFriendlyNumStr(userDetail.getFollowerCount()));
        followingCountView.setText(StringUtil.getFriendlyNumStr(userDetail.getFollowingCount()));

        // An empty signature keeps the placeholder set in initUi or bindArgumentModel;
        // showSignature is not called for it.
        if (!TextUtils.isEmpty(userDetail.getPersonalSignature())) {
            showSignature(userDetail.getPersonalSignature());
        }
        forceAvatarRefresh = true;

        // 填充内容
        // 是否显示tab? 当没有录音节目, 也没有加入麦圈的时候, 不需要
        boolean hasTab = userDetail.isHasTrack() || !ToolUtil.isEmptyCollects(userDetail.getJoinedClubs());
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("主页");
        fragments.add(UserTabHomeFragment.newInstance(userDetail, hasTab));
        if (userDetail.isHasTrack()) {
            titles.add("节目");
            // The second argument is false only inside SlideInfoFragment.
            fragments.add(UserTabTrackFragment.newInstance(userId, !(this instanceof SlideInfoFragment)));
        }
        if (!ToolUtil.isEmptyCollects(userDetail.getJoinedClubs())) {
            titles.add("麦圈");
            fragments.add(UserTabClubFragment.newInstance(userDetail.getJoinedClubs()));
        }
        // A new adapter is set on each bind, built from the lists made just above.
        contentPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The limit equals the tab count, so every tab stays alive off-screen. With three tabs the
        // limit is 3.
        contentPager.setOffscreenPageLimit(titles.size());
        // Drops the listeners of the last bind, this one's and the indicator's, so they don't pile up.
        contentPager.clearOnPageChangeListeners();
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTabPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs keep their own width instead of stretching, are centered, and the indicator sits at
        // the bottom.
        CommonNavigator navigator = new CommonNavigator(mActivity);
        navigator.setAdjustMode(false);
        navigator.setItemGravity(Gravity.CENTER);
        navigator.setIndicatorGravity(Gravity.BOTTOM);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CustomIconIndicator indicator = new CustomIconIndicator(context);
                indicator.setMode(CustomIconIndicator.MODE_WRAP_CONTENT);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));

                // The indicator icon is the tab indicator drawable drawn into a 16 by 4 dp bitmap,
                // for example 48 by 12 px at 3x density.
                Drawable d = ResourcesCompat.getDrawable(getResourcesSafe(), R.drawable.host_common_tab_indicator, null);
                Bitmap bitmap = Bitmap.createBitmap(BaseUtil.dp2px(mContext, 16), BaseUtil.dp2px(mContext, 4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
                indicator.setIcon(bitmap);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setText(titles.get(index));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.setGravity(Gravity.CENTER);
                view.setTypeface(Typeface.DEFAULT_BOLD);
                int padding = BaseUtil.dp2px(mContext, 14);
                view.setPadding(padding, 0, padding, 0);
                view.setNormalColor(getColor(R.color.host_8d8d91));
                view.setSelectedColor(getColor(R.color.host_131313));
                // A tap logs the tab name and moves the pager to that index. ViewPagerHelper.bind
                // below makes the indicator follow swipes.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XMTraceApi.Trace()
                                .click(36115)
                                .put("tabName", view.getText().toString())
                                .put("currPage", "个人主页")
                                .createTrace();
                        contentPager.setCurrentItem(index);
                    }
                });
                return view;
            }
        });
        tabIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(tabIndicator, contentPager);
        // Inside SlideInfoFragment the indicator shows only while that page is expanded.
        // Everywhere else it shows whenever there is a track or club tab.
        if (hasTab) {
            if (!(this instanceof SlideInfoFragment) ||
                    (this instanceof SlideInfoFragment && ((SlideInfoFragment) this).isExpanded())) {
                tabIndicator.setVisibility(View.VISIBLE);
            } else {
                tabIndicator.setVisibility(View.GONE);
            }
        } else {
            tabIndicator.setVisibility(View.GONE);
        }

        // Restores the last selected tab if it still exists. For example, index 2 after the club
        // tab has disappeared is out of range, so the pager stays on its default.
        if (currentTabPosition >= 0 && currentTabPosition < fragments.size()) {
            contentPager.setCurrentItem(currentTabPosition);
        }
    }

    /**
     * Fills the header from a UserModel passed by newInstanceWithModel, so something shows before
     * the detail request returns. It does nothing without arguments or without a model. Unlike
     * bindUserInfo, it uses the small logo and calls showSignature even for an empty signature.
     */
    private void bindArgumentModel() {
        if (getArguments() == null) {
            return;
        }
        UserModel model = getArguments().getParcelable("user_model");
        if (model == null) {
            return;
        }

        if (!isSelf()) {
            updateFollowState(model.isFollowing());
        }
        avatarView.setImageAndUserName(model.getSmallLogo(), model.getRealName());
        realNameView.setText(model.getRealName());
        nicknameView.setText("MC号：" + model.getNickName());
        followerCountView.setText(StringUtil.getFriendlyNumStr(model.getFollowers()));
        followingCountView.setText(StringUtil.getFriendlyNumStr(model.getFollowings()));
        showSignature(model.getPersonalSignature());
    }

    /**
     * Not cancelable, so the user has to pick one of the two buttons. Each button saves the
     * choice.
     */
    private void showSyncDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("你最近在喜马拉雅有更新节目，是否同步到MyClub？")
                .setMessage("新上传的节目将会发布到个人动态，你可以在“设置”中随时更改");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", (DialogInterface dialog, int which) -> onSyncConfirmed(dialog, which));
        builder.setNegativeButton("取消", (DialogInterface dialog, int which) -> onSyncDeclined(dialog, which));
        builder.create().show();
    }

    /**
     * Offers the gallery or the camera. Each option builds picHelper on first use, and the picked
     * image comes back through onActivityResult.
     */
    private void showAvatarPickDialog() {
        BottomDialogItemModel localItem = new BottomDialogItemModel("从相册选择", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                if (picHelper == null) {
                    initPicHelper();
                }
                picHelper.openGallery();
            }
        });
        BottomDialogItemModel cameraItem = new BottomDialogItemModel("拍照", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                if (picHelper == null) {
                    initPicHelper();
                }
                picHelper.openCamera();
            }
        });
        showBottomDialog(localItem, cameraItem);
    }

    /**
     * Sets the first uploaded item as the new avatar. Missing URLs are filled from the upload
     * result, then the URL and upload id go to the server. An empty URL only ends the progress
     * dialog. Success and failure both reload the detail, so the avatar shown follows the server's
     * state.
     */
    private void updateAvatar(IToUploadObject response) {
        if (response == null
        || response.getUploadItems() == null
        || response.getUploadItems().size() <= 0) {
            return;
        }
        fillFileUrls(response);
        // Only the first item is used; uploadPickedImage sends a single file.
        String imageUrl = response.getUploadItems().get(0).getFileUrl();
        long uploadId = response.getUploadItems().get(0).getUploadId();
        if (TextUtils.isEmpty(imageUrl)) {
            hideProgressDialog();
            return;
        }
        Logger.e("上传的图片url", imageUrl);
        Map<String, String> params = new HashMap<>();
        params.put("imageUrl", imageUrl);
        params.put("uploadId", uploadId + "");
        CommonRequestM.updateMyAvatar(params, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(@Nullable CommonResponse commonResponse) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast("头像更新成功");
                // The reload brings the new URL into userDetail. forceAvatarRefresh is already
                // true by then, so the bind draws the new avatar.
                loadUserInfo();
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast(TextUtils.isEmpty(s) ? "头像更新失败" : s);
                loadUserInfo();
            }
        });
    }

    /**
     * Sets the button's selected state and label and logs an exposure event with that state. It
     * does not touch userDetail or the follower count.
     */
    private void updateFollowState(boolean isFollowed) {
        followButton.setSelected(isFollowed);
        followButton.setText(isFollowed
                ? R.string.host_chitchat_btn_following
                : R.string.host_chitchat_btn_follow);
        new XMTraceApi.Trace()
                .setMetaId(36117)
                .setServiceId("slipPage")
                .put("currPage", "个人主页")
                .put("exploreType", "个人主页")
                .put("isFollowed", isFollowed ? "1" : "0")
                .createTrace();
    }

    /**
     * Menu entry that opens the block confirmation. Taps are ignored until the detail has loaded.
     */
    public BottomDialogItemModel createBlackItem() {
        BottomDialogItemModel item = new BottomDialogItemModel("拉黑", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                if (userDetail != null) {
                    UserInfoFragment.this.showBlackDialog(userId, true);
                }
            }
        });
        item.setTextColor(Color.parseColor("#8d8d91"));
        return item;
    }

    /**
     * This entry opens the unblock confirmation without checking for detail. showMoreMenu adds it
     * only when the detail exists.
     */
    public BottomDialogItemModel createUnblackItem() {
        return new BottomDialogItemModel("取消拉黑", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoFragment.this.showBlackDialog(userId, false);
            }
        });
    }

    /**
     * True only when the detail for another user has loaded and is marked as blocked. The own page
     * never counts.
     */
    public boolean isBlacklisted() {
        return !isSelf() && (userDetail != null && userDetail.isBlacklisting());
    }

    /**
     * Reads uid from the arguments while userId is still negative, so it works even before initUi
     * stores the id. The signed-in uid is read again on every call.
     */
    protected boolean isSelf() {
        if (userId < 0) {
            userId = ArgumentReader.getLong(this, "uid");
        }
        return userId == UserInfoManager.getUid();
    }

    public void setBlackTagVisible(boolean visibility) {
        if (visibility) {
            blackTag.setVisibility(View.VISIBLE);
        } else {
            blackTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_user_info;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }

    /**
     * Loading happens in onMyResume instead, so each return to the page fetches fresh data.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Views are found before bindArgumentModel writes to them. initViews runs last, after the
     * header content is set.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("");

        avatarView = (UserNameImageView) findViewById(R.id.iv_cover);
        followButton = (TextView) findViewById(R.id.host_tv_follow);
        blackTag = (TextView) findViewById(R.id.host_tv_Black);
        realNameView = (TextView) findViewById(R.id.host_tv_real_name);
        ViewUtil.check2SetLightBold(realNameView);
        nicknameView = (TextView) findViewById(R.id.host_tv_nickname);
        followerCountView = (TextView) findViewById(R.id.host_tv_followed_by_count);
        followingCountView = (TextView) findViewById(R.id.host_tv_followed_count);
        signatureView = (TextView) findViewById(R.id.host_tv_signature);
        signatureView.setTextColor(getColor(R.color.framework_color_gray_8d8d91));
        // This placeholder is set before any data arrives. bindUserInfo replaces it only with a
        // non-empty signature.
        if (isSelf()) {
            showAddSignatureHint();
        } else {
            signatureView.setText("TA什么也没有留下\n\n");
        }

        followingCountView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        blackTag.setOnClickListener(this);

        followerCountView.setOnClickListener(this);
        findViewById(R.id.host_tv_followed_by_count_hint).setOnClickListener(this);
        findViewById(R.id.host_tv_followed_count_hint).setOnClickListener(this);

        userId = ArgumentReader.getLong(this, "uid");
        isHomePage = ArgumentReader.getBoolean(this, "is_home_page");
        // Only the home page makes the names clickable. On other pages their backgrounds are
        // removed.
        if (isHomePage) {
            realNameView.setOnClickListener(this);
            nicknameView.setOnClickListener(this);
        } else {
            realNameView.setBackground(null);
            nicknameView.setBackground(null);
        }
        if (!isSelf()) {
            // 他人主页, 设置关注和黑名单状态
            FollowChangeManager.addListener(followChangeListener);
            BlackChangeManager.INSTANCE.addListener(blackChangeListener);
            // 顶部操作按钮
            followButton.setVisibility(View.VISIBLE);
        }
        // Draws any passed UserModel now; the full detail comes later from onMyResume.
        bindArgumentModel();
        initViews();
    }


    /**
     * Always offers the report entry in red. Report opens a web page whose URL carries the user id
     * and 1 or 0 for the block state; without detail it only shows a toast. Block or unblock is
     * added only for another user after the detail loads, picked by the cached block state.
     */
    protected void showMoreMenu() {
        List<BottomDialogItemModel> items = new ArrayList<>();
        BottomDialogItemModel reportItem = new BottomDialogItemModel("投诉", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                if (userDetail != null) {
                    UserInfoFragment.this.startFragment(NativeHybridFragment.newInstance(UrlConstants.getReportUserUrl(userId,
                            0L, userDetail.isBlacklisting() ? 1 : 0), true));
                } else {
                    NotifyBar.showToast("用户信息异常");
                }
            }
        });
        reportItem.setTextColor(Color.parseColor("#ED4956"));
        items.add(reportItem);

        if (!isSelf() && userDetail != null) {
            if (isBlacklisted()) {
                items.add(createUnblackItem());
            } else {
                items.add(createBlackItem());
            }
        }
        showBottomDialog(new BottomDialogModel(items));
    }

    /**
     * Passes OK results to picHelper. Canceled results, and any result before picHelper exists,
     * are ignored. A result within 100 ms of the last one handled is dropped, for example a second
     * delivery 40 ms later. The first result always passes, because lastPickTime starts at zero.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (System.currentTimeMillis() - lastPickTime < 100) {
            return;
        }

        if (picHelper != null) {
            lastPickTime = System.currentTimeMillis();
            Logger.e("PickPicHelper", "启动了裁剪页面");
            picHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles clicks from every view that initUi or showAddSignatureHint connected to this
     * fragment.
     */
    @Override
    public void onClick(View view) {
        if (view == blackTag) {
            // The tag only ever offers unblocking.
            showBlackDialog(userId, false);
        } else if (view == followButton) {
            trackFollowClick();
            toggleFollow();
        } else if (view == avatarView) {
            if (isHomePage) {
                showAvatarPickDialog();
            } else {
                if (userDetail != null && !TextUtils.isEmpty(userDetail.getLogoPicLarge())) {
                    UserInfoFragment.this.startFragment(LargeImageFragment.newInstance(userDetail.getLogoPicLarge(),
                            userDetail.getLogoPicMiddle(), avatarView));
                }
            }
            onPageExtras();
        } else if (view == realNameView || view == nicknameView) {
            if (!isHomePage) {
                return;
            }
            TextView textView = (TextView) view;
            if (textView.getSelectionStart() != -1 || textView.getSelectionEnd() != -1) {
                // 在选择文字模式
                return;
            }
            // The flag is true for the real name and false for the nickname.
            checkNameChangeAllowed(view == realNameView);
        } else if (view == followerCountView || view.getId() == R.id.host_tv_followed_by_count_hint) {
            new XMTraceApi.Trace()
                    .click(31563)
                    .put("currPage", "个人主页")
                    .createTrace();
            startFragment(FollowedByListFragment.newInstance(userId));
        } else if (view == followingCountView || view.getId() == R.id.host_tv_followed_count_hint) {
            new XMTraceApi.Trace()
                    .click(31562)
                    .put("currPage", "个人主页")
                    .createTrace();
            startFragment(FollowsTabFragment.newInstance(userId));
        } else if (view == signatureView) {
            // The editor opens only from SlideInfoFragment, on the own page, after the detail
            // loads, and while the purple hint is showing. Text in any other color is not editable
            // here.
            if (!(this instanceof SlideInfoFragment)) {
                return;
            }
            if (!isSelf()) {
                return;
            }
            if (userDetail == null) {
                return;
            }
            if (signatureView.getCurrentTextColor() != getColor(R.color.framework_color_purple)) {
                return;
            }
            // 添加签名
            EditContentFragment fragment = EditContentFragment.newSignatureInstance(userDetail.getPersonalSignature());
            finish();
            UserInfoFragment.this.startFragment(fragment);
        }
    }

    /**
     * Unregisters under the same isSelf check that initUi used to register.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isSelf()) {
            FollowChangeManager.removeListener(followChangeListener);
            BlackChangeManager.INSTANCE.removeListener(blackChangeListener);
        }
    }

    /**
     * Reloads the detail on every resume. On the home page it asks about syncing until a choice is
     * saved. It also refreshes the sticky layout and logs a page view.
     */
    @Override
    public void onMyResume() {
        super.onMyResume();

        loadUserInfo();
        if (isHomePage && !syncAlertShown) {
            checkSyncAlert();
        }
        // navLayout is set in initViews, so it is checked before use.
        if (navLayout != null) {
            navLayout.refreshLayout();
        }
        new XMTraceApi.Trace()
                .pageView(31505, "个人主页")
                .put("currPage", "个人主页")
                .createTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        new XMTraceApi.Trace().pageExit2(31506).createTrace();
    }

    /**
     * Uploads the picked file under the "face" type. The progress dialog shown at start is hidden
     * on error or by updateAvatar's paths. The local file is deleted once the upload ends either
     * way, but only while the page can still update its UI.
     */
    protected void uploadPickedImage(Uri uri) {
        FileUploadManager.getInstance().uploadFile(FileProviderUtil.getFilePathFromUri(uri), "", "face",
                new IObjectUploadListener() {
                    @Override
                    public void onItemUploadFinish(IToUploadObject object, UploadItem uploadItem) {
                    }

                    @Override
                    public void onUploadStart(IToUploadObject object) {
                        if (!canUpdateUi()) {
                            return;
                        }
                        showProgressDialog();
                    }

                    @Override
                    public void onUploadProgress(IToUploadObject object, int progress) {
                    }

                    @Override
                    public void onUploadError(IToUploadObject object, int errorCode, String message) {
                        // The failure toast shows even when the page is gone; the file cleanup and
                        // the reload do not run then.
                        NotifyBar.showToast("上传图片失败:" + message);
                        if (!canUpdateUi()) {
                            return;
                        }
                        File f2del = new File(FileProviderUtil.getFilePathFromUri(uri));
                        if (f2del.exists()) {
                            f2del.delete();
                        }
                        hideProgressDialog();
                        loadUserInfo();
                    }

                    @Override
                    public void onUploadFinish(IToUploadObject object) {
                        if (!canUpdateUi()) {
                            return;
                        }
                        File f2del = new File(FileProviderUtil.getFilePathFromUri(uri));
                        if (f2del.exists()) {
                            f2del.delete();
                        }
                        UserInfoFragment.this.updateAvatar(object);
                    }
                });
    }

    /**
     * Empty hook that runs after either avatar action, for subclasses to override.
     */
    protected void onPageExtras() {
    }
    /**
     * Logs the button's selected state as it is at the tap, since this runs before toggleFollow
     * and the button changes only later.
     */
    protected void trackFollowClick() {
        new XMTraceApi.Trace()
                .click(36116)
                .put("currPage", "个人主页")
                .put("isFollowed", followButton.isSelected() ? "1" : "0")
                .createTrace();
    }
    /**
     * Adds one right-side action: settings on the home page, or the more menu on another user's
     * page. The own page opened without is_home_page gets neither. Each added action logs an
     * exposure event. The home page also loses its back button and, in debug builds, gets a text
     * action that opens the debug page.
     */
    @Override
    protected void setTitleBar(TitleBar titleBar) {
        int iconId = 0;
        boolean isHome = ArgumentReader.getBoolean(this, "is_home_page");
        if (isHome) {
            iconId = R.drawable.host_ic_setting;
        } else if (!isSelf()) {
            iconId = R.drawable.host_ic_more_three_dots;
        }
        if (iconId > 0) {
            TitleBar.ActionType actionType = new TitleBar.ActionType("right", 1, 0, iconId, 0, ImageView.class);
            actionType.hasPadding = true;
            actionType.space = BaseUtil.dp2px(12);
            int finalIconId = iconId;
            titleBar.addAction(actionType, (v) -> {
                onTitleBarAction(finalIconId, v);
            });

            if (iconId == R.drawable.host_ic_setting) {
                new XMTraceApi.Trace()
                        .setMetaId(36125)
                        .setServiceId("slipPage")
                        .put("currPage", "个人主页")
                        .createTrace();
            } else if (iconId == R.drawable.host_ic_more_three_dots) {
                new XMTraceApi.Trace()
                        .setMetaId(36127)
                        .setServiceId("slipPage")
                        .put("currPage", "个人主页")
                        .put("exploreType", "个人主页")
                        .createTrace();
            }
        }
        if (isHome) {
            titleBar.removeView("back");
            if (ConstantsOpenSdk.isDebug) {
                TitleBar.ActionType debugType = new TitleBar.ActionType("debug", -1,
                        R.string.host_debug_tone, 0, 0, TextView.class);
                debugType.setFontSize(15);
                debugType.hasPadding = true;
                debugType.space = BaseUtil.dp2px(20);
                debugType.colorRes = R.color.host_color_FF6FC4;
                titleBar.addAction(debugType, v -> openDebugPage(v));
            }
        }
        titleBar.update();
    }
    /**
     * Always false here. loadUserInfo calls it after each successful load, and subclasses may
     * override it.
     */
    public boolean hasStickyHeader() {
        return false;
    }

}
