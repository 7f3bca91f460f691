/*
 * Shows an update prompt as a dialog fragment, taking its page name and HTML message from the
 * arguments. onCreate records a view trace when a page is given. onActivityCreated wires the
 * cancel and confirm buttons, each of which records a click trace for that page, and fills in the
 * message. onStart makes the window full width with a transparent background, and a
 * final_dialog_dismiss event is posted when the fragment is destroyed.
 */
package com.calvotix.ting.android.host.view;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.manager.EventManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class UpdateManagerDialog extends BaseDialogFragment {

    public static final String CONTENT_UPDATE_DIALOG = "update_dialog_content";
    public static final String VERSION_UPDATE_DIALOG = "update_dialog_version";
    public static final String KEY_PAGE = "page";

    private OnUpdateClickListener mUpdateClickListener;

    private String mCurrentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle or page key gives an empty page, which turns off every trace
        // in this class.
        mCurrentPage = getArguments() != null ? getArguments().getString(KEY_PAGE, "") : "";

        if (!TextUtils.isEmpty(mCurrentPage)) {
            XMTraceApi.Trace trace = new XMTraceApi.Trace(6014, "dialogView");
            trace.put("currPage", mCurrentPage);
            trace.createTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping outside the dialog dismisses it; all visible content comes from the inflated
        // layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.view_custom_update_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView cancel = (ImageView) findViewById(R.id.host_dialog_update_cancel_iv);
        TextView tv = (TextView) findViewById(R.id.host_update_msg_tv);
        TextView confirm = (TextView) findViewById(R.id.host_update_confirm_tv);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then records the cancel click if a page is set.
                dismiss();
                if (!TextUtils.isEmpty(mCurrentPage)) {
                    XMTraceApi.Trace trace = new XMTraceApi.Trace(6015, "dialogClick");
                    trace.put("currPage", mCurrentPage);
                    trace.put("item", "cancel");
                    trace.createTrace();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not kept when the system recreates the dialog, so it may be null.
                // This button does not dismiss the dialog itself.
                if (mUpdateClickListener != null) {
                    mUpdateClickListener.onUpdateClick();
                }
                if (!TextUtils.isEmpty(mCurrentPage)) {
                    XMTraceApi.Trace trace = new XMTraceApi.Trace(6015, "dialogClick");
                    trace.put("currPage", mCurrentPage);
                    trace.put("item", "update");
                    trace.createTrace();
                }
            }
        });


        Bundle bundle = getArguments();
        if (bundle != null) {
            // The message is parsed as HTML; if it is empty or absent, the layout's own text
            // stays.
            String content = bundle.getString(CONTENT_UPDATE_DIALOG);
            if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(content)) {
                tv.setText(Html.fromHtml(content));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window fills the width and wraps its content's height; the transparent window
        // background leaves only the inflated layout's background visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawableResource(R.color.host_transparent);
        }
    }

    public interface OnUpdateClickListener {
        void onUpdateClick();
    }

    public void setUpdateClickListener(OnUpdateClickListener updateClickListener) {
        mUpdateClickListener = updateClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted whenever the fragment is destroyed, however the dialog was closed.
        EventManager.getInstance().notifyEvent(new EventManager.Event("final_dialog_dismiss"));
    }
}
