/*
 * Grid adapter for the newer share panel, built on BaseQuickAdapter with one item layout for every
 * entry. The constructor installs an item click handler that looks up the tapped entry and
 * forwards it to an optional IHandleClick. convert resets every per-item view property on each
 * bind (width, tint, background, icon, badge, tags and title colour) because holders are reused.
 * Icon background and tint come from shared state: one MaterialShapeDrawable used as the
 * background by every icon except special icons in light mode, and dstNameColor. The two colour
 * setters change that state and rebind all rows. A flag read once per class load chooses between a
 * recommend tag on one entry and a last-shared marker.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.host.adapter.base.viewholder.BaseViewHolder;
import com.ximalaya.ting.android.host.socialModule.util.SharePanelUtil;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.List;

/**
 * 点击分享按钮后弹出的对话框用到的适配器
 */
@SuppressWarnings("InflateParams")
public class SharePanelDialogAdapter extends BaseQuickAdapter<AbstractShareType, SharePanelDialogAdapter.ShareDialogViewHolder> {

    /**
     * Same shape as ShareDialogAdapter.IHandleClick; here the list passed on is the adapter's
     * current getData().
     */
    public interface IHandleClick {
        void onItemClick(View v, AbstractShareType model, int position, List<AbstractShareType> shareTypeList);
    }

    private IHandleClick mHandlerClick;
    private Activity activity;
    private boolean isShowCorner;
    private int dstBgColor;
    /**
     * Zero means unset. convert then tints icons with host_color_textColor and keeps the default
     * title colour, while any non-zero value overrides both; a fully transparent colour (0)
     * therefore cannot be chosen.
     */
    private int dstNameColor;
    /**
     * A single drawable instance used as the background of many icon views, so changing its fill
     * recolours all of them at once.
     */
    private MaterialShapeDrawable dstBgDrawable;

    /**
     * 分享推荐实验开关
     *
     * ABTest: sound_play_page_share_panel
     */
    private static final boolean mUseRecommendTag = ABTest.getStringWithoutLog("sound_play_page_share_panel", "sound_play_page_share_panel_old").
            equals("sound_play_page_share_panel_new");

    public void setHandleItemClick(IHandleClick listener) {
        mHandlerClick = listener;
    }

    public void removeHandleItemClick() {
        mHandlerClick = null;
    }


    /**
     * Only rows bound after the change are affected; nothing here triggers a rebind.
     */
    public void setIsShowCorner(boolean show){
        isShowCorner = show;
    }

    public SharePanelDialogAdapter(Activity activity, List<AbstractShareType> list, int calledByPageId) {
        super(R.layout.host_item_panel_share_grid_new,list);
        this.activity = activity;
        setOnItemClickListener((adapter, view, position) -> {
            // Ignores the tap if there is no data or the entry at that position is null.
            if (getData() == null || getData().get(position) == null) return;
            AbstractShareType type = getData().get(position);
            if (mHandlerClick != null) {
                // Passes the adapter's current data list, so the listener sees any changes made to
                // it after construction.
                mHandlerClick.onItemClick(view, type, position, getData());
            }
        });

        // Built once with the activity context: fill from a colour resource and 24dp corners. The
        // fill changes only through setDstIconBackgroundColor.
        dstBgDrawable = new MaterialShapeDrawable();
        dstBgDrawable.setFillColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.host_color_lineColor2_darkPageColor)));
        dstBgDrawable.setCornerSize(BaseUtil.dp2px(activity, 24));

        // Logs the experiment exposure on every construction; the flag itself was read without
        // logging.
        ABTest.triggerLog("sound_play_page_share_panel");
    }

    @Override
    protected void convert(ShareDialogViewHolder holder, AbstractShareType mData) {
        Context context = holder.itemView.getContext();

        // Item width comes from ShareCommonUtil on every bind; the item view must already have
        // layout params, or this throws.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = ShareCommonUtil.INSTANCE.getItemWidth();
        holder.itemView.setLayoutParams(params);

        // Special icons in light mode keep their own colours, with no tint and a transparent
        // background. Otherwise they get the rounded background and their tint is cleared. Other
        // icons are tinted with dstNameColor, or with host_color_textColor while that is 0.
        if (SharePanelUtil.isSpecialIcon(mData) && !BaseFragmentActivity.sIsDarkMode) {
            holder.shareImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.shareImg.setImageTintList(null);
            holder.shareImg.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.shareImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (!SharePanelUtil.isSpecialIcon(mData))
                holder.shareImg.setImageTintList(ColorStateList.valueOf(dstNameColor == 0 ? ContextCompat.getColor(context, R.color.host_color_textColor) : dstNameColor));
            else
                holder.shareImg.setImageTintList(null);
            holder.shareImg.setBackground(dstBgDrawable);
        }

        holder.shareTitle.setTextColor(ContextCompat.getColor(context, R.color.host_color_textColor));
        // Alpha is reset on every bind so a reused holder always starts fully opaque.
        holder.shareImg.setAlpha(1f);
        // Switching on a String throws NullPointerException when enName is null. Listed keys get
        // panel-specific icons and the rest use the item's own icon. SHARE_TYPE_SAVE_LOCAL falls
        // through to the save-picture icon, and the qrcode key falls through to the
        // invitation-card icon.
        switch (mData.getEnName()) {
            case ShareConstants.SHARE_TYPE_TING_CIRCLE:
                //我的动态
                holder.shareImg.setImageResource(R.drawable.host_action_sheet_share_ic_dongtai);
                break;
            case "weixinGroup":
                //微信朋友圈
                holder.shareImg.setImageResource(R.drawable.host_action_sheet_share_ic_penghyouquan);
                break;
            case ShareConstants.SHARE_TYPE_SAVE_LOCAL:
                //保存到本地
            case ShareConstants.SHARE_TYPE_SAVE_PICTURE:
                //保存图片
                holder.shareImg.setImageResource(R.drawable.host_ic_download_n_n_line_regular_28);
                break;
            case ShareConstants.SHARE_TYPE_CREATE_QR_CODE:
                //生成海报
            case ShareConstants.SHARE_TYPE_CREATE_WEIKE_QR:
                //邀请卡
                holder.shareImg.setImageResource(R.drawable.host_ic_photo_n_n_line_regular_28);
                break;
            case "weixin":
                //微信
                holder.shareImg.setImageResource(R.drawable.host_action_sheet_share_ic_weixin);
                break;
            case ShareConstants.SHARE_TYPE_ADD_TO_DESKTOP:
                //添加到桌面
                holder.shareImg.setImageResource(R.drawable.host_ic_add_n_n_line_regular_28);
                break;
            case "qq":
                //qq
                holder.shareImg.setImageResource(R.drawable.host_action_sheet_share_ic_qq);
                break;
            case ShareConstants.SHARE_TYPE_LINK:
                //复制链接
                holder.shareImg.setImageResource(R.drawable.host_ic_link_n_n_line_regular_28);
                break;
            case ShareConstants.SHARE_TYPE_MORE:
                //更多
                holder.shareImg.setImageResource(R.drawable.host_ic_more_n_n_line_regular_28);
                break;
            case "tSina":
                //微博
                holder.shareImg.setImageResource(R.drawable.host_action_sheet_share_ic_weibo);
                break;
            case ShareConstants.SHARE_TYPE_SHORT_CONTENT:
                //分享片段
                holder.shareImg.setImageResource(R.drawable.host_action_sheet_share_ic_kacha);
                break;
            default:
                holder.shareImg.setImageResource(mData.getIconResId());
                break;
        }

        // Hidden first on every bind so a recycled row never keeps an earlier item's badge.
        holder.shareCornerIv.setVisibility(View.GONE);
        if (mData.getEnName().equals("weixin") && isShowCorner) {
            // Empty config default: with an empty or null URL the badge stays GONE, otherwise it
            // is loaded from the URL.
            String iconUrl = ConfigureCenter.getInstance().getString("toc","shareBoardWechat","");
            if(!TextUtils.isEmptyOrNull(iconUrl)){
                holder.shareCornerIv.setVisibility(View.VISIBLE);
                ImageManager.from(context).displayImage(holder.shareCornerIv, iconUrl, -1);
            }
        } else if (mData.getEnName().equals("weixinGroup") && isShowCorner) {
            String iconUrl = ConfigureCenter.getInstance().getString("toc","shareBoardMoment","");
            if(!TextUtils.isEmptyOrNull(iconUrl)){
                holder.shareCornerIv.setVisibility(View.VISIBLE);
                ImageManager.from(context).displayImage(holder.shareCornerIv, iconUrl, -1);
            }
        } else if (ShareConstants.CustomShareDstType.TYPE_QR.getEnName().equals(mData.getEnName()) && isShowCorner) {
            String iconUrl = ConfigureCenter.getInstance().getString("toc","shareBoardPoster","");
            if(!TextUtils.isEmptyOrNull(iconUrl)){
                holder.shareCornerIv.setVisibility(View.VISIBLE);
                ImageManager.from(context).displayImage(holder.shareCornerIv, iconUrl, -1);
            }
        }
        holder.shareTitle.setText(mData.getTitle());
        holder.shareTitle.setContentDescription(mData.getTitle() + "," + "按钮");
        AutoTraceHelper.bindData(holder.shareImg,mData);
        // Runs after setText, so this entry's own title is replaced by the fixed label; the
        // content description set above still uses the item's title.
        if (mData.getEnName().equals(ShareConstants.SHARE_TYPE_SHORT_CONTENT)) {
            holder.shareTitle.setText("分享片段");
        }
        // 推荐标签与上次分享标记
        if (mUseRecommendTag) {
            if ("weixin".equals(mData.getEnName())) {
                holder.tvRecommendTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvRecommendTag.setVisibility(View.INVISIBLE);
            }
            holder.tvLastShare.setVisibility(View.GONE);
        } else {
            holder.tvRecommendTag.setVisibility(View.INVISIBLE);
            if (MMKVUtil.getInstance().getString("key_last_share").equals(mData.getEnName())) {
                holder.tvLastShare.setVisibility(View.VISIBLE);
            } else {
                holder.tvLastShare.setVisibility(View.GONE);
            }
        }
        // Title colour is written in order: host_color_textColor first, then grey-white in
        // landscape (excluding fold screens), then dstNameColor if set. The last write wins, so a
        // custom name colour beats the landscape colour.
        if (ShareCommonUtil.INSTANCE.isLandModeExcludeFoldScreen()) {
            holder.shareTitle.setTextColor(ContextCompat.getColor(context, R.color.host_color_grayWhite));
        }

        if (dstNameColor != 0) holder.shareTitle.setTextColor(dstNameColor);
    }

    class ShareDialogViewHolder extends BaseViewHolder {
        final TextView shareTitle;
        final ImageView shareImg;
        ImageView shareCornerIv;
        TextView tvLastShare;
        TextView tvRecommendTag;

        public ShareDialogViewHolder(View itemRoot) {
            super(itemRoot);
            this.shareTitle = (TextView) itemRoot.findViewById(R.id.main_group_share_title);
            this.shareImg = (ImageView) itemRoot.findViewById(R.id.main_group_share_img);
            this.shareCornerIv = (ImageView) itemRoot.findViewById(R.id.host_group_share_corner);
            this.tvLastShare = (TextView) itemRoot.findViewById(R.id.host_tv_last_share);
            this.tvRecommendTag = (TextView) itemRoot.findViewById(R.id.host_tv_recommend_share);
            // setTextSize(float) uses scaled pixels, so titles are 11sp whatever the layout
            // declares.
            this.shareTitle.setTextSize(11);
        }
    }

    /**
     * Recolours the shared drawable in place, then rebinds every row. Icons whose background is
     * that drawable pick up the colour; special icons in light mode keep a transparent background.
     */
    public void setDstIconBackgroundColor(int color) {
        dstBgColor = color;
        dstBgDrawable.setFillColor(ColorStateList.valueOf(color));
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the rebind; passing 0 restores the default tint and title colour.
     */
    public void setDstNameColor(int color) {
        dstNameColor = color;
        notifyDataSetChanged();
    }

}
