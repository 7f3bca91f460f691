/*
 * Builds a horizontally scrolling row of share-destination buttons, one per entry in the list
 * given to init, each with an icon and a title. A click writes the chosen destination's English
 * name into the shared ShareWrapContentModel, sends a local broadcast and notifies the listener.
 * Exposure tracking reports each item that is really on screen, both shortly after init and each
 * time scrolling comes to rest. The view writes to the caller's content model: shareDstName on
 * click and paramSubType on exposure.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.socialModule.util.SharePanelUtil;
import com.ximalaya.ting.android.host.util.view.AccessibilityClassNameUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.ArrayList;

public class ShareView extends IdleHorizontalScrollView {
    private LinearLayout container;
    /**
     * One drawable instance is the background of every tinted icon, so all those icons share its
     * fill colour and corner size.
     */
    private MaterialShapeDrawable dstBgDrawable;
    private boolean isShowCorner;
    private ShareWrapContentModel mContentModel;
    private ShareManager.OnShareDstTypeSelectListener mOnShareDstTypeSelectListener;

    /**
     * Computed once at construction from the main activity's screen width. For example, 1080 / 5.3
     * = 203.77, truncated to 203 px, so five full items fit in one screen width.
     */
    private int mItemWidth = (int) (BaseUtil.getScreenWidth(MainApplication.getMainActivity()) / 5.3f);

    public ShareView(Context context) {
        super(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(final ArrayList<AbstractShareType> dstList, ShareWrapContentModel contentModel,
                     ShareManager.OnShareDstTypeSelectListener listener) {
        mContentModel = contentModel;
        mOnShareDstTypeSelectListener = listener;
        setHorizontalScrollBarEnabled(false);
        int padding;
        container = new LinearLayout(getContext());
        padding = BaseUtil.dp2px(container.getContext(), 6.0f);
        // The horizontal padding is 6 dp converted to pixels, but the bottom padding is a raw 6
        // px.
        container.setPadding(padding, 0, padding, 6);
        container.setOrientation(LinearLayout.HORIZONTAL);
        dstBgDrawable = new MaterialShapeDrawable();
        // A dstBgColor of 0 selects the theme colour, so a fully transparent value of 0 can never
        // be requested through the model.
        dstBgDrawable.setFillColor(ColorStateList.valueOf(contentModel.dstBgColor != 0 ? contentModel.dstBgColor :
                ContextCompat.getColor(container.getContext(),R.color.host_color_lineColor2_darkPageColor)));
        dstBgDrawable.setCornerSize(BaseUtil.dp2px(container.getContext(),24));

        for (int i = 0; i < dstList.size(); i++) {
            final AbstractShareType type = dstList.get(i);
            // Inflated without a parent, so the view has no layout params until addView gives it
            // the container's defaults.
            View convertView =
                    LayoutInflater.from(getContext()).inflate(R.layout.host_item_more_share, null);

            ImageView ivIcon = convertView.findViewById(R.id.host_iv_more_share);
            // Special icons keep their own colours. In light mode they get no background, and in
            // dark mode they get the shared rounded background but still no tint. Every other icon
            // is tinted with the text colour.
            if (SharePanelUtil.isSpecialIcon(type) && !BaseFragmentActivity.sIsDarkMode) {
                // 特殊图标不着色，背景透明
                ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ivIcon.setImageTintList(null);
                ivIcon.setBackgroundColor(Color.TRANSPARENT);
            } else {
                ivIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // 普通抽象图标换背景颜色
                if (!SharePanelUtil.isSpecialIcon(type)) {
                    ivIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(container.getContext(), R.color.host_color_textColor)));
                }
                ivIcon.setBackground(dstBgDrawable);
            }
            ivIcon.setImageResource(getNewShareIconByType(type));
            TextView tvTitle = convertView.findViewById(R.id.host_tv_more_share);
            tvTitle.setText(type.getTitle());
            // The tag carries the share type so that eTraceItemShow can recover it from the child
            // view.
            convertView.setTag(type);
            convertView.setContentDescription(type.getTitle());
            AccessibilityClassNameUtil.setAccessibilityClassName(convertView, "Button");
            container.addView(convertView);
            if (mItemWidth > 0){
                // This must stay after addView. Before that call, getLayoutParams would return
                // null, because the view was inflated without a parent.
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                layoutParams.width = mItemWidth;
                convertView.setLayoutParams(layoutParams);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty currPage disables click tracking, but the share itself still goes
                    // ahead.
                    if (!mContentModel.currPage.isEmpty()){
                        ShareTraceUtilKt.traceTopDstClickItem(mContentModel, type.getTitle());
                    }
                    share(getContext(),type);
                }
            });

            AutoTraceHelper.bindData(convertView, "");
        }

        addView(container);

        // Whenever scrolling stops, items scrolled into view are reported. An item that stays
        // visible is reported again after every stop.
        setOnScrollStateChangedListener(new OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollType scrollType) {
                if (scrollType == ScrollType.IDLE) {
                    eTraceItemShow();
                }
            }
        });
        // The first report runs 50 ms after init, so visibility is checked once the row has had a
        // chance to lay out.
        postDelayed(this::eTraceItemShow, 50);
    }

    /**
     * 按分享渠道返回新版图标，未匹配时使用渠道自带图标
     */
    private int getNewShareIconByType(AbstractShareType type) {
        // Switching on a String throws NullPointerException when the value is null, so every type
        // needs an English name. For example, "weixinGroup" maps to the circle icon, and an
        // unlisted name falls back to the type's own icon.
        String enName = type.getEnName();
        switch (enName) {
            case "xmGroup":
                return R.drawable.host_action_sheet_share_ic_group;
            case "tingZone":
                return R.drawable.host_action_sheet_share_ic_dongtai;
            case "qq":
                return R.drawable.host_action_sheet_share_ic_qq;
            case "tSina":
                return R.drawable.host_action_sheet_share_ic_weibo;
            case "weixin":
                return R.drawable.host_action_sheet_share_ic_weixin;
            case "weixinGroup":
                return R.drawable.host_action_sheet_share_ic_penghyouquan;
            case "more":
                return R.drawable.host_ic_more_n_n_line_regular_28;
            case "url":
                return R.drawable.host_ic_link_n_n_line_regular_28;
            case "qrcode":
                return R.drawable.host_ic_photo_n_n_line_regular_28;
        }
        return type.getIconResId();
    }

    public void setShowCorner(boolean isShowCorner) {
        this.isShowCorner = isShowCorner;
    }

    private void share(Context context, AbstractShareType type) {
        // The model is updated first, so the broadcast receivers and the listener both see the
        // chosen destination name.
        mContentModel.shareDstName = type.getEnName();
        // A null context skips only the broadcast. The listener is still notified.
        if (context != null) {
            Intent intent = new Intent("com.ximalaya.android.ting.ACTION_SELECT_SHARE_DEST_TYPE");
            intent.putExtra("key_share_dest_type", mContentModel.shareDstName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        if (mOnShareDstTypeSelectListener != null){
            mOnShareDstTypeSelectListener.onShareDstType(type);
        }
    }

    public void eTraceItemShow() {
        if (mContentModel == null || mContentModel.currPage.isEmpty()) {
            return;
        }
        // This is written before the child-count check, so the caller's paramSubType is
        // overwritten even when the row is empty. It also replaces the value setAlbumModel may
        // have set.
        mContentModel.paramSubType = 1015;
        if (container == null || container.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            // Only children that are really on screen and carry a share-type tag are reported, one
            // event per child per call.
            if (ViewStatusUtil.viewIsRealShowing(view) &&  view.getTag() instanceof AbstractShareType) {
                AbstractShareType type = (AbstractShareType) view.getTag();
                ShareTraceUtilKt.eTraceDstShow(mContentModel, type.getTitle());
            }
        }
    }
}
