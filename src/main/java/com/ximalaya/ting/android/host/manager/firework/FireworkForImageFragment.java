/*
 * Shows a popup page whose content is one background image, either a static bitmap or an animated
 * GIF, downloaded from a URL passed in the fragment arguments, with a tap target described by a
 * list of buttons. newImageInstance packs the URL and buttons into arguments, onCreate unpacks
 * them and keeps only the first button, and onViewCreated and initUi bind the views and listeners.
 * loadData starts the download, and MyImageLoaderCallback fills the image and reports
 * onLoadSuccess or onLoadFail. A touch listener records whether the last touch fell inside a
 * button region, and the container's click handler reads that flag to decide whether to jump,
 * going through an intercept wrapper when one is registered for the button's jump type. Two close
 * icons exist, and only one is shown at a time, chosen by style or screen size.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.rastermill.FrameSequenceDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireWorkInterceptCallbackWrapper;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.FireworkDebugger;
import com.ximalaya.ting.android.firework.base.FireworkCallback;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.GifHelper;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FireworkForImageFragment extends BaseFireworkFragment implements View.OnClickListener, IFireworkPopPage {

    /**
     * Argument keys written by newImageInstance and read back in onCreate; both must stay in sync.
     */
    public static final String BUNDLE_EXTRA_BUTTONS = "BUNDLE_EXTRA_BUTTONS";
    public static final String BUNDLE_EXTRA_BACKGROUND_IMG_URL = "BUNDLE_EXTRA_BACKGROUND_IMG_URL";
    private ArrayList<FireworkButton> fireworkButtons;
    private String mBackgroundUrl;
    private ImageView mCloseAd;
    private ImageView mCloseAdB;
    private RoundImageView mImgBackground;
    private RelativeLayout rootLayout;
    /**
     * First entry of fireworkButtons, taken in onCreate; it stays null when the list is missing or
     * empty, and it is the only button that onClick and jump act on.
     */
    private FireworkButton fireworkButton;

    private float clickX;
    private float clickY;
    /**
     * Set by the touch listener registered in initUi before the click arrives; while false, taps
     * on the container do nothing.
     */
    private boolean clickInButtons = false;

    /**
     * Holds the fragment weakly, so a download that finishes after the fragment is gone only logs
     * and returns instead of updating a dead page.
     */
    private static class MyImageLoaderCallback implements ImageManager.DisplayCallback {

        WeakReference<FireworkForImageFragment> page;

        MyImageLoaderCallback(FireworkForImageFragment wallyPage) {
            page = new WeakReference<>(wallyPage);
        }

        @Override
        public void onCompleteDisplay(String imageUri, Bitmap loadedImage) {
            if (page == null) {
                FireworkDebugger.log(getClass().getSimpleName() + " onCompleteDisplay return s1, page is null");
                return;
            }
            FireworkForImageFragment fireworkFragment = page.get();
            if (fireworkFragment == null) {
                FireworkDebugger.log(getClass().getSimpleName() + " onCompleteDisplay return s2, fireworkFragment is null");
                return;
            }
            // The GIF branch is chosen from the fragment's background URL, not from imageUri; in
            // this branch imageUri is treated as a local file path, so an empty or missing file
            // counts as a failed download.
            if (ImageManager.isGifUrl(fireworkFragment.mBackgroundUrl)) {
                if (android.text.TextUtils.isEmpty(imageUri) || !new File(imageUri).exists()) {
                    FireworkDebugger.log(getClass().getSimpleName() + " onCompleteDisplay return s3, gif download failed");
                    fireworkFragment.onLoadFail();
                    return;
                }

                // Decoding finishes later in onFinish; a null drawable means the file could not be
                // decoded, so the file at imageUri is deleted before failure is reported.
                GifHelper.fromPath(imageUri, new GifHelper.OnFrameSequenceDrawableListener() {
                    @Override
                    public void onFinish(@Nullable FrameSequenceDrawable frameSequenceDrawable) {
                        if (frameSequenceDrawable != null) {
                            if (fireworkFragment.mImgBackground != null) {
                                fireworkFragment.mImgBackground.setVisibility(View.VISIBLE);
                                fireworkFragment.mImgBackground.setImageDrawable(frameSequenceDrawable);
                                FireworkDebugger.log(MyImageLoaderCallback.this.getClass().getSimpleName() + " onCompleteDisplay, imageview is visible");
                            }
                            if (fireworkFragment != null) {
                                fireworkFragment.onLoadSuccess();
                            }
                        } else {
                            FileUtil.deleteDir(imageUri);
                            if (fireworkFragment != null) {
                                fireworkFragment.onLoadFail();
                            }
                        }
                    }
                });

            } else {
                // Static images use the delivered bitmap and ignore imageUri.
                if (loadedImage == null) {
                    FireworkDebugger.log(getClass().getSimpleName() + " onCompleteDisplay return s3, bitmap is null");
                    if (fireworkFragment != null) {
                        fireworkFragment.onLoadFail();
                    }
                    return;
                }

                // Success is still reported when the image view is null; only the display step is
                // skipped.
                if (fireworkFragment.mImgBackground != null) {
                    fireworkFragment.mImgBackground.setVisibility(View.VISIBLE);
                    fireworkFragment.mImgBackground.setImageBitmap(loadedImage);
                    FireworkDebugger.log(getClass().getSimpleName() + " onCompleteDisplay, imageview is visible s2");
                }

                if (fireworkFragment != null) {
                    fireworkFragment.onLoadSuccess();
                }
            }
        }
    }

    /**
     * Builds the fragment with its URL and buttons stored as arguments, so onCreate can read them
     * back when the fragment is recreated.
     */
    public static FireworkForImageFragment newImageInstance(String url, ArrayList<FireworkButton> buttons) {
        FireworkForImageFragment fragment = new FireworkForImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_EXTRA_BUTTONS, buttons);
        bundle.putString(BUNDLE_EXTRA_BACKGROUND_IMG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // For example, a list of three buttons leaves fireworkButton as the first one, and the
            // other two are never used for jumping.
            fireworkButtons = bundle.getParcelableArrayList(BUNDLE_EXTRA_BUTTONS);
            if (fireworkButtons != null && fireworkButtons.size() > 0) {
                fireworkButton = fireworkButtons.get(0);
            }
            mBackgroundUrl = bundle.getString(BUNDLE_EXTRA_BACKGROUND_IMG_URL);
        }
        // Reported on every create, even without arguments, in which case mBackgroundUrl is still
        // null.
        IDialogMonitor.DEFAULT.onFragmentShow(this, mBackgroundUrl);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseAd = (ImageView) findViewById(R.id.host_close_firework);
        mCloseAdB = (ImageView) findViewById(R.id.host_close_firework_new);
        mFireworkContainer = (ViewGroup) findViewById(R.id.host_firework_container);
        mImgBackground = (RoundImageView) findViewById(R.id.host_video_background);
        rootLayout = (RelativeLayout) findViewById(R.id.host_firework_total_layout);


        Utils.viewToSetContentDescription(mCloseAd, "关闭");
        Utils.viewToSetContentDescription(mCloseAdB, "关闭");
        Utils.viewToSetContentDescription(mImgBackground, "广告");

        // Each icon is null-checked because the layout may lack either one; only the original icon
        // is bound for auto-tracing.
        if(mCloseAd!=null){
            mCloseAd.setContentDescription("关闭");
            mCloseAd.setOnClickListener(this);
            AutoTraceHelper.bindData(mCloseAd, "");
        }

        if(mCloseAdB!=null){
            mCloseAdB.setContentDescription("关闭");
            mCloseAdB.setOnClickListener(this);
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // Fully transparent, so the page underneath shows around the image; a SlideView's inner
        // content view gets the same treatment because it paints its own background.
        mContainerView.setBackgroundColor(Color.parseColor("#00000000"));
        if (mContainerView instanceof SlideView) {
            ((SlideView)mContainerView).getContentView().setBackgroundColor(Color.parseColor("#00000000"));
        }

        // Touch events reach the container before its click fires, so the flag is already current
        // when onClick reads it.
        Utils.registerTouchInButtons(mFireworkContainer, fireworkButtons, new IViewTouchListener() {
            @Override
            public void canClick(boolean successCanClick, float x, float y) {
                clickInButtons = successCanClick;
                clickX = x;
                clickY = y;
            }
        });
        mFireworkContainer.setOnClickListener(this);

        // Old style shows the original close icon; otherwise the newer icon replaces it.
        if(mCloseAd != null && mCloseAdB != null){
            if(Utils.isOldStyle(getActivity())){
                mCloseAd.setVisibility(View.VISIBLE);
                mCloseAdB.setVisibility(View.GONE);
            }else{
                mCloseAd.setVisibility(View.GONE);
                mCloseAdB.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the choice depends on large-screen detection rather than on
        // the old-style check used in initUi.
        if(mCloseAd != null && mCloseAdB != null){
            if(Utils.isLargeScreen(newConfig)){
                mCloseAd.setVisibility(View.VISIBLE);
                mCloseAdB.setVisibility(View.GONE);
            }else {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdB.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadData() {
        FireworkDebugger.log(getClass().getSimpleName() + " loadData: " + mBackgroundUrl);
        // The result arrives through MyImageLoaderCallback, which decides between the GIF and
        // bitmap paths.
        ImageManager.from(getActivity()).downloadBitmap(mBackgroundUrl, new MyImageLoaderCallback(this));
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_image_firework_dialog;
    }

    @Override
    public void onClick(View v) {
        // Both close icons lead to the same close path.
        if (v.getId() == R.id.host_close_firework) {
            close();
        } else if (v.getId() == R.id.host_close_firework_new){
            close();
        } else if (v.getId() == R.id.host_firework_container) {
            // Taps outside the button regions are ignored entirely.
            if (clickInButtons) {
                onJump(this, fireworkButton);

                // With a wrapper, the order is beforeJump, then either the wrapper's interceptJump
                // or the default jump, then afterJump; afterJump reads the current value again
                // rather than reusing the one passed to beforeJump.
                FireWorkInterceptCallbackWrapper wrapper = FireworkApi.getInstance().getFireWorkInterceptCallbackByType(fireworkButton.jumpType);
                if (wrapper != null) {
                    Object currentValue = wrapper.getCurrentValue();
                    wrapper.beforeJump(currentValue);
                    if (FireworkApi.getInstance().enableInterceptJumpCallbackByType(fireworkButton.jumpType)) {
                        wrapper.interceptJump(getActivity(), currentValue);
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

    private void jump(View view) {
        try {
            // The root background is cleared before leaving; any exception from routing is
            // swallowed, so a bad URL or action does not crash the page.
            findViewById(R.id.host_firework_total_layout).setBackgroundResource(R.color.host_transparent);
            if (fireworkButton == null) {
                return;
            }
            // A non-empty jumpUrl is preferred and handed to the main router as a URI; otherwise
            // the button's action is run.
            if (!TextUtils.isEmpty(fireworkButton.jumpUrl)) {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().handleITing(getActivity(), Uri.parse(fireworkButton.jumpUrl));
            } else {
                Utils.actionJump(fireworkButton.action);
            }
        } catch (Exception e) {
        }
    }

    private void close() {
        // The background is cleared only when isAddFix reports true; onClose runs either way.
        if (isAddFix()) {
            findViewById(R.id.host_firework_total_layout).setBackgroundResource(R.color.host_transparent);
        }
        onClose(this);
    }

    @Override
    @FireworkCallback(callbackType = "onLoadSuccess")
    public void onLoadSuccess() {
        // Success and close only call the debug show and close hooks; the FireworkCallback
        // annotation tags each method with its callback type.
        showIfDebug();
    }

    @Override
    @FireworkCallback(callbackType = "onLoadFail")
    public void onLoadFail() {

    }

    @Override
    @FireworkCallback(callbackType = "onClose")
    public void onClose(Fragment fragment) {
        closeIfDebug();
    }

    @Override
    @FireworkCallback(callbackType = "onJump")
    public void onJump(Fragment fragment, FireworkButton fireworkButton) {

    }

    @Override
    protected String getPageLogicName() {
        // Name used to identify this page type as an image popup.
        return "ImageFirework";
    }
}
