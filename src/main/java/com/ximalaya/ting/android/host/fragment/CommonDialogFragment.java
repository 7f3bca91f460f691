/*
 * Configurable confirmation dialog. Callers create it with newInstance, may supply a content view,
 * action text, listener and emphasis style, and then show it. The arguments bundle picks one of
 * two layouts. The custom view is added centered to the container either by setLayout or by
 * onCreateView, whichever runs second. Tapping the action button runs the listener and then
 * dismisses the dialog; the close icon only dismisses it.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class CommonDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    private static final String BUNDLE_KEY_USE_NEW_UI = "use_new_ui";
    private View mView;
    private ViewGroup mContainer;
    private View mIvClose;
    private TextView mTvAction;
    private boolean mUseNewUi;

    private View.OnClickListener mActionListener;

    private View mCustomView;
    /**
     * Default action text, shown unless setAction replaces it before the view is created.
     */
    private String mActionName = "知道了";
    /**
     * Selects the rounded background with white text instead of the plain background with red
     * text.
     */
    private boolean isStrong;

    public static CommonDialogFragment newInstance(boolean useNewUi){
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_USE_NEW_UI,useNewUi);
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this argument, for example when the fragment is built directly instead of
        // through newInstance, the older layout is used.
        if(getArguments() != null && getArguments().containsKey(BUNDLE_KEY_USE_NEW_UI)){
            mUseNewUi = getArguments().getBoolean(BUNDLE_KEY_USE_NEW_UI);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // The window content view serves only as the parent for layout params; attachToRoot is
            // false, so the dialog adds the view itself.
            mView = inflater.inflate(mUseNewUi ? R.layout.host_dialog_common_new : R.layout.host_dialog_common, (ViewGroup) window.findViewById(android.R.id.content), false);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCancelable(true);
        mContainer = mView.findViewById(R.id.host_layout_container);
        if(mCustomView != null){
            addCustomView();
        }
        mTvAction = mView.findViewById(R.id.host_tv_ok);
        mTvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActionListener != null){
                    mActionListener.onClick(v);
                }
                dismiss();
            }
        });
        // Text and style are applied once here, so setAction and setStrong take effect only if
        // called before onCreateView.
        mTvAction.setText(mActionName);
        mTvAction.setBackgroundResource(isStrong ? R.drawable.host_bg_rect_stroke_f86442_radius_24 : R.drawable.host_bg_rect_stroke_f86442);
        mTvAction.setTextColor(isStrong ? Color.WHITE : Color.parseColor("#ff4444"));
        AutoTraceHelper.bindData(mTvAction,"");
        mIvClose = mView.findViewById(R.id.host_iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AutoTraceHelper.bindData(mIvClose,"");
        // Brought to front so the icon is drawn, and receives touches, above its sibling views.
        mIvClose.bringToFront();
        return mView;
    }

    public void setLayout(View contentView){
        if(contentView == null){
            return;
        }
        // Calling this again after the view exists adds another view to the container, and the
        // earlier one stays.
        mCustomView = contentView;
        if(mContainer != null){
            addCustomView();
        }
    }

    public void setAction(String actionName, View.OnClickListener listener){
        mActionName = actionName;
        mActionListener = listener;
    }

    public void setStrong(boolean isStrong) {
        this.isStrong = isStrong;
    }

    private void addCustomView() {
        mContainer.addView(mCustomView);
        // The cast assumes the container is a RelativeLayout, whose addView gives the child
        // RelativeLayout params; CENTER_IN_PARENT then centers it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mCustomView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCustomView.setLayoutParams(layoutParams);
    }

    /**
     * This listener does nothing, because the buttons use their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {

    }
}
