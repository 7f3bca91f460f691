/*
 * Binds a grid of feed images and, for GIF cells loaded off mobile data, plays their animations
 * one at a time in grid order, wrapping back to the first. bindView appends each such cell to a
 * singly linked chain of PaddingGifNode. When the last cell binds, downLoadNodes fetches every
 * chained GIF. Once as many callbacks have arrived as there are mapped nodes,
 * startDisplayAndStartGif loads the current node's file and displayGifAnimation plays it, and its
 * finish listener advances the play pointer and repeats. A timestamp tag set at each layout reset
 * lets late callbacks see that their view was rebound, and non-GIF cells go through ImageShower
 * with a long-image label.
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
import com.ximalaya.ting.android.host.model.community.DyncImageInfoBean;
import com.ximalaya.ting.android.host.socialModule.FeedFileHelper;
import com.ximalaya.ting.android.host.socialModule.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.show.ImageShower;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 多图串类型GIF 按照图片的位置，顺序播放
 * 规则: 1. 从左上角第一个位置开始某一个GIF结束为循环一次
 */
public class DyncSequentialGridGifAdapter extends DyncNineGridAdapterImpl {


    //当前本的GIF总数
    private ArrayMap<Integer, PaddingGifNode> mGifNodes = new ArrayMap<>();

    //更新发送时间戳,避免复用带来的播放混乱
    private long mCurrentResetTime;
    /**
     * Label backgrounds, created lazily by the two getters below and reused for every cell.
     */
    private Drawable mLongImageBack;
    private Drawable mGifTvBack;

    /**
     * Shared loader for static thumbnails and GIF downloads; each order builder is tied back to it
     * through setShower, and reset() is called on a full data change.
     */
    private ImageShower mImageShower = new ImageShower();
    /**
     * When true the "+N" overflow mask is never shown.
     */
    private boolean mShowMore;
    /**
     * Maximum number of cells shown; also caps the total read out in each cell's content
     * description.
     */
    private int mShowPicMaxNum;

    public DyncSequentialGridGifAdapter(Context context, List<DyncImageInfoBean.Metas> thumbList, boolean showMore, int showMax) {
        super(context, thumbList);
        mShowMore = showMore;
        mShowPicMaxNum = showMax;
    }


    /**
     * Built on first use because it needs mContext for the color and density; later calls return
     * the same instance.
     */
    public Drawable getLongImageBack() {
        if (mLongImageBack == null) {
            mLongImageBack = ViewStatusUtil.newGradientDrawable(ContextCompat.getColor(mContext, R.color.host_color_4EA5E8), BaseUtil.dp2px(mContext, 2));
        }
        return mLongImageBack;
    }

    public Drawable getGifImageBack() {
        if (mGifTvBack == null) {
            mGifTvBack = ViewStatusUtil.newGradientDrawable(ContextCompat.getColor(mContext, R.color.host_color_f86442), BaseUtil.dp2px(mContext, 2));
        }
        return mGifTvBack;
    }

    /**
     * 全量更新
     */
    @Override
    public void notifyDataSetChanged() {
        // Runs before the chain pointers are nulled because clearAnimation walks the chain from
        // its head to stop each GIF and clear its time tag.
        clearAnimation();
        mHeadPaddingGifNode = null;
        mCurrentPaddingGifNode = null;
        mCurrentPlayPaddingGifNode = null;
        // Zeroed so the next download batch counts from nothing against the new node map size.
        mDownLoadCallbacks = 0;
        mGifNodes.clear();
        mImageShower.reset();
        // super runs last, so the cells it rebinds build a new chain on empty state.
        super.notifyDataSetChanged();
    }


    @Override
    public void startResetLayout() {
        super.startResetLayout();
        // A new timestamp makes every view tagged with an older one count as rebound in
        // isBindNewData, so callbacks from the previous pass return early.
        mCurrentResetTime = System.currentTimeMillis();
        // Cleared so its size, which downLoadNodes reads as the expected callback count, covers
        // only cells bound after this reset.
        mGifNodes.clear();
        Logger.d("xm_log", "startResetLayout " + mCurrentResetTime);
    }

    @Override
    public void bindView(final NineGridHolderImpl holder, final int position, final DyncImageInfoBean.Metas infoBean, int style) {
        // Holders are reused, so all three views are made visible first and the next lines set the
        // state this cell actually needs.
        ViewStatusUtil.setVisible(View.VISIBLE, holder.mGifTv, holder.mImageView, holder.mProgressBar);
        final String url = infoBean.url;

        //reset
        holder.mGifTv.setVisibility(View.INVISIBLE);
        holder.mProgressBar.setVisibility(View.INVISIBLE);
        holder.mGifTv.setBackground(null);

        //动态-单图中间加蒙层文字显示剩余张数
        if (mShowMore) {
            holder.mGridItemMask.setVisibility(View.INVISIBLE);
        } else if (position == mShowPicMaxNum - 1 && getCount() > mShowPicMaxNum) {
            // Only the last visible cell, index mShowPicMaxNum - 1, shows the overflow count when
            // more items exist; with a max of 9 and 12 items, position 8 shows "+3".
            holder.mGridItemMask.setVisibility(View.VISIBLE);
            holder.mMaskItemTv.setText("+" + (getCount() - mShowPicMaxNum));
        } else {
            holder.mGridItemMask.setVisibility(View.INVISIBLE);
        }
        // Stamps the view with the current pass; isBindNewData later compares this tag to decide
        // whether an async result still belongs here.
        holder.mImageView.setTag(R.id.host_nine_grid_layout_time_id, mCurrentResetTime);
        // GIFs join the sequential playback chain only when not on mobile data; otherwise they
        // take the static path below like any other image.
        if (!isUseMobileData() && isGifUrl(url)) {
            holder.mProgressBar.setVisibility(View.VISIBLE);
            displayGifImageMark(holder.mImageView, holder);
            // The placeholder stays until the download callback sets the first-frame bitmap.
            holder.mImageView.setImageBitmap(null);
            try {
                holder.mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.host_image_default_f3f4f5));
            } catch (Exception e) {
                e.printStackTrace();
                XDCSCollectUtil.statErrorToXDCS("dl-error-module", "class:imagemanager;method:displayImage807;context= errorinfo:" + e.toString());
            }
            // Appended in bind order, so playback follows the order in which cells are bound.
            addPaddingElement(holder, position, url);
        } else {
            holder.mProgressBar.setVisibility(View.INVISIBLE);
            // Must run before the posted display, because it stores isLongImage on infoBean and
            // the builder reads it from there.
            displayLongImageMark(holder.mImageView, holder, infoBean, url);
            // Deferred through post, so the load runs from the view's message queue after this
            // bind returns.
            holder.mImageView.post(new Runnable() {
                @Override
                public void run() {
                    mImageShower.newOrderBuilder()
                            .setDefaultRes(R.drawable.host_image_default_f3f4f5)
                            .setThumbUrl(url)
                            .setLongImage(infoBean.isLongImage)
                            .setLargeUrl(getItem(position) != null ? ((DyncImageInfoBean.Metas) getItem(position)).url : "")
                            .setImageView(holder.mImageView)
                            .setShower(mImageShower)
                            .setPosition(position)
                            .display();
                }
            });
        }

        if (!ToolUtil.isEmptyCollects(mThumbList)) {
            // Announces the cell as image i of n, where n is the list size capped at
            // mShowPicMaxNum; with 12 items and a max of 9, the first cell reads 1 of 9.
            holder.mImageView.setContentDescription("图片" + (position + 1) + " 共 " + (Math.min(mThumbList.size(), mShowPicMaxNum)) + "张");
        }

        // Downloads start once the last cell binds and cover every node the chain holds at that
        // moment.
        if (position >= getCount() - 1) {
            downLoadNodes(mCurrentResetTime);
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNineGridItemClickListener != null) {
                    mNineGridItemClickListener.onItemClick(position, holder.mImageView, url);
                }
                // The preview opens after the external listener has been notified.
                mImageShower.startPreView(position);
            }
        });
    }

    /**
     * A view counts as stale when its tag is missing, not positive, or from another reset pass;
     * the Long tag is unboxed for the compare, so equal values match even as different objects.
     */
    private boolean isBindNewData(View view, long currentResetTime) {
        Long tagTime = (Long) view.getTag(R.id.host_nine_grid_layout_time_id);
        if (tagTime == null || tagTime <= 0 || tagTime != currentResetTime) {
            return true;
        }
        return false;
    }

    /**
     * Counts finished GIF downloads, whether they succeeded or failed, for onGifDownloadFinished;
     * only notifyDataSetChanged and onDetachedFromWindow reset it.
     */
    private long mDownLoadCallbacks;

    //开始下载所有图片
    private void downLoadNodes(final long currentResetTime) {
        // The expected callback count is fixed now and taken from the position map, not from the
        // chain.
        final int size = mGifNodes.size();
        //download gif res
        for (PaddingGifNode node = mHeadPaddingGifNode; node != null; node = node.next) {
            final PaddingGifNode finalNode = node;
            mImageShower.newOrderBuilder()
                    .setShower(mImageShower)
                    .setThumbUrl(node.gifUrl)
                    .setDefaultRes(R.drawable.host_default_album)
                    .setImageView(node.holder.mImageView)
                    .setPosition(node.position)
                    .setDownloadCallback(new IBitmapDownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String url, Bitmap bitmap, String path) {
                            Logger.d("xm_log", "downloadBitmap " + finalNode.position);
                            RoundImageView roundImageView = finalNode.holder.mImageView;
                            // Drops the result without counting it if the cell has since been
                            // rebound or cleared.
                            if (isBindNewData(roundImageView, currentResetTime)) {
                                return;
                            }
                            finalNode.holder.mProgressBar.setVisibility(View.INVISIBLE);
                            // A null bitmap leaves the placeholder in place, but the path is still
                            // recorded and the download still counts as finished.
                            if (bitmap != null) {
                                finalNode.holder.mImageView.setImageBitmap(bitmap);
                            }
                            // startDisplayAndStartGif later decodes the animation from this path.
                            finalNode.localPath = path;
                            finalNode.downLoadCallback = true;
                            finalNode.displayCallback = true;
                            onGifDownloadFinished(size);
                        }

                        @Override
                        public void onDownloadFail(String url, String errorMsg) {
                            // A failure still counts toward the batch, so one bad GIF does not
                            // hold back the rest; its node keeps no local path and is removed from
                            // the chain when its turn comes.
                            if (isBindNewData(finalNode.holder.mImageView, currentResetTime)) {
                                return;
                            }
                            finalNode.holder.mProgressBar.setVisibility(View.INVISIBLE);
                            onGifDownloadFinished(size);
                        }

                        @Override
                        public void progress(String currentUrl, int progress) {

                        }


                    })
                    .download();

        }
    }

    /**
     * size is the node count captured when downloads were queued. Playback starts only after that
     * many downloads have finished, whether they succeeded or failed.
     */
    private void onGifDownloadFinished(int size) {
        mDownLoadCallbacks++;
        if (mDownLoadCallbacks >= size) {
            startDisplayAndStartGif();
        }
    }

    /**
     * Shows the current play node. If it has no readable local file, or the file does not decode
     * to an animation, the node gets a static image through ImageManager and is removed from the
     * chain. The method then retries on whichever node deleteElement made current and stops once
     * the chain is empty and the pointer is null.
     */
    private void startDisplayAndStartGif() {

        final PaddingGifNode currentGifNode = mCurrentPlayPaddingGifNode;
        Logger.d("xm_log", "startDisplayAndStartGif currentGifNode " + currentGifNode);
        if (currentGifNode == null || currentGifNode.holder == null) {
            return;
        }

        final String gifUrl = currentGifNode.gifUrl;
        final DyncNineGridAdapterImpl.NineGridHolderImpl holder = currentGifNode.holder;
        final int position = currentGifNode.position;
        final String localPath = currentGifNode.localPath;
        // Covers both a failed download, which never set localPath, and a cache file that has
        // since been deleted.
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            ImageManager.from(mContext).displayImage(holder.mImageView, gifUrl, R.drawable.host_image_default_f3f4f5, false);
            deleteElement(position);
            startDisplayAndStartGif();
        } else {
            FeedFileHelper.fromPath(localPath, new Helper.LoadCallback() {
                @Override
                public void onLoaded(FrameSequenceDrawable frameSequenceDrawable) {
                    if (frameSequenceDrawable == null) {
                        // Removes the undecodable file so it is not loaded again.
                        FileUtil.deleteDir(localPath);
                        ImageManager.from(mContext).displayImage(holder.mImageView, gifUrl, R.drawable.host_image_default_f3f4f5);
                        deleteElement(position);
                        startDisplayAndStartGif();
                    } else {
                        holder.mImageView.setImageDrawable(frameSequenceDrawable);
                        // Marks the node ready; displayGifAnimation refuses nodes without this
                        // flag.
                        currentGifNode.displayCallback = true;
                        displayGifAnimation(mCurrentResetTime);
                    }
                }
            });
        }
    }

    /**
     * Starts the current play node's drawable once and attaches a finish listener that hands
     * playback to the next node.
     */
    private void displayGifAnimation(final long currentResetTime) {

        final PaddingGifNode paddingGifNode = mCurrentPlayPaddingGifNode;

        if (paddingGifNode == null || !paddingGifNode.displayCallback) {
            return;
        }
        // Prevents a second start and a second listener on a node that is already running.
        if (paddingGifNode.isPlaying) {
            return;
        }

        final ImageView imageView = paddingGifNode.holder.mImageView;
        final String gifUrl = paddingGifNode.gifUrl;
        final DyncNineGridAdapterImpl.NineGridHolderImpl holder = paddingGifNode.holder;
        Drawable drawable = holder.mImageView.getDrawable();
        // Only an animated drawable plays; anything else leaves the node idle with isPlaying
        // false.
        if (drawable instanceof FrameSequenceDrawable) {
            final FrameSequenceDrawable gifDrawable = (FrameSequenceDrawable) drawable;
            gifDrawable.setLoopBehavior(1);
            gifDrawable.setLoopCount(1);
            gifDrawable.setOnFinishedListener(
                    new FrameSequenceDrawable.OnFinishedListener() {
                        @Override
                        public void onFinished(FrameSequenceDrawable drawable) {
                            // A rebound or cleared view ends the handoff for this drawable; only
                            // the listener is detached.
                            if (isBindNewData(imageView, currentResetTime)) {
                                gifDrawable.setOnFinishedListener(null);
                                return;
                            }

                            if (mCurrentPlayPaddingGifNode == null) {
                                gifDrawable.setOnFinishedListener(null);
                                return;
                            }

                            // The listener is removed before advancing, so this drawable triggers
                            // the handoff at most once.
                            gifDrawable.setOnFinishedListener(null);
                            gifDrawable.stop();
                            // Captured before the pointer moves, so the one-frame check below
                            // removes the node that just finished, not its successor.
                            int gifCurrentPosition = mCurrentPlayPaddingGifNode.position;
                            Object gifFinishTag = holder.mImageView.getTag(R.id.host_nine_grid_gif_display_animation_end_id);
                            // A reference compare: it matches only the String object tagged on
                            // this view just before start(), that is, this node's own gifUrl.
                            if (gifFinishTag != null && gifFinishTag == gifUrl) {
                                mCurrentPlayPaddingGifNode.isPlaying = false;
                                // After the tail, playback wraps to the head, so a one-node chain
                                // replays itself.
                                PaddingGifNode nextGifNode = mCurrentPlayPaddingGifNode.next;
                                if (nextGifNode != null) {
                                    mCurrentPlayPaddingGifNode = nextGifNode;
                                } else if (mHeadPaddingGifNode != null) {
                                    mCurrentPlayPaddingGifNode = mHeadPaddingGifNode;
                                }
                                startDisplayAndStartGif();
                            }

                            // 只有一帧的GIF不再参与轮播
                            if (gifDrawable.getFrameCount() == 1) {
                                // A single-frame GIF is removed from the chain after the handoff,
                                // so it takes no further turns.
                                deleteElement(gifCurrentPosition);
                            } else {
                                // Restores the label that was hidden while this GIF played.
                                displayGifImageMark(holder.mImageView, holder);
                            }

                        }
                    });
            // Read back in the finish listener to confirm that this view still shows this node's
            // GIF.
            holder.mImageView.setTag(R.id.host_nine_grid_gif_display_animation_end_id, gifUrl);
            gifDrawable.start();
            // The GIF label stays hidden while the animation runs.
            holder.mGifTv.setVisibility(View.INVISIBLE);
            paddingGifNode.isPlaying = true;
        }

    }

    /**
     * Tail of the chain, where addPaddingElement appends.
     */
    private PaddingGifNode mCurrentPaddingGifNode;
    /**
     * First node of the chain; playback wraps back here after the tail.
     */
    private PaddingGifNode mHeadPaddingGifNode;
    private PaddingGifNode mCurrentPlayPaddingGifNode;//当前正在播放的GIF 如果他播放结束 开始播放下一个

    /**
     * The first node becomes head, tail and play pointer at once, and later nodes link after the
     * tail. The map keeps one entry per position, so binding a position twice replaces its map
     * entry while the chain gains another node.
     */
    private void addPaddingElement(NineGridHolderImpl holder, int position, String gifPath) {
        Logger.d("xm_log", "addPaddingElement " + " " + position);
        if (mHeadPaddingGifNode == null) {
            mHeadPaddingGifNode = new PaddingGifNode();
            mGifNodes.put(position, mHeadPaddingGifNode);
            mHeadPaddingGifNode.position = position;
            mHeadPaddingGifNode.holder = holder;
            mHeadPaddingGifNode.gifUrl = gifPath;
            mHeadPaddingGifNode.next = null;

            mCurrentPlayPaddingGifNode = mCurrentPaddingGifNode = mHeadPaddingGifNode;

        } else {
            PaddingGifNode newNode = new PaddingGifNode();
            mGifNodes.put(position, newNode);

            newNode.holder = holder;
            newNode.gifUrl = gifPath;
            newNode.position = position;
            newNode.next = null;
            mCurrentPaddingGifNode.next = newNode;
            mCurrentPaddingGifNode = newNode;

        }
    }

    /**
     * 删除对应的元素
     *
     * @param position
     */
    private void deleteElement(int position) {

        // An empty chain has nothing to remove.
        if (mHeadPaddingGifNode == null) {
            return;
        }

        if (mHeadPaddingGifNode.position == position) {
            //如果没有前指针
            if (mCurrentPlayPaddingGifNode == mHeadPaddingGifNode) {
                // Removing the playing head passes playback to its successor, which is null when
                // it was the only node.
                mCurrentPlayPaddingGifNode = mHeadPaddingGifNode.next;
            }
            // A head that was also the tail leaves the chain empty.
            if (mCurrentPaddingGifNode == mHeadPaddingGifNode) {
                mCurrentPaddingGifNode = null;
            }

            mHeadPaddingGifNode.holder.mGifTv.setVisibility(View.INVISIBLE);
            mHeadPaddingGifNode = mHeadPaddingGifNode.next;

        } else {
            // Walks with a trailing pointer so a match can be unlinked from its predecessor; a
            // position that is not found leaves the chain unchanged.
            PaddingGifNode findListNode = mHeadPaddingGifNode.next;
            PaddingGifNode beforeNode = mHeadPaddingGifNode;

            while (findListNode != null) {
                if (findListNode.position == position) {
                    beforeNode.next = findListNode.next;
                    findListNode.holder.mGifTv.setVisibility(View.INVISIBLE);
                    //找到删除的位置
                    if (findListNode == mCurrentPlayPaddingGifNode) {
                        // Playback moves to the following node; if that is null, it wraps to the
                        // head below.
                        mCurrentPlayPaddingGifNode = findListNode.next;
                    }

                    // Removing the tail makes its predecessor the new append point.
                    if (findListNode.next == null) {
                        mCurrentPaddingGifNode = beforeNode;
                    }

                    break;
                }

                beforeNode = findListNode;
                findListNode = findListNode.next;
            }

            // The wrap applies only in this branch; in the head branch the pointer was either left
            // alone or set to the new head.
            if (mCurrentPlayPaddingGifNode == null) {
                mCurrentPlayPaddingGifNode = mHeadPaddingGifNode;
            }

        }

    }


    private static class DataWrap {
        public Object data;
        public int index = -1000;
    }


    /**
     * One GIF cell in the playback chain, holding its holder, its download result and its play
     * flags.
     */
    private static class PaddingGifNode {

        private String gifUrl;
        private DyncNineGridAdapterImpl.NineGridHolderImpl holder;
        private PaddingGifNode next;
        private boolean isPlaying;//此时是否正在播放
        private int position;//标识位置
        //绑定结束后是否需要播放
        private boolean displayCallback = false;
        //下载完成后回调的
        private boolean downLoadCallback = false;
        /**
         * Path reported by a successful download; stays null after a failure.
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


    private boolean isGifUrl(String url) {
        return ImageManager.isGifUrl(url);
    }


    @Override
    public void onDetachedFromWindow() {
        // Stops animations while the chain is still reachable and then drops it, so a later bind
        // starts fresh; unlike notifyDataSetChanged, this does not reset ImageShower.
        clearAnimation();
        super.onDetachedFromWindow();
        mHeadPaddingGifNode = null;
        mCurrentPaddingGifNode = null;
        mCurrentPlayPaddingGifNode = null;
        mDownLoadCallbacks = 0;
        mGifNodes.clear();
    }


    /**
     * 清楚对应的帧动画
     */
    private void clearAnimation() {

        if (mHeadPaddingGifNode == null) {
            return;
        }

        // Each chained cell is returned to a placeholder state.
        for (PaddingGifNode node = mHeadPaddingGifNode; node != null; node = node.next) {
            ImageView imageView = node.holder.mImageView;
            ViewStatusUtil.setVisible(View.INVISIBLE, node.holder.mProgressBar);
            ViewStatusUtil.setVisible(View.INVISIBLE, node.holder.mGifTv);
            if (imageView != null) {
                // A null tag makes isBindNewData report stale, so any download or finish callback
                // still in flight for this view returns early.
                imageView.setTag(R.id.host_nine_grid_layout_time_id, null);
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof FrameSequenceDrawable) {
                    final FrameSequenceDrawable gifDrawable = (FrameSequenceDrawable) drawable;
                    if (gifDrawable.isRunning()) {
                        // Stopped before the drawable is replaced below.
                        gifDrawable.stop();
                        Logger.d("xm_log2", "stop gif animation");
                    }
                }

                try {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.host_image_default_f3f4f5));
                } catch (Exception e) {
                    e.printStackTrace();
                    XDCSCollectUtil.statErrorToXDCS("dl-error-module", "class:imagemanager;method:displayImage807;context= errorinfo:" + e.toString());
                }
            }

        }
    }

    /**
     * Labels a non-GIF cell with "长图" on the blue background when isLongImage says so; otherwise
     * the label is hidden but preloaded with the GIF text and background. bindView tags the view
     * with mCurrentResetTime just before this call, so the stale check returns early only while
     * that time is still 0, before any startResetLayout.
     */
    private void displayLongImageMark(final ImageView view, final NineGridHolderImpl holder, DyncImageInfoBean.Metas metas, String url) {
        if (isBindNewData(view, mCurrentResetTime)) {
            return;
        }
        if (metas != null) {
            // Stored on the bean so the ImageShower order built afterwards can pass it to
            // setLongImage.
            metas.isLongImage = isLongImage(metas, url);
            if (metas.isLongImage) {
                holder.mGifTv.setVisibility(View.VISIBLE);
                holder.mGifTv.setText("长图");
                holder.mGifTv.setBackground(getLongImageBack());
            } else {
                holder.mGifTv.setVisibility(View.INVISIBLE);
                holder.mGifTv.setText("动图");
                holder.mGifTv.setBackground(getGifImageBack());
            }
        }

    }

    /**
     * Shows the orange GIF label, skipped under the same stale rule as displayLongImageMark.
     */
    private void displayGifImageMark(final ImageView view, final NineGridHolderImpl holder) {
        if (isBindNewData(view, mCurrentResetTime)) {
            return;
        }
        holder.mGifTv.setVisibility(View.VISIBLE);
        holder.mGifTv.setText("动图");
        holder.mGifTv.setBackground(getGifImageBack());
    }


    /**
     * An image is long when its height-to-width ratio is more than twice the screen's; on a
     * 1080x2340 screen the limit is about 4.33, so 1000x5000 (ratio 5) is long and 1000x4000
     * (ratio 4) is not.
     */
    private static boolean isLongImageBySize(int outWidth, int outHeight) {
        if (outHeight * 1.0f / outWidth > BaseUtil.getScreenHeight(MainApplication.getMyApplicationContext()) * 1.0f / BaseUtil.getScreenWidth(MainApplication.getMyApplicationContext()) * 2) {
            return true;
        }
        return false;

    }


    //判断是否是长图
    public static boolean isLongImage(DyncImageInfoBean.Metas infoBean, String url) {
        //服务器存在宽高数据确定某个图片是否是长图
        if (infoBean != null && infoBean.width > 0 && infoBean.height > 0) {
            // Dimensions supplied with the bean avoid any file access.
            return isLongImageBySize(infoBean.width, infoBean.height);
        }
        //最后还是无法判断 就取出文件的逻辑
        return isLongImage(url);
    }

    /**
     * Probes image bounds without decoding pixels. A string not starting with http is read as a
     * local file, while an http URL is looked up first through the Picasso cache path and then in
     * the disk cache stream. Returns false for an empty URL or when there is no top activity; the
     * disk cache step also returns false when nothing is cached or no bounds can be read.
     */
    public static boolean isLongImage(String url) {
        //没有传图片地址 说明无法判断文字
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (MainApplication.getTopActivity() == null) {
            return false;
        }
        //本地路径判断 用本底开头的来定义
        if (!url.startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            return isLongImageBySize(options.outWidth, options.outHeight);
        }


        //读取本地文件的逻辑
        String path = ImageManager.from(MainApplication.getMyApplicationContext()).getPicassoCachePath(url);
        if (TextUtils.isEmpty(path)) {
            // No Picasso cache path, so fall back to the disk cache stream.
            return isExistOkHttp(url);
        }
        if (new File(path).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Zero or negative bounds mean the cached file did not decode, so fall back to the
            // stream.
            if (options.outWidth > 0 && options.outHeight > 0) {
                return isLongImageBySize(options.outWidth, options.outHeight);
            } else {
                return isExistOkHttp(url);
            }
        }
        return isExistOkHttp(url);

    }

    /**
     * Reads only the bounds from the cached stream and closes it in the finally block, even when
     * decoding throws.
     */
    private static boolean isExistOkHttp(String url) {
        InputStream inputStream = ImageManager.from(MainApplication.getMyApplicationContext()).getFromDiskCache(url);
        if (inputStream == null) {
            return false;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return isLongImageBySize(options.outWidth, options.outHeight);
            }
            return false;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
