/*
 * Builds and shows bottom-anchored popup panels for a feed item. Each panel has an optional share
 * row from ShareUtils with a tip label, plus a horizontally scrolling row of action items built
 * from BaseDialogModel entries. Each show method creates a PopupWindow over the activity's decor
 * view, dims the activity window through backgroundAlpha, and undoes the dim in the dismiss
 * listener. It returns the inflated panel root so callers can later pass it to
 * updateCollectOperationPanel. Tapping an action dismisses the panel first and then hands the
 * model's position to BaseDialogItemClickListener, and FeedShareCallback gets the popup through
 * its mPopupWindow field.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.FeedActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.ShareView;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.share.util.TextClickSpan;
import com.ximalaya.ting.android.host.util.FeedBundleInterceptKt;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class SharePanelUtil {

    /**
     * Delegates to the full overload with showFreeTip false, so the share tip shows the plain
     * heading.
     */
    public static View showMoreOperationPanel(boolean isDubVideo, boolean showLongPic, final BaseFragment2 fragment,
            final FindCommunityModel.Lines line, final List<BaseDialogModel> mActions,
            final BaseDialogItemClickListener customerItemClickListener,
            final FeedShareCallback callback) {
        return showMoreOperationPanel(isDubVideo, showLongPic, fragment, line, mActions, false, customerItemClickListener, callback);
    }

    /**
     * Returns null without showing anything when mActions is null; otherwise the fragment must
     * have an activity, because it supplies the inflater, resources and decor view. The share row
     * is chosen in priority order: the dub-video view when isDubVideo is set, else the view keyed
     * by kachaId when it is positive, else the view keyed by line.id, optionally extended with a
     * long-picture entry.
     */
    public static View showMoreOperationPanel(boolean isDubVideo, boolean showLongPic, final BaseFragment2 fragment,
            final FindCommunityModel.Lines line, final List<BaseDialogModel> mActions,
            boolean showFreeTip,
            final BaseDialogItemClickListener customerItemClickListener,
            final FeedShareCallback callback) {
        if (mActions == null) {
            return null;
        }
        Activity context = fragment.getActivity();
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.host_player_more_panel, null);
        // Passing true makes the popup focusable, so it takes focus and the back key dismisses it.
        final PopupWindow mMoreActionPanel = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mMoreActionPanel.setTouchable(true);
        mMoreActionPanel.setAnimationStyle(R.style.host_popup_window_from_bottom_animation);
        mMoreActionPanel.setOutsideTouchable(true);
        Resources resources = context.getResources();
        // A background drawable is set, even one with no bitmap, so that the outside-touch setting
        // takes effect and taps outside close the popup.
        mMoreActionPanel.setBackgroundDrawable(new BitmapDrawable(resources, (Bitmap) null));
        // Restores full opacity and clears dimming however the popup closes, undoing the 0.5 alpha
        // applied after showing.
        mMoreActionPanel.setOnDismissListener(() -> SharePanelUtil.backgroundAlpha(fragment.getActivity(), 1.0f, false));
        if (callback != null) {
            // Handing the popup to the callback lets its two-argument onShare receive the window,
            // for example to close it after a share.
            callback.mPopupWindow = mMoreActionPanel;
        }
        // This overload of initHorizontalView also binds line as trace data on every item. The
        // panel is dismissed before doAction runs, and doAction gets model.position from the model
        // rather than the tapped index.
        View horizontalView = initHorizontalView(context, mActions, line, (parent, itemView, position, id) -> {
            hideMoreOperationPanel(mMoreActionPanel);
            BaseDialogModel model = mActions.get(position);
            if (customerItemClickListener != null) {
                customerItemClickListener.doAction(model.position);
            }
        });
        ViewGroup shareLayout = view.findViewById(R.id.host_fl_share);
        ViewGroup operationPanel = view.findViewById(R.id.host_panel_container);

        View shareDynamicView;
        if (isDubVideo) {
            shareDynamicView = ShareUtils.getShareDynamicDubVideoView(context, line, callback);
        } else if (line.kachaId > 0) {
            shareDynamicView = ShareUtils.getShareDynamicView(context, line.kachaId, callback, 71);
        } else {
            shareDynamicView = ShareUtils.getShareDynamicView(context, line.id, callback);
            // The long-picture entry is offered only on the plain line-id share row, never for dub
            // videos or kachaId shares.
            if (showLongPic) {
                View longPic = LayoutInflater.from(context).inflate(R.layout.host_item_more_share, null);
                ImageView icon = longPic.findViewById(R.id.host_iv_more_share);
                icon.setImageResource(R.drawable.host_share_long_pic);
                TextView name = longPic.findViewById(R.id.host_tv_more_share);
                name.setText("生成长图");
                longPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (line != null) {
                            // afterFeedModuleLoaded defers the router lookup until the feed module
                            // is loaded. Any exception from creating or starting the preview
                            // fragment is printed and swallowed, and the panel is hidden right
                            // away without waiting for that.
                            FeedBundleInterceptKt.afterFeedModuleLoaded(() -> {
                                try {
                                    BaseFragment2 baseFragment2 = ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newDynamicLongPicPreviewFragment(line);
                                    fragment.startFragment(baseFragment2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            hideMoreOperationPanel(mMoreActionPanel);
                        }
                    }
                });
                // Requires the share view to be a ShareView whose first child is the LinearLayout
                // of share targets. Inserting at index 2 places the entry third and needs at least
                // two children there already, or addView throws.
                LinearLayout longPicContainer = (LinearLayout) ((ShareView) shareDynamicView).getChildAt(0);
                longPicContainer.addView(longPic, 2);
            }
        }

        // When ShareUtils returns null, no tip or share row is added and the panel holds only the
        // action row.
        if (shareDynamicView != null) {
            TextView shareTip = new TextView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The tip is centred above the share targets with a 20dp gap below it.
            params.bottomMargin = BaseUtil.dp2px(context, 20);
            params.gravity = Gravity.CENTER;
            shareTip.setTextColor(context.getResources().getColor(R.color.host_color_333333_cfcfcf));
            shareTip.setTextSize(16);
            shareTip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The free-share tip replaces the heading only when the caller asks for it and the
            // community-wide free-share flag is also on.
            final boolean freeShare = CommunityLogicUtil.getInstance().getFreeShare();
            if (showFreeTip && freeShare) {
                shareTip.setText("你可以分享给5名好友免费看全部内容");
            } else {
                shareTip.setText("分享至");
            }
            shareTip.setLayoutParams(params);
            shareLayout.addView(shareTip);
            shareLayout.addView(shareDynamicView);
        }

        // The action row is always added, so with an empty mActions the panel still shows the
        // share part and the dismiss control.
        operationPanel.addView(horizontalView);
        view.findViewById(R.id.host_dismiss).setOnClickListener(v -> hideMoreOperationPanel(mMoreActionPanel));
        AutoTraceHelper.bindData(view.findViewById(R.id.host_dismiss), "");
        // The popup is shown at the bottom of the activity's decor view with no offset, and the
        // dim is applied only after showing.
        ToolUtil.showPopWindow(mMoreActionPanel, context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Alpha 0.5 with FLAG_DIM_BEHIND darkens the activity window behind the popup until the
        // dismiss listener resets it.
        backgroundAlpha(fragment.getActivity(), 0.5f, true);
        // The returned root contains host_panel_container, which updateCollectOperationPanel walks
        // to update the collect item.
        return view;
    }

    /**
     * Album-sales variant. It sets no animation style and uses the album-sales share row keyed by
     * albumId. Above that row it places panelTitle in an accent colour and a block with albumName
     * and highlight followed by a tappable link. line is read only behind a null check and as
     * trace data.
     */
    public static View showMoreSaleOperationPanel(final BaseFragment2 fragment,
            final FindCommunityModel.Lines line, String panelTitle, String albumName, String saleUrl, String highlight, long albumId,
            final List<BaseDialogModel> mActions,
            final BaseDialogItemClickListener customerItemClickListener,
            final FeedShareCallback callback) {
        if (mActions == null) {
            return null;
        }
        Activity context = fragment.getActivity();
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.host_player_more_panel, null);
        final PopupWindow mMoreActionPanel = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mMoreActionPanel.setTouchable(true);
        mMoreActionPanel.setOutsideTouchable(true);
        Resources resources = context.getResources();
        mMoreActionPanel.setBackgroundDrawable(new BitmapDrawable(resources, (Bitmap) null));
        mMoreActionPanel.setOnDismissListener(() -> SharePanelUtil.backgroundAlpha(fragment.getActivity(), 1.0f, false));
        if (callback != null) {
            callback.mPopupWindow = mMoreActionPanel;
        }
        ViewGroup shareLayout = view.findViewById(R.id.host_fl_share);
        ViewGroup operationPanel = view.findViewById(R.id.host_panel_container);

        View shareDynamicView = ShareUtils.getShareDynamicViewInAlbumSales(context, albumId, callback);

        // The title, album block and link are added only together with the share row; a null share
        // row leaves just the action row.
        if (shareDynamicView != null) {
            TextView shareTip = new TextView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = BaseUtil.dp2px(context, 10);
            params.gravity = Gravity.CENTER;
            shareTip.setTextColor(context.getResources().getColor(R.color.host_color_f86442));
            shareTip.setTextSize(16);
            shareTip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            shareTip.setText(panelTitle);

            View salesView = LayoutInflater.from(context).inflate(R.layout.host_album_sales_more_panel, null);
            TextView sellingName = salesView.findViewById(R.id.host_album_sales_title);
            sellingName.setText(albumName);

            TextView sellingHighlight = salesView.findViewById(R.id.host_album_sales_detail);
            // The span covers the last two characters, the appended link word; for example,
            // highlight "ABC" gives a 6-character text and the span runs from 4 to 6.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(highlight + " 查看");
            stringBuilder.setSpan(new TextClickSpan(0xFF578AFF, v -> {
                // The link acts only when the top activity is MainActivity, because the web page
                // is started on it; otherwise the tap does nothing and the panel stays open.
                Activity topActivity = BaseApplication.getTopActivity();
                if (topActivity instanceof MainActivity) {
                    hideMoreOperationPanel(mMoreActionPanel);
                    NativeHybridFragment.start(((MainActivity) topActivity), saleUrl, true);
                    // The click trace, carrying isSales, the feed id and the subtype, is sent only
                    // when line is present.
                    if (line != null) {
                        new XMTraceApi.Trace()
                                .setMetaId(27706)
                                .setServiceId("dialogClick")
                                .put("isSales", "true")
                                .put("feedId", line.id + "")
                                .put("feedType", line.subType)
                                .createTrace();
                    }
                }
            }), stringBuilder.length() - 2, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sellingHighlight.setText(stringBuilder);
            // LinkMovementMethod is what lets the click span receive taps on this TextView.
            sellingHighlight.setMovementMethod(LinkMovementMethod.getInstance());

            shareTip.setLayoutParams(params);

            // Order in shareLayout is title, then album block, then share targets.
            shareLayout.addView(shareTip);
            shareLayout.addView(salesView);
            shareLayout.addView(shareDynamicView);
        }


        // Same dismiss-then-doAction handling as the other show methods, with line bound as trace
        // data on each item.
        operationPanel.addView(initHorizontalView(context, mActions, line, (parent, itemView, position, id) -> {
            hideMoreOperationPanel(mMoreActionPanel);
            BaseDialogModel model = mActions.get(position);
            if (customerItemClickListener != null) {
                customerItemClickListener.doAction(model.position);
            }
        }));
        view.findViewById(R.id.host_dismiss).setOnClickListener(v -> hideMoreOperationPanel(mMoreActionPanel));
        AutoTraceHelper.bindData(view.findViewById(R.id.host_dismiss), "");
        ToolUtil.showPopWindow(mMoreActionPanel, context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(fragment.getActivity(), 0.5f, true);
        return view;
    }

    /**
     * Simplest variant: it always uses the line-id share row with the plain heading, adds no
     * long-picture entry or free tip, and builds items without trace binding. line must be
     * non-null because line.id is read directly.
     */
    public static View showMoreOperationPanel(final BaseFragment2 fragment, final FindCommunityModel.Lines line,
            final List<BaseDialogModel> mActions, final BaseDialogItemClickListener customerItemClickListener,
            final FeedShareCallback callback) {
        if (mActions == null) {
            return null;
        }
        Activity context = fragment.getActivity();
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.host_player_more_panel, null);
        final PopupWindow mMoreActionPanel = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mMoreActionPanel.setTouchable(true);
        mMoreActionPanel.setOutsideTouchable(true);
        Resources resources = context.getResources();
        mMoreActionPanel.setBackgroundDrawable(new BitmapDrawable(resources, (Bitmap) null));
        mMoreActionPanel.setOnDismissListener(() -> SharePanelUtil.backgroundAlpha(fragment.getActivity(), 1.0f, false));
        if (callback != null) {
            callback.mPopupWindow = mMoreActionPanel;
        }
        View horizontalView = initHorizontalView(context, mActions, (parent, itemView, position, id) -> {
            hideMoreOperationPanel(mMoreActionPanel);
            BaseDialogModel model = mActions.get(position);
            if (customerItemClickListener != null) {
                customerItemClickListener.doAction(model.position);
            }
        });
        ViewGroup shareLayout = view.findViewById(R.id.host_fl_share);
        ViewGroup operationPanel = view.findViewById(R.id.host_panel_container);
        View shareDynamicView = ShareUtils.getShareDynamicView(context, line.id, callback);

        if (shareDynamicView != null) {
            TextView shareTip = new TextView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = BaseUtil.dp2px(context, 20);
            params.gravity = Gravity.CENTER;
            shareTip.setTextColor(context.getResources().getColor(R.color.host_color_333333_cfcfcf));
            shareTip.setTextSize(16);
            shareTip.setText("分享至");
            shareTip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            shareTip.setLayoutParams(params);
            shareLayout.addView(shareTip);
            shareLayout.addView(shareDynamicView);
        }

        operationPanel.addView(horizontalView);
        view.findViewById(R.id.host_dismiss).setOnClickListener(v -> hideMoreOperationPanel(mMoreActionPanel));
        AutoTraceHelper.bindData(view.findViewById(R.id.host_dismiss), "");
        ToolUtil.showPopWindow(mMoreActionPanel, context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(fragment.getActivity(), 0.5f, true);
        return view;
    }

    /**
     * Receives the tapped model's position value after the panel has already been dismissed.
     */
    public interface BaseDialogItemClickListener {

        void doAction(int menuPosition);
    }

    /**
     * Adds an onShare form that also carries the popup the share was started from.
     */
    public interface IFeedShareCallback extends ShareManager.Callback {

        void onShare(PopupWindow popupWindow, AbstractShareType shareType);
    }

    /**
     * Base callback. The single-argument onShare from ShareManager.Callback forwards to the
     * two-argument form with mPopupWindow, and that form does nothing here, so subclasses override
     * it.
     */
    public static class FeedShareCallback implements IFeedShareCallback {

        /**
         * Filled in by the show methods when this callback is passed to them; until then it is
         * null, and a forwarded onShare passes null.
         */
        public PopupWindow mPopupWindow;

        @Override
        public void onShare(AbstractShareType shareType) {
            onShare(mPopupWindow, shareType);
        }

        @Override
        public void onShare(PopupWindow popupWindow, AbstractShareType shareType) {

        }

    }


    /**
     * Null-tolerant dismiss. Dismissing fires the popup's dismiss listener, which restores the
     * window alpha.
     */
    public static void hideMoreOperationPanel(PopupWindow mMoreActionPanel) {
        if (mMoreActionPanel == null) {
            return;
        }
        mMoreActionPanel.dismiss();
    }


    /**
     * isPop true adds FLAG_DIM_BEHIND and false clears it. The changed alpha is applied only by
     * writing the attributes back with setAttributes. A null activity, as from a detached
     * fragment, is ignored.
     */
    private static void backgroundAlpha(Activity activity, float alpha, boolean isPop) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (isPop) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Builds a horizontal row without a scrollbar, with one host_item_more view per model in list
     * order: a HorizontalScrollView holding one horizontal LinearLayout, the shape
     * updateCollectOperationPanel expects. A click reports the item's list index as position, with
     * a null parent and id 0.
     */
    private static View initHorizontalView(Context context, List<BaseDialogModel> listViewPorts,
            AdapterView.OnItemClickListener onItemClickListener) {
        HorizontalScrollView forward = new HorizontalScrollView(context);
        forward.setHorizontalScrollBarEnabled(false);
        LinearLayout fragmentRoot = new LinearLayout(context);
        forward.addView(fragmentRoot);
        fragmentRoot.setOrientation(LinearLayout.HORIZONTAL);
        forward.fullScroll(HorizontalScrollView.FOCUS_UP);

        fragmentRoot.removeAllViews();
        for (int i = 0; i < listViewPorts.size(); i++) {
            final BaseDialogModel model = listViewPorts.get(i);
            final View itemView = LayoutInflater.from(context).inflate(R.layout.host_item_more, null);
            ImageView icon = itemView.findViewById(R.id.host_iv_more_share);
            icon.setImageResource(model.resId);
            TextView name = itemView.findViewById(R.id.host_tv_more_share);
            name.setText(model.title);
            TextView shareTxt = itemView.findViewById(R.id.host_tv_more_share_extra);
            // Only a non-empty String extra is shown as the secondary label; other types or empty
            // text leave the label as inflated.
            String aboutShareText = model.extra instanceof String ? (String) model.extra : null;
            if (!TextUtils.isEmpty(aboutShareText)) {
                shareTxt.setText(aboutShareText);
            }
            fragmentRoot.addView(itemView);
            // Copied into a final local so each click lambda captures its own index.
            final int finalI = i;
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, itemView, finalI, 0L);
                }
            });
        }
        return forward;
    }

    /**
     * Same row as the overload above, and it also binds line to each item view for click tracing.
     */
    private static View initHorizontalView(Context context, List<BaseDialogModel> listViewPorts, FindCommunityModel.Lines line,
            AdapterView.OnItemClickListener onItemClickListener) {
        HorizontalScrollView forward = new HorizontalScrollView(context);
        forward.setHorizontalScrollBarEnabled(false);
        LinearLayout fragmentRoot = new LinearLayout(context);
        forward.addView(fragmentRoot);
        fragmentRoot.setOrientation(LinearLayout.HORIZONTAL);
        forward.fullScroll(HorizontalScrollView.FOCUS_UP);

        fragmentRoot.removeAllViews();
        for (int i = 0; i < listViewPorts.size(); i++) {
            final BaseDialogModel model = listViewPorts.get(i);
            final View itemView = LayoutInflater.from(context).inflate(R.layout.host_item_more, null);
            ImageView icon = itemView.findViewById(R.id.host_iv_more_share);
            icon.setImageResource(model.resId);
            TextView name = itemView.findViewById(R.id.host_tv_more_share);
            name.setText(model.title);
            TextView shareTxt = itemView.findViewById(R.id.host_tv_more_share_extra);
            String aboutShareText = model.extra instanceof String ? (String) model.extra : null;
            if (!TextUtils.isEmpty(aboutShareText)) {
                shareTxt.setText(aboutShareText);
            }
            fragmentRoot.addView(itemView);
            final int finalI = i;
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, itemView, finalI, 0L);
                }
            });
            // Binding happens per item, so every action view carries the same line as trace data.
            AutoTraceHelper.bindData(itemView, line);
        }
        return forward;
    }

    /**
     * 收藏操作改变
     */
    public static void updateCollectOperationPanel(BaseDialogModel collectIcon, View view) {
        // Expects a panel returned by a show method. The first child of host_panel_container must
        // be the HorizontalScrollView whose single LinearLayout holds the item views. The first
        // item whose title contains 收藏 gets collectIcon's title and icon, and the search stops
        // there. Any other shape, or no match, changes nothing.
        if (collectIcon == null || view == null) {
            return;
        }

        ViewGroup operationPanel = view.findViewById(R.id.host_panel_container);
        if (operationPanel == null || operationPanel.getChildCount() <= 0) {
            return;
        }

        // Index 0 is the action row because the show methods add only that row to this container.
        View horizontalView = operationPanel.getChildAt(0);
        if (horizontalView instanceof HorizontalScrollView) {
            View fragmentRoot = ((HorizontalScrollView) horizontalView).getChildAt(0);
            if (fragmentRoot instanceof LinearLayout) {
                int count = ((LinearLayout) fragmentRoot).getChildCount();
                if (count <= 0) {
                    return;
                }
                for (int i = 0; i < count; i++) {
                    View childAt = ((LinearLayout) fragmentRoot).getChildAt(i);
                    if (childAt == null) {
                        continue;
                    }
                    ImageView icon = childAt.findViewById(R.id.host_iv_more_share);
                    TextView name = childAt.findViewById(R.id.host_tv_more_share);
                    // Matching is by visible title text, so an item counts as the collect item
                    // only while its label contains 收藏.
                    if (name != null && name.getText() != null && name.getText().toString().contains("收藏")) {
                        name.setText(collectIcon.title);
                        if (icon != null) {
                            icon.setImageResource(collectIcon.resId);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns true for exactly five share-type English names and false for any other. Matching is
     * exact and case-sensitive, and target and its English name must be non-null because switching
     * on a null String throws.
     */
    public static boolean isSpecialIcon(AbstractShareType target) {
        String en = target.getEnName();
        switch (en) {
            case "tSina":
            case "weixin":
            case "weixinGroup":
            case "url":
            case "qq": {
                return true;
            }
        }
        return false;
    }

}
