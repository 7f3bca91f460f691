/*
 * Shows one square thumbnail per slide in a RecyclerView and marks the slide at the current index
 * with an orange border and full opacity, while the others are drawn faded. Each item takes the
 * small picture, or the large one when the small one is empty, and shows the default album image
 * when neither exists. Each setter that changes the list, the current index or the orientation
 * triggers a full rebind. A tap is passed to an AdapterView.OnItemClickListener with a null parent
 * and the holder's position at the moment of the tap.
 */
package com.ximalaya.ting.android.host.playModule.ppt;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.calvotix.ting.android.host.model.play.PptModel;
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter;

import java.util.List;

public class PPTImageAdapter extends AbRecyclerViewAdapter<PPTImageAdapter.ViewHolder> {

    private Context mContext;
    private List<PptModel> mPPTList;
    /**
     * Index of the highlighted slide; it starts at 0, so the first item is highlighted until
     * setCurrentIndex is called.
     */
    private int mCurrentIndex;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Thumbnails are 50dp square in portrait and 80dp square in any other orientation.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    PPTImageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Each item is a bare ImageView; giving it LayoutParams here ensures that getLayoutParams() in
     * onBindViewHolder is not null when the size is rewritten.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setPadding(
                    BaseUtil.dp2px(mContext, 1f),
                    BaseUtil.dp2px(mContext, 1f),
                    BaseUtil.dp2px(mContext, 1f),
                    BaseUtil.dp2px(mContext, 1f)
            );
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    BaseUtil.dp2px(mContext, 50f),
                    BaseUtil.dp2px(mContext, 50f));
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new ImageView(mContext));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url;
        // TextUtils.isEmpty treats both null and "" as missing, so picLarge is used; if picLarge
        // is also null, the placeholder resource is shown.
        if (TextUtils.isEmpty(mPPTList.get(position).picSmall)) {
            url = mPPTList.get(position).picLarge;
        } else {
            url = mPPTList.get(position).picSmall;
        }

        if (url == null) {
            holder.imageView.setImageResource(R.drawable.host_default_album);
        } else {
            ImageManager.from(mContext)
                    .displayImage(holder.imageView, url, R.drawable.host_default_album);
        }

        // getAdapterPosition is read at click time, so the reported position is still right after
        // items move without a rebind.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, holder.imageView,
                            holder.getAdapterPosition(), holder.imageView.getId());
                }
            }
        });

        // set layout params
        int imgW = orientation == Configuration.ORIENTATION_PORTRAIT ? 50 : 80;
        holder.imageView.getLayoutParams().width = BaseUtil.dp2px(mContext, imgW);
        holder.imageView.getLayoutParams().height = holder.imageView.getLayoutParams().width;

        holder.imageView.setBackground(mContext.getResources().getDrawable(
                (position == mCurrentIndex) ? R.drawable.host_bg_rect_orange_line_2 : R.color.host_transparent));
        // 102 of 255 leaves the slides that are not current at about 40% opacity.
        holder.imageView.setImageAlpha((position == mCurrentIndex) ? 255 : 102);
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the adapter reports zero items.
        if (mPPTList != null) {
            return mPPTList.size();
        }
        return 0;
    }

    /**
     * The whole list is rebound because both the old and the new highlighted items must be
     * restyled; an unchanged index is skipped to avoid that cost.
     */
    public void setCurrentIndex(int index) {
        if (mCurrentIndex == index) {
            return;
        }
        mCurrentIndex =  index;
        notifyDataSetChanged();
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }

        this.orientation = orientation;
        notifyDataSetChanged();
    }

    /**
     * The given list object is kept as it is, and null is accepted, in which case getItemCount
     * returns 0.
     */
    public void setPPTList(List<PptModel> pptList) {
        mPPTList = pptList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a negative or out-of-range position, or when no list is set.
        if (position >= 0 && mPPTList != null && mPPTList.size() > position) {
            return mPPTList.get(position);
        }
        return null;
    }
}
