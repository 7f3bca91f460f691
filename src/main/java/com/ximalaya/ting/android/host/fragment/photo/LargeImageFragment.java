/*
 * Full-screen image viewer that loads one picture into a zoomable view, shows a progress dialog
 * until a load succeeds or is given up, and closes on a tap. newInstance packs the URLs into the
 * arguments, and also the anchor's on-screen centre when an anchor view is given. initUi reads
 * them back, and onCustomCreateAnimation uses that centre as the pivot of a zoom-and-fade
 * transition. When no centre was stored, the pivot stays -1 and no custom animation is supplied.
 */
package com.ximalaya.ting.android.host.fragment.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

import com.ximalaya.imageloader.ImageUriParser;
import com.ximalaya.imageloader.view.LargePhotoDraweeView;
import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BasePageFragment;

import me.relex.photodraweeview.OnViewTapListener;

import org.jetbrains.annotations.NotNull;

public class LargeImageFragment extends BasePageFragment {

    private static final String[] IMAGE_EXTENSIONS = new String[]{".jpg", ".png", ".jpeg"};

    private LargePhotoDraweeView photoView;

    private String smallUrl;
    private String largeUrl;
    private String cachedUrl;
    private int pivotX = -1;
    private int pivotY = -1;

    public static LargeImageFragment newInstance(String largeUrl, String coverUrl, @Nullable View anchorView) {
        LargeImageFragment fragment = new LargeImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("largeUrl", largeUrl);
        bundle.putString("smallUrl", coverUrl);

        //带动画原点位置参数
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE
                && anchorView.getWidth() > 0 && anchorView.getHeight() > 0) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int pivotX = location[0] + (anchorView.getWidth() / 2);
            int pivotY = location[1] + (anchorView.getHeight() / 2);
            pivotX = Math.max(pivotX, 0);
            pivotY = Math.max(pivotY, 0);
            pivotX = Math.min(pivotX, BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext()));
            pivotY = Math.min(pivotY, BaseUtil.getScreenHeight(BaseApplication.getMyApplicationContext()));
            bundle.putInt("pivotX", pivotX);
            bundle.putInt("pivotY", pivotY);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_large_image;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            largeUrl = getArguments().getString("largeUrl");
            smallUrl = getArguments().getString("smallUrl");
            // -1 marks a missing pivot and turns off the custom animation.
            pivotX = getArguments().getInt("pivotX", -1);
            pivotY = getArguments().getInt("pivotY", -1);
            cachedUrl = resolveLocalPath(largeUrl);
        }
        photoView = (LargePhotoDraweeView) findViewById(R.id.iv_large_image);
        // The dialog stays up until onSuccess, or until onFailure decides no further load will be
        // tried.
        showProgressDialog();

        photoView.setEventListener(new XmImageLoaderView.EventListener() {
            @Override
            public void onStart(@org.jetbrains.annotations.Nullable String uri) {
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable String uri, @NotNull Bitmap bitmap) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(@org.jetbrains.annotations.Nullable String uri) {
                // A failure of any URI other than the cached one is final.
                if (TextUtils.isEmpty(cachedUrl) || !cachedUrl.equals(uri)) { //非缓存图失败，退出
                    hideProgressDialog();
                    return;
                }

                // After the cached copy fails, largeUrl is tried once, unless it is empty or is
                // the URI that just failed; the dialog stays up during that retry.
                if (TextUtils.isEmpty(largeUrl) || largeUrl.equals(uri)) {
                    hideProgressDialog();
                } else {    //缓存图失败，直接显示大图
                    photoView.setPhotoUri(ImageUriParser.parseUri(largeUrl));
                }
            }
        });
        // Prefers the cached copy and falls back to largeUrl when resolveLocalPath gave an empty
        // result.
        photoView.setPhotoUri(ImageUriParser.parseUri(TextUtils.isEmpty(cachedUrl) ? largeUrl : cachedUrl));
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finishFragment();
            }
        });
    }

    @Override
    protected boolean darkStatusBar() {
        return false;
    }

    @Nullable
    @Override
    public Animation onCustomCreateAnimation(int transit, boolean enter, int nextAnim) {
        // No anchor pivot, so null is returned and no custom animation is supplied.
        if (pivotX < 0 || pivotY < 0) {
            return null;
        }

        // Entering grows from zero to full size and fades in; leaving runs the reverse. The pivot
        // is given in absolute pixels. AnimationSet(true) makes both parts share one interpolator
        // and the 350 ms duration.
        float fromX = enter ? 0.0f : 1.0f;
        float toX = enter ? 1.0f : 0.0f;
        float fromY = enter ? 0.0f : 1.0f;
        float toY = enter ? 1.0f : 0.0f;

        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, pivotX, pivotY);

        float fromAlpha = enter ? 0.0f : 1.0f;
        float toAlpha = enter ? 1.0f : 0.0f;
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);

        AnimationSet set = new AnimationSet(true);
        set.setDuration(350);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }

    /**
     * The result becomes cachedUrl; an empty result makes initUi load largeUrl directly.
     */
    private String resolveLocalPath(String imageUrl) {
        return "";
    }

    @Override
    protected int getContainerBackgroundColor() {
        // Opaque black in ARGB, behind the photo.
        return 0xff000000;
    }

    @Override
    protected void loadData() {

    }


}
