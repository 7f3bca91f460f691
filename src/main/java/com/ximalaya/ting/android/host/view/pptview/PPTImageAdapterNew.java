/*
 * Binds a list of PPT pages to square ImageViews in a RecyclerView and reports taps through an
 * AdapterView-style item listener. The page list, the highlighted index and the orientation are
 * all set from outside. Each setter that changes something rebinds every item with
 * notifyDataSetChanged, because each cell's size, frame and alpha depend on those values. Binding
 * uses a page's small picture, falls back to its large one, and sizes the cell for the current
 * orientation.
 */
package com.ximalaya.ting.android.host.view.pptview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.model.play.PptModel;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter;

import java.util.List;

/**
 * Thumbnail strip of the PPT pages in PPTPlayerViewNew. The page at the current index is framed
 * and opaque, the others are dimmed. The orientation is a LinearLayoutManager constant:
 * VERTICAL (portrait player) gives 50dp squares, HORIZONTAL (landscape) 80dp squares.
 */
public class PPTImageAdapterNew extends AbRecyclerViewAdapter<PPTImageAdapterNew.ViewHolder> {

    private final Context mContext;
    private List<PptModel> mPPTList;
    /**
     * Starts at 0, so the first page is framed until setCurrentIndex is called.
     */
    private int mCurrentIndex;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private int mOrientation = LinearLayoutManager.VERTICAL;

    public PPTImageAdapterNew(Context context) {
        mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            imageView.setBackgroundColor(Color.BLACK);
            // The 1dp padding leaves a margin where the frame drawable set during binding shows
            // around the picture.
            int padding = BaseUtil.dp2px(mContext, 1f);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // This 50dp square is only the initial size; onBindViewHolder always resizes the cell
            // for the current orientation.
            int size = BaseUtil.dp2px(mContext, 50f);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new ImageView(mContext));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mPPTList is non-null here because getItemCount reports 0 for a null list, so no position
        // is bound in that case.
        PptModel ppt = mPPTList.get(position);
        String url = TextUtils.isEmpty(ppt.picSmall) ? ppt.picLarge : ppt.picSmall;
        // A page with no picture shows the default through ImageManager, which also clears the
        // recycled view's previous URL.
        ImageManager.from(mContext).displayImage(holder.imageView, url, R.drawable.host_default_album);

        // getAdapterPosition is read at click time, so a holder rebound to another page reports
        // the page it shows now. The parent passed is null and the id is the view's id.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, holder.imageView,
                            holder.getAdapterPosition(), holder.imageView.getId());
                }
            }
        });

        // For example, HORIZONTAL gives 80dp, so both width and height become 80dp converted to
        // pixels; the existing layout params object is changed rather than replaced.
        int sizeDp = mOrientation == LinearLayoutManager.VERTICAL ? 50 : 80;
        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        lp.width = BaseUtil.dp2px(mContext, sizeDp);
        lp.height = lp.width;
        holder.imageView.setLayoutParams(lp);

        holder.imageView.setBackground(mContext.getResources().getDrawable(
                position == mCurrentIndex ? R.drawable.host_bg_rect_orange_line_2 : R.color.host_transparent));
        // Pages other than the current one get alpha 102 of 255, which is 40% opacity.
        holder.imageView.setImageAlpha(position == mCurrentIndex ? 255 : 102);
    }

    @Override
    public int getItemCount() {
        return mPPTList != null ? mPPTList.size() : 0;
    }

    public void setCurrentIndex(int index) {
        // Skipping an unchanged index avoids rebinding every cell when the same page is reported
        // again.
        if (mCurrentIndex == index) {
            return;
        }
        mCurrentIndex = index;
        notifyDataSetChanged();
    }

    public void setOrientation(int orientation) {
        if (mOrientation == orientation) {
            return;
        }
        mOrientation = orientation;
        notifyDataSetChanged();
    }

    public void setPPTList(List<PptModel> pptList) {
        // A null list is allowed and shows nothing.
        mPPTList = pptList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a negative or too large position, or when there is no list, instead of
        // throwing.
        if (position >= 0 && mPPTList != null && mPPTList.size() > position) {
            return mPPTList.get(position);
        }
        return null;
    }
}
