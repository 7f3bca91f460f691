/*
 * Shows a floating popup panel made of a bottom "back" image and an optional top "transparent"
 * image, built from a Firework's resource fields in newInstance. loadData downloads each image
 * through ImageManager, and a static MyImageLoaderCallback puts the bitmap or decoded GIF into its
 * view, then reports onLoadSuccess or onLoadFail. A touch listener records whether each touch on
 * the bottom image landed inside a button region; the following click jumps only when it did,
 * going through an intercept wrapper if one is registered for the button's jumpType. The popup
 * closes from the close button, an optional tap outside, or the auto-dismiss manager calling
 * callDismiss, and resizeLayout sizes the panel from the screen's dp dimensions.
 */
package com.ximalaya.ting.android.host.manager.firework.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.rastermill.FrameSequenceDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireWorkInterceptCallbackWrapper;
import com.ximalaya.ting.android.firework.FireworkAgent;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.base.FireworkCallback;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.GifHelper;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.firework.BaseFireworkFragment;
import com.ximalaya.ting.android.host.manager.firework.DialogDismissConfigManager;
import com.ximalaya.ting.android.host.manager.firework.IViewTouchListener;
import com.ximalaya.ting.android.host.manager.firework.Utils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class FireworkForSingleFloatFragment extends BaseFireworkFragment implements View.OnClickListener, IFireworkPopPage, DialogDismissConfigManager.IAutoDismissDialog {

    private ImageView mCloseIv;  //关闭按钮
    private View mBottomViewContainerView;
    private ImageView mBottomImageView;
    private ImageView mTopImageView;
    /**
     * First entry of fireworkButtons, or null when that list is null or empty; jump returns early
     * when it is null.
     */
    private FireworkButton fireworkButton;

    /**
     * These public fields are filled only by newInstance, copied from firework.resource, and read
     * later by loadData and the monitor call in onViewCreated.
     */
    public int buttonColor;
    public String transparentImage;
    public String transparentImageMd5;
    public String backImage;
    public String backImageMd5;

    /**
     * Written by the touch listener from initUi before the click event arrives, then read by
     * onClick to decide whether the tap counts as a button press.
     */
    private boolean clickInButtons = false;  //点击的点是否在按钮区域中
    private float clickX;
    private float clickY;
    /**
     * The full button list is passed to Utils.registerTouchInButtons so that touches can be tested
     * against every button area, while jumps use only fireworkButton.
     */
    private ArrayList<FireworkButton> fireworkButtons;

    /**
     * Dereferences firework.resource unconditionally, so both firework and its resource must be
     * non-null; the button list is stored as given.
     */
    public static FireworkForSingleFloatFragment newInstance(Firework firework) {
        FireworkForSingleFloatFragment dialog = new FireworkForSingleFloatFragment();

        dialog.backImage = firework.resource.backImage;
        dialog.backImageMd5 = firework.resource.backImageMd5;
        dialog.transparentImage = firework.resource.transparentImage;
        dialog.transparentImageMd5 = firework.resource.transparentImageMd5;
        dialog.buttonColor = firework.resource.buttonColor;
        dialog.fireworkButtons = firework.fireworkButtons;
        if (firework.fireworkButtons != null && !firework.fireworkButtons.isEmpty()) {
            dialog.fireworkButton = firework.fireworkButtons.get(0);
        }

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ConstantsOpenSdk.isDebug) {
            Log.d("z_firework", "FireworkForSingleFloatFragment >>> onViewCreated");
        }
        mCloseIv = (ImageView) findViewById(R.id.host_close_firework);
        mFireworkContainer = (ViewGroup) findViewById(R.id.host_firework_container);
        // Tapping the empty container area dismisses the popup only when the dismiss config
        // enables it; otherwise the container gets no click listener.
        boolean clickOutsideDismiss = DialogDismissConfigManager.enableClickOutsideDismiss();
        DialogDismissConfigManager.log("FireworkForSingleFloatFragment  enableClickOutsideDismiss: "+clickOutsideDismiss);
        if (clickOutsideDismiss){
            mFireworkContainer.setOnClickListener(new View.OnClickListener() {   //点击空白区域关闭弹屏
                @Override
                public void onClick(View v) {
                    // OneClickHelper returns false for a repeated quick tap, so a double tap does
                    // not call close twice.
                    if (!OneClickHelper.getInstance().onClick(v)) {
                        return;
                    }
                    close();
                }
            });
        }

        mTopImageView = (ImageView) findViewById(R.id.host_firework_top_image);
        mBottomImageView = (ImageView) findViewById(R.id.host_firework_bottom_image);
        mBottomViewContainerView = findViewById(R.id.host_bottom_view);
        Utils.viewToSetContentDescription(mCloseIv, "关闭");
        Utils.viewToSetContentDescription(mBottomImageView, "弹屏图片");

        if (mCloseIv != null) {
            mCloseIv.setContentDescription("关闭");
            mCloseIv.setOnClickListener(this);
            AutoTraceHelper.bindData(mCloseIv, "");
        }
        // Registers this page with the auto-dismiss timer; when it fires, the manager calls
        // callDismiss, which goes through the same close path as the close button.
        DialogDismissConfigManager.autoDismissAfterSeconds("FireworkForSingleFloatFragment", this);
        // The back image URL is what identifies this popup to the dialog monitor.
        IDialogMonitor.DEFAULT.onFragmentShow(this, backImage);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // "#00000000" has zero alpha, so the container and, for a SlideView, its content view show
        // no backdrop of their own.
        mContainerView.setBackgroundColor(Color.parseColor("#00000000"));
        if (mContainerView instanceof SlideView) {
            ((SlideView) mContainerView).getContentView().setBackgroundColor(Color.parseColor("#00000000"));
        }
        // The callback stores whether the touch point fell inside a button area, along with its
        // coordinates, so the click listener set just below can read them.
        Utils.registerTouchInButtons(mBottomImageView, fireworkButtons, new IViewTouchListener() {
            @Override
            public void canClick(boolean click, float x, float y) {
                clickInButtons = click;
                clickX = x;
                clickY = y;
                if (ConstantsOpenSdk.isDebug) {
                    Log.d("z_firework", "canClick, clickInButtons: " + clickInButtons + ",clickX: " + clickX + ",clickY: " + clickY);
                }
            }
        });
        mBottomImageView.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void callDismiss() {
        close();
    }

    @Override
    public boolean isRealShowing() {
        // Showing state is reported as whether the fragment is currently added.
        return isAddFix();
    }

    @Override
    protected void loadData() {
        debugLog(" loadData >> backImage: " + backImage + ", transparentImage: " + transparentImage);
        // The back image is always requested; the top view is made visible and loaded only when
        // transparentImage is non-empty. Each download gets its own callback bound to its target
        // view.
        ImageManager.from(getActivity()).downloadBitmap(this.backImage, new MyImageLoaderCallback(this.backImage,
                FireworkForSingleFloatFragment.this, this.mBottomImageView));
        if (!TextUtils.isEmpty(this.transparentImage)) {
            mTopImageView.setVisibility(View.VISIBLE);
            ImageManager.from(getActivity()).downloadBitmap(this.transparentImage, new MyImageLoaderCallback(this.transparentImage,
                    FireworkForSingleFloatFragment.this, this.mTopImageView));
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_firework_single_float;
    }

    @Override
    public void onClick(View v) {
        // The same listener serves the close button and the bottom image, so the action is chosen
        // by view id.
        int i = v.getId();
        if (i == R.id.host_close_firework) {
            close();
        } else if (i == R.id.host_firework_bottom_image) {
            if (ConstantsOpenSdk.isDebug) {
                Log.d("z_firework", "onClick, host_firework_container: " + clickInButtons + ",clickX: " + clickX + ",clickY: " + clickY);
            }
            // A tap on the bottom image outside every button area does nothing.
            if (clickInButtons) {
                // The jump is reported through onJump before any navigation happens.
                onJump(this, fireworkButton);
                FireWorkInterceptCallbackWrapper wrapper = FireworkApi.getInstance().getFireWorkInterceptCallbackByType(fireworkButton.jumpType);
                if (wrapper != null) {
                    Object response;
                    // The value read here goes to both beforeJump and interceptJump; afterJump
                    // gets a freshly read value after the jump.
                    wrapper.beforeJump(response = wrapper.getCurrentValue());
                    // When interception is enabled for this jumpType, interceptJump replaces the
                    // normal jump entirely.
                    if (FireworkApi.getInstance().enableInterceptJumpCallbackByType(fireworkButton.jumpType)) {
                        wrapper.interceptJump(getActivity(), response);
                    } else {
                        jump(mFireworkContainer);
                    }

                } else {
                    jump(mFireworkContainer);
                }
                if (wrapper != null) {
                    wrapper.afterJump(wrapper.getCurrentValue());
                }
            }
        }
    }

    /**
     * Clears the container background, then opens the button's jumpUrl through the main router's
     * handleITing if the URL is set, and otherwise hands button.action to Utils.actionJump. Any
     * exception is swallowed, so a failed route leaves the popup as it is instead of crashing the
     * click.
     */
    private void jump(View view) {
        try {
            view.setBackgroundResource(R.color.host_transparent);
            if (fireworkButton == null) {
                return;
            }

            if (!TextUtils.isEmpty(fireworkButton.jumpUrl)) {
                MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
                actionRouter.getFunctionAction().handleITing(getActivity(), Uri.parse(fireworkButton.jumpUrl));
            } else {
                Utils.actionJump(fireworkButton.action);
            }
        } catch (Exception e) {
            // jump failures are ignored
        }
    }

    /**
     * Clears the container background before reporting the close, and skips that step if the view
     * was never found.
     */
    private void close() {
        if (mFireworkContainer != null) {
            mFireworkContainer.setBackgroundResource(R.color.host_transparent);
        }
        onClose(this);
    }

    @Override
    @FireworkCallback(callbackType = "onLoadSuccess")
    public void onLoadSuccess() {
        debugLog(" onLoadSuccess called >>>  ");
        // FireworkAgent is told about a successful load only in debug builds; in release builds
        // this callback only logs.
        if (isDebug()) {
            FireworkAgent.loadSuccess();
            debugLog(" FireworkAgent.loadSuccess called >>>  ");
        }
    }

    @Override
    @FireworkCallback(callbackType = "onLoadFail")
    public void onLoadFail() {
    }

    @Override
    @FireworkCallback(callbackType = "onClose")
    public void onClose(Fragment fragment) {
        // closeIfDebug is handed this page rather than the fragment argument.
        closeIfDebug(this);
    }

    @Override
    @FireworkCallback(callbackType = "onJump")
    public void onJump(Fragment fragment, FireworkButton fireworkButton) {
        if (isDebug()) {
            FireworkAgent.jump(fragment, fireworkButton);
        }
    }

    private boolean isDebug() {
        return ConstantsOpenSdk.isDebug;
    }

    private static void debugLog(String msg) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d("z_firework", "FireworkForSingleFloatFragment >>> " + msg);
        }
    }

    /**
     * Works in dp and converts to pixels at the end. Example at 360x640 dp, density 3: minWidth =
     * min(450, 360) = 360, minus 2*16 = 328; height = 328/1.04 ≈ 315; 315+100 < 640, so the result
     * is 984x945 px with 48 px side margins.
     */
    @Override
    protected void resizeLayout() {
        // Returns without resizing if any resource or configuration is unavailable, or if the
        // panel lacks margin layout params.
        if (getActivity() == null || getActivity().getResources() == null ||
                getActivity().getResources().getConfiguration() == null) {
            return;
        }
        if (mBottomViewContainerView == null || !(mBottomViewContainerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBottomViewContainerView.getLayoutParams();

        final DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        final float density = metrics.density;
        final int screenWidth = getActivity().getResources().getConfiguration().screenWidthDp;
        final int screenHeight = getActivity().getResources().getConfiguration().screenHeightDp;

        int minWidth = 450;
        minWidth = Math.min(minWidth, Math.min(screenWidth, screenHeight));
        debugLog("resizeLayout__ screenWidth: " + screenWidth + ", screenHeight: " + screenHeight + ", 450, minWidth: " + minWidth);
        final int margin = 16;
        minWidth = minWidth - margin * 2;
        int newHeight = (int) (minWidth / 1.04f);
        // Keeps at least 100 dp of vertical room. Example in landscape at 800x360 dp: the width
        // becomes 328 and the height 315, but 415 >= 360, so the height becomes 260 and the width
        // 270, keeping the 1.04 ratio.
        if (newHeight + 100 >= screenHeight) {
            newHeight = screenHeight - 100;
            minWidth = (int) (newHeight * 1.04f);
        }
        final int validWidth = (int) (margin * density);
        params.leftMargin = validWidth;
        params.rightMargin = validWidth;
        params.width = (int) (minWidth * density);
        params.height = (int) (newHeight * density);
        debugLog("resizeLayout, margin: " + validWidth);
        debugLog("resizeLayout, mBottomViewContainerView width: " + params.width + ", height: " + params.height);
        mBottomViewContainerView.setLayoutParams(params);
        mBottomViewContainerView.requestLayout();

        if (mTopImageView != null && mTopImageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams topImageParams = (ViewGroup.MarginLayoutParams) mTopImageView.getLayoutParams();
            topImageParams.leftMargin = validWidth;
            topImageParams.rightMargin = validWidth;
            topImageParams.width = params.width;
            // The top image spans the panel width with height width/11.43; for a 984 px width that
            // gives 86 px.
            topImageParams.height = (int) (topImageParams.width / 11.43f);
            debugLog("resizeLayout, mTopImageView width: " + topImageParams.width + ", height: " + topImageParams.height);
            mTopImageView.setLayoutParams(topImageParams);
            mTopImageView.requestLayout();
        }
    }

    /**
     * Holds only soft references, so a pending download does not keep the fragment or view
     * reachable; if either has been cleared when the result arrives, the result is dropped without
     * a success or fail callback.
     */
    private static class MyImageLoaderCallback implements ImageManager.DisplayCallback {
        String url;
        SoftReference<FireworkForSingleFloatFragment> page;
        SoftReference<ImageView> imageViewSoftReference;

        MyImageLoaderCallback(String url, FireworkForSingleFloatFragment page, ImageView imageView) {
            this.url = url;
            this.page = new SoftReference<>(page);
            this.imageViewSoftReference = new SoftReference<>(imageView);
        }

        @Override
        public void onCompleteDisplay(String uri, Bitmap bitmap) {
            debugLog(" onCompleteDisplay >>> " + uri + ", " + bitmap + ", " + page);
            if (page == null) {
                return;
            }
            final FireworkForSingleFloatFragment fragment = page.get();
            final ImageView imageView = imageViewSoftReference.get();
            if (fragment == null) {
                return;
            }
            if (imageView == null) {
                return;
            }
            debugLog(" onCompleteDisplay >>> isGifUrl: " + ImageManager.isGifUrl(url));
            // Whether the result is a GIF is decided from the requested URL, not the returned uri;
            // in that case the uri is treated as a local file path that must exist.
            if (ImageManager.isGifUrl(url)) {
                if (android.text.TextUtils.isEmpty(uri)) {
                    fragment.onLoadFail();
                    return;
                }

                File file = new File(uri);
                if (!file.exists()) {
                    fragment.onLoadFail();
                    return;
                }

                // 转换为gif
                GifHelper.fromPath(uri, new GifHelper.GifHandleCallback() {
                    @Override
                    public void onGifHandleComplete(FrameSequenceDrawable frameSequenceDrawable) {
                        if (frameSequenceDrawable != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(frameSequenceDrawable);
                            fragment.onLoadSuccess();
                        } else {
                            FileUtil.deleteDir(uri); // 解析出错时，删除冗余数据
                            fragment.onLoadFail();
                        }
                    }
                });
            } else {
                // For non-GIF URLs the downloaded bitmap is used directly, and a null bitmap
                // counts as a load failure.
                if (bitmap == null) {
                    fragment.onLoadFail();
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
                fragment.onLoadSuccess();
            }
        }
    }


    /**
     * Fixed logical page name returned for this popup.
     */
    @Override
    protected String getPageLogicName() {
        return "FireworkForSingleFloatFragment";
    }



}
