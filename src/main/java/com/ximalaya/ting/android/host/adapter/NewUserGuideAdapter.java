/*
 * Binds each guide model's title, description and cover into a list row, sizing the background
 * image from the screen width at a fixed aspect ratio. The holder finds the three views once per
 * inflated row, and bindViewDatas fills them on every bind. Row clicks are received but do
 * nothing.
 */
package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.NewUserGuideModel;

import java.util.List;

public class NewUserGuideAdapter extends HolderAdapter<NewUserGuideModel> {

    public NewUserGuideAdapter(Context context, List<NewUserGuideModel> list) {
        super(context, list);
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_item_new_user_guide;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        return new HolderView(convertView);
    }

    @Override
    public void bindViewDatas(BaseViewHolder holder, NewUserGuideModel model, int position) {
        HolderView holderView = (HolderView) holder;
        holderView.tvTitle.setText(model.getTitle());
        holderView.tvSubtitle.setText(model.getDesc());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holderView.ivBackground.getLayoutParams();
        // Screen width minus 32dp, computed from the application context on every bind.
        layoutParams.width = BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext()) - BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 32);
        // Keeps a 343:84 ratio: at 1080px and density 3 the width is 1080 - 96 = 984, and 984 * 84
        // / 343f = 240.98, truncated to 240.
        layoutParams.height = (int) (layoutParams.width * 84 / 343f);
        // Assigned back so the changed width and height take effect on the view.
        holderView.ivBackground.setLayoutParams(layoutParams);

        ImageManager.from(context).displayImage(holderView.ivBackground, model.getCover(), -1);
    }

    @Override
    public void onClick(View view, NewUserGuideModel item, int position, BaseViewHolder viewHolder) {
        // nothing to do
    }

    /**
     * Looks up title, subtitle and background views once when the row is inflated.
     */
    static class HolderView extends BaseViewHolder {
        private final View itemView;
        private final TextView tvTitle;
        private final TextView tvSubtitle;
        private final ImageView ivBackground;

        public HolderView(View itemView) {
            this.itemView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.host_tv_title);
            tvSubtitle = (TextView) itemView.findViewById(R.id.host_tv_subtitle);
            ivBackground = (ImageView) itemView.findViewById(R.id.host_iv_background);
        }
    }
}
