/*
 * Shows local photos in a four-column grid, optionally preceded by a camera tile at grid position
 * 0. When the camera tile is on, getCount adds one cell, and getItem and onClick shift every other
 * position down by one, so callers get indexes into the data list. bindViewDatas draws either the
 * camera tile or a photo with its selection mark, a darkening filter when selected, and the item's
 * own alpha; updateViewItem reuses it to redraw one visible cell. Selection is not changed here:
 * taps on the selection mark go to OnSelectChangedListener with the data index.
 */
package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvotix.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;

import java.io.File;
import java.util.List;

@SuppressWarnings("rawtypes")
public class LocalPhotoGridAdapter extends HolderAdapter<ImgItem> {

	/**
	 * When true, grid position 0 is the camera tile and data item i sits at grid position i + 1.
	 */
	private boolean mShowCamera;
	/**
	 * Read only when binding the camera tile, where false dims it to 0.6 alpha; a change shows on
	 * the next bind.
	 */
	private boolean mCameraEnable = true;
	/**
	 * Both matrices are created again and filled in the constructor; each array there is a
	 * row-major 4x5 matrix, the layout ColorMatrix.set expects.
	 */
	ColorMatrix mNormalMx = new ColorMatrix();
	ColorMatrix mSelectMx = new ColorMatrix();
	private OnSelectChangedListener mListener;
	private int selectedNums;

	public LocalPhotoGridAdapter(Context context, List<ImgItem> datas, boolean showCamera, OnSelectChangedListener listener) {
		super(context, datas);
		mListener = listener;
		mShowCamera = showCamera;

		// 未选中时的颜色矩阵
		mNormalMx = new ColorMatrix();
		float[] arr = new float[]{1, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 1, 0};
		mNormalMx.set(arr);

		// 选中时 RGB 各减 60，整体变暗
		mSelectMx = new ColorMatrix();
		float[] arrL = new float[]{1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -60, 0, 0, 0, 1, 0};
		mSelectMx.set(arrL);
	}

	@Override
	public void onClick(View view, ImgItem item, int position, BaseViewHolder holder) {
		// Returns early when OneClickHelper refuses the click, so a refused tap reaches no
		// listener.
		if (!OneClickHelper.getInstance().onClick(view)) {
			return;
		}

		if (mListener != null) {
			// Example: with the camera tile shown, tapping grid position 3 reports data index 2.
			if (mShowCamera) {
				mListener.onSelectChanged(position - 1);
			} else {
				mListener.onSelectChanged(position);
			}
		}
	}

	/**
	 * One extra cell for the camera tile; for example, 10 photos make 11 cells.
	 */
	@Override
	public int getCount() {
		return mShowCamera ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public Object getItem(int position) {
		if (mShowCamera) {
			// The camera tile has no ImgItem, so callers such as updateViewItem get null for it.
			if (position == 0) return null;
			else return super.getItem(position - 1);
		} else {
			return super.getItem(position);
		}
	}

	@Override
	public int getConvertViewId() {
		return R.layout.host_item_local_photo;
	}

	@Override
	public BaseViewHolder buildHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.itemView = convertView;
		holder.ivPhoto = convertView.findViewById(R.id.dynamic_iv_photo);
		holder.ivSelected = convertView.findViewById(R.id.dynamic_iv_selected_tag);
		holder.rlSelected = convertView.findViewById(R.id.dynamic_rl_selected_tag);
		holder.ivCamera = convertView.findViewById(R.id.dynamic_image_select_camera);


		// Four equal squares with three 3dp gaps across the screen: on a 1080 px wide screen where
		// 3dp is 9 px, (1080 - 27) / 4 = 263 px per side.
		int size = (BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 3) * 3) / 4;
		// The camera icon and the photo get the same square size so both kinds of cell line up.
		ViewGroup.LayoutParams layoutParams = holder.ivCamera.getLayoutParams();
		layoutParams.width = size;
		layoutParams.height = layoutParams.width;
		holder.ivCamera.setLayoutParams(layoutParams);

		layoutParams = holder.ivPhoto.getLayoutParams();
		layoutParams.width = size;
		layoutParams.height = layoutParams.width;
		holder.ivPhoto.setLayoutParams(layoutParams);
		return holder;
	}

	@Override
	public void bindViewDatas(BaseViewHolder holder, ImgItem item, int position) {
		ViewHolder viewHolder1 = (ViewHolder) holder;

		// Here item is null, because getItem returns null for position 0, so this branch must not
		// touch it.
		if (mShowCamera && position == 0) {
			viewHolder1.ivCamera.setVisibility(View.VISIBLE);
			viewHolder1.rlSelected.setVisibility(View.GONE);
			viewHolder1.ivPhoto.setImageDrawable(context.getResources().getDrawable(R.drawable.host_image_camera_bg));
			// Views are recycled, so the filter a photo cell left behind is removed from the
			// camera tile.
			viewHolder1.ivPhoto.clearColorFilter();
			viewHolder1.itemView.setAlpha(mCameraEnable ? 1.0f : 0.6f);
		} else {
			// Falls back to the full image path when the thumbnail path is empty or its file no
			// longer exists.
			ImageManager.from(context).displayImage(null, viewHolder1.ivPhoto,
					ToolUtil.addFilePrefix(TextUtils.isEmpty(item.getThumbPath()) || !new File(item.getThumbPath()).exists() ?
							item.getPath() : item.getThumbPath()), R.drawable.host_default_album_145, -1, 0, 0, null, null, false);

			// The click listener goes on the selection area, which is what leads to onClick and
			// the listener.
			setClickListener(viewHolder1.rlSelected, item, position, viewHolder1);
			viewHolder1.rlSelected.setVisibility(View.VISIBLE);
			viewHolder1.ivCamera.setVisibility(View.GONE);
			viewHolder1.ivSelected.setImageResource(item.isSelected() ? R.drawable.host_ic_photo_selected : R.drawable.host_ic_photo_unselected);
			// A filter is set on every bind, in both states, because a recycled view may still
			// carry the other state's filter.
			if (item.isSelected()) {
				viewHolder1.ivPhoto.setColorFilter(new ColorMatrixColorFilter(mSelectMx));
			} else {
				viewHolder1.ivPhoto.setColorFilter(new ColorMatrixColorFilter(mNormalMx));
			}
			viewHolder1.ivPhoto.postInvalidate();

			viewHolder1.itemView.setAlpha(item.getAlpha());
		}

	}

	@Override
	public void updateViewItem(View converView, int position) {
		// position is a grid position; getItem applies the camera offset, and at position 0 with
		// the camera shown it yields null, which bindViewDatas handles in its camera branch.
		if (converView == null || position < 0) {
			return;
		}
		BaseViewHolder viewHolder = (BaseViewHolder) converView.getTag();
		ImgItem item = (ImgItem) getItem(position);
		bindViewDatas(viewHolder, item, position);
	}

	public void setCameraEnable(boolean enable) {
		mCameraEnable = enable;
	}

	public void setSelectedNums(int nums) {
		selectedNums = nums;
	}

	public static class ViewHolder extends BaseViewHolder {
		public View itemView;
		public ImageView ivPhoto;
		public ImageView ivSelected;
		public RelativeLayout rlSelected;
		public ImageView ivCamera;
	}

	/**
	 * Receives a data-list index, already corrected for the camera tile.
	 */
	public interface OnSelectChangedListener {
		void onSelectChanged(int position);
	}

	public void setSelectChangedListener(OnSelectChangedListener mListener) {
		this.mListener = mListener;
	}
}
