/*
 * Renders a pooled banner item for a PK model, built from an inflated layout whose child views a
 * ViewHolder looks up once. bindData fills the title, a user-count subtitle, up to three avatars
 * and a polling barrage list. It then loads a background image whose dominant colour becomes a
 * left-to-right gradient behind the content. recycle hands the instance back to the shared pool
 * and stops the barrage. getMainColor reports the evaluator colour of the model from the last
 * successful bind.
 */
package com.ximalaya.ting.android.host.view.banneritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pools;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.model.ad.PKBannerBarrageModel;
import com.ximalaya.ting.android.host.model.ad.PKBannerModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.BannerView;
import com.ximalaya.ting.android.host.view.BaseBannerView;
import com.ximalaya.ting.android.host.view.PollingBarrageView;

import java.util.List;

public class BannerPKViewPool extends ViewPool {
    /**
     * Stays null when the constructor got a null activity; each method checks it, so such an
     * instance returns no view and ignores binds.
     */
    private ViewHolder trackView;
    private BannerModel mBannerModel;
    /**
     * Pool supplied by the caller; recycle releases this instance into it so a later banner can
     * rebind it.
     */
    private Pools.SynchronizedPool<BannerPKViewPool> sPool;
    private BaseBannerView mBannerView;
    private boolean isInHomeBannner;

    public BannerPKViewPool(Activity activity, ViewGroup viewGroup, Pools.SynchronizedPool<BannerPKViewPool> polls,boolean isHomeBanner) {
        isInHomeBannner = isHomeBanner;
        sPool = polls;
        if (activity != null) {
            // The view is not attached to viewGroup here; the parent only supplies layout
            // parameters for inflation.
            View view = activity.getLayoutInflater().inflate(R.layout.host_pk_banner_layout, viewGroup, false);
            trackView = new ViewHolder(view);
        }
    }

    @Override
    public View getView() {
        return (trackView != null ? trackView.holderView : null);
    }

    @Override
    public void bindData(final Context context, BaseFragment baseFragment, BannerModel data, final int position) {
        // Binds only when a PK sub-model exists; otherwise the pooled view keeps whatever a
        // previous bind left in it.
        if (trackView != null && data != null && data.getPkBannerModel() != null) {
            mBannerModel = data;
            PKBannerModel bannerModel = data.getPkBannerModel();
            trackView.title.setText(bannerModel.getName());
            long usersNum = bannerModel.getUserCount();
            String friendSubTitle;
            // The count is formatted by StringUtil.getFriendlyNumStr and then followed by the
            // model's suffix, or by a fixed built-in phrase when the suffix is empty.
            if (TextUtils.isEmpty(bannerModel.getSuffix())) {
                friendSubTitle = StringUtil.getFriendlyNumStr(usersNum) + "个戏精和您同台飙戏";
            } else {
                friendSubTitle = StringUtil.getFriendlyNumStr(usersNum) + bannerModel.getSuffix();
            }
            trackView.subTitle.setText(friendSubTitle);
            List<PKBannerBarrageModel> pkBannerBarrageModels = bannerModel.getUsers();
            ImageView[] mateIcons = trackView.mateIcons;
            if (!ToolUtil.isEmptyCollects(pkBannerBarrageModels)) {
                // Hides all three slots first, because the view is reused: after a bind with three
                // users, a bind with one user would otherwise leave two stale avatars visible.
                for (int i = 0; i < mateIcons.length; i++) {
                    mateIcons[i].setVisibility(View.GONE);
                }
                // Bounded by both sizes; for example, 5 users fill icons 0 to 2, and 2 users fill
                // icons 0 and 1 while icon 2 stays hidden.
                for (int i = 0; i < pkBannerBarrageModels.size()&&i<mateIcons.length; i++) {
                    ImageView cImageView = mateIcons[i];
                    ImageManager.from(context).displayImage(cImageView,pkBannerBarrageModels.get(i).getLogo(),R.drawable.host_default_avatar_88);
                    cImageView.setVisibility(View.VISIBLE);
                }
                trackView.mateIconLay.setVisibility(View.VISIBLE);
            }else{
                trackView.mateIconLay.setVisibility(View.GONE);
            }
            // The barrage view receives the list even when it is empty or null, unlike the avatar
            // row, which is hidden in that case.
            trackView.pollingBarrageView.setDataForView(pkBannerBarrageModels);
            ImageManager.from(context).displayImage(trackView.backgroud, bannerModel.getSurfaceUrl(), R.drawable.host_banner_defual_bg, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String imageUrl, Bitmap loadedBitmap) {
                    BannerView.getBitmapMainColor(loadedBitmap, new BaseBannerView.IColorCallBack() {
                        @Override
                        public void colorCallBack(int color) {
                            // The last stop 0xffffff has a zero alpha byte, so the gradient holds
                            // the extracted colour across the left half and fades to transparent
                            // on the right.
                            int[] colors = new int[]{color, color,0xffffff};
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                            trackView.gradientBg.setBackground(gradientDrawable);
                        }
                    });
                }
            });
        }

    }

    @Override
    public void recycle() {
        // Returns the instance to the pool and stops the barrage polling, so an idle pooled view
        // does not keep cycling items.
        if (sPool != null) {
            sPool.release(BannerPKViewPool.this);
        }
        if (trackView != null && trackView.pollingBarrageView != null) {
            trackView.pollingBarrageView.cancel();
        }
        mBannerView = null;
    }

    @Override
    public int getMainColor() {
        // Returns 0 before any bind; the gradient colour computed in bindData is not stored here.
        return (mBannerModel != null ? mBannerModel.getEvaluatorColor() : 0);
    }

    @Override
    public void setBannerView(BaseBannerView view) {
        mBannerView = view;
    }

    @Override
    public String getTag() {
        return null;
    }

    private static class ViewHolder {
        private PollingBarrageView pollingBarrageView;
        ImageView backgroud;
        ImageView gradientBg;
        private TextView title;
        private TextView subTitle;
        View holderView;
        private ImageView[] mateIcons;//PK的前三个用户图像
        RelativeLayout mateIconLay;//PK的前三个用户图像外层ViewGroup

        public ViewHolder(View holderView) {
            this.holderView = holderView;
            backgroud = (ImageView) holderView.findViewById(R.id.host_banner_item_bg);
            gradientBg = (ImageView) holderView.findViewById(R.id.host_banner_gradient_bg);
            title = (TextView) holderView.findViewById(R.id.host_banner_item_title);
            subTitle = (TextView) holderView.findViewById(R.id.host_banner_item_sub_title);
            mateIconLay = (RelativeLayout) holderView.findViewById(R.id.host_mate_icon_lay);
            // Exactly three slots; the avatar loop in bindData caps its index at this length.
            mateIcons = new ImageView[3];
            mateIcons[0] = (ImageView) holderView.findViewById(R.id.host_mate_icon_1);
            mateIcons[1] = (ImageView) holderView.findViewById(R.id.host_mate_icon_2);
            mateIcons[2] = (ImageView) holderView.findViewById(R.id.host_mate_icon_3);
            pollingBarrageView = (PollingBarrageView) holderView.findViewById(R.id.host_pk_barrage_view);
        }



    }
}
