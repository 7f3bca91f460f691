/*
 * List adapter for the download-quality bottom dialog that puts one blank row at position 0 ahead
 * of the data rows. getCount adds one, and getView and getItem shift the position back by one, so
 * data index i shows at row i + 1. Each data row shows a title, optional badge icons, a subtitle
 * from a String extra, a check mark for the selected model, and a divider on every row but the
 * last. The first time a model is rendered it is logged once as an exposure trace, guarded by a
 * flag on the model itself.
 */
package com.ximalaya.ting.android.main.downloadModule.quality;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.BaseBottonDialogAdapter;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.play.TrackPlayQualityManager;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.util.XmRequestPage;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

/**
 * 下载音质选择的dialog adapter，第0项为空白占位
 */
class ChooseTrackQualityAdapter extends BaseBottonDialogAdapter {
    public ChooseTrackQualityAdapter(Context context, List<BaseDialogModel> listData) {
        super(context, listData);
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; it is stored as the row view's
     * tag.
     */
    public static class ViewHolder extends HolderAdapter.BaseViewHolder {
        View item;
        TextView tvTitle;
        TextView tvSubTitle;
        ImageView ivSelect;
        View divider;
        ImageView ivSubIcon1;
        ImageView ivSubIcon2;

        public ViewHolder(View item) {
            this.item = item;
            this.tvTitle = (TextView) item.findViewById(R.id.main_tv_title);
            this.tvSubTitle = (TextView) item.findViewById(R.id.main_tv_subtitle);
            this.ivSelect = (ImageView) item.findViewById(R.id.main_iv_select);
            this.divider = item.findViewById(R.id.main_divider);
            this.ivSubIcon1 = (ImageView) item.findViewById(R.id.main_iv_sub_icon1);
            this.ivSubIcon2 = (ImageView) item.findViewById(R.id.main_iv_sub_icon2);
        }
    }

    @Override
    public View getView(int parentPosition, View convertView, ViewGroup parent) {
        // The placeholder is an empty LinearLayout with no ViewHolder tag, so the instanceof check
        // below never reuses it as a data row.
        if(parentPosition == 0){
            return new LinearLayout(context);
        }
        int position = parentPosition - 1;
        BaseDialogModel item = listData.get(position);
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(R.layout.host_item_track_play_quality, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (holder != null) {
            holder.tvTitle.setText(item.title);
            // Only positive resource ids show the badge; if setting the image throws, the icon is
            // hidden instead of leaving an empty slot.
            if (item.resId > 0) {
                holder.ivSubIcon1.setVisibility(View.VISIBLE);
                try {
                    holder.ivSubIcon1.setImageResource(item.resId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewStatusUtil.setVisible(View.GONE, holder.ivSubIcon1);
                }
            } else {
                ViewStatusUtil.setVisible(View.GONE, holder.ivSubIcon1);
            }

            if (item.subResId > 0) {
                holder.ivSubIcon2.setVisibility(View.VISIBLE);
                try {
                    holder.ivSubIcon2.setImageResource(item.subResId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewStatusUtil.setVisible(View.GONE, holder.ivSubIcon2);
                }
            } else {
                ViewStatusUtil.setVisible(View.GONE, holder.ivSubIcon2);
            }

            // Non-String extras clear the subtitle so a recycled row does not keep the previous
            // row's text.
            if (item.extra instanceof String) {
                String value = (String) item.extra;
                holder.tvSubTitle.setText(value);
            } else {
                holder.tvSubTitle.setText("");
            }
            holder.ivSelect.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
            // Data rows run from 1 to listData.size(), so the divider hides only on the last one;
            // with 3 models, row 3 gives 3 >= 3 and no divider.
            holder.divider.setVisibility(parentPosition >= listData.size() ? View.GONE : View.VISIBLE);
        }

        // The flag lives on the model, not the view, so scrolling a row back into view or
        // recycling its view does not log it again.
        if(!item.localMarkPointed){
            item.localMarkPointed = true;
            markPointOnQualityItemShown(item);
        }

        return convertView;
    }

    private void markPointOnQualityItemShown(BaseDialogModel item) {
        String qualityStatName = TrackPlayQualityManager.getInstance().getQualityStatName(TrackPlayQualityManager.getInstance().getTrackPlayQualityLevel());
        String itemIndex = item.title;
        // Only the text before the first full-width bracket is sent, so a title like 高清（xx） is
        // logged as 高清; titles without the bracket are sent whole.
        if(itemIndex!=null && itemIndex.contains("（")){
            itemIndex = itemIndex.substring(0, itemIndex.indexOf("（"));
        }
        new XMTraceApi.Trace()
                .setMetaId(44125)
                .setServiceId("slipPage")
                .put("item",itemIndex)
                .put("moduleName", "下载音质")
                .put("quality", qualityStatName)
                .put("currPage", "newPlayPage")
                .put("text", "")
                .put("isfree", "" + false)
                .put("isVIP", "" + UserInfoMannage.isVipUser())
                .put("contentId", qualityStatName)
                .put("contentType", "newPlaySoundQuality")
                .put("xmRequestId", XmRequestPage.INSTANCE.getPageUniqueRequestId(2030))
                .createTrace();
    }

    @Override
    public void bindExtraView(HolderAdapter.BaseViewHolder holder, BaseDialogModel item, int position) {

    }

    @Override
    public int getCount() {
        // Adds one row for the blank placeholder at position 0.
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows 1 and above map to data index position - 1; row 0 is passed through unchanged as
        // index 0.
        if(position >= 1){
            return super.getItem(position - 1);
        }
        return super.getItem(position);
    }

}
