package com.calvotix.ting.android.host.view.dialog.bottom;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.host.R;

import java.util.List;

/**
 * Binds each BottomDialogItemModel to one row layout. Icon tint, text color, check mark and
 * enabled state are chosen from the item's flags. Clicks go either to the item's own listener or
 * to the adapter-wide item listener. The fragment is held so that an item with its own listener
 * can close the dialog before that listener runs.
 */
public class CommonBottomDialogAdapter extends BaseRecyclerAdapter<BottomDialogItemModel> {

    private CommonBottomDialogFragment mBottomDialogFragment;//关闭弹窗回调
    private boolean mDialogHasTitle;//弹窗是否有标题 做具体样式区分

    public CommonBottomDialogAdapter(CommonBottomDialogFragment dialogFragment, List<BottomDialogItemModel> arrayList, boolean dialogHasTitle) {
        // Built inside the fragment's onViewCreated, so the fragment is attached and has a context
        // here.
        super(dialogFragment.getContext(), arrayList);
        mBottomDialogFragment = dialogFragment;
        mDialogHasTitle = dialogHasTitle;
    }

    @Override
    public int getConvertViewId(int position) {
        return R.layout.host_item_base_bottom_dialog_2;
    }

    @Override
    public void convert(CommonRecyclerViewHolder holder, BottomDialogItemModel bottomDialogItemModel, final int position) {
        if (bottomDialogItemModel == null) {
            return;
        }
        ImageView image = (ImageView) holder.getView(R.id.image);
        if (bottomDialogItemModel.getResId() != 0) {
            // Icon tint priority: an explicit itemColor, then the disabled color, otherwise no
            // filter; an item with itemColor set stays tinted even when disabled.
            if (bottomDialogItemModel.getItemColor() != -1) {
                image.setColorFilter(bottomDialogItemModel.getItemColor());
            } else {
                if (!bottomDialogItemModel.isEnabled()) {
                    image.setColorFilter(ContextCompat.getColor(mContext, R.color.host_bottom_dialog_item_disabled));
                } else {
                    image.clearColorFilter();
                }
            }
            image.setImageResource(bottomDialogItemModel.getResId());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        // An empty title skips both the text and color updates for this row.
        if (!TextUtils.isEmpty(bottomDialogItemModel.getTitle())) {
            if (bottomDialogItemModel.getItemColor() != -1) {
                tvTitle.setTextColor(bottomDialogItemModel.getItemColor());
            } else {
                // Text color priority: itemColor, then disabled, then selected, then the default
                // color.
                if (!bottomDialogItemModel.isEnabled()) {
                    tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.host_bottom_dialog_item_disabled));
                } else {
                    if (bottomDialogItemModel.isSelected()) {
                        tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_ff4444));
                    } else {
                        tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.host_131313));
                    }
                }
            }
            tvTitle.setText(bottomDialogItemModel.getTitle());
        }
        if (bottomDialogItemModel.isEnabled()) {
            holder.getConvertView().setEnabled(true);
            // The trailing check mark for selected items is drawn only in dialogs with a title;
            // untitled dialogs never show it.
            if (!mDialogHasTitle) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, bottomDialogItemModel.isSelected() ? R.drawable.host_ic_check_bottom_dialog : 0, 0);
                TextViewCompat.setCompoundDrawableTintList(tvTitle, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.host_131313)));
            }
            // Only enabled rows get a click listener attached here.
            setClickListener(holder.getConvertView(), bottomDialogItemModel, holder, position);
        } else {
            holder.getConvertView().setEnabled(false);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Hides the separator under the last row only.
        if (position == (getItemCount() - 1)) {
            holder.getView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick(View v, BottomDialogItemModel bottomDialogItemModel, int position, CommonRecyclerViewHolder holder) {
        // An item's own listener closes the dialog before it is called, and then the adapter-wide
        // listener is skipped; without one, the adapter-wide listener runs and the dialog stays
        // open.
        if(bottomDialogItemModel.getItemClickListener() != null) {
            mBottomDialogFragment.dismissAllowingStateLoss();
            bottomDialogItemModel.getItemClickListener().onClick(v);
        } else {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, bottomDialogItemModel, position);
            }
        }
    }

}
