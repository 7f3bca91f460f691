package com.ximalaya.ting.android.host.view.datepicker.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Base of the bottom pickers: a dimmed layer over the activity's content with a white panel
 * (contentContainer) at the bottom, into which the subclass puts its views. Tapping the dimmed
 * part (when setOutSideCancelable(true)) cancels: onCancelListener runs and the picker closes.
 */
public class BasePickerView {

    public interface OnCancelListener {
        void onCancel();
    }

    protected final Context context;
    /** The panel the subclass fills. */
    protected ViewGroup contentContainer;
    /** Where the picker is shown; by default the activity's content view. */
    protected ViewGroup decorView;
    protected OnCancelListener onCancelListener;
    protected int pickerview_timebtn_nor = Color.parseColor("#057dff");
    protected int pickerview_topbar_title = Color.parseColor("#000000");
    protected int pickerview_bg_topbar = Color.parseColor("#f5f5f5");

    private FrameLayout rootView;
    private boolean dialogOutSideCancelable;
    private boolean outSideCancelable;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /** Builds the layer and the panel; backgroundId is the colour of the dimmed layer (0 = default). */
    protected void initViews(int backgroundId) {
        if (decorView == null && context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(backgroundId != 0 ? backgroundId : Color.parseColor("#60000000"));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        rootView.addView(panel, params);
        contentContainer = panel;
    }

    /** Hook for subclasses, after initViews. */
    protected void init() {
    }

    /** Wires the dimmed layer's tap. */
    protected void initEvents() {
        if (rootView == null) {
            return;
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outSideCancelable || (isDialog() && dialogOutSideCancelable)) {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                    dismiss();
                }
            }
        });
    }

    public void setDialogOutSideCancelable(boolean cancelable) {
        dialogOutSideCancelable = cancelable;
    }

    public BasePickerView setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public View findViewById(int id) {
        return contentContainer != null ? contentContainer.findViewById(id) : null;
    }

    public void show() {
        if (rootView == null || decorView == null || isShowing()) {
            return;
        }
        decorView.addView(rootView);
    }

    public boolean isShowing() {
        return rootView != null && rootView.getParent() != null;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /** Shown in a dialog rather than over the content; these pickers are not. */
    public boolean isDialog() {
        return false;
    }
}
