package com.ximalaya.ting.android.host.adapter;

import android.view.View;
import android.widget.ImageView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.host.fragment.photo.PhotoChooseFragment;
import com.calvotix.ting.android.host.model.Photo.LocalImageFolderInfo;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.host.R;

import java.util.List;

/**
 * The folder list of the host PhotoChooseFragment: one row a folder; tapping one selects it and
 * shows its photos.
 */
public class FolderListAdapter extends BaseRecyclerAdapter<LocalImageFolderInfo> {

	private PhotoChooseFragment mFragment;

	public FolderListAdapter(PhotoChooseFragment photoChooseFragment, List<LocalImageFolderInfo> values) {
		super(photoChooseFragment.getContext(), values);
		mFragment = photoChooseFragment;
	}

	@Override
	protected int getConvertViewId(int viewType) {
		return R.layout.host_item_photo_choose_folder;
	}

	/**
	 * Binds one folder row: cover, name, photo count and check mark.
	 */
	@Override
	protected void convert(CommonRecyclerViewHolder holder, LocalImageFolderInfo info, int position) {
		ImageManager.from(mContext).displayImage(
				(ImageView) holder.getView(R.id.host_iv_cover),
				info.getCoverPhoto() != null ? info.getCoverPhoto().localPath : "",
				R.color.host_main_color_d4d4d4);
		holder.setText(R.id.host_tv_folder_name, info.getFolderName());
		// A null photo list is shown as 0.
		holder.setText(R.id.host_tv_photo_count, String.valueOf(info.getPhotoList() != null ? info.getPhotoList().size() : 0));
		holder.setVisibility(R.id.host_iv_checked, info.isSelected() ? View.VISIBLE : View.INVISIBLE);
		setClickListener(holder.getConvertView(), info, holder, position);
	}

	@Override
	protected void onClick(View view, LocalImageFolderInfo info, int position, CommonRecyclerViewHolder holder) {
		// A false return from hideFolderList makes the whole click a no-op.
		if (!mFragment.hideFolderList()) return;
		// Tapping the folder that is already selected does nothing and does not reload photos.
		if (!info.isSelected()) {
			// Single selection: the first selected folder is cleared and the loop stops, assuming
			// at most one is selected.
			for (int i = 0; i < mDatas.size(); i++) {
				if (mDatas.get(i).isSelected()) {
					mDatas.get(i).setSelected(false);
					updateItem(i);
					break;
				}
			}
			info.setSelected(true);
			updateItem(position);
			// Photos load only after the selection flags and both rows are updated.
			mFragment.showFolder(info);
		}
	}
}
