/*
 * Dialog fragment that shows loading progress for one named bundle while BundleDownloadManager
 * downloads it. onCreate reads the bundle name from the arguments, records the start time and
 * registers the fragment as a priority listener; onDestroy unregisters it. Download callbacks for
 * any other bundle name are ignored. Progress events update a bar and a percent label on the UI
 * thread. Completion sets 100 and dismisses the dialog, while failure routes through close and
 * finishLoading, which keep the dialog up for at least 1200 ms and then show a failure toast.
 * onDestroy fires the OnClose callback and clears pending handler work.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.download.BaseBundleDownloadTask;
import com.ximalaya.ting.android.host.manager.bundleframework.download.BundleDownloadManager;
import com.ximalaya.ting.android.host.manager.bundleframework.download.IBundleDownloadCallBack;
import com.ximalaya.ting.android.host.view.XmLottieAnimationView;

public class LoadPluginFragment extends BaseDialogFragment implements IBundleDownloadCallBack {

    private String bundleName;
    private OnClose onClose;
    private ProgressBar mPbDownloading;
    private TextView mTvPercent;
    private XmLottieAnimationView mLoadingLottieView;
    /**
     * Time of onCreate, used by finishLoading to keep the dialog visible for at least 1200 ms.
     */
    private long start = 0;
    /**
     * Main-thread handler for thread hops and delayed dismissal; set to null in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The bundle name travels in the arguments so a re-created fragment still knows which
     * downloads to follow.
     */
    public static LoadPluginFragment newInstance(String bundleName) {
        LoadPluginFragment fragment = new LoadPluginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundleName", bundleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnClose(OnClose onClose) {
        this.onClose = onClose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundleName = getArguments().getString("bundleName");
        }
        // Registered before the view exists, which is why the progress callbacks check
        // mPbDownloading for null.
        BundleDownloadManager.getInstance().
                addBundleDownloadListenerPriority(this);
        start = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Untitled dialog that touches outside cannot cancel, with a transparent background and no
        // dimming.
        if(getDialog() != null){
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getDialog().getWindow().setDimAmount(0f);
        }
        return inflater.inflate(getContainerLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getDialog() != null){
            // The window animation is set here, once the dialog's window is available.
            getDialog().getWindow().getAttributes().windowAnimations =  R.style.host_plugin_loading_page_anim;
        }
    }

    protected void initUi(View view, Bundle savedInstanceState) {

        mTvPercent = view.findViewById(R.id.host_tv_bundle_percent);
        mPbDownloading = view.findViewById(R.id.host_pb_bundle_downloading);
        // A failure in the animation setup is printed; the progress bar and label still work.
        try {
            mLoadingLottieView = view.findViewById(R.id.host_loading_plugin_view_progress_xmlottieview);
            mLoadingLottieView.setImageAssetsFolder("lottie/host_loading/");
            mLoadingLottieView.setAnimation("lottie/host_loading/loading.json");
            mLoadingLottieView.loop(true);
            mLoadingLottieView.setVisibility(View.VISIBLE);
            mLoadingLottieView.setProgress(0);
            mLoadingLottieView.playAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves to the main thread when called from another one. After onDestroy the handler is null,
     * so finishLoading runs directly on the calling thread.
     */
    public void close(final String tips) {
        if (Looper.myLooper() != Looper.getMainLooper() && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishLoading(tips);
                }
            });
        } else {
            finishLoading(tips);
        }
    }

    public int getContainerLayoutId() {
        return R.layout.host_fra_load_plugin;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // OnClose runs first, then pending posts are removed, so a delayed dismiss or toast from
        // finishLoading is dropped if the fragment is destroyed.
        if (onClose != null) {
            onClose.onClose();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        onClose = null;
        try {
            if (mLoadingLottieView != null) {
                mLoadingLottieView.cancelAnimation();
            }
        } catch (Exception ignored) {
        }
        BundleDownloadManager.getInstance().
                removeBundleDownloadListener(this);
    }

    @Override
    public void onStartDownloadBundle(final BaseBundleDownloadTask baseBundleDownloadTask) {
        // Only events for this fragment's bundle pass; all others return at once.
        if (baseBundleDownloadTask.bundleName.equals(bundleName)) {

        } else {
            return;
        }
        if (mPbDownloading == null)
            return;
        // Posting to the bar runs the update on the UI thread, since download callbacks may arrive
        // on other threads.
        mPbDownloading.post(new Runnable() {
            @Override
            public void run() {
                updateProgress(baseBundleDownloadTask.mProgress);
            }
        });
    }

    @Override
    public void onCompleteDownloadBundle(final BaseBundleDownloadTask baseBundleDownloadTask) {
        try {
            if (baseBundleDownloadTask.bundleName.equals(bundleName)) {
            } else {
                return;
            }
            // The 100% update is posted, while the dismissal happens at once.
            handler.post(() -> updateProgress(100));
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailedDownloadBundle(final BaseBundleDownloadTask baseBundleDownloadTask, Throwable throwable) {
        try {
            if (baseBundleDownloadTask.bundleName.equals(bundleName)) {

            } else {
                return;
            }
            // The failure path passes a fixed message that finishLoading shows as a fail toast.
            close("插件下载失败,请检查您的网络！");
            if (throwable != null) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateDownloadBundle(final BaseBundleDownloadTask baseBundleDownloadTask) {
        if (baseBundleDownloadTask.bundleName.equals(bundleName)) {

        } else {
            return;
        }
        if (mPbDownloading == null)
            return;
        mPbDownloading.post(new Runnable() {
            @Override
            public void run() {
                updateProgress(baseBundleDownloadTask.mProgress);
            }
        });
    }

    /**
     * If the fragment is not added, it waits a flat 1200 ms before dismissing and showing the
     * toast. Otherwise it waits only for the rest of the minimum time: after 400 ms it waits 800
     * ms more, and after 1500 ms it acts at once.
     */
    public void finishLoading(final String tips) {
        if (!isAdded()){
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                        showTips(tips);
                    }
                }, 1200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        long costTime = System.currentTimeMillis() - start;
        if (costTime < 1200) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                    showTips(tips);
                }
            }, 1200 - costTime);
        } else {
            dismissAllowingStateLoss();
            showTips(tips);
        }
    }

    private void showTips(final String tips) {
        // An empty or null tips string shows no toast.
        if (!TextUtils.isEmpty(tips)) {
            CustomToast.showFailToast(tips);
        }
    }

    private void updateProgress(int progress) {
        if (mPbDownloading == null) {
            return;
        }
        mPbDownloading.setProgress(progress);
        // The label is a fixed prefix followed by the percent, so progress 42 ends in "42%".
        String res = "加载中 " + progress + '%';
        mTvPercent.setText(res);
    }

    @Override
    public void onPauseDownloadBundle(BaseBundleDownloadTask baseBundleDownloadTask) {
    }

    /**
     * Called once from onDestroy, before the handler is cleared.
     */
    interface OnClose {
        void onClose();
    }
}
