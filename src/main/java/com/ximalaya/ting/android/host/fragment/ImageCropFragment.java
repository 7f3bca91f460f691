/*
 * Lets the user crop a picture with the uCrop views. The arguments carry the input and output Uris
 * plus the uCrop options; initUi binds the buttons and crop views, then setImageData loads the
 * image and applies the options. Rotate, reset, cancel and save clicks first notify an optional
 * ICropViewClickListener and then act. The caller learns the outcome only through ICropCallback,
 * either as a CropResult holding a result code and an Intent, or as a cancel. In live mode a
 * global layout listener keeps an extra layout aligned over the crop rectangle, and a help icon
 * opens a cover guide page.
 */
package com.ximalaya.ting.android.host.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

/**
 * 封面裁剪界面
 */
public class ImageCropFragment extends BaseFragment2 implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Argument key. When true, processOptions shows the live-mode crop layout and the help icon,
     * and onGlobalLayout starts tracking the crop rectangle.
     */
    public static final String KEY_IS_LIVE = "islive";
    /**
     * Argument key that is read only in live mode; when true, the tip image is shown for three
     * seconds.
     */
    public static final String KEY_IS_SHOW_COVER_TIP = "isShowCoverTip";
    /**
     * Degrees added per rotate click. Four clicks add 1080, a multiple of 360, so the image comes
     * back to where it started.
     */
    private static final float DEFAULT_ROTATE_ANGLE = 270;

    private TextView mCancelTv;
    private TextView mResetTv;
    private TextView mSaveTv;
    private ImageView mQueIv;
    private ImageView mRotateIv;
    /**
     * Read by onClickRotate and assigned only here.
     */
    private float mRotateAngle = DEFAULT_ROTATE_ANGLE;

    protected UCrop.Options mOptions;
    private boolean mIsLive;
    private boolean mIsShowCoverTip;
    protected UCropView mCropView;
    protected GestureCropImageView mGestureCropImageView;
    protected OverlayView mOverlayView;
    /**
     * Set when a save starts and cleared in both crop callbacks, so repeated save taps while a
     * crop is running are ignored.
     */
    protected boolean mIsImageSaving;
    protected ICropCallback mICropCallback;
    protected ICropViewClickListener mICropViewClickListener;

    /**
     * Receives load events from the crop image view; the transform hooks are left empty.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            // The load finishes asynchronously, so the fragment may already be detached by the
            // time this runs.
            if (!canUpdateUi()) {
                return;
            }

            if (mCropView != null) {
                // The fade-in waits for the page's own animation to finish, then raises the crop
                // view to full opacity over 300 ms.
                doAfterAnimation(new IHandleOk() {

                    @Override
                    public void onReady() {
                        mCropView.animate().alpha(1).setDuration(300).
                            setInterpolator(new AccelerateInterpolator());
                    }
                });
            }
        }

        @Override
        public void onLoadFailure(Exception e) {
            if (!canUpdateUi()) {
                return;
            }
            if (mICropCallback != null) {
                // A failed load is reported as an error result, and then the page closes.
                mICropCallback.onCropFinish(getError(e));
            }
            ImageCropFragment.this.finish();
        }

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onTranslate(float deltaX, float deltaY) {
        }
    };

    /**
     * The arguments must hold the uCrop input and output Uri keys and any options. The callback is
     * set directly rather than passed through the bundle.
     */
    public static ImageCropFragment newInstance(Bundle args, ICropCallback iCropCallback) {
        ImageCropFragment fragment = new ImageCropFragment();
        fragment.setArguments(args);
        fragment.setICropCallback(iCropCallback);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_image_crop;
    }

    public void setICropCallback(ICropCallback iCropCallback) {
        mICropCallback = iCropCallback;
    }

    public void setICropViewClickListener(ICropViewClickListener iCropViewClickListener) {
        mICropViewClickListener = iCropViewClickListener;
    }

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    @Override
    protected String getPageLogicName() {
        return ImageCropFragment.class.getSimpleName();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mCancelTv = (TextView) findViewById(R.id.host_tv_cancel);
        mResetTv = (TextView) findViewById(R.id.host_tv_reset);
        mSaveTv = (TextView) findViewById(R.id.host_tv_save);
        mRotateIv = (ImageView) findViewById(R.id.host_iv_rotate);
        mQueIv = (ImageView) findViewById(R.id.host_iv_que_crop);

        mCancelTv.setOnClickListener(this);
        mResetTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mRotateIv.setOnClickListener(this);

        mCropView = (UCropView) findViewById(R.id.host_ucrop);
        mOverlayView = mCropView.getOverlayView();
        mGestureCropImageView = mCropView.getCropImageView();

        // Runs after the views are bound, because processOptions configures the crop and overlay
        // views found above.
        setImageData(getArguments());
    }

    /**
     * Called from initUi and again from reset, so every option and listener set here must tolerate
     * being applied twice.
     */
    private void setImageData(Bundle bundle) {
        mIsLive = bundle.getBoolean(KEY_IS_LIVE);
        mIsShowCoverTip = bundle.getBoolean(KEY_IS_SHOW_COVER_TIP);
        Uri inputUri = bundle.getParcelable("com.yalantis.ucrop.InputUri");
        Uri outputUri = bundle.getParcelable("com.yalantis.ucrop.OutputUri");
        // Options are applied before the image loads, so the load already uses the max bitmap size
        // and the listener set there.
        processOptions(bundle);

        if (inputUri != null && outputUri != null) {
            try {
                // Loading is asynchronous; failures that happen later arrive through
                // mImageListener.onLoadFailure.
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                if (mICropCallback != null) {
                    mICropCallback.onCropFinish(getError(e));
                }
            }
        } else {
            // If either Uri is missing, the caller gets an error result wrapping a
            // NullPointerException whose message comes from resources.
            if (mICropCallback != null) {
                mICropCallback.onCropFinish(getError(new NullPointerException(getString(R.string.host_not_contain_uri))));
            }
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Copies the uCrop options from the bundle onto the image view and the overlay; it is
     * protected so subclasses can change it.
     */
    protected void processOptions(Bundle bundle) {
        mOptions = new UCrop.Options(bundle);

        // Gestures options
        if (mGestureCropImageView != null) {
            mGestureCropImageView.setMaxBitmapSize(mOptions.getMaxBitmapSize());
            mGestureCropImageView.setScaleEnabled(mOptions.getGestureScaleEnable());
            mGestureCropImageView.setRotateEnabled(mOptions.getGestureRotateEnable());
            mGestureCropImageView.setMaxScaleMultiplier(mOptions.getMaxScaleMultiplier());
            mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(mOptions.getImageToCropBoundsAnimDuration());


            // Aspect ratio options
            AspectRatio aspectRatio = mOptions.getAspectRatioOption();
            // The target ratio is width over height: 16 by 9 gives about 1.78, and 1 by 1 gives a
            // square frame.
            mGestureCropImageView.setTargetAspectRatio(aspectRatio.getAspectRatioX() / aspectRatio.getAspectRatioY());

            // Result bitmap max size options
            int maxSizeX = mOptions.getResultMaxSizeX();
            int maxSizeY = mOptions.getResultMaxSizeY();

            // Both limits must be positive to take effect; a zero or negative value in either one
            // keeps the view's default.
            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            }
            mGestureCropImageView.setTransformImageListener(mImageListener);
        }

        // Overlay options
        if (mOverlayView != null) {
            mOverlayView.setFreestyleCropEnabled(mOptions.getFreeStyleCropEnabled());
            mOverlayView.setFreestyleCropForceSquareEnabled(mOptions.getFreeStyleCropForceSquare());
            mOverlayView.setDimmedColor(mOptions.getDimmedLayerColor());
            mOverlayView.setCircleDimmedLayer(mOptions.getCircleDimmedLayer());
            mOverlayView.setShowCropFrame(mOptions.getShowCropFrame());
            mOverlayView.setCropFrameColor(mOptions.getCropFrameColor());
            mOverlayView.setCropFrameStrokeWidth(mOptions.getCropFrameStrokeWidth());
            if (mIsLive) {
                // Removing the listener before adding it keeps a single registration when reset
                // calls this method again.
                mOverlayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mOverlayView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                ViewStatusUtil.setVisible(View.VISIBLE, findViewById(R.id.host_ll_crop));
                if (mIsShowCoverTip) {
                    ViewStatusUtil.setVisible(View.VISIBLE, findViewById(R.id.host_iv_tip_crop));
                    // The tip hides itself after 3000 ms, posted on the UI thread.
                    HandlerManager.postOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            ViewStatusUtil.setVisible(View.GONE, findViewById(R.id.host_iv_tip_crop));
                        }
                    }, 3000L);
                }
                mQueIv.setOnClickListener(this);
            }
            mOverlayView.setShowCropGrid(mOptions.getShowCropGrid());
            mOverlayView.setCropGridRowCount(mOptions.getCropGridRowCount());
            mOverlayView.setCropGridColumnCount(mOptions.getCropGridColumnCount());
            mOverlayView.setCropGridColor(mOptions.getCropGridColor());
            mOverlayView.setCropGridStrokeWidth(mOptions.getCropGridStrokeWidth());

            // Overlay gesture listener
            if (mOptions.getOverViewAllowedGestures()) {
                mOverlayView.setGestureListener(new OverlayView.IGestureListener() {

                    @Override
                    public void onMoved(RectF rect) {
                    }

                    @Override
                    public void onSizeChanged(RectF oldRect, RectF newRect) {
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector scaleGestureDetector, float focusX, float focusY) {
                        if (mGestureCropImageView == null) {
                            return false;
                        } else {
                            mGestureCropImageView.postScale(scaleGestureDetector.getScaleFactor(), focusX, focusY);
                            return true;
                        }
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent event) {
                        if (mGestureCropImageView == null) {
                            return false;
                        }
                        // A double tap zooms to the view's double-tap scale, centred on the tap
                        // and animated over 200 ms.
                        mGestureCropImageView.zoomImageToPosition(mGestureCropImageView.getDoubleTapTargetScale(), event.getX(), event.getY(), 200L);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.host_tv_cancel) {
            onClickBack(v);
        } else if (viewId == R.id.host_tv_reset) {
            onClickReset(v);
        } else if (viewId == R.id.host_tv_save) {
            onClickSave(v);
        } else if (viewId == R.id.host_iv_rotate) {
            onClickRotate(v);
        } else if (viewId == R.id.host_iv_que_crop) {
            gotoExcellentCoverFragment();
        }
    }

    private void gotoExcellentCoverFragment() {
        // Opens the guide only when the main activity is the host MainActivity; otherwise the tap
        // does nothing.
        Activity activity = BaseApplication.getMainActivity();
        if (activity != null && activity instanceof MainActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", getExcellentCoverUrl());
            bundle.putBoolean("show_title", true);
            ((MainActivity) activity).startFragment(NativeHybridFragment.class, bundle);
        }
    }

    /**
     * 重置
     */
    private void onClickReset(View v) {
        if (mICropViewClickListener != null) {
            mICropViewClickListener.onResetClicked(v);
        }
        // Reloading from the original arguments discards any rotation, scaling or movement the
        // user has made.
        setImageData(getArguments());
    }

    private void onClickRotate(View v) {
        if (mGestureCropImageView == null) {
            return;
        }
        if (mICropViewClickListener != null) {
            mICropViewClickListener.onRotateClicked(v);
        }
        // After rotating, the image is moved and scaled back so that it still covers the crop
        // frame.
        mGestureCropImageView.postRotate(mRotateAngle);
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    /**
     * Cancel notifies the listener, reports a cancel to the callback, then closes the page.
     */
    public void onClickBack(View backView) {
        if (mICropViewClickListener != null) {
            mICropViewClickListener.onCancelClicked(backView);
        }
        if (mICropCallback != null) {
            mICropCallback.onCropCancel();
        }
        finish();
    }

    public void onClickSave(View saveView) {
        if (mIsImageSaving) {
            return;
        }
        if (mGestureCropImageView == null) {
            return;
        }
        mIsImageSaving = true;
        // Shows the loading state while the crop runs; both crop callbacks switch it back to OK.
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        if (mICropViewClickListener != null) {
            mICropViewClickListener.onSaveClicked(saveView);
        }
        // save image
        mGestureCropImageView.cropAndSaveImage(mOptions.getCompressionFormat(), mOptions.getCompressionQuality(), new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                // The result is ignored once the page can no longer update its UI.
                if (!canUpdateUi()) {
                    return;
                }
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                mIsImageSaving = false;
                if (mICropCallback != null) {
                    // A successful crop reports result code 69, with the output Uri, size and
                    // offsets stored under uCrop extra keys.
                    mICropCallback.onCropFinish(getResult(resultUri, offsetX, offsetY, imageWidth, imageHeight));
                }
                ImageCropFragment.this.finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                if (!canUpdateUi()) {
                    return;
                }
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                mIsImageSaving = false;
                if (mICropCallback != null) {
                    mICropCallback.onCropFinish(getError(t));
                }
                ImageCropFragment.this.finish();
                // The failure is also sent to the crash reporter after the page closes.
                CrashReport.postCatchedException(t);
            }
        }, mOptions.getCropAllowNonNative());
    }

    /**
     * Packs a finished crop into result code 69; callers read the Intent using the same uCrop key
     * names.
     */
    protected CropResult getResult(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        return new CropResult(69, new Intent()
            .putExtra("com.yalantis.ucrop.OutputUri", resultUri)
            .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
            .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
            .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
            .putExtra("com.yalantis.ucrop.OffsetY", offsetY));
    }

    /**
     * Error results use code 96 with the Throwable as an extra; load failures, missing Uris and
     * crop failures all use this path.
     */
    protected CropResult getError(Throwable throwable) {
        return new CropResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

    @Override
    public void onDestroyView() {
        if (mOverlayView != null) {
            // Unregisters the layout listener added in live mode so that it no longer fires after
            // the view is gone.
            mOverlayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        if (!mIsLive) {
            return;
        }
        // A right edge of 0 means the overlay has not yet computed its crop rectangle, so the
        // listener waits for a later layout pass.
        if (mOverlayView == null || mOverlayView.getCropViewRect() == null || mOverlayView.getCropViewRect().right == 0) {
            return;
        }
        RelativeLayout cropLayout = (RelativeLayout) findViewById(R.id.host_rl_crop);
        ViewStatusUtil.setVisible(View.VISIBLE, cropLayout);
        RectF rectF = mOverlayView.getCropViewRect();
        // Places the live layout exactly over the crop rectangle; for example, a rectangle from
        // 40,200 to 1040,760 gives a box of 1000 by 560.
        cropLayout.layout((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        ViewGroup.LayoutParams layoutParams = cropLayout.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        ((FrameLayout.LayoutParams)layoutParams).height = (int) rectF.height();
        cropLayout.setLayoutParams(layoutParams);
    }

    /**
     * Holds one outcome for ICropCallback: a result code and an Intent that carries the extras.
     */
    public class CropResult {
        int mResultCode;
        Intent mResultData;

        public CropResult(int resultCode, Intent resultData) {
            mResultCode = resultCode;
            mResultData = resultData;
        }

        public int getResultCode() {
            return mResultCode;
        }

        public Intent getIntent() {
            return mResultData;
        }

    }

    /**
     * onCropFinish receives both successes and errors, told apart by the result code; onCropCancel
     * is called only from the cancel button.
     */
    public interface ICropCallback {

        /**
         * 完成裁剪
         * @param result 裁剪结果
         */
        void onCropFinish(CropResult result);

        void onCropCancel();
    }

    /**
     * 裁剪界面上的四个按钮点击回调接口
     */
    public interface ICropViewClickListener {

        /**
         * Each of these methods runs before the fragment's own handling of that button.
         */
        void onCancelClicked(View view);

        void onResetClicked(View view);

        void onSaveClicked(View view);

        void onRotateClicked(View view);
    }

    /**
     * Fixed address of the cover guide page opened from the help icon.
     */
    public final String getExcellentCoverUrl() {
        return "https://pages.example/cover-guide";
    }
}
