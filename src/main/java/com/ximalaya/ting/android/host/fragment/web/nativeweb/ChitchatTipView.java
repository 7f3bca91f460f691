/*
 * A white overlay that starts hidden and shows one child at a time: a loading spinner, a component
 * tip view, or a no-network error view. Each child is created lazily on first use and added once.
 * Every show method hides the other visible children, records an int state code, and makes the
 * overlay visible. hide passes the last state code to the listener before resetting it. The
 * hide-loading methods can be called from any thread and post to the view's queue when not on the
 * main thread.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.hybridview.component.CompPage;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.log.HybridLog;
import com.ximalaya.ting.android.hybridview.utils.DimenUtil;
import com.ximalaya.ting.android.hybridview.view.ILoadingView;
import com.ximalaya.ting.android.hybridview.view.tipview.ComponentTipView;
import com.ximalaya.ting.android.hybridview.view.tipview.ITipViewListener;
import com.ximalaya.ting.android.hybridview.view.tipview.TipView;

public class ChitchatTipView extends FrameLayout implements TipView {

    private static final String TAG = ChitchatTipView.class.getSimpleName();

    private ILoadingView loadingView;
    private View noNetworkView;
    private ITipViewListener tipViewListener;
    /**
     * Code set by the last show or hide call: 0 after publishProcess, 700 after either loading
     * call, 400 after showError, 600 after showOldCompEntrance, 300 after hide.
     */
    private int state = 0;
    private ComponentTipView compTipView;

    public ChitchatTipView(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.host_white));
        setVisibility(GONE);
    }

    /**
     * Hides every currently visible child except the given one; with a null argument it changes
     * nothing.
     */
    private void hideOthersExcept(View except) {
        if (except == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != except) {
                if (view.getVisibility() == VISIBLE) {
                    view.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Adds the component tip view centered, 18dp from the top, the first time it is needed.
     */
    private void ensureCompTipView() {
        if (compTipView == null) {
            compTipView = new ComponentTipView(getContext(), false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DimenUtil.dp2px(getContext(), 18), 0, 0);
            lp.gravity = Gravity.CENTER;
            addView(compTipView, lp);
        }
    }

    private void ensureNoNetworkView() {
        if (noNetworkView == null) {
            noNetworkView = LayoutInflater.from(getContext()).inflate(R.layout.framework_view_no_network, this, false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(noNetworkView, lp);
        }
    }

    /**
     * Creates a 70dp square default spinner unless setLoadingView has already supplied one.
     */
    private void ensureLoadingView() {
        if (loadingView == null) {
            loadingView = new ChitchatLoadingView(getContext());
            int size = BaseUtil.dp2px(70);
            LayoutParams lp = new LayoutParams(size, size);
            lp.gravity = Gravity.CENTER;
            addView(loadingView.getView(), lp);
        }
    }

    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        // Acts only while the overlay is not GONE, so the listener's onHide fires once per shown
        // period and receives the state before it becomes 300.
        if (getVisibility() != View.GONE) {
            ITipViewListener listener = tipViewListener;
            if (listener != null) {
                listener.onHide(state, this);
            }
            HybridLog.log(TAG, "hide");
            setVisibility(View.GONE);
            state = 300;
        }
    }

    @Override
    public void hideCompLoading() {
        // Does nothing if the component tip view was never created.
        if (compTipView != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (compTipView != null) {
                    compTipView.hideLoading();
                }
                // After the component loading ends, the whole overlay is hidden unless the error
                // view is still showing.
                if (!isViewVisible(noNetworkView)) {
                    hide();
                } else {
                    if (compTipView != null) {
                        compTipView.hideLoading();
                    }
                }
            } else {
                // Called off the main thread, the same steps run later on the view's message
                // queue.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (compTipView != null) {
                            compTipView.hideLoading();
                        }
                        if (!isViewVisible(noNetworkView)) {
                            hide();
                        } else {
                            if (compTipView != null) {
                                compTipView.hideLoading();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void hideLoading() {
        // Hides only the spinner; the overlay's own visibility and state are unchanged.
        if (loadingView != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void publishProcess(int process, long total) {
        // Shows progress in the component tip view and sets state to 0.
        ensureCompTipView();
        hideOthersExcept(compTipView);
        compTipView.publishProgress(process, total);
        this.state = 0;
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean setLoadingView(ILoadingView newView) {
        // Rejects a null view or a view without a root and returns false.
        if (newView == null || newView.getView() == null) {
            return false;
        }
        // Detaches the previous loading view from whatever parent holds it before replacing it.
        if (loadingView != null) {
            if (loadingView.getView() != null) {
                if (loadingView.getView().getParent() != null) {
                    ((ViewGroup) loadingView.getView().getParent()).removeView(loadingView.getView());
                }
            }
        }
        loadingView = newView;
        View view = loadingView.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Index 0 places the new view first in drawing order, beneath the other children, and
        // fills the overlay.
        addView(view, 0, lp);
        return true;
    }

    @Override
    public void setTipViewListener(ITipViewListener listener) {
        tipViewListener = listener;
    }

    @Override
    public void showCompLoading(String text) {
        HybridLog.log(TAG, "showCompLoading");
        ensureCompTipView();
        hideOthersExcept(compTipView);
        compTipView.showLoading(text);
        state = 700;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(int subCode, String msg, View.OnClickListener listener, View.OnClickListener listener1) {
        // The listener is told about the error before the retry button is configured.
        ensureNoNetworkView();
        hideOthersExcept(noNetworkView);

        ITipViewListener tipViewListener = this.tipViewListener;
        if (tipViewListener != null) {
            tipViewListener.onShowError(subCode, msg, this);
        }

        TextView settingNetwork = noNetworkView.findViewById(R.id.framework_btn_no_network_retry);
        // The retry button appears and receives the click only when the first listener is
        // non-null; otherwise it is removed from layout.
        if (listener != null) {
            settingNetwork.setVisibility(View.VISIBLE);
            settingNetwork.setOnClickListener(listener);
        } else {
            settingNetwork.setVisibility(View.GONE);
        }
        noNetworkView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        state = 400;
    }

    @Override
    public void showLoading() {
        // Makes the spinner the only visible child, then notifies the listener once the spinner is
        // showing.
        ensureLoadingView();
        hideOthersExcept(loadingView.getView());
        loadingView.showLoading();
        ITipViewListener tipViewListener = this.tipViewListener;
        if (tipViewListener != null) {
            tipViewListener.onShowLoading(this);
        }
        state = 700;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void showOldCompEntrance(Component data, CompPage compPage, OnClickListener clickListener) {
        // Shows the component entrance through the component tip view and sets state to 600.
        ensureCompTipView();
        hideOthersExcept(compTipView);
        compTipView.showOldCompEntrance(data, compPage, clickListener);
        state = 600;
        setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
