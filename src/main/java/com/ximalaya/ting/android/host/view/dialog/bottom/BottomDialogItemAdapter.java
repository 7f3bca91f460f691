package com.ximalaya.ting.android.host.view.dialog.bottom;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.CommonRecyclerViewHolder;

import java.util.List;

/**
 * Rows of CommonBottomDialogFragment: icon and title in the item's colour, greyed out when the
 * item is disabled, bold when selected. Tapping an enabled row runs the item's own click
 * listener, then the dialog's item listener (set with setOnItemClickListener), and closes the
 * dialog.
 */
public class BottomDialogItemAdapter extends BaseRecyclerAdapter<BottomDialogItemModel> {
    private final CommonBottomDialogFragment mFragment;
    private final boolean mHasTitle;
    private OnItemClickListener<BottomDialogItemModel> mItemClickListener;

    public BottomDialogItemAdapter(CommonBottomDialogFragment fragment, List<BottomDialogItemModel> items, boolean hasTitle) {
        super(fragment != null ? fragment.getContext() : null, items);
        mFragment = fragment;
        mHasTitle = hasTitle;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<BottomDialogItemModel> listener) {
        // Clicks are dispatched by this adapter, so the base class does not install its own.
        mItemClickListener = listener;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return 0;
    }

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, parent.getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, 0, padding, 0);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setCompoundDrawablePadding(padding / 2);
        return new CommonRecyclerViewHolder(row);
    }

    @Override
    protected void convert(final CommonRecyclerViewHolder holder, final BottomDialogItemModel data, final int position) {
        TextView row = (TextView) holder.getConvertView();
        row.setText(data.getTitle());
        row.setTextColor(data.getTextColor());
        row.setCompoundDrawablesWithIntrinsicBounds(data.getIconRes(), 0, 0, 0);
        row.setTypeface(null, data.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        row.setEnabled(data.isEnabled());
        row.setAlpha(data.isEnabled() ? 1f : 0.4f);
        // With a title above, the first row is set off from it a little.
        row.setPadding(row.getPaddingLeft(), mHasTitle && position == 0 ? row.getPaddingRight() / 4 : 0,
                row.getPaddingRight(), 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.isEnabled()) {
                    return;
                }
                if (data.getClickListener() != null) {
                    data.getClickListener().onClick(v);
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, data, holder.getAdapterPosition());
                }
                if (mFragment != null && mFragment.isAdded()) {
                    mFragment.dismissAllowingStateLoss();
                }
            }
        });
    }
}
