/*
 * Shows each XmFeedInnerModel as a single text row, filled by getRealShowName called with the
 * anchor name held by the adapter; this class's onClick does nothing.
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
 * 反馈信息中的problem item Adapter
 */
public class XmFeedItemAdapter extends HolderAdapter<XmFeedInnerModel>{
	
	private String mAnchorName;
	
	public XmFeedItemAdapter(Context context, List<XmFeedInnerModel> list) {
		super(context, list);
	}

	@Override
	public int getConvertViewId() {
		return R.layout.host_item_feed_dialog_inner_selector;
	}

	@Override
	public BaseViewHolder buildHolder(View convertView) {
		ViewHolder vh = new ViewHolder(convertView);
		return vh;
	}

	@Override
	public void bindViewDatas(BaseViewHolder holder, XmFeedInnerModel model,
			int position) {
		// A null model or a holder not built by buildHolder leaves the row untouched.
		// setAnchorName must come before binding for the name to show, because rows that are
		// already bound are not refreshed here.
		if(holder instanceof ViewHolder && model != null){
			XmFeedInnerModel innerModel = model ;
			ViewHolder vh = (ViewHolder) holder;
			vh.adapterTv.setText(innerModel.getRealShowName(mAnchorName));
		}
	}

	@Override
	public void onClick(View view, XmFeedInnerModel model, int pos,
			BaseViewHolder holder) {
		
	}
	
	private static class ViewHolder extends BaseViewHolder{
		View itemView;
		TextView adapterTv;
		
		/**
		 * Looks up the background and text views once per convert view, so later binds reuse them.
		 */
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

}
