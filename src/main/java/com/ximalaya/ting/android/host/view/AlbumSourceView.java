/*
 * Shows a horizontal, scrollable row of labelled chips, one per RelAlbum, and reports taps on a
 * chip through ISourceClick. Every constructor ends in init, which inflates the layout into this
 * view and connects the RecyclerViewCanDisallowInterceptInHost to a horizontal LinearLayoutManager
 * and the inner adapter. setData hands the list to that adapter and rebinds all chips. deepMode
 * and sourceClick are fields of the outer view: the adapter reads the first while binding and the
 * second when a chip is clicked.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.community.RelAlbum;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;

import java.util.List;

public class AlbumSourceView extends LinearLayout {
    private RecyclerViewCanDisallowInterceptInHost rvAlbumSource;
    private AlbumSourceListAdapter sourceListAdapter;
    /**
     * Chooses between the two sets of text and stroke colours in onBindViewHolder, and is read
     * only when a chip is bound.
     */
    private boolean deepMode;
    /**
     * Read at click time rather than at bind time, so a listener set after the chips are shown
     * still receives taps; while it is null, taps do nothing.
     */
    private ISourceClick sourceClick;

    public AlbumSourceView(Context context) {
        this(context, null);
    }

    public AlbumSourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumSourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById below searches inside it.
        inflate(getContext(), R.layout.host_album_source_view, this);

        rvAlbumSource = (RecyclerViewCanDisallowInterceptInHost) findViewById(R.id.host_album_rv);
        rvAlbumSource.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        RecyclerView.ItemDecoration itemDecoration = ViewStatusUtil.createItemDecoration(15, 0, 8, 0, 0);
        rvAlbumSource.addItemDecoration(itemDecoration);
        sourceListAdapter = new AlbumSourceListAdapter(getContext());
        rvAlbumSource.setAdapter(sourceListAdapter);
    }

    /**
     * Returns early on a null group, and also when init has not found the recycler.
     */
    public void setSlideView(ViewGroup viewGroup){
        if (viewGroup == null||rvAlbumSource==null){
            return;
        }
        rvAlbumSource.setDisallowInterceptTouchEventView(viewGroup);
    }

    /**
     * The adapter keeps the given list itself, and notifyDataSetChanged rebinds every chip, so
     * later edits to the same list appear only after another setData; a null list gives an empty
     * row.
     */
    public void setData(List<RelAlbum> samelyAlbumListInfoList) {
        if (sourceListAdapter!=null){
            sourceListAdapter.setData(samelyAlbumListInfoList);
            sourceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag; chips already on screen keep their colours until they are bound again,
     * for example by the next setData.
     */
    public void setDeepStyle(boolean deepStyle) {
        deepMode = deepStyle;
    }

    public void setSourceClick(ISourceClick sourceClick) {
        this.sourceClick = sourceClick;
    }


    private class AlbumSourceListAdapter extends RecyclerView.Adapter<AlbumSourceItemViewHolder> {
        private List<RelAlbum> itemList;
        private Context context;

        public AlbumSourceListAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<RelAlbum> list) {
            this.itemList = list;
        }

        /**
         * Gives the same count as getItemCount and is used here to pick the chip's width limit.
         */
        public int getCount() {
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public AlbumSourceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.host_album_source_item_view, parent, false);
            return new AlbumSourceItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(AlbumSourceItemViewHolder holder, int position) {
            // position is always below getItemCount, so itemList is non-null here; a null entry
            // leaves the holder showing whatever it was last bound to.
            RelAlbum item = itemList.get(position);
            if (item == null) {
                return;
            }
            // With several chips, each text is capped at the screen width minus 108dp, and a
            // single chip at the screen width minus 60dp. On a 360dp-wide screen that is 252dp
            // versus 300dp.
            if (getCount() > 1) {
                holder.albumSourceTv.setMaxWidth(BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 108));
            } else {
                holder.albumSourceTv.setMaxWidth(BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 60));
            }

            StringBuilder stringBuilder = new StringBuilder();

            // Starts with the default icon and no prefix. iconType 1 keeps this icon and adds a
            // prefix, 2 and 3 swap the icon and add their own prefix, and any other value shows
            // the bare title with this icon.
            Drawable drawable = LocalImageUtil.getDrawable(context, R.drawable.host_album_source_icon);
            if (item.iconType == 2) {
                drawable = LocalImageUtil.getDrawable(context, R.drawable.host_community_source_icon);
                stringBuilder.append("来自圈子：");
            } else if (item.iconType == 1) {
                stringBuilder.append("来自专辑：");
            } else if (item.iconType == 3) {
                drawable = LocalImageUtil.getDrawable(context, R.drawable.host_ximi_icon);
                stringBuilder.append("专属");
            }
            // A null title leaves only the prefix, or an empty label for unmatched icon types.
            stringBuilder.append(item.title != null ? item.title : "");
            holder.albumSourceTv.setText(stringBuilder.toString());
            holder.albumSourceTv.setCompoundDrawables(drawable, null, null, null);

            // A new rounded outline is built on each bind, with a 14dp corner and a 1px stroke, so
            // no two chips share one drawable's state.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(BaseUtil.dp2px(getContext(), 14));
            if (deepMode) {
                holder.albumSourceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.host_color_b3ffffff));
                gradientDrawable.setStroke(1, ContextCompat.getColor(getContext(), R.color.host_color_b3ffffff));
            } else {
                holder.albumSourceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.host_color_414141_cfcfcf));
                gradientDrawable.setStroke(1, ContextCompat.getColor(getContext(), R.color.host_color_dddddd_353535));
            }
            holder.albumSourceTv.setBackground(gradientDrawable);

            //点击事件
            holder.albumSourceTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind and captures this position's item, so
                    // a recycled holder reports the album it currently shows.
                    if (sourceClick != null) {
                        sourceClick.onSourceClick(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList == null ? 0 : itemList.size();
        }
    }

    /**
     * Caches the chip's TextView so that binding does not have to look it up again.
     */
    private class AlbumSourceItemViewHolder extends RecyclerView.ViewHolder {
        TextView albumSourceTv;

        public AlbumSourceItemViewHolder(View itemView) {
            super(itemView);
            albumSourceTv = (TextView) itemView.findViewById(R.id.host_album_source_tv);
        }
    }

    /**
     * Callback for chip taps; it receives the RelAlbum bound to the tapped chip.
     */
    public interface ISourceClick {
        void onSourceClick(RelAlbum item);
    }
}
