package com.ximalaya.ting.android.host.adapter;

import android.view.View;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.host.fragment.photo.PhotoChooseFragment;
import com.calvotix.ting.android.host.model.Photo.DubPicture;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

import java.util.List;

/**
 * Grid of local pictures. Tapping one hands it to the owning fragment.
 */
public class PhotoGridAdapter extends BaseRecyclerAdapter<DubPicture> {

	private final int mImageWidth;

	private final PhotoChooseFragment mFragment;

	public PhotoGridAdapter(PhotoChooseFragment photoChooseFragment, List<DubPicture> values) {
		super(photoChooseFragment.getContext(), values);
		mFragment = photoChooseFragment;
		// Computed once at construction as a quarter of the screen width with integer division,
		// e.g. 1080 / 4 = 270px.
		mImageWidth = BaseUtil.getScreenWidth(photoChooseFragment.getContext()) / 4;
	}

	@Override
	protected int getConvertViewId(int viewType) {
		return R.layout.host_item_photo_choose;
	}

	@Override
	protected void convert(CommonRecyclerViewHolder holder, DubPicture info, int position) {
		XmImageLoaderView convertView = (XmImageLoaderView) holder.getConvertView();
		// Decoded at a square mImageWidth size, not at the file's full resolution.
		convertView.load(ToolUtil.addFilePrefix(info.localPath), mImageWidth, mImageWidth);
		setClickListener(convertView, info, holder, position);
	}

	@Override
	protected void onClick(View view, DubPicture info, int position, CommonRecyclerViewHolder holder) {
		mFragment.notifyPhotoChosen(info);
	}
}
