/*
 * Bottom popup that shows one or more horizontally scrolling rows of icon-and-title items, each
 * row built from a list of BaseDialogModel. The host activity is held weakly, and its window is
 * dimmed to half alpha while the popup is shown. The dismiss listener restores full alpha however
 * the popup closes. Add rows with addLine or addShareLine before calling show. Without a live
 * activity, no rows are added and show does nothing.
 */
package com.ximalaya.ting.android.host.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 对话框中带有图标跟标题的对话框
 *
 */

public class CommonPopupWindow {

    Context mContext;
    LinearLayout mView;

    PopupWindow mPopupWindow;


    /**
     * This is null when the constructor receives a null activity. In that case addLine,
     * addShareLine, show and the dimming all do nothing.
     */
    WeakReference<Activity> mWRActivity;

    public CommonPopupWindow(Context context, Activity activity) {
        this.mContext = context;
        mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.host_layout_common_popup_window, null);

        if(activity != null) {
            mWRActivity = new WeakReference<>(activity);
        }

        // The popup spans the full width and wraps its content height. The final argument makes it
        // focusable, so it takes key and touch focus while open.
        mPopupWindow = new PopupWindow(mView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The background drawable draws nothing. PopupWindow uses a background to handle
        // outside-touch and Back dismissal on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        // Restores the activity window alpha on every dismissal path: item click, dismiss button,
        // outside touch or Back.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Each call appends another scrolling row to the panel container, so calling it twice gives
     * two rows. The dismiss-button listener is set again on every call, which has the same effect
     * each time. The models list must be non-null.
     */
    public void addLine(final List<BaseDialogModel> models) {

        if (mWRActivity != null && mWRActivity.get() != null) {
            Activity activity = mWRActivity.get();

            HorizontalScrollView hsv = new HorizontalScrollView(activity);
            hsv.setHorizontalScrollBarEnabled(false);

            LinearLayout ll = new LinearLayout(activity);

            hsv.addView(ll);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            updateValue(models, hsv);

            final ViewGroup item = mView.findViewById(R.id.host_panel_container);
            item.addView(hsv);

            mView.findViewById(R.id.host_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    /**
     * for 分享内容
     * @param models
     */
    public void addShareLine(final List<BaseDialogModel> models) {

        // Same construction as addLine, except the row goes into the share container instead of
        // the panel container.
        if(mWRActivity != null && mWRActivity.get() != null) {
            Activity activity = mWRActivity.get();

            HorizontalScrollView hsv = new HorizontalScrollView(activity);
            hsv.setHorizontalScrollBarEnabled(false);

            LinearLayout ll = new LinearLayout(activity);

            hsv.addView(ll);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            updateValue(models, hsv);

            final ViewGroup item = mView.findViewById(R.id.host_fl_share);
            item.addView(hsv);

            mView.findViewById(R.id.host_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    /**
     * Clears the row's inner LinearLayout, then inflates one item view per model in list order.
     * Each item shows checkedResId and checkedTitle when model.checked is true, otherwise resId
     * and title. The scroll view passed in must already hold the LinearLayout as its first child.
     */
    private void updateValue(final List<BaseDialogModel> models, HorizontalScrollView scrollView) {
        if (scrollView == null) {
            return;
        }

        scrollView.fullScroll(View.FOCUS_UP);
        LinearLayout ll = (LinearLayout) scrollView.getChildAt(0);
        if (ll != null) {
            ll.removeAllViews();

            for (int index = 0; index < models.size(); index++) {
                final BaseDialogModel model = models.get(index);

                View view = LayoutInflater.from(mContext).inflate(R.layout.host_item_common_popupwindow, null);

                ImageView ivItemShare = view.findViewById(R.id.host_iv_more_share);
                ivItemShare.setImageResource(model.checked ? model.checkedResId : model.resId);

                TextView tvItemShare = view.findViewById(R.id.host_tv_more_share);
                tvItemShare.setText(model.checked ? model.checkedTitle : model.title);

                ll.addView(view);

                // A click runs the model's runnable and then closes the popup. An item whose
                // runnable is null ignores clicks and leaves the popup open.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (model.runnable != null) {
                            model.runnable.run();
                            hide();
                        }
                    }
                });
            }
        }
    }

    /**
     * Changes the alpha of the whole activity window, so everything behind the popup fades. It is
     * 0.5 while showing and 1 after dismissal.
     */
    private void backgroundAlpha(float bgAlpha) {
        if(mWRActivity != null && mWRActivity.get() != null) {
            Activity activity = mWRActivity.get();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void show() {
        //main window
        if(mWRActivity != null && mWRActivity.get() != null && mWRActivity.get().getWindow() != null
                && mWRActivity.get().getWindow().getDecorView() != null) {
            // The popup is anchored to the activity's decor view at the bottom with no offset.
            // Dimming happens only after this call.
            ToolUtil.showPopWindow(mPopupWindow, mWRActivity.get().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            backgroundAlpha(0.5f);
        }
    }

    public void hide() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Reports false rather than throwing when no window exists.
     */
    public boolean isShowing(){
        return mPopupWindow != null && mPopupWindow.isShowing();
    }
}
