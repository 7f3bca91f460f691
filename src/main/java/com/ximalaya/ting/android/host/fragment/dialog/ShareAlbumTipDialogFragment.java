/*
 * Shows a fixed tip dialog about sharing an album, with a transparent background and a width of
 * 280dp. The close icon and the "know" button both close it, and both are bound for automatic
 * click tracking.
 */
package com.ximalaya.ting.android.host.fragment.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class ShareAlbumTipDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ShareAlbumTipDialogFragment";

    public static ShareAlbumTipDialogFragment newInstance() {
        return new ShareAlbumTipDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.host_dialog_share_album_tip,
                (ViewGroup) window.findViewById(android.R.id.content),
                false);
        view.findViewById(R.id.host_iv_close).setOnClickListener(this);
        view.findViewById(R.id.host_tv_know).setOnClickListener(this);
        AutoTraceHelper.bindData(view.findViewById(R.id.host_iv_close), "");
        AutoTraceHelper.bindData(view.findViewById(R.id.host_tv_know), "");
        // The height wraps the content; the width is converted from dp so the dialog keeps the
        // same physical size across screen densities.
        window.setLayout(BaseUtil.dp2px(window.getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.host_iv_close || id == R.id.host_tv_know) {
            // The state-loss variant avoids an exception if the tap arrives after the host has
            // saved its state.
            dismissAllowingStateLoss();
        }
    }
}
