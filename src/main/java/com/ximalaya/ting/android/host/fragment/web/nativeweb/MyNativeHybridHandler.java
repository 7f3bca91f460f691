/*
 * A Handler that turns bit-flag messages into title-bar action menu changes on the hybrid fragment
 * and also implements the default share action. A message's what field may combine several UI_*
 * flags; each set flag is handled in a fixed order, and any change ends with a single action bar
 * refresh. Messages are dropped with a log line when the fragment cannot update its UI. Share
 * clicks build a SimpleShareData from the fragment's UI config, falling back to the web view's
 * title and URL, then open either an activity share or the H5 share panel, which is kept on the
 * fragment until dismissed.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.xmutil.Logger;

 class MyNativeHybridHandler extends Handler {
    private static final String TAG = "MyNativeHybridHandler";

    /**
     * Each flag is a distinct bit so one message can carry several, for example what = UI_FEEDBACK
     * | UI_SHARE = 4 | 16 = 20 adds both menus; UI_CUSTOM and UI_ADD_SHARE each read msg.obj as a
     * different type, so they are expected in separate messages.
     */
    static final int UI_CONTACT = 1;
    static final int UI_TITLE = 1 << 1;
    static final int UI_FEEDBACK = 1 << 2;
    static final int UI_SETTINGS = 1 << 3;
    static final int UI_SHARE = 1 << 4;
    static final int UI_HIDE_TITLE = 1 << 5;
    static final int UI_FROM_PROBLEM = 1 << 6;
    static final int UI_CUSTOM = 1 << 7; // 自定义
    static final int UI_ADD_SHARE = 1 << 9;   // 添加分享或新增分享
    static final int UI_REMOVE_SHARE = 1 << 10;   // 移除分享按钮

    NativeHybridFragment mFragment = null;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * built on a thread that has one, normally the UI thread.
     */
    MyNativeHybridHandler(NativeHybridFragment fragment) {
        super();
        mFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every branch below touches the title view, so messages arriving after the fragment can
        // no longer update its UI are skipped.
        if (mFragment != null && mFragment.canUpdateUi()) {
            boolean needRefresh = false;
            // The feedback item opens the main bundle's feedback page through its router; a
            // routing failure is printed and ignored.
            if ((msg.what & UI_FEEDBACK) == UI_FEEDBACK) {
                MenuItemHolder holder = new MenuItemHolder("feedback", "帮助与反馈", "", -1, new MenuItemHolder.OnMenuItemClickedListener() {
                    @Override
                    public void onMenuItemClicked() {
                        try {
                            MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                            mFragment.startFragment(router.getFragmentAction().newFeedBackMainFragment());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mFragment.getTitleView().addActioneMenu(holder);
                needRefresh = true;
            }

            if ((msg.what & UI_HIDE_TITLE) == UI_HIDE_TITLE) {
                // INVISIBLE rather than GONE, so the title keeps its layout space.
                mFragment.getTitleView().titleView().setVisibility(View.INVISIBLE);
                needRefresh = true;
            }

            // Opens the same feedback page as UI_FEEDBACK under a different id and label, and only
            // if the fragment still has an Activity when clicked.
            if ((msg.what & UI_FROM_PROBLEM) == UI_FROM_PROBLEM) {
                MenuItemHolder holder = new MenuItemHolder("contact", "意见反馈", "", -1, new MenuItemHolder.OnMenuItemClickedListener() {
                    @Override
                    public void onMenuItemClicked() {
                        if (mFragment.getActivity() != null) {
                            try {
                                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                                mFragment.startFragment(router.getFragmentAction().newFeedBackMainFragment());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mFragment.getTitleView().addActioneMenu(holder);
                needRefresh = true;
            }

            // The plain share item uses this handler's own listener, which runs share() below.
            if ((msg.what & UI_SHARE) == UI_SHARE) {
                MenuItemHolder holder = new MenuItemHolder("share", "分享", "host_image_share", -1, new MenuItemHolder.OnMenuItemClickedListener() {
                    @Override
                    public void onMenuItemClicked() {
                        if (mShareClickListener != null) {
                            mShareClickListener.onClick(null);
                        }
                    }
                });
                mFragment.getTitleView().addActioneMenu(holder);
                needRefresh = true;
            }

            // Removal runs before UI_ADD_SHARE, so a message with both flags ends with the new
            // share item installed.
            if ((msg.what & UI_REMOVE_SHARE) == UI_REMOVE_SHARE) {
                if (mFragment.getTitleView() != null && mFragment.getTitleView().getActionMenu("share") != null) {
                    mFragment.getTitleView().removeActionMenu("share");
                    needRefresh = true;
                }

            }

            // Any existing "share" item is removed first so items with the same id do not pile up;
            // msg.obj must be the click listener this item calls.
            if ((msg.what & UI_ADD_SHARE) == UI_ADD_SHARE) {
                if (mFragment.getTitleView() != null) {
                    if (mFragment.getTitleView().getActionMenu("share") != null) {
                        mFragment.getTitleView().removeActionMenu("share");
                    }
                    final View.OnClickListener listener = (View.OnClickListener) msg.obj;
                    MenuItemHolder holder = new MenuItemHolder("share", "分享", "host_image_share", -1, new MenuItemHolder.OnMenuItemClickedListener() {
                        @Override
                        public void onMenuItemClicked() {
                            listener.onClick(null);
                        }
                    });
                    mFragment.getTitleView().addActioneMenu(holder);
                    needRefresh = true;
                }
            }

            if ((msg.what & UI_CUSTOM) == UI_CUSTOM) {
                final TitleBar.ActionType type = (TitleBar.ActionType) msg.obj;
                // A content resource id of 0 or less means there is no label, giving an empty
                // name.
                String name = type.content > 0 ? mFragment.getResources().getString(type.content) : "";
                MenuItemHolder holder = new MenuItemHolder(type.tag, name, type.drawableRes, -1, new MenuItemHolder.OnMenuItemClickedListener() {
                    @Override
                    public void onMenuItemClicked() {
                        if (type.listener != null) {
                            type.listener.onClick(null);
                        }
                    }
                });
                mFragment.getTitleView().addActioneMenu(holder);
                needRefresh = true;
            }

            // One refresh after all flags are applied instead of one per change.
            if (needRefresh) {
                mFragment.getTitleView().updateActionBar();
            }
        } else {
            Logger.e(TAG, "skip handleMessage fragment is not out");
        }
    }

    /**
     * One listener instance is reused by every UI_SHARE item.
     */
    private ShareClickListener mShareClickListener = new ShareClickListener();


    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            share();
        }
    }

    /**
     * Configured values take precedence and the web view supplies fallbacks; for example an empty
     * mShareTitle uses the page title, and a null page title means the page is still loading, so
     * sharing stops with a toast.
     */
    private void share() {
        new UserTracking().setSrcModule("分享").statIting("event", "shareBrowser");
        SimpleShareData shareData = new SimpleShareData();
        if (TextUtils.isEmpty(mFragment.mUiConfig.mShareTitle)) {
            String title = mFragment.getWebView().getTitle();
            if (title == null) {
                CustomToast.showToast("网页正在加载中...");
                return;
            }
            shareData.setTitle(title);
        } else {
            shareData.setTitle(mFragment.mUiConfig.mShareTitle);
        }

        // Null cover and content are set to "" on the config itself, so later shares also see the
        // empty string.
        if (mFragment.mUiConfig.mShareCoverPath == null) {
            mFragment.mUiConfig.mShareCoverPath = "";
        }
        shareData.setPicUrl(mFragment.mUiConfig.mShareCoverPath);

        if (TextUtils.isEmpty(mFragment.mUiConfig.mShareUrl)) {
            shareData.setUrl(mFragment.getWebView().getUrl());
        } else {
            shareData.setUrl(mFragment.mUiConfig.mShareUrl);
        }


        if (mFragment.mUiConfig.mShareContent == null) {
            mFragment.mUiConfig.mShareContent = "";
        }
        shareData.setContent(mFragment.mUiConfig.mShareContent);

        // URLs on the activities host are shared as an activity by id: the numbers
        // StringUtil.getNumbers extracts from the URL are parsed, and a failed parse leaves -1,
        // which shows an "activity does not exist" toast instead.
        if (!android.text.TextUtils.isEmpty(shareData.getUrl()) && shareData.getUrl().contains(UrlConstants.getInstanse().getActivitiesHost())) {
            String idStr = StringUtil.getNumbers(shareData.getUrl());
            int id = -1;
            try {
                id = Integer.valueOf(idStr);
            } catch (Exception e) {
            }
            if (id < 0) {
                CustomToast.showFailToast("活动不存在！");
            } else {
                ShareUtils.shareActivity(mFragment.getActivity(), id, 14);
            }
            return;
        }

        // Two specific feature-introduction page titles get fixed replacement titles and content
        // before the panel opens.
        if (mFragment.getActivity() != null) {
            // 喜马使用新分享, 新功能介绍
            if (android.text.TextUtils.equals(shareData.getTitle(), "新功能介绍")) {
                shareData.setTitle("喜马拉雅又有新花样啦");
                shareData.setContent("老司机带你5秒钟玩转喜马拉雅 ");
            }

            if (android.text.TextUtils.equals(shareData.getTitle(), "特色功能介绍")) {
                shareData.setTitle("喜马特色功能等你发现");
                shareData.setContent("听友都说，这里有小惊喜，一定要告诉大家～");
            }

            // The panel is stored on the fragment, where MyJSInterface also reads it, and the
            // field is reset to null on dismiss so a closed dialog is not kept.
            mFragment.mSharePanelDialog = ShareUtils.shareH5SpecNew(mFragment.getActivity(), shareData, 19);
            if (mFragment.mSharePanelDialog != null) {
                mFragment.mSharePanelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mFragment.mSharePanelDialog = null;
                    }
                });
            }
        }
    }
}
