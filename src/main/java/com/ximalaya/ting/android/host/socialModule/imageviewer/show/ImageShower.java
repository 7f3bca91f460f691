/*
 * Registers thumbnails under integer positions while loading them through the ImageLoader, then on
 * a click opens an ImageShowerDialog over the top activity with every registered TransitionParams.
 * Two SparseArrays share the same position keys: one holds the ImageViews weakly, the other their
 * params. Positions are either given by the caller or taken from a pre-incremented counter. Before
 * the dialog opens, each registered view's transition state is saved through TransitionMagic.
 * Callers register images first, then call startPreView; reset empties both maps.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.show;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.listener.DismissCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ImageDisplayCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ImageLoader;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.host.socialModule.imageviewer.builder.ImageDisplayBuilder;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.host.socialModule.util.ImageShownUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageShower {
    private final ImageLoader mImageLoader;

    /**
     * Views are held weakly so the registry does not keep them alive, and get() may return null
     * once a view is collected.
     */
    private SparseArray<WeakReference<ImageView>> mViewTreeMap;
    /**
     * Uses the same keys as mViewTreeMap, although addTransitionParams can add params that have no
     * view entry.
     */
    private SparseArray<TransitionParams> mParamsMap;
    /**
     * Minimum milliseconds between two accepted startPreView calls; quicker repeats are dropped.
     */
    private static final long MAX_CLICK_TIME = 100;
    private long mLastClickTIme;

    /**
     * Counter for automatic positions; it is pre-incremented, so the first automatic key is 1, and
     * reset does not rewind it.
     */
    private int mAddPosition;
    DismissCallback mDismissCallback;
    private static final int DEFAULT_CAPACITY = 9;

    public ImageShower() {
        ImageShownUtil.checkAndInit();
        mImageLoader = ViewerContextProvider.getImageLoader();
    }

    private void prepareViewerCache() {
        mParamsMap = new SparseArray<>(DEFAULT_CAPACITY);
        mViewTreeMap = new SparseArray<>(DEFAULT_CAPACITY);
    }

    private void saveAllPreViewsParams() {
        // Walks only the view map, so params added without a view are not saved here.
        int size = mViewTreeMap.size();
        for (int i = 0; i < size; i++) {
            savePositionTransactionParams(i);
        }
    }

    /**
     * paramsPosition is an index into the view map, not a key. The params are looked up by the key
     * of the view at this index.
     */
    private void savePositionTransactionParams(int paramsPosition) {
        if (paramsPosition < 0 || paramsPosition >= mViewTreeMap.size()) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = mViewTreeMap.valueAt(paramsPosition);
        // The lookup is by key, so a view without params passes null params, and a collected view
        // passes a null view.
        TransitionParams transitionParams = mParamsMap.get(mViewTreeMap.keyAt(paramsPosition));
        TransitionMagic.saveTransactionParams(imageViewWeakReference.get(), transitionParams);
    }

    /**
     * Drops null entries in place, keeping the order; removal goes through the iterator so the
     * list can change while it is being walked.
     */
    private void checkNullData(List<TransitionParams> list) {
        if (null != list && list.size() > 0) {
            Iterator<TransitionParams> iterator = list.iterator();
            while (iterator.hasNext()) {
                TransitionParams next =  iterator.next();
                if (next == null) {
                    iterator.remove();
                }
            }
        }
    }

    public void startPreView(int realPosition) {
        // Worked example: the last accepted call at 1000 ms and this one at 1050 ms give a gap of
        // 50 < 100, so it is ignored; the timestamp moves only when a call is accepted.
        long gap = System.currentTimeMillis() - mLastClickTIme;
        Logger.d("xm_log", "startPreView gap " +gap);
        if (gap < MAX_CLICK_TIME) {
            Logger.d("xm_log", "gap < MAX_CLICK_TIME" );
            return ;
        }
        mLastClickTIme = System.currentTimeMillis();
        if (null == mParamsMap) {
            Logger.d("xm_log", "mParamsMap==null" );
            return;
        }
        // Turns the position key into its index among the keys in ascending order; for keys 3, 5
        // and 8, clicking 5 gives index 1, which is used as the start index into the copied list.
        int p = mParamsMap.indexOfKey(realPosition);
        if (p < 0) {
            Logger.d("xm_log", "position not found " + realPosition);
            return;
        }
        startPreViewByRealPosition(p);
    }

    private void startPreViewByRealPosition(int startPosition) {
        Activity curActivity = BaseApplication.getTopActivity();
        if (null == curActivity || curActivity.isFinishing() || curActivity.isDestroyed()) {
            return;
        }
        //初始化全屏显示
        final int size = mParamsMap.size();
        if (size <= 0) {
            return;
        }
        //复制一份参数列表
        ArrayList<TransitionParams> paramsArrayList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            paramsArrayList.add(mParamsMap.valueAt(i));
        }
        checkNullData(paramsArrayList);
        if (ToolUtil.isEmptyCollects(paramsArrayList)) {
            return;
        }

        //保存所有参数
        saveAllPreViewsParams();
        startShow(startPosition, curActivity, paramsArrayList);
    }

    /**
     * Override point. SingleImageShower calls it with its own list and the requested position.
     */
    protected void startShow(int startPosition, Activity curActivity, ArrayList<TransitionParams> paramsArrayList) {
        ImageShowerDialog dialog = ImageShowerDialog.newInstance(curActivity, paramsArrayList, startPosition);
        dialog.setDismissCallback(mDismissCallback);
        dialog.show();
    }

    public void downloadBitmap(int realPosition, ImageView imageView, String sourceUrl, String previewUrl, int defaultRes, final IBitmapDownloadCallback callback) {
        saveParamsAndViewByPosition(realPosition, imageView, sourceUrl, previewUrl, defaultRes);
        download(sourceUrl, callback);
    }

    public void downloadBitmap(ImageView imageView, String sourceUrl, String previewUrl, int defaultRes, final IBitmapDownloadCallback callback) {

        // Takes the next automatic key, so the first call registers under 1, the next under 2.
        downloadBitmap(++mAddPosition, imageView, sourceUrl, previewUrl, defaultRes, callback);
    }

    private void saveParamsAndViewByPosition(int realPosition, ImageView imageView, String sourceUrl, String previewUrl, int defaultRes) {
        saveParamsAndViewByPosition(false, realPosition, imageView, sourceUrl, previewUrl, defaultRes);
    }

    /**
     * Creates both maps on first use, and params already stored for a position are kept, so the
     * first URLs, defaultRes and isLongImage win; only the view reference is replaced.
     */
    private void saveParamsAndViewByPosition(boolean isLongImage, int realPosition, ImageView imageView, String sourceUrl, String previewUrl, int defaultRes) {

        if (mViewTreeMap == null) {
            prepareViewerCache();
        }
        TransitionParams transitionParams = mParamsMap.get(realPosition);
        if (transitionParams == null) {
            transitionParams = new TransitionParams();
            checkAndSaveUrl(transitionParams, sourceUrl, previewUrl);
            transitionParams.defaultRes = defaultRes;
            transitionParams.isLongImage = isLongImage;
        }
        mViewTreeMap.put(realPosition, new WeakReference<>(imageView));
        mParamsMap.put(realPosition, transitionParams);
    }

    private void checkAndSaveUrl(TransitionParams transitionParams, String sourceUrl, String previewUrl) {
        // An empty or null sourceUrl falls back to previewUrl.
        transitionParams.mSourceUrl = TextUtils.isEmpty(sourceUrl) ? previewUrl : sourceUrl;
        transitionParams.mPreViewUrl = previewUrl;
    }

    private void download(String sourceUrl, final IBitmapDownloadCallback callback) {
        // Wraps the caller's callback so that a null callback is tolerated on every event.
        mImageLoader.download(sourceUrl, new IBitmapDownloadCallback() {
            @Override
            public void onDownloadSuccess(String url, Bitmap bitmap, String filePath) {
                if (null != callback) {
                    callback.onDownloadSuccess(url, bitmap, filePath);
                }
            }

            @Override
            public void onDownloadFail(String url, String errorMessage) {
                if (null != callback) {
                    callback.onDownloadFail(url, errorMessage);
                }
            }

            @Override
            public void progress(String url, int progress) {
                if (null != callback) {
                    callback.progress(url, progress);
                }
            }
        });
    }

    public void displayImage(boolean isLongImage, ImageView imageView, String sourceUrl, String previewUrl, int defaultRes, ImageDisplayCallback callback) {
        saveParamsAndViewByPosition(isLongImage, ++mAddPosition, imageView, sourceUrl, previewUrl, defaultRes);
        // Applies the same fallback so the loader gets the preview URL when the source URL is
        // empty.
        sourceUrl = TextUtils.isEmpty(sourceUrl) ? previewUrl : sourceUrl;
        displayImage(imageView, sourceUrl, defaultRes, callback);

    }

    public void displayImage(boolean isLongImage, int realPosition, ImageView imageView, String sourceUrl, String previewUrl, int defaultRes, ImageDisplayCallback callback) {
        saveParamsAndViewByPosition(isLongImage, realPosition, imageView, sourceUrl, previewUrl, defaultRes);
        sourceUrl = TextUtils.isEmpty(sourceUrl) ? previewUrl : sourceUrl;
        displayImage(imageView, sourceUrl, defaultRes, callback);

    }

    private void displayImage(ImageView imageView, String sourceUrl, int defaultRes, ImageDisplayCallback callback) {
        mImageLoader.display(imageView, sourceUrl, defaultRes, new ImageDisplayCallback() {
            @Override
            public void callback(ImageView view, String url, Bitmap bitmap) {
                if (null != callback) {
                    callback.callback(view, url, bitmap);
                }
            }

            @Override
            public void progress(String url, int progress) {
                if (null != callback) {
                    callback.progress(url, progress);
                }
            }
        });
    }

    /**
     * Empties both maps but keeps them and mAddPosition, so a later startPreView finds no position
     * and returns.
     */
    public void reset() {
        if (mViewTreeMap != null) {
            mViewTreeMap.clear();
        }
        if (mParamsMap != null) {
            mParamsMap.clear();
        }
    }

    public ImageDisplayBuilder newOrderBuilder() {
        return new ImageDisplayBuilder();
    }


    /**
     * Creates the maps with default capacity if they are missing; no view is stored, so
     * saveAllPreViewsParams skips this entry.
     */
    public void addTransitionParams(int parginPosition, TransitionParams transitionParams) {
        if (mParamsMap == null) {
            mParamsMap = new SparseArray<>();
            mViewTreeMap = new SparseArray<>();
        }
        mParamsMap.put(parginPosition, transitionParams);

    }

    /**
     * Returns this for chaining; the callback is handed to the dialog in startShow.
     */
    public ImageShower setDismissCallback(DismissCallback dismissCallback) {
        this.mDismissCallback = dismissCallback;
        return this;
    }
}
