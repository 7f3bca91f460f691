/*
 * Binds the image cells of a nine-cell grid and, when not on mobile data, plays its GIF cells one
 * at a time in grid order. bindView shows static and long images through a shared ImageShower,
 * appends each GIF cell to a singly linked list of PaddingGifNode, and, once the last position is
 * bound, downloads every listed GIF. When enough downloads have finished, the play cursor's file
 * is decoded into a FrameSequenceDrawable and run; its finish listener moves the cursor on,
 * wrapping to the head, and repeats. A millisecond stamp from startResetLayout, stored as a view
 * tag, lets asynchronous callbacks drop results from an earlier layout.
 */
package com.ximalaya.ting.android.host.socialModule.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.rastermill.FrameSequenceDrawable;
import android.support.rastermill.Helper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.community.ImageInfoBean;
import com.ximalaya.ting.android.host.socialModule.FeedFileHelper;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.show.ImageShower;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class SequentialGridGifAdapter extends NineGridAdapterImpl {

    /**
     * When true, no cell gets the "+N" overflow mask.
     */
    private boolean mShowMore;
    /**
     * Number of cells shown; the cell at index mShowPicMaxNum - 1 carries the overflow count when
     * the data has more items.
     */
    private int mShowPicMaxNum;
    /**
     * Lazily built blue rounded background for the long-image badge, created once and reused for
     * every cell.
     */
    private Drawable mLongImageBack;
    /**
     * Lazily built orange rounded background for the animated-image badge, shared the same way.
     */
    private Drawable mGifTvBack;

    /**
     * First node of the GIF list; null when no GIF cell is listed.
     */
    private PaddingGifNode mHeadPaddingGifNode;
    /**
     * Last node of the list, where addPaddingElement appends.
     */
    private PaddingGifNode mCurrentPaddingGifNode;
    /**
     * Node whose GIF is loaded or playing now; advances after each finished run and falls back to
     * the head at the end.
     */
    private PaddingGifNode mCurrentPlayPaddingGifNode;

    /**
     * Keyed by grid position; its size is the number of finished downloads (succeeded or failed)
     * needed before playback starts.
     */
    private ArrayMap<Integer, PaddingGifNode> mGifNodes = new ArrayMap<>();
    /**
     * Shared by every cell so that static displays, GIF downloads and the click preview all go
     * through one instance; reset when the data changes.
     */
    private ImageShower mImageShower = new ImageShower();
    /**
     * Generation stamp written to each bound image view; 0 until startResetLayout runs, and
     * isBindNewData treats 0 as stale.
     */
    private long mCurrentResetTime;

    /**
     * Count of download callbacks accepted for the current generation; reset to 0 only in
     * notifyDataSetChanged and onDetachedFromWindow.
     */
    private long mDownLoadCallbacks;

    public SequentialGridGifAdapter(Context context, List<ImageInfoBean> data, boolean showMore, int showPicMaxNum) {
        super(context, data);
        mShowMore = showMore;
        mShowPicMaxNum = showPicMaxNum;
    }

    public Drawable getLongImageBack(){
        if (mLongImageBack == null) {
            mLongImageBack = ViewStatusUtil.newGradientDrawable(ContextCompat.getColor(mContext, R.color.host_color_4EA5E8),
                    BaseUtil.dp2px(mContext, 2));
        }
        return mLongImageBack;
    }

    public Drawable getGifImageBack(){
        if (mGifTvBack == null) {
            mGifTvBack = ViewStatusUtil.newGradientDrawable(ContextCompat.getColor(mContext, R.color.host_color_f86442),
                    BaseUtil.dp2px(mContext, 2));
        }
        return mGifTvBack;
    }

    @Override
    public void notifyDataSetChanged() {
        // Must run before the head is nulled, since clearAnimation walks the list from the head to
        // stop each running drawable.
        clearAnimation();
        mHeadPaddingGifNode = null;
        mCurrentPaddingGifNode = null;
        mCurrentPlayPaddingGifNode = null;
        mDownLoadCallbacks = 0;
        mGifNodes.clear();
        mImageShower.reset();
        super.notifyDataSetChanged();
    }

    @Override
    public void startResetLayout() {
        super.startResetLayout();
        // New stamp; callbacks holding an older stamp will now fail the isBindNewData check once
        // their views are rebound.
        mCurrentResetTime = System.currentTimeMillis();
        mGifNodes.clear();
        Logger.d("xm_log", "startResetLayout " + mCurrentResetTime);
    }

    @Override
    public void bindView(final NineGridHolderImpl nineGridHolderImpl, final int position, final ImageInfoBean imageInfoBean, int rule) {
        // Makes the three views visible first so the INVISIBLE calls below leave them in a known
        // state however the recycled holder was left.
        ViewStatusUtil.setVisible(View.VISIBLE, nineGridHolderImpl.mGifTv, nineGridHolderImpl.mImageView, nineGridHolderImpl.mProgressBar);
        final String url = imageInfoBean.getDisplayUrlByRule(rule);
        nineGridHolderImpl.mGifTv.setVisibility(View.INVISIBLE);
        nineGridHolderImpl.mProgressBar.setVisibility(View.INVISIBLE);
        nineGridHolderImpl.mGifTv.setBackground(null);
        if (mShowMore) {
            nineGridHolderImpl.mGridItemMask.setVisibility(View.INVISIBLE);
        } else {
            // Example: mShowPicMaxNum 9 and 12 items, so position 8 shows the mask with "+3".
            if (position == mShowPicMaxNum - 1 && getCount() > mShowPicMaxNum) {
                nineGridHolderImpl.mGridItemMask.setVisibility(View.VISIBLE);
                nineGridHolderImpl.mMaskItemTv.setText("+" + (getCount() - mShowPicMaxNum));
            } else {
                nineGridHolderImpl.mGridItemMask.setVisibility(View.INVISIBLE);
            }
        }
        // Stamps the view with the current generation; every later async step compares against
        // this tag.
        nineGridHolderImpl.mImageView.setTag(R.id.host_nine_grid_layout_time_id, mCurrentResetTime);
        // On mobile data a GIF URL takes the static branch, so no GIF is downloaded or animated.
        if (!isUseMobileData() && isGifUrl(url)) {
            nineGridHolderImpl.mProgressBar.setVisibility(View.VISIBLE);
            displayGifImageMark(nineGridHolderImpl.mImageView, nineGridHolderImpl);
            // Clears the previous bitmap before the placeholder so a recycled view doesn't flash
            // an old image while the GIF downloads.
            nineGridHolderImpl.mImageView.setImageBitmap(null);
            try {
                nineGridHolderImpl.mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.host_image_default_f3f4f5));
            } catch (Exception e) {
                e.printStackTrace();
                XDCSCollectUtil.statErrorToXDCS("dl-error-module", "class:imagemanager;method:displayImage807;context= errorinfo:" + e.toString());
            }
            // Positions are appended in bind order, so list order follows the order bindView is
            // called.
            addPaddingElement(nineGridHolderImpl, position, url);
        } else {
            nineGridHolderImpl.mProgressBar.setVisibility(View.INVISIBLE);
            displayLongImageMark(nineGridHolderImpl.mImageView, nineGridHolderImpl,imageInfoBean, url);
            // Deferred to the view's message queue, so the display runs after displayLongImageMark
            // has already set imageInfoBean.isLongImage, which the builder reads.
            nineGridHolderImpl.mImageView.post(new Runnable() {
                @Override
                public void run() {
                    mImageShower.newOrderBuilder()
                            .setDefaultRes(R.drawable.host_image_default_f3f4f5)
                            .setThumbUrl(url)
                            .setLongImage(imageInfoBean.isLongImage)
                            .setLargeUrl(getItem(position) != null ? getItem(position).getOriginUrl() : "")
                            .setImageView(nineGridHolderImpl.mImageView)
                            .setShower(mImageShower)
                            .setPosition(position)
                            .display();
                }
            });
        }
        if (!ToolUtil.isEmptyCollects(mThumbList)) {
            // Accessibility label "image N of M", where M is capped at mShowPicMaxNum.
            nineGridHolderImpl.mImageView.setContentDescription("图片" + (position + 1) + " 共 " + Math.min(mThumbList.size(), mShowPicMaxNum) + "张");
        }
        // Binding the last position means every GIF cell has been listed, so downloads start once
        // for the whole list.
        if (position >= getCount() - 1) {
            downLoadNodes(mCurrentResetTime);
        }
        nineGridHolderImpl.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNineGridItemClickListener != null) {
                    mNineGridItemClickListener.onItemClick(position, nineGridHolderImpl.mImageView, url);
                }
                mImageShower.startPreView(position);
            }
        });
    }

    /**
     * Returns true when the view no longer belongs to bindTime: its tag is missing (clearAnimation
     * nulls it), not positive, or from another generation. Example: a download started at stamp
     * 1000 whose view was rebound at 2000 is stale.
     */
    private boolean isBindNewData(View view, long bindTime){
        Long currentTime = (Long) view.getTag(R.id.host_nine_grid_layout_time_id);
        return currentTime == null || currentTime <= 0 || currentTime.longValue() != bindTime;
    }

    private void downLoadNodes(final long bindTime) {
        // Taken before any download starts, so later additions to the map don't change the target
        // count for this batch.
        final int size = mGifNodes.size();
        for (PaddingGifNode node = mHeadPaddingGifNode; node != null; node = node.next) {
            final PaddingGifNode finalNode = node;
            // One download order per node, keyed by the node's position and drawn into its own
            // image view.
            mImageShower.newOrderBuilder()
                    .setShower(mImageShower)
                    .setThumbUrl(node.gifUrl)
                    .setDefaultRes(R.drawable.host_default_album)
                    .setImageView(node.holder.mImageView)
                    .setPosition(node.position)
                    .setDownloadCallback(new IBitmapDownloadCallback() {

                        @Override
                        public void progress(String thumbUrl, int progress) {

                        }

                        @Override
                        public void onDownloadSuccess(String thumbUrl, Bitmap bitmap, String localPath) {
                            Logger.d("xm_log", "downloadBitmap " + finalNode.position);
                            RoundImageView roundImageView = finalNode.holder.mImageView;
                            // A stale result is dropped without counting, so a leftover callback
                            // can't trigger playback for the new layout.
                            if (isBindNewData(roundImageView, bindTime)) {
                                return;
                            }
                            finalNode.holder.mProgressBar.setVisibility(View.INVISIBLE);
                            // Shows the downloaded first frame as a still until this node's turn
                            // to animate.
                            if (bitmap != null) {
                                finalNode.holder.mImageView.setImageBitmap(bitmap);
                            }
                            // localPath is what startDisplayAndStartGif later decodes; without it
                            // the node is shown static and removed.
                            finalNode.localPath = localPath;
                            finalNode.downLoadCallback = true;
                            finalNode.displayCallback = true;
                            onGifDownloadFinished(size);
                        }

                        @Override
                        public void onDownloadFail(String thumbUrl, String message) {
                            // Failures are counted like successes so one broken GIF doesn't block
                            // the others from playing.
                            if (isBindNewData(finalNode.holder.mImageView, bindTime)) {
                                return;
                            }
                            finalNode.holder.mProgressBar.setVisibility(View.INVISIBLE);
                            onGifDownloadFinished(size);
                        }
                    })
                    .download();
        }
    }

    /**
     * size was taken when the downloads started, so playback begins only once that many downloads
     * have finished, succeeded or failed; stale results, which callers return on first, are not
     * counted.
     */
    private void onGifDownloadFinished(int size) {
        mDownLoadCallbacks++;
        if (mDownLoadCallbacks >= size) {
            startDisplayAndStartGif();
        }
    }

    private void startDisplayAndStartGif() {
        // Read once into a local because deleteElement and the recursive calls below move
        // mCurrentPlayPaddingGifNode.
        final PaddingGifNode currentGifNode = mCurrentPlayPaddingGifNode;
        Logger.d("xm_log", "startDisplayAndStartGif currentGifNode " + currentGifNode);
        if (currentGifNode != null && currentGifNode.holder != null) {
            final String showUrl = currentGifNode.gifUrl;
            final NineGridHolderImpl holder = currentGifNode.holder;
            final int position = currentGifNode.position;
            final String gifPath = currentGifNode.localPath;
            // With no usable local file the cell falls back to a static load, leaves the rotation,
            // and the next cursor node is tried at once.
            if (TextUtils.isEmpty(gifPath) || !new File(gifPath).exists()) {
                ImageManager.from(mContext).displayImage(holder.mImageView, showUrl, R.drawable.host_image_default_f3f4f5, false);
                deleteElement(position);
                // Recursion ends when deleteElement leaves the cursor null, that is, when the list
                // is empty.
                startDisplayAndStartGif();
            } else {
                // Decoding completes through a callback, so the drawable is set and played only
                // after it arrives.
                FeedFileHelper.fromPath(gifPath, new Helper.LoadCallback() {
                    @Override
                    public void onLoaded(FrameSequenceDrawable drawable) {
                        if (drawable == null) {
                            // A file that can't be decoded is deleted so it isn't reused, and the
                            // cell is dropped from the rotation as above.
                            FileUtil.deleteDir(gifPath);
                            ImageManager.from(mContext).displayImage(holder.mImageView, showUrl, R.drawable.host_image_default_f3f4f5);
                            deleteElement(position);
                            startDisplayAndStartGif();
                        } else {
                            holder.mImageView.setImageDrawable(drawable);
                            currentGifNode.displayCallback = true;
                            // Uses the current stamp, so the finish listener compares against
                            // whatever generation is active when playback starts.
                            displayGifAnimation(mCurrentResetTime);
                        }
                    }
                });
            }
        }
    }

    private void displayGifAnimation(final long bindTime) {
        // Runs only for a node whose drawable is in place and which isn't already playing, so
        // repeated calls don't restart the same GIF.
        if (mCurrentPlayPaddingGifNode != null && mCurrentPlayPaddingGifNode.displayCallback && !mCurrentPlayPaddingGifNode.isPlaying) {
            final ImageView imageView = mCurrentPlayPaddingGifNode.holder.mImageView;
            final String showUrl = mCurrentPlayPaddingGifNode.gifUrl;
            final NineGridHolderImpl holder = mCurrentPlayPaddingGifNode.holder;
            Drawable drawable = holder.mImageView.getDrawable();
            if (drawable instanceof FrameSequenceDrawable) {
                final FrameSequenceDrawable gifDrawable = (FrameSequenceDrawable) drawable;
                // Sets a finite loop with a count of 1, so onFinished fires after each run and
                // hands control to the next node.
                gifDrawable.setLoopBehavior(1);
                gifDrawable.setLoopCount(1);
                FrameSequenceDrawable.OnFinishedListener listener = new FrameSequenceDrawable.OnFinishedListener() {
                    @Override
                    public void onFinished(FrameSequenceDrawable finished) {
                        // A stale or emptied adapter detaches the listener and stops the rotation
                        // here.
                        if (isBindNewData(imageView, bindTime)) {
                            gifDrawable.setOnFinishedListener(null);
                            return;
                        }
                        if (mCurrentPlayPaddingGifNode == null) {
                            gifDrawable.setOnFinishedListener(null);
                            return;
                        }
                        gifDrawable.setOnFinishedListener(null);
                        gifDrawable.stop();
                        // Captured before the cursor moves so the single-frame check below acts on
                        // the node that just finished.
                        int position = mCurrentPlayPaddingGifNode.position;
                        Object tag = holder.mImageView.getTag(R.id.host_nine_grid_gif_display_animation_end_id);
                        // Reference comparison with the exact String set at start; if another run
                        // later replaced the tag on this view, the rotation isn't advanced from
                        // this callback.
                        if (tag != null && tag == showUrl) {
                            mCurrentPlayPaddingGifNode.isPlaying = false;
                            PaddingGifNode next = mCurrentPlayPaddingGifNode.next;
                            if (next != null) {
                                mCurrentPlayPaddingGifNode = next;
                            } else {
                                if (mHeadPaddingGifNode != null) {
                                    mCurrentPlayPaddingGifNode = mHeadPaddingGifNode;
                                }
                            }
                            startDisplayAndStartGif();
                        }
                        // A one-frame GIF shows nothing moving, so it leaves the rotation;
                        // otherwise the badge hidden during playback comes back.
                        if (gifDrawable.getFrameCount() == 1) {
                            deleteElement(position);
                        } else {
                            displayGifImageMark(holder.mImageView, holder);
                        }
                    }
                };
                // Tag set before start so the listener can tell that this run is still the latest
                // one on the view.
                holder.mImageView.setTag(R.id.host_nine_grid_gif_display_animation_end_id, showUrl);
                gifDrawable.setOnFinishedListener(listener);
                gifDrawable.start();
                // The badge is hidden while the GIF animates and shown again in onFinished.
                holder.mGifTv.setVisibility(View.INVISIBLE);
                mCurrentPlayPaddingGifNode.isPlaying = true;
            }
        }
    }

    /**
     * Appends a node for the cell and records it in mGifNodes by position; a repeated position
     * overwrites the map entry but still adds a second list node.
     */
    private void addPaddingElement(NineGridHolderImpl element, int position, String url) {
        Logger.d("xm_log", "addPaddingElement  " + position);
        // The first node becomes head, tail and play cursor, so playback starts from the earliest
        // bound GIF cell.
        if (mHeadPaddingGifNode == null) {
            mHeadPaddingGifNode = new PaddingGifNode();
            mGifNodes.put(position, mHeadPaddingGifNode);
            mHeadPaddingGifNode.position = position;
            mHeadPaddingGifNode.holder = element;
            mHeadPaddingGifNode.gifUrl = url;
            mHeadPaddingGifNode.next = null;
            mCurrentPaddingGifNode = mHeadPaddingGifNode;
            mCurrentPlayPaddingGifNode = mCurrentPaddingGifNode;
        } else {
            PaddingGifNode node = new PaddingGifNode();
            mGifNodes.put(position, node);
            node.holder = element;
            node.gifUrl = url;
            node.position = position;
            node.next = null;
            // Links from the tail and moves the tail forward; the list is singly linked and never
            // re-sorted.
            mCurrentPaddingGifNode.next = node;
            mCurrentPaddingGifNode = node;
        }
    }

    /**
     * Removes the first node with this position and hides its badge, keeping head, tail and cursor
     * consistent; no matching node is a no-op.
     */
    private void deleteElement(int position){
        if (mHeadPaddingGifNode == null) {
            return;
        }
        if (mHeadPaddingGifNode.position == position) {
            // Removing the head moves the cursor to its successor; the method returns here, so the
            // wrap to head at the end isn't reached on this branch.
            if (mCurrentPlayPaddingGifNode == mHeadPaddingGifNode) {
                mCurrentPlayPaddingGifNode = mHeadPaddingGifNode.next;
            }
            if (mCurrentPaddingGifNode == mHeadPaddingGifNode) {
                mCurrentPaddingGifNode = null;
            }
            mHeadPaddingGifNode.holder.mGifTv.setVisibility(View.INVISIBLE);
            mHeadPaddingGifNode = mHeadPaddingGifNode.next;
            return;
        } else {
            PaddingGifNode pre = mHeadPaddingGifNode;
            PaddingGifNode cur = mHeadPaddingGifNode.next;
            while (cur != null) {
                if (cur.position != position) {
                    pre = cur;
                    cur = cur.next;
                } else {
                    pre.next = cur.next;
                    cur.holder.mGifTv.setVisibility(View.INVISIBLE);
                    if (cur == mCurrentPlayPaddingGifNode) {
                        mCurrentPlayPaddingGifNode = cur.next;
                    }
                    // Removing the tail makes the predecessor the new tail for later appends.
                    if (cur.next == null) {
                        mCurrentPaddingGifNode = pre;
                    }
                    break;
                }
            }
        }
        // When the removed node was the last one playing, the cursor restarts from the head.
        // Example: list 0→3→5 with cursor on 5; deleting 5 leaves 0→3 and cursor 0.
        if (mCurrentPlayPaddingGifNode == null) {
            mCurrentPlayPaddingGifNode = mHeadPaddingGifNode;
        }
    }

    private boolean isGifUrl(final String url) {
        return ImageManager.isGifUrl(url);
    }

    @Override
    public void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
        // Cleared after clearAnimation has walked the list; pending callbacks see the nulled time
        // tags and discard their results.
        mHeadPaddingGifNode = null;
        mCurrentPaddingGifNode = null;
        mCurrentPlayPaddingGifNode = null;
        mDownLoadCallbacks = 0;
        mGifNodes.clear();
    }

    /**
     * Walks the whole list, stopping running GIFs and restoring each cell to the placeholder with
     * hidden progress and badge.
     */
    private void clearAnimation() {
        if (mHeadPaddingGifNode == null) {
            return;
        }
        PaddingGifNode cur = mHeadPaddingGifNode;
        while (cur != null) {
            ImageView image = cur.holder.mImageView;
            ViewStatusUtil.setVisible(View.INVISIBLE, cur.holder.mProgressBar);
            ViewStatusUtil.setVisible(View.INVISIBLE, cur.holder.mGifTv);
            if (image != null) {
                // A null tag makes isBindNewData report stale for any in-flight download or finish
                // callback on this view.
                image.setTag(R.id.host_nine_grid_layout_time_id, null);
                Drawable drawable = image.getDrawable();
                if (drawable instanceof FrameSequenceDrawable) {
                    FrameSequenceDrawable animated = (FrameSequenceDrawable) drawable;
                    if (animated.isRunning()) {
                        animated.stop();
                        Logger.d("xm_log2", "stop gif animation");
                    }
                }
                try {
                    image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.host_image_default_f3f4f5));
                } catch (Exception e) {
                    e.printStackTrace();
                    XDCSCollectUtil.statErrorToXDCS("dl-error-module", "class:imagemanager;method:displayImage807;context= errorinfo:" + e.toString());
                }
            }
            cur = cur.next;
        }
    }

    /**
     * Stores the long-image result on the bean so the posted display can show it as a long image;
     * skipped when the view's stamp is stale.
     */
    private void displayLongImageMark(ImageView view, NineGridHolderImpl holder, ImageInfoBean imageInfoBean, String url) {
        if (isBindNewData(view, mCurrentResetTime)) {
            return;
        }
        if (imageInfoBean != null) {
            imageInfoBean.isLongImage = isLongImage(imageInfoBean, url);
            if (imageInfoBean.isLongImage) {
                holder.mGifTv.setVisibility(View.VISIBLE);
                holder.mGifTv.setText("长图");
                holder.mGifTv.setBackground(getLongImageBack());
            } else {
                holder.mGifTv.setVisibility(View.INVISIBLE);
                // Non-long images keep the badge hidden but preset with the animated label and
                // background.
                holder.mGifTv.setText("动图");
                holder.mGifTv.setBackground(getGifImageBack());
            }
        }
    }

    /**
     * Shows the "animated" badge for GIF cells; skipped when the view belongs to an older
     * generation.
     */
    private void displayGifImageMark(ImageView view, NineGridHolderImpl holder) {
        if (isBindNewData(view, mCurrentResetTime)) {
            return;
        }
        holder.mGifTv.setVisibility(View.VISIBLE);
        holder.mGifTv.setText("动图");
        holder.mGifTv.setBackground(getGifImageBack());
    }

    private static class PaddingGifNode {

        /**
         * True from start until onFinished, so displayGifAnimation won't start the same node
         * twice.
         */
        private boolean isPlaying;
        private PaddingGifNode next;
        /**
         * Set once the drawable is on the view; required before the node can play.
         */
        private boolean displayCallback = false;
        private boolean downLoadCallback = false;
        private int position;
        private String gifUrl;
        private NineGridHolderImpl holder;
        /**
         * Downloaded file path; empty or missing files make the node fall back to a static image.
         */
        private String localPath;

        @Override
        public String toString() {
            return "PaddingGifNode{" +
                    "gifUrl='" + gifUrl + '\'' +
                    ", isPlaying=" + isPlaying +
                    ", position=" + position +
                    ", displayCallback=" + displayCallback +
                    ", downLoadCallback=" + downLoadCallback +
                    '}';
        }
    }

    private static class DataWrap {

        public int index = -1000;
        public Object data;
    }

    /**
     * A picture is long when its height-to-width ratio exceeds twice the screen's. Example: a
     * 1080×2340 screen gives about 4.33; a 1000×5000 image has 5.0, so it counts as long.
     */
    private static boolean isLongImageBySize(int width, int height) {
        return height * 1.0f / width > (BaseUtil.getScreenHeight(MainApplication.getMyApplicationContext()) * 1.0f / (BaseUtil.getScreenWidth(MainApplication.getMyApplicationContext())) * 2);
    }

    public static boolean isLongImage(ImageInfoBean bean, String url){
        // Stored dimensions are used only when both are positive; otherwise the image source is
        // examined.
        if (bean != null && bean.width > 0 && bean.height > 0) {
            return isLongImageBySize(bean.width, bean.height);
        }
        return isLongImage(url);
    }

    /**
     * Decides from cached image bounds only, decoding with inJustDecodeBounds so no pixels are
     * loaded.
     */
    public static boolean isLongImage(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // No foreground activity means false without reading any file.
        if (MainApplication.getTopActivity() == null) {
            return false;
        }
        // Any URL not starting with "http" is treated as a local file path.
        if (!url.startsWith("http")) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, opts);
            return isLongImageBySize(opts.outWidth, opts.outHeight);
        } else {
            // Picasso's cache is tried first; a missing path, missing file or unreadable bounds
            // falls through to the OkHttp disk cache.
            String picassoCachePath = ImageManager.from(MainApplication.getMyApplicationContext()).getPicassoCachePath(url);
            if (TextUtils.isEmpty(picassoCachePath)) {
                return isExistOkHttp(url);
            } else {
                //如果图片文件已经存在，并且能转化成bitmap，按照图片尺寸推断
                if (!new File(picassoCachePath).exists()) {
                    return isExistOkHttp(url);
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picassoCachePath, opts);
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    return isLongImageBySize(opts.outWidth, opts.outHeight);
                } else {
                    return isExistOkHttp(url);
                }
            }
        }
    }

    /**
     * Reads bounds from the OkHttp-backed disk cache; an absent entry or undecodable bounds yields
     * false.
     */
    private static boolean isExistOkHttp(String url){
        InputStream inputStream = ImageManager.from(MainApplication.getMyApplicationContext()).getFromDiskCache(url);
        if(null == inputStream){
            return false;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, opts);
        // The stream is closed after the bounds are read; a failure to close is only logged.
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            return isLongImageBySize(opts.outWidth, opts.outHeight);
        } else {
            return false;
        }
    }
}
