/*
 * Shows a label followed by a horizontal list of related albums, each with a cover and a title,
 * and keeps track of how far that list is scrolled. Each onScrolled delta is added to mScrollX,
 * and that total goes to an ISourceClick listener whenever scrolling comes to rest. startScroll
 * takes an absolute offset and scrolls the list by its difference from mScrollX. Clicking an item
 * passes its album to the same listener. The label's text width is measured once during init and
 * limits the title width when only one album is shown.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.community.RelAlbum;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;

import java.util.List;

/**
 * 问答来源专辑的item
 */
public class QuestionAlbumSourceView extends LinearLayout {

    /**
     * Created once in init; setData replaces its list.
     */
    private AlbumSourceListAdapter sourceListAdapter;
    private RecyclerViewCanDisallowInterceptInHost rvAlbumSource;
    /**
     * Running horizontal offset, built only by summing dx in onScrolled, including the scrolls
     * that startScroll causes.
     */
    private int mScrollX;
    /**
     * Gets both album clicks and resting scroll offsets; while null, both are dropped.
     */
    private ISourceClick sourceClick;
    /**
     * Pixel width of the label text at inflation; later text changes are not measured again.
     */
    private float tvWidth;

    public QuestionAlbumSourceView(Context context) {
        this(context, null);
    }

    public QuestionAlbumSourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionAlbumSourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Inflating into this LinearLayout attaches the children, so the findViewById calls below
        // can find them.
        inflate(getContext(), R.layout.host_question_album_source_view, this);
        TextView tvAlbum = findViewById(R.id.host_album_tv);
        tvWidth = tvAlbum.getPaint().measureText(tvAlbum.getText().toString());
        rvAlbumSource = findViewById(R.id.host_album_rv);
        rvAlbumSource.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.ItemDecoration itemDecoration = ViewStatusUtil.createItemDecoration(0, 0, 8, 0, 0);
        rvAlbumSource.addItemDecoration(itemDecoration);
        sourceListAdapter = new AlbumSourceListAdapter(getContext());
        rvAlbumSource.setAdapter(sourceListAdapter);

        rvAlbumSource.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (sourceClick != null) {
                        sourceClick.onAlbumScroll(mScrollX);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates deltas into an absolute offset, e.g. scrolls of 40 and then -15 from
                // 0 leave 25.
                mScrollX = mScrollX + dx;
            }

        });
    }

    public void setSlideView(ViewGroup mViewPager) {
        // Passes the outer container to the RecyclerView subclass; the call is skipped if either
        // one is null.
        if (mViewPager != null && rvAlbumSource != null) {
            rvAlbumSource.setDisallowInterceptTouchEventView(mViewPager);
        }
    }

    public void setData(List<RelAlbum> list) {
        // The list reference is stored as given, and notifyDataSetChanged rebinds every visible
        // item.
        if (sourceListAdapter != null) {
            sourceListAdapter.setData(list);
            sourceListAdapter.notifyDataSetChanged();
        }
    }

    //tab滑动
    public void startScroll(int scrollX) {
        // Turns an absolute target into a relative scroll. Example: a target of 300 with mScrollX
        // at 120 gives scrollBy(180, 0), and the onScrolled deltas that follow move mScrollX
        // toward 300, as far as the content allows.
        if (rvAlbumSource == null) return;
        int dx = scrollX - mScrollX;
        if (dx != 0) {
            rvAlbumSource.scrollBy(dx, 0);
        }
    }

    public void setSourceClick(ISourceClick click) {
        sourceClick = click;
    }

    /**
     * One callback gets an item's album on click; the other gets the list's offset once scrolling
     * rests.
     */
    public interface ISourceClick {
        void onSourceClick(RelAlbum mRelAlbum);

        void onAlbumScroll(int scrollX);
    }

    /**
     * Binds RelAlbum entries to cover and title holders; item count and title width both depend on
     * the list size.
     */
    private class AlbumSourceListAdapter extends RecyclerView.Adapter<AlbumSourceItemViewHolder> {
        private List<RelAlbum> itemList;
        private Context context;

        public AlbumSourceListAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<RelAlbum> list) {
            itemList = list;
        }

        /**
         * Same count as getItemCount, used during binding to choose the title width rule.
         */
        public int getCount() {
            return itemList != null ? itemList.size() : 0;
        }


        @Override
        public AlbumSourceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.host_question_album_source_item_view, parent, false);
            return new AlbumSourceItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumSourceItemViewHolder holder, int position) {
            RelAlbum mRelAlbum = itemList.get(position);
            // A null entry returns before anything is bound or a click listener is set.
            if (mRelAlbum == null) return;
            // With several albums each title is capped at half the screen, e.g. 540 px on a 1080
            // px screen.
            if (getCount() > 1) {
                holder.albumSourceTv.setMaxWidth((int) (BaseUtil.getScreenWidth(context) * 1.0f / 2));
            } else {
                //左边距28，右边距15，图标距8，图标24
                int commonWidth = (int) ((BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 28) - BaseUtil.dp2px(context, 15) - BaseUtil.dp2px(context, 8) - BaseUtil.dp2px(context, 24) - tvWidth));
                holder.albumSourceTv.setMaxWidth(commonWidth);
            }
            // The default album drawable is used while the cover loads or if no cover is
            // available.
            ImageManager.from(context).displayImage(holder.albumSourceIv, mRelAlbum.coverUrl, R.drawable.host_default_album);
            // A null title is shown as empty text.
            holder.albumSourceTv.setText(mRelAlbum.title != null ? mRelAlbum.title : "");

            // A fresh listener is attached on each bind so that a recycled holder reports the
            // album now bound to it.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceClick != null) {
                        sourceClick.onSourceClick(mRelAlbum);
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
     * Holds the cover and title views, looked up once per inflated item.
     */
    private class AlbumSourceItemViewHolder extends RecyclerView.ViewHolder {
        RoundImageView albumSourceIv;
        TextView albumSourceTv;

        public AlbumSourceItemViewHolder(@NonNull View itemView) {
            super(itemView);
            albumSourceIv = itemView.findViewById(R.id.host_album_source_pic);
            albumSourceTv = itemView.findViewById(R.id.host_album_source_tv);
        }
    }

}
