/*
 * Remembers, for each position, an image's view, URLs and transition params while images are
 * displayed or downloaded, and later builds the list a full-screen MainViewerPager pages through.
 * Display and download calls register a DisplayDataHolder under an explicit or auto-incremented
 * position, then pass the URL to the ImageLoader through a wrapper that tolerates a null callback.
 * setImageItems can describe the whole set up front instead. startPreView debounces taps,
 * assembles the preview list from the holders and opens the pager at the tapped holder's index in
 * that list.
 */
package com.ximalaya.ting.android.main.util.imageviewer.show;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.main.util.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.main.util.imageviewer.ImageDisplayCallback;
import com.ximalaya.ting.android.main.util.imageviewer.ImageLoader;
import com.ximalaya.ting.android.main.util.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.main.util.imageviewer.builder.ImageDisplayBuilder;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;
import com.ximalaya.ting.android.main.util.imageviewer.view.MainViewerPager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageShower {

    private static final int DEFAULT_CAPACITY = 9;
    /**
     * Minimum gap, in milliseconds, between two accepted startPreView calls.
     */
    private static final long MAX_CLICK_TIME = 1000;
    private ImageLoader mImageLoader;
    /**
     * Last key handed out to calls without a position. It is raised before use, so the first such
     * key is 1, and reset does not rewind it.
     */
    private int mAddPosition;
    /**
     * Holders keyed by position. Their params objects are the same ones placed in
     * mTransitionParams, so any change made through a holder shows up in the preview list.
     */
    private ArrayMap<Integer, DisplayDataHolder> mHolderTreeMap;
    private ArrayList<TransitionParams> mTransitionParams;
    private ArrayList<DisplayImageItem> mImageItems;
    private long mLastClickTIme;

    public ImageShower() {
        mImageLoader = ViewerContextProvider.getImageLoader();
    }

    public void setImageItems(ArrayList<DisplayImageItem> imageItems) {
        // Keeps the caller's list itself and empties the old params list, because the fill below
        // appends to it. The list must be non-null, since the fill iterates it.
        mImageItems = imageItems;
        if (mTransitionParams != null) {
            mTransitionParams.clear();
        }

        if (mHolderTreeMap == null) {
            mHolderTreeMap = new ArrayMap<>();
        }
        fillTransitionParamsWithDisplayItems();
    }

    private void prepareViewerCache() {
        if (mHolderTreeMap == null) {
            mHolderTreeMap = new ArrayMap<>();
        }
        if (mTransitionParams == null){
            mTransitionParams = new ArrayList<>();
        }

    }

    protected void saveAllPreViewsParams() {
        // Requires mHolderTreeMap to exist. Holders without a view reference, such as those
        // created from image items, are skipped. A reference whose view has been collected still
        // yields null, and that null is passed on as is.
        Set<Map.Entry<Integer, DisplayDataHolder>> entries = mHolderTreeMap.entrySet();
        for (Map.Entry<Integer, DisplayDataHolder> entry : entries) {
            if (entry == null || entry.getValue() == null || entry.getValue().viewRef == null) {
                continue;
            }
            TransitionMagic.saveTransactionParams(entry.getValue().viewRef.get(), entry.getValue().params);
        }
    }


    private void checkNullData(List<TransitionParams> list) {
        if (list == null || list.size()<=0){
            return;
        }
        Iterator<TransitionParams> iterator = list.iterator();
        while (iterator.hasNext()){
            TransitionParams next = iterator.next();
            if (next == null){
                iterator.remove();
            }
        }
    }

    public void startPreView(int realPosition) {
        long currentTimeMillis = System.currentTimeMillis();
        long l = currentTimeMillis - mLastClickTIme;
        Logger.d("xm_log","startPreView gap "+l);
        // Taps closer than MAX_CLICK_TIME to the last accepted tap are dropped without moving the
        // timestamp. If a tap is accepted at 0 ms, one at 600 ms is ignored and one at 1100 ms
        // passes.
        if (l < MAX_CLICK_TIME){
            return;
        }
        if (TransitionMagic.haViewPlayingAnimation()){
            return;
        }
        // The timestamp is set before the holder check, so a tap on a position with no holder
        // still starts the 1000 ms window.
        mLastClickTIme = System.currentTimeMillis();
        // A position with no holder opens nothing.
        DisplayDataHolder holder = mHolderTreeMap != null ? mHolderTreeMap.get(realPosition) : null;
        if (holder == null) {
            return;
        }
        startPreViewByRealPosition(realPosition);
    }

    /**
     * Receives the list-view position and maps it to the holder's index in the preview list once
     * that list is built, so the pager opens on the tapped image.
     */
    private void startPreViewByRealPosition(int realPosition) {
        Activity activity = Utils.getCurrentActivity();
        MainViewerPager pager = activity != null ? new MainViewerPager(activity) : null;
        if (pager == null) {
            return;
        }
        ArrayList<TransitionParams> list = preparePreviewList();
        //检测脏数据
        checkNullData(list);
        // Nulls are removed first, so a list holding only nulls opens nothing.
        if (Utils.isEmptyCollects(list)) {
            return;
        }
        pager.setImageDataList(list);
        // Its index comes from the last list build, or equals its key if the holder was never
        // placed in a built list.
        pager.startPreView(mHolderTreeMap.get(realPosition).positionInArrayList);
    }

    protected ArrayList<TransitionParams> preparePreviewList() {
        if (!ToolUtil.isEmptyCollects(mImageItems)) {
            // Rebuilds when no list exists yet or its size differs from the items, for example 3
            // items against a list of 2. Otherwise the existing params are reused and only
            // refreshed from their views.
            if (ToolUtil.isEmptyCollects(mTransitionParams) || mTransitionParams.size() != mImageItems.size()) {
                mTransitionParams = new ArrayList<>();
                fillTransitionParamsWithDisplayItems();
                saveAllPreViewsParams();
            } else {
                //convert from viewRef
                saveAllPreViewsParams();
            }

            return mTransitionParams;
        } else {
            // Without image items the list is rebuilt on each preview from holders that have a
            // view, in ascending key order, and each holder's index is set to its place in it.
            mTransitionParams = new ArrayList<>();
            Set<Map.Entry<Integer, DisplayDataHolder>> entries = mHolderTreeMap.entrySet();
            for (Map.Entry<Integer, DisplayDataHolder> entry : entries) {
                if (entry == null || entry.getValue() == null || entry.getValue().viewRef == null) {
                    continue;
                }
                entry.getValue().positionInArrayList = mTransitionParams.size();
                mTransitionParams.add(entry.getValue().params);
            }
            saveAllPreViewsParams();
            return mTransitionParams;
        }

    }


    /**
     * Appends one params object per item to mTransitionParams in item order, so callers must empty
     * or replace that list first. Two items with the same position share one holder, which ends
     * with the later index while its params appear in the list twice.
     */
    private void fillTransitionParamsWithDisplayItems() {
        prepareViewerCache();
        for (int i = 0; i < mImageItems.size(); i++) {
            DisplayImageItem displayImageItem = mImageItems.get(i);
            DisplayDataHolder holder = mHolderTreeMap.get(displayImageItem.realPositionInListView);
            //之前没有缓存，模拟一份
            if (holder == null) {
                holder = new DisplayDataHolder();
                holder.positionInArrayList = i;
                holder.params = new TransitionParams();

                // With no view to animate from, the transition source is the center of the top
                // activity's screen.
                holder.params.sourceViewX = BaseUtil.getScreenWidth(MainApplication.getTopActivity()) / 2;
                holder.params.sourceViewY = BaseUtil.getScreenHeight(MainApplication.getTopActivity()) / 2;
                mHolderTreeMap.put(displayImageItem.realPositionInListView, holder);
            } else {
                holder.positionInArrayList = i;
            }
            // Item URLs overwrite whatever an earlier display call stored for this holder.
            holder.params.mSourceUrl = displayImageItem.thumb;
            holder.params.mPreViewUrl = displayImageItem.origin;
            mTransitionParams.add(holder.params);
        }
    }

    
    /**
     * Registers the holder with both URLs but downloads only the thumb URL.
     */
    public void downloadBitmap(int realPosition, ImageView whereToDisplay, String thumbImageUrl, String middleImageUrl, int defaultRes, IBitmapDownloadCallback callback) {
        saveParamsAndViewByPosition(realPosition, whereToDisplay, thumbImageUrl, middleImageUrl, defaultRes);
        download(thumbImageUrl, callback);
    }

    
    public void downloadBitmap(int realPosition, ImageView whereToDisplay, String thumbImageUrl, final int defaultRes, IBitmapDownloadCallback callback) {
        downloadBitmap(realPosition, whereToDisplay, thumbImageUrl, null, defaultRes, callback);
    }

    public void downloadBitmap(ImageView whereToDisplay, String thumbImageUrl, String previewImageUrl, int defaultRes, IBitmapDownloadCallback callback) {
        // Pre-incrementing gives each call a fresh key, so these holders never replace each other,
        // but they can share keys with explicit positions used elsewhere.
        mAddPosition++;
        downloadBitmap(mAddPosition, whereToDisplay, thumbImageUrl, previewImageUrl, defaultRes, callback);
    }

    private void saveParamsAndViewByPosition(int position, ImageView whereToDisplay, String thumbImageUrl, String previewImageUrl, int defaultRes) {
        if (mHolderTreeMap == null) {
            prepareViewerCache();
        }
        // A holder already at this position keeps its params object and any values set on it
        // earlier, while the view, URLs and default resource are replaced.
        DisplayDataHolder holder = mHolderTreeMap.get(position);
        if (holder == null) {
            holder = new DisplayDataHolder();
            // For new holders the index equals the key. fillTransitionParamsWithDisplayItems or
            // preparePreviewList later overwrites it with the real list index.
            holder.positionInArrayList = position;
            mHolderTreeMap.put(position, holder);
            holder.params = new TransitionParams();
            holder.viewRef = new WeakReference<>(whereToDisplay);
            checkAndSaveUrl(holder.params, thumbImageUrl, previewImageUrl);
            holder.params.defaultRes = defaultRes;
        } else {
            holder.viewRef = new WeakReference<>(whereToDisplay);
            checkAndSaveUrl(holder.params, thumbImageUrl, previewImageUrl);
            holder.params.defaultRes = defaultRes;
        }
    }

    private void checkAndSaveUrl(TransitionParams holder, String thumbImageUrl, String previewImageUrl) {
        // The source URL falls back to the preview URL when the thumb is null or empty, and the
        // preview URL is stored even when null. A thumb of "" with preview p gives source p and
        // preview p.
        holder.mSourceUrl = !TextUtils.isEmpty(thumbImageUrl) ? thumbImageUrl : previewImageUrl;
        holder.mPreViewUrl = previewImageUrl;
    }

    
    private void download(String thumbImageUrl, IBitmapDownloadCallback callback) {
        // The wrapper forwards success, failure and progress unchanged and lets a null callback
        // pass silently.
        final IBitmapDownloadCallback finalCallback = callback;
        mImageLoader.download(thumbImageUrl, new IBitmapDownloadCallback() {
                @Override
                public void onDownloadSuccess(String url, Bitmap bitmap, String path) {
                    if (finalCallback != null) {
                        finalCallback.onDownloadSuccess(url, bitmap, path);
                    }
                }

                @Override
                public void onDownloadFail(String url, String errorMessage) {
                    if (finalCallback != null) {
                        finalCallback.onDownloadFail(url, errorMessage);
                    }
                }

                @Override
                public void progress(String url, int progress) {
                    if (finalCallback != null) {
                        finalCallback.progress(url, progress);
                    }
                }
            });

    }


    public void disPlayImage(ImageView whereToDisplay, String thumbImageUrl, String previewImageUrl, final int defaultRes,
        int offWidth, int offHeight, ImageDisplayCallback callback) {
        mAddPosition++;
        saveParamsAndViewByPosition(mAddPosition, whereToDisplay, thumbImageUrl, previewImageUrl, defaultRes);
        // Shows the thumb, or the preview URL when the thumb is empty, which matches the source
        // URL chosen by checkAndSaveUrl.
        displayImage(whereToDisplay, TextUtils.isEmpty(thumbImageUrl) ? previewImageUrl : thumbImageUrl, defaultRes, offWidth, offHeight, callback);
    }

    
    public void disPlayImage(int realPosition, ImageView whereToDisplay, String thumbImageUrl, String previewImageUrl, final int defaultRes, int offWidth, int offHeight, ImageDisplayCallback callback) {
        // Uses the caller's position as the key, so a later call with the same position updates
        // the same holder.
        saveParamsAndViewByPosition(realPosition, whereToDisplay, thumbImageUrl, previewImageUrl, defaultRes);
        displayImage(whereToDisplay, TextUtils.isEmpty(thumbImageUrl) ? previewImageUrl : thumbImageUrl, defaultRes, offWidth, offHeight, callback);
    }

    public void disPlayImage(int position, ImageView whereToDisplay, String thumbImageUrl, int defaultRes, int offWidth, int offHeight, ImageDisplayCallback callback) {
        disPlayImage(position, whereToDisplay, thumbImageUrl, null, defaultRes, offWidth, offHeight, callback);
    }


    private void displayImage(ImageView whereToDisplay, String url, int defaultRes, int offWidth, int offHeight,
                              ImageDisplayCallback callback) {
        final ImageDisplayCallback finalCallback = callback;
        mImageLoader.display(whereToDisplay, url, defaultRes, offWidth, offHeight, new ImageDisplayCallback() {
            @Override
            public void callback(ImageView imageView, String success, Bitmap loadedBitmap){
                if (finalCallback != null) {
                    finalCallback.callback(imageView, success, loadedBitmap);
                }
            }

            @Override
            public void progress(String url, int progress) {
                if (finalCallback != null) {
                    finalCallback.progress(url, progress);
                }
            }
        });
    }

    /**
     * Clears only the holders. The params list, image items, auto key and click time are left as
     * they are.
     */
    public void reset() {
        if (mHolderTreeMap != null) {
            mHolderTreeMap.clear();
        }
    }

    public ImageDisplayBuilder newOrderBuilder() {
        return new ImageDisplayBuilder();
    }

    /**
     * The outer class reads and writes these private fields directly. positionInArrayList is the
     * index the pager opens at, and viewRef is weak, so the holder does not keep a view from being
     * collected.
     */
    public static class DisplayDataHolder {
        private int positionInArrayList;
        private WeakReference<ImageView> viewRef;
        private TransitionParams params;
    }


}
