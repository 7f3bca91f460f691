/*
 * Shows a list of image URLs as a four-column grid of square thumbnails and opens a full-screen
 * viewer when one is tapped. newInstance puts the small and large URL lists in the arguments.
 * initUi reads them, fills the grid adapter with the small list, and gives the viewer the large
 * list, or the small one when the large list is empty. Each cell's position is passed to the
 * viewer, so both lists need to be in the same order.
 */
package com.ximalaya.ting.android.host.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.ImageViewer;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageListFragment extends BaseFragment2 {

	/**
	 * Full-size URLs for the viewer; this is null when the key is absent from the arguments.
	 */
	private List<CharSequence> mLargeUrlList;
	List<CharSequence> mSmallUrlList = new ArrayList<CharSequence>();
	ImageViewer imageViewer;
	GridView gvImages;

	public static ImageListFragment newInstance(ArrayList<CharSequence> smallList, ArrayList<CharSequence> bigList) {
		Bundle bundle = new Bundle();
		bundle.putCharSequenceArrayList("small_url_list", smallList);
		bundle.putCharSequenceArrayList("large_url_list", bigList);
		ImageListFragment fragment = new ImageListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected String getPageLogicName() {
		if (getClass() != null)
			return getClass().getSimpleName();
		return "";
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void initUi(Bundle bundle) {
		Bundle b = getArguments();
		if (b != null) {
			mSmallUrlList = b.getCharSequenceArrayList("small_url_list");
			mLargeUrlList = b.getCharSequenceArrayList("large_url_list");
		}
		// The grid's top padding set below covers the title bar, plus the status bar height when
		// the status bar colour can be changed, so the first row is not hidden under them.
		gvImages = (GridView) findViewById(R.id.main_gv_images);
		
		//for new statebar shadow
		if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR)
			gvImages.setPadding(0, getResourcesSafe().getDimensionPixelOffset(R.dimen.host_title_bar_height)+BaseUtil.getStatusBarHeight(mContext), 0, 0);
		else
			gvImages.setPadding(0, getResourcesSafe().getDimensionPixelOffset(R.dimen.host_title_bar_height), 0, 0);
		
		ImageAdapter adapter = new ImageAdapter(mContext, mSmallUrlList);
		gvImages.setAdapter(adapter);
		imageViewer = new ImageViewer(mContext);
		imageViewer.setData2(ToolUtil.isEmptyCollects(mLargeUrlList) ? mSmallUrlList : mLargeUrlList);
		// The title counts the thumbnails; for example, twelve small URLs give 全部12张.
		setTitle("全部" + mSmallUrlList.size() + "张");
	}

	@Override
	public int getTitleBarResourceId() {
		return R.id.host_title_bar;
	}

	@Override
	public int getContainerLayoutId() {
		return R.layout.host_fra_image_list;
	}

	@Override
	protected boolean isShowPlayButton() {
		return false;
	}

	class ImageAdapter extends HolderAdapter<CharSequence> {

		public ImageAdapter(Context context, List<CharSequence> list) {
			super(context, list);
		}

		public int getConvertViewId() {
			return R.layout.host_item_image;
		}

		public BaseViewHolder buildHolder(View convertView) {
			return new ViewHolder(convertView);
		}

		public void bindViewDatas(BaseViewHolder ViewHolder, CharSequence model, final int position) {
			ViewHolder viewHolder = (ViewHolder) ViewHolder;
			// Each model is cast to String before loading, and the album placeholder shows until
			// the image arrives.
			ImageManager.from(context).displayImage(ImageListFragment.this, viewHolder.imageView, (String) model, R.drawable.host_default_album);
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The grid position becomes the viewer's start index.
					imageViewer.show(position, ImageListFragment.this.getView());
				}
			});
			
			AutoTraceHelper.bindData(viewHolder.imageView,"");
		}

		public void onClick(View v, CharSequence model, int position, BaseViewHolder ViewHolder) {

		}

		class ViewHolder extends BaseViewHolder {
			ImageView imageView;

			ViewHolder(View view) {
				imageView = (ImageView) view.findViewById(R.id.host_iv);
				// Four columns separated by three 2 dp gaps: on a 1080 px screen at 3x density,
				// (1080 - 3*6) / 4 = 265 px.
				imageView.getLayoutParams().width = (BaseUtil.getScreenWidth(mContext) - 3 * BaseUtil.dp2px(mContext, 2)) / 4;
				// The height copies the width so that each cell is square.
				imageView.getLayoutParams().height = imageView.getLayoutParams().width;
				((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).leftMargin = 0;
			}
		}
	}

}
