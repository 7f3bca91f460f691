/*
 * Shows a web page inside a scrolling dialog. newInstance packs a URL and a title into the
 * arguments, and initUi reads them back, sets the title text and embeds a NativeHybridFragment
 * that gets the URL and the embedded flag through its own argument bundle. The child fragment is
 * placed in the layout's replace container through the child fragment manager, so it belongs to
 * this dialog. A close area dismisses the dialog, and the public mIsShowing flag is set by both
 * show overloads and cleared in onDismiss.
 */
package com.ximalaya.ting.android.main.payModule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.other.BaseScrollDialogfragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.main.R;

public class McH5WebDialogFragment extends BaseScrollDialogfragment {

    private static final String TAG = "McCommonDialogFragment";

    private ViewGroup mTitleLayout;
    private RelativeLayout mRlDialogClose;
    private TextView mTvCommentTitle;
    /**
     * Public flag for callers; it starts true, each show overload sets it true again, and only
     * onDismiss sets it false.
     */
    public boolean mIsShowing = true;
    /**
     * Fallback URL and title, kept only when the dialog has no arguments at all.
     */
    String h5Url = "https://www.audio-platform.example";
    String h5Title = "网页";
    private BaseFragment mFragment;

    public McH5WebDialogFragment() {
    }



    @Override
    public void initUi() {
        Bundle bundle = getArguments();
        // When arguments exist, a missing key makes Bundle.getString return null, and that null
        // replaces the default rather than keeping it.
        if (bundle != null) {
            h5Url = bundle.getString("extra_url");
            h5Title = bundle.getString("title");
        }
        mTvCommentTitle = (TextView) findViewById1(R.id.main_tv_comment_title);
        mTvCommentTitle.setText(h5Title);

        mRlDialogClose = (RelativeLayout) findViewById1(R.id.chit_rl_dialog_close);
        mTitleLayout = (ViewGroup) findViewById1(R.id.main_title_layout);
        // The hybrid page gets a fresh bundle with only the URL and the embedded flag; the title
        // stays with this dialog's own header.
        mFragment = new NativeHybridFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", h5Url);
        args.putBoolean("embedded", true);
        mFragment.setArguments(args);
        mRlDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // Using the child fragment manager ties the web fragment's lifecycle to this dialog, so
        // dismissing the dialog also removes the page.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_fragment_layout_replace, mFragment);
        // 立即提交，允许状态丢失
        ft.commitNowAllowingStateLoss();

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View getInnerScrollView() {
        return null;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_dialog_web_dialog;
    }



    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The flag is set after the base call here but before it in the transaction overload;
        // either way it ends up true.
        mIsShowing = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mIsShowing = true;
        return super.show(transaction, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mIsShowing = false;
    }

    public static McH5WebDialogFragment newInstance(String h5Url,String h5Title) {
        Bundle bundle = new Bundle();
        McH5WebDialogFragment fragment = new McH5WebDialogFragment();
        bundle.putString("extra_url", h5Url);
        bundle.putString("title", h5Title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public float contentRatio() {
        return 0.99f;
    }

}
