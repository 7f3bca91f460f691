/*
 * Shows one image full-screen on a black background, keeps a progress dialog up until the image
 * loader reports success or has no fallback left, and closes on any tap. newInstance packs the
 * URLs and corner radius into the arguments, plus the on-screen centre of the source view when it
 * can be measured. initUi reads these back, using -1 for absent keys, applies rounding, attaches
 * the loader listener and only then starts the load, so the listener is in place for its result.
 */
package com.calvotix.ting.android.host.fragment.photo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.view.image.LargePhotoDraweeView;
import com.calvotix.ting.android.host.view.image.XmImageLoaderKt;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.facebook.drawee.generic.RoundingParams;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.read.utils.ScreenUtils;

import me.relex.photodraweeview.OnViewTapListener;

public class LargeImageFragment extends BasePageFragment {

    private static final String[] IMAGE_URL_SUFFIX = new String[]{".jpg", ".png", ".jpeg"};

    private LargePhotoDraweeView mIvLargeImage;

    /**
     * -1 means no pivot was recorded, because newInstance writes the pivot keys only when the
     * source view is visible and has a non-zero width and height.
     */
    private int mPivotX = -1, mPivotY = -1;
    /**
     * Only values above zero turn on rounding in initUi; 0 behaves the same as a negative value
     * and leaves square corners.
     */
    private int mCornersRadius = -1;

    private String mLargeCoverUrl, mSmallCoverUrl;
    private String mRawCoverUrl;

    /**
     * @param largeUrl      大图Url
     * @param smallUrl      小图Url
     * @param cornersRadius 圆角大小 < 0 表示直角
     * @param fromView      大图原始View
     */
    public static LargeImageFragment newInstance(String largeUrl, String smallUrl, int cornersRadius, View fromView) {
        LargeImageFragment fragment = new LargeImageFragment();
        Bundle args = new Bundle();
        args.putString("largeUrl", largeUrl);
        args.putString("smallUrl", smallUrl);
        args.putInt("cornersRadius", cornersRadius);

        // Skips the pivot for hidden or not-yet-laid-out views, whose size of 0 would give a
        // meaningless centre.
        if (fromView != null && fromView.getVisibility() == View.VISIBLE && fromView.getWidth() > 0 && fromView.getHeight() > 0) {
            int[] location = new int[2];
            fromView.getLocationOnScreen(location);
            // The view's centre is clamped into the screen, so a view partly off screen still
            // yields a usable pivot: x=1000 with width 200 on a 1080-wide screen gives 1100,
            // stored as 1080, and x=-300 with width 100 gives -250, stored as 0.
            int pivotX = Math.min(Math.max(location[0] + fromView.getWidth() / 2, 0), BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext()));
            int pivotY = Math.min(Math.max(location[1] + fromView.getHeight() / 2, 0), BaseUtil.getScreenHeight(BaseApplication.getMyApplicationContext()));
            args.putInt("pivotX", pivotX);
            args.putInt("pivotY", pivotY);
        }

        fragment.setArguments(args);
        return fragment;
    }

    public static LargeImageFragment newInstance(String largeUrl, String smallUrl, View fromView) {
        return newInstance(largeUrl, smallUrl, -1, fromView);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mLargeCoverUrl = getArguments().getString("largeUrl");
            mSmallCoverUrl = getArguments().getString("smallUrl");
            mPivotX = getArguments().getInt("pivotX", -1);
            mPivotY = getArguments().getInt("pivotY", -1);
            mCornersRadius = getArguments().getInt("cornersRadius", -1);

            mRawCoverUrl = getRawCoverUrl(mLargeCoverUrl);
        }

        mIvLargeImage = (LargePhotoDraweeView) findViewById(R.id.iv_large_image);

        // A rounded image also gets its height set to the screen width, so the rounded frame has a
        // fixed size rather than the layout's own height.
        if (mCornersRadius > 0) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(false);
            roundingParams.setCornersRadius(mCornersRadius);
            mIvLargeImage.getHierarchy().setRoundingParams(roundingParams);

            ViewGroup.LayoutParams params = mIvLargeImage.getLayoutParams();
            params.height = ScreenUtils.getScreenWidth(mContext);
            mIvLargeImage.setLayoutParams(params);
        }

        // Hidden again in the listener, either on success or on a failure where no retry is made.
        showProgressDialog();
        mIvLargeImage.setEventListener(new XmImageLoaderView.EventListener() {
            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String s) {
                // A failure of the raw cover address triggers one retry with the large URL, as
                // long as that URL is non-empty and different, so the dialog stays up for the
                // retry. Any other failure, including a failed retry whose address differs from
                // the raw one, just hides the dialog.
                if (!TextUtils.isEmpty(mRawCoverUrl) && mRawCoverUrl.equals(s)) {
                    // 获取默认封面
                    if (!TextUtils.isEmpty(mLargeCoverUrl) && !mLargeCoverUrl.equals(s)) {
                        mIvLargeImage.setPhotoUri(XmImageLoaderKt.maybeWebp(mLargeCoverUrl));
                    } else {
                        hideProgressDialog();
                    }
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onStart(String s) {

            }
        });
        // Prefers the raw cover address when it is non-empty and otherwise loads the large URL
        // directly, in which case no fallback is left.
        mIvLargeImage.setPhotoUri(XmImageLoaderKt.maybeWebp(!TextUtils.isEmpty(mRawCoverUrl) ? mRawCoverUrl : mLargeCoverUrl));
        // A tap anywhere on the image closes the page.
        mIvLargeImage.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finishFragment();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean darkStatusBar() {
        return false;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_large_image;
    }

    @Override
    protected int getBackgroundColor() {
        return Color.BLACK;
    }

    private String getRawCoverUrl(String coverUrl) {
        return "";
    }
}
