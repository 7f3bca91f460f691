/*
 * Dialog fragment that shows an app update message and records which version it was shown for. The
 * message and version come from the fragment arguments under the two public keys. The close icon
 * and the confirm button both save that version to shared preferences; close also dismisses, and
 * confirm calls the listener set by setUpdateClickListener. When the fragment is destroyed it
 * broadcasts a dialog-dismiss event through EventManager.
 */
package com.ximalaya.ting.android.host.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.EventManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * 更新弹框
 */
public class UpdateManagerDialog extends BaseDialogFragment {

    private OnUpdateClickListener mUpdateClickListener;

    /**
     * Argument keys that the caller puts into the fragment's Bundle: the version string and the
     * message text.
     */
    public static final String VERSION_UPDATE_DIALOG = "update_dialog_version";
    public static final String CONTENT_UPDATE_DIALOG = "update_dialog_content";

    /**
     * Keeps its initial value when no version argument is given, and that value is what the
     * buttons then save.
     */
    private String mVersion = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why
        // this runs before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.view_custom_update_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView dialogClose = (ImageView) findViewById(R.id.host_dialog_update_cancel_iv);
        TextView updateMsg = (TextView) findViewById(R.id.host_update_msg_tv);
        TextView sureOk = (TextView) findViewById(R.id.host_update_confirm_tv);

        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version is saved under this key whether the user closes or confirms, so both
                // count as having seen the prompt for this version.
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                        .saveString("key_update_dialog_shown_version", mVersion);
                UpdateManagerDialog.this.dismiss();
            }
        });

        sureOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                        .saveString("key_update_dialog_shown_version", mVersion);
                // Confirm does not dismiss the dialog. The listener is not kept when the system
                // recreates the dialog, so it may be null.
                if (mUpdateClickListener != null) {
                    mUpdateClickListener.onUpdateClick();
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            String msg = bundle.getString(CONTENT_UPDATE_DIALOG);
            // A missing or empty message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(msg)) {
                updateMsg.setText(msg);
            }
            String version = bundle.getString(VERSION_UPDATE_DIALOG);
            if (version != null) {
                mVersion = version;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog becomes visible. It sets full width, a height that wraps the
        // content and a transparent window background, so only the layout's own drawing shows.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawableResource(R.color.host_transparent);
        }
    }

    public void setUpdateClickListener(OnUpdateClickListener listener) {
        mUpdateClickListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, however the dialog went away, not only after the close icon.
        EventManager.getInstance().notifyEvent(new EventManager.Event("final_dialog_dismiss"));
    }

    public interface OnUpdateClickListener {
        void onUpdateClick();
    }

}
