/*
 * Shows a non-cancelable kid-mode dialog in one of two forms chosen by the boolean that
 * newInstance stores in the arguments. The homepage form hides the close icon, and its main button
 * just dismisses. The other form shows the close icon, hides the settings row, and its main button
 * opens the kid-mode home page before dismissing. Each form logs its own display event, and each
 * button logs its own click event with a distinct meta id.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.kidmode.CategoryRecommendKidEntryManager;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class KidsProtectDialogFragment extends BaseDialogFragment {

    private boolean mHomepage = false;

    public static KidsProtectDialogFragment newInstance(boolean homePage) {
        Bundle bundle = new Bundle();
        // Read back in onCreateView under the same key, defaulting to false when the arguments are
        // missing.
        bundle.putBoolean("isHomepage", homePage);
        KidsProtectDialogFragment fragment = new KidsProtectDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mHomepage = getArguments().getBoolean("isHomepage", false);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps do not close this dialog, so the buttons are the only way out.
        setCancelable(false);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.host_dialog_kid_protect, container, false);
        TextView btnActivate = view.findViewById(R.id.host_btn_know);
        ImageView btnClose = view.findViewById(R.id.host_iv_close);
        View setLayout = view.findViewById(R.id.host_set_layout);

        if (mHomepage) {
            new XMTraceApi.Trace()
                    .setMetaId(24203)
                    .setServiceId("dialogView")
                    .put("dialogType", "kidMode")
                    .createTrace();
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
            btnClose.setVisibility(View.INVISIBLE);
            btnActivate.setText("知道了");
            btnActivate.setOnClickListener(v -> dismiss());
        } else {
            new XMTraceApi.Trace()
                    .setMetaId(22875)
                    .setServiceId("dialogView")
                    .createTrace();
            btnClose.setVisibility(View.VISIBLE);
            btnActivate.setText("进入儿童模式");
            // Hidden in this form, so the settings-row click handler below can only fire in the
            // homepage form.
            setLayout.setVisibility(View.GONE);
            btnActivate.setOnClickListener(v -> {
                go2KidModeHomePage();
                dismiss();
                new XMTraceApi.Trace()
                        .setMetaId(22876)
                        .setServiceId("dialogClick")
                        .createTrace();
            });

        }

        setLayout.setOnClickListener(v -> {
            new XMTraceApi.Trace()
                    .setMetaId(24204)
                    .setServiceId("dialogClick")
                    .put("dialogType", "kidMode")
                    .createTrace();
            go2KidModeHomePage();
            dismiss();
        });

        btnClose.setOnClickListener(v -> {
            dismiss();
            new XMTraceApi.Trace()
                    .setMetaId(22877)
                    .setServiceId("dialogClick")
                    .createTrace();
        });
        return view;
    }


    private void go2KidModeHomePage() {
        CategoryRecommendKidEntryManager.go2KidModeHomePage();
    }
}
