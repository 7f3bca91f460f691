/*
 * Fills list rows of a HolderAdapter with XmFeedInnerModel items, showing the name that
 * getRealShowName returns when given the anchor name and album id held by the adapter. The title
 * passed to the constructor becomes the prefix of each row's content description.
 */
package com.ximalaya.ting.android.host.feedback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.XmFeedInnerModel;

import java.util.List;

/**
 * 新建反馈列表用Adapter
 */

public class NewXmFeedItemAdapter extends HolderAdapter<XmFeedInnerModel>{

	private String mAlbumId;
	private String mAnchorName;
	private final String mTitle;
	
	public NewXmFeedItemAdapter(Context context, List<XmFeedInnerModel> list, String title) {
		super(context, list);
		mTitle = title;
	}

	@Override
	public int getConvertViewId() {
		return R.layout.host_item_feed_dialog_inner_selector_new;
	}

	@Override
	public BaseViewHolder buildHolder(View convertView) {
		ViewHolder vh = new ViewHolder(convertView);
		return vh;
	}

	@Override
	public void bindViewDatas(BaseViewHolder holder, XmFeedInnerModel model,
			int position) {
		// A holder of another type or a null model leaves the row unchanged. The anchor name and
		// album id are read only here, so set them before rows bind. With title "Type: " and shown
		// name "Sound", the description reads "Type: Sound".
		if(holder instanceof ViewHolder && model != null){
			XmFeedInnerModel innerModel = model ;
			ViewHolder vh = (ViewHolder) holder;
			String showName = innerModel.getRealShowName(mAnchorName,mAlbumId);
			vh.adapterTv.setText(showName);
			vh.adapterTv.setContentDescription(mTitle + showName);
		}
	}

	@Override
	public void onClick(View view, XmFeedInnerModel model, int pos,
			BaseViewHolder holder) {
		
	}
	
	private static class ViewHolder extends BaseViewHolder{
		View itemView;
		TextView adapterTv;
		
		ViewHolder(View convertView){
			itemView = convertView.findViewById(R.id.host_item_pager_index_bg);
			adapterTv = (TextView) convertView.findViewById(R.id.host_item_pager_index_tv);
		}
	}
	
	public String getAnchorName() {
		return mAnchorName;
	}

	public void setAnchorName(String mAnchorName) {
		this.mAnchorName = mAnchorName;
	}

	public String getAlbumId() {
		return mAlbumId;
	}

	public void setAlbumId(String albumId){
		mAlbumId = albumId;
	}
}
