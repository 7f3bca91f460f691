/*
 * Grid adapter for the share dialog: binds each AbstractShareType to an icon, a title and an
 * optional corner badge, and forwards icon taps to one IHandleClick listener. The caller's page
 * id, given once to the constructor, sets flags that each view holder reads when it is built to
 * adjust icon size, title colour and badge margin. Binding first applies the item's own icon, then
 * on a landscape phone swaps in landscape drawables for known keys; otherwise it may show a
 * remotely configured badge for three keys once setIsShowCorner(true) has been called. Taps reach
 * the caller only while a listener is set.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.calvotix.ting.android.host.view.image.TouchableImageView;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.List;

/**
 * 点击分享按钮后弹出的对话框用到的适配器
 */
@SuppressWarnings("InflateParams")
public class ShareDialogAdapter extends HolderAdapter<AbstractShareType> {

    /**
     * Receives the tapped view, its model and position, and the full list the adapter was built
     * with.
     */
    public static interface IHandleClick {
        void onItemClick(View v, AbstractShareType model, int position, List<AbstractShareType> shareTypeList);
    }

    private IHandleClick mHandlerClick;

    /**
     * The same list reference given to super, passed on so the listener can see every entry, not
     * only the tapped one.
     */
    private List<AbstractShareType> mShareTypeList;

    /**
     * False by default, so no corner badges appear until setIsShowCorner(true); a change only
     * affects rows bound afterwards.
     */
    private boolean isShowCorner;

    public ShareDialogAdapter(Context context, List<AbstractShareType> list, int calledByPageId) {
        super(context, list);
        // Page id 46 selects the smaller icon and grey title, 60 or 61 move the corner badge; any
        // other id leaves both flags false. The flags are set here so that holders built later
        // read them.
        isDubbingNewType = calledByPageId == 46;
        if (calledByPageId == 61 ||
                calledByPageId == 60) {
            isDailySignType = true;
        }
        mShareTypeList = list;
    }

    /**
     * newType picks the new look (the small icon and grey title of calledByPageId 46).
     */
    public ShareDialogAdapter(Context context, List<AbstractShareType> list, boolean newType) {
        // True maps to page id 46; false maps to 0, which sets neither flag.
        this(context, list, newType ? 46 : 0);
    }

    public void setHandleItemClick(IHandleClick listener) {
        mHandlerClick = listener;
    }

    /**
     * After this call taps on icons are ignored until a new listener is set.
     */
    public void removeHandleItemClick() {
        mHandlerClick = null;
    }


    public void setIsShowCorner(boolean show){
        isShowCorner = show;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_item_panel_share_grid;
    }

    @Override
    public void onClick(View v,
                        AbstractShareType model, int position,
                        com.ximalaya.ting.android.framework.adapter.HolderAdapter.BaseViewHolder holder) {
        // The null check drops taps made before setHandleItemClick or after removeHandleItemClick.
        if (mHandlerClick != null) {
            mHandlerClick.onItemClick(v, model, position, mShareTypeList);
        }
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        return new ShareDialogViewHolder(convertView);
    }


    /**
     * Written only by the constructor and read once per holder at creation, so a holder keeps the
     * layout it was built with.
     */
    private boolean isDubbingNewType;
    private boolean isDailySignType;

    class ShareDialogViewHolder extends BaseViewHolder {
        final TextView shareTitle;
        final TouchableImageView shareImg;
        ImageView shareCornerIv;

        public ShareDialogViewHolder(View itemRoot) {
            this.shareTitle = (TextView) itemRoot.findViewById(R.id.main_group_share_title);
            this.shareImg = (TouchableImageView) itemRoot.findViewById(R.id.main_group_share_img);
            this.shareCornerIv = (ImageView) itemRoot.findViewById(R.id.host_group_share_corner);
            // Resizes the icon to 44dp square and sets the title to opaque grey 0x999999.
            if (isDubbingNewType) {
                ViewGroup.LayoutParams params = shareImg.getLayoutParams();
                params.width = BaseUtil.dp2px(shareImg.getContext(), 44);
                params.height = BaseUtil.dp2px(shareImg.getContext(), 44);
                shareImg.setLayoutParams(params);
                shareTitle.setTextColor(0xFF999999);
            }
            if (isDailySignType) {
                // The cast requires the corner view's parent to be a RelativeLayout; otherwise it
                // throws ClassCastException. The 48dp right margin is measured with the icon's
                // context.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareCornerIv.getLayoutParams();
                params.rightMargin = BaseUtil.dp2px(shareImg.getContext(), 48);
                shareCornerIv.setLayoutParams(params);
            }
        }
    }

    @Override
    public void bindViewDatas(BaseViewHolder convertViewHolder, AbstractShareType appShareType, int position) {
        // The cast holds because buildHolder only ever creates ShareDialogViewHolder.
        ShareDialogViewHolder holder = (ShareDialogViewHolder) convertViewHolder;
        // Icon and badge are reset on every bind because holders are reused; without the GONE a
        // recycled row could keep the previous item's badge.
        holder.shareImg.setImageResource(appShareType.getIconResId());
        holder.shareCornerIv.setVisibility(View.GONE);

        // Landscape phone only: the context must be an Activity in landscape that is neither a pad
        // nor a fold screen. Eight keys get landscape drawables and the rest keep their default
        // icon; no corner badge is shown in this branch, even when isShowCorner is true.
        if (context instanceof Activity && DeviceUtil.isLandscape((Activity) context) && !PadAdaptUtil.isPad(context)
                && !BaseUtil.isFoldScreen(context)) {
            // getEnName() is dereferenced directly, so every item must have a non-null enName.
            if (appShareType.getEnName().equals("qq")) {
                holder.shareImg.setImageResource(com.ximalaya.ting.android.shareservice.R.drawable.share_sv_main_share_qq_friend_land);
            } else if (appShareType.getEnName().equals("qzone")) {
                holder.shareImg.setImageResource(com.ximalaya.ting.android.shareservice.R.drawable.share_sv_main_share_qq_zone_land);
            } else if (appShareType.getEnName().equals("tSina")) {
                holder.shareImg.setImageResource(com.ximalaya.ting.android.shareservice.R.drawable.share_sv_main_share_weibo_land);
            } else if (appShareType.getEnName().equals("weixinGroup")) {
                holder.shareImg.setImageResource(com.ximalaya.ting.android.shareservice.R.drawable.share_sv_main_share_weixin_circle_land);
            } else if (appShareType.getEnName().equals("weixin")) {
                holder.shareImg.setImageResource(com.ximalaya.ting.android.shareservice.R.drawable.share_sv_main_share_weixin_land);
            } else if (appShareType.getEnName().equals(ShareConstants.SHARE_TYPE_TING_CIRCLE)) {
                holder.shareImg.setImageResource(R.drawable.host_share_ting_land);
            } else if (appShareType.getEnName().equals(ShareConstants.SHARE_TYPE_XM_GROUP)) {
                holder.shareImg.setImageResource(R.drawable.host_share_group_land);
            } else if (appShareType.getEnName().equals(ShareConstants.SHARE_TYPE_CREATE_QR_CODE)) {
                holder.shareImg.setImageResource(R.drawable.host_share_qr_land);
            }
        } else if (appShareType.getEnName().equals("weixin") && isShowCorner) {
            // Reads the badge URL from config with an empty default; if it comes back empty or
            // null the badge stays GONE, otherwise it is shown and loaded from that URL.
            String iconUrl = ConfigureCenter.getInstance().getString("toc","shareBoardWechat","");
            if(!TextUtils.isEmptyOrNull(iconUrl)){
                holder.shareCornerIv.setVisibility(View.VISIBLE);
                ImageManager.from(context).displayImage(holder.shareCornerIv, iconUrl, -1);
            }
        } else if (appShareType.getEnName().equals("weixinGroup") && isShowCorner) {
            String iconUrl = ConfigureCenter.getInstance().getString("toc","shareBoardMoment","");
            if(!TextUtils.isEmptyOrNull(iconUrl)){
                holder.shareCornerIv.setVisibility(View.VISIBLE);
                ImageManager.from(context).displayImage(holder.shareCornerIv, iconUrl, -1);
            }
        } else if (ShareConstants.CustomShareDstType.TYPE_QR.getEnName().equals(appShareType.getEnName()) && isShowCorner) {
            String iconUrl = ConfigureCenter.getInstance().getString("toc","shareBoardPoster","");
            if(!TextUtils.isEmptyOrNull(iconUrl)){
                holder.shareCornerIv.setVisibility(View.VISIBLE);
                ImageManager.from(context).displayImage(holder.shareCornerIv, iconUrl, -1);
            }
        }
        holder.shareTitle.setText(appShareType.getTitle());
        // The accessibility description is the title followed by a fixed suffix, joined by a
        // comma.
        holder.shareTitle.setContentDescription(appShareType.getTitle() + "," + "按钮");
        // Registers the icon view for clicks with this item's model and position; the base
        // adapter's click handling leads to onClick above.
        setClickListener(holder.shareImg, appShareType, position, convertViewHolder);
        // Attaches the model to the icon view for the auto-trace helper.
        AutoTraceHelper.bindData(holder.shareImg,appShareType);
    }
}
