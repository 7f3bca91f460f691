/*
 * Hosts one of two web view implementations, RichWebViewSys or RichWebViewX5, picked once by
 * QbSdk.getIsSysWebViewForcedByOuter(). The chosen view fills the width of this frame. Public
 * methods pass each call on to whichever child is present through instanceof checks, so a call
 * made while no child exists does nothing. The default render-process listener tears down a
 * crashed child and schedules a delayed task that builds a new one of the same kind. That task
 * then replays the last setData or loadUrl call, which is why those two methods record their
 * arguments.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.host.view.ImageViewer;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

/**
 * 这是一个可以统一X5 WebView和Sys WebView使用的类
 */
public class RichWebView extends FrameLayout {

    /**
     * The single child doing the actual rendering; it is null from a render-process crash until
     * the delayed rebuild runs, and every forwarding method tolerates that.
     */
    private View mContentView;
    /**
     * Fixed at init() and reused by the rebuild task, so a rebuilt child is always the same kind
     * as the first one.
     */
    private boolean mIsSysWebView;

    public RichWebView(Context context) {
        super(context);
        init();
    }

    public RichWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface ActionSelectListener{
        void onClick(String text, String action);
    }

    public interface IShareSelectListener{
        void onShareSelect(String text);
    }

    public interface URLClickListener {
        boolean urlClick(String url);
    }

    public interface IOnImageClickListener {
        void onClick(List<ImageViewer.ImageUrl> images, int currentPos);
    }

    public interface IContentChangeListener {
        // content change, e.g. content image loaded completely
        void onContentChange();
    }

    public interface IRenderProcessListener {
        /**
         * webview进程崩溃消亡
         * @param detail "true"表示是否确认webview已经销毁,
         *               如果return true, 而detail为false,
         *               则可能会存在render process 未销毁的问题
         */
        boolean onRenderProcessGone(boolean detail);
    }

    public interface IOnPageFinishedListener {
        void onFinished();
    }

    public interface IOnPageErrorListener{
        void onError();
    }

    /**
     * Plain value holder handed to the child's setData; setData keeps the same instance in
     * mLastAttr, so later edits to it also affect a replay after a crash.
     */
    public static class RichWebViewAttr {
        public int fontSize = 16;
        /**
         * Evaluated when each instance is created, so an attr built before a day/night switch
         * keeps the colour for the old mode.
         */
        public String color = BaseFragmentActivity.sIsDarkMode ? "#cfcfcf" : "#333";
        // 是否使用了浅色文字（浅色文字的版式，即黑底白字），浅色文字对应使用的js会不一样，
        // 在夜间模式下检测到黑底白字的版式，会进行文字颜色反转，而在线模版里面含反转色的版式，
        // 此字段应该被置为true
        public boolean useLightTextColor;
        // 包裹文本域的容器的背景色，目前在夜间模式下设置，防止黑底白字
        public String backgroundColor;
        public int lineHeight = 30;
        public int forceFontSize = -1;

        // 正文块内字体大小设置
        public int blockForceFontSize = -1;

        public int marginRight = 20;
        public int marginLeft = 20;
        public int marginBottom = 0;
        public int marginTop = 0;

        public int paddingRight = 0;
        public int paddingLeft = 0;
        public int paddingBottom = 0;
        public int paddingTop = 0;

        public boolean doNotModifyColorWhileDarkMode;
        /** 当日间模式下扑街富文本中有链接时，是否需要将其设置为白色 */
        public boolean replaceBlueSuperLinkStyleToWhite;

        /** 是否在夜间模式下，不移除富文本中指定处理方式以外的背景色 */
        public boolean isAddSpanBackgroundImportant;
    }


    /**
     * Called from every constructor, so a child exists as soon as the wrapper is constructed;
     * mDefaultRenderProcessListener is already assigned here because field initializers run before
     * the constructor body.
     */
    private void init() {
        mIsSysWebView = QbSdk.getIsSysWebViewForcedByOuter();
        if (mIsSysWebView) {
            mContentView = new RichWebViewSys(getContext());
        } else {
            mContentView = new RichWebViewX5(getContext());
        }
        // MATCH_PARENT width with WRAP_CONTENT height, so the frame's height follows the content
        // height of the web page.
        addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Installs the crash-recovery handler; a caller who replaces it through
        // setRenderProcessListener also replaces the rebuild behaviour.
        setRenderProcessListener(mDefaultRenderProcessListener);
    }

    /**
     * Only reaches the current child; a rebuilt child gets the default listener again, not one set
     * here.
     */
    public void setRenderProcessListener(IRenderProcessListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setRenderProcessListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setRenderProcessListener(listener);
        }
    }

    /**
     * Default crash handler: removes and destroys the dead child, nulls the field, then schedules
     * a rebuild.
     */
    private IRenderProcessListener mDefaultRenderProcessListener = new IRenderProcessListener() {
        @Override
        public boolean onRenderProcessGone(boolean detail) {
            Logger.d("zimo_test", "RichWebView: onRenderProcessGone: " + detail);
            if (mContentView instanceof RichWebViewSys) {
                Logger.d("zimo_test", "RichWebView: onRenderProcessGone: SysWebView remove");
                // Removed from the hierarchy before destroy() so the frame no longer lays out or
                // draws the dead view.
                removeView(mContentView);
                ((RichWebViewSys) mContentView).destroy();
                // Nulling the field makes every forwarding method a no-op until the rebuild task
                // assigns a new child.
                mContentView = null;
            } else if (mContentView instanceof RichWebViewX5) {
                Logger.d("zimo_test", "RichWebView: onRenderProcessGone: X5WebView remove");
                removeView(mContentView);
                ((RichWebViewX5) mContentView).destroy();
                mContentView = null;
            }
            //尝试重建一个ContentView
            removeCallbacks(mReloadWebViewTask);
            // Cancelling first means several crashes in quick succession leave only one pending
            // rebuild, run one second after the last crash.
            postDelayed(mReloadWebViewTask, 1000);
            // Reports the crash as handled, matching the interface's note that true is paired with
            // detail telling whether the process is really gone.
            return true;
        }
    };
    /** 最后使用的动作类型 */
    private int mLastUseType = TYPE_DEFAULT;
    /**
     * Marks which of setData or loadUrl was called last, so the rebuild task knows what to replay;
     * TYPE_DEFAULT replays nothing.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_SET_DATA = 1;
    private static final int TYPE_LOAD_URL = 2;
    /** 上次使用的富文本字符串，通常是指简介富文本 */
    private String mLastRichStr = null;
    /**
     * Together with mLastRichStr and mLastUrl, keeps the arguments of the most recent content call
     * for replay after a crash.
     */
    private RichWebViewAttr mLastAttr = null;
    private String mLastUrl = null;
    /**
     * Posted only by the default crash handler; it repeats init()'s child creation and listener
     * setup, then reloads the last content.
     */
    private Runnable mReloadWebViewTask = new Runnable() {
        @Override
        public void run() {
            if (mIsSysWebView) {
                mContentView = new RichWebViewSys(getContext());
            } else {
                mContentView = new RichWebViewX5(getContext());
            }
            addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setRenderProcessListener(mDefaultRenderProcessListener);
            // Calls back into the public setData or loadUrl, which record the same values again
            // and forward them to the new child.
            if(mLastUseType == TYPE_SET_DATA){
                setData(mLastRichStr, mLastAttr);
            } else if  (mLastUseType == TYPE_LOAD_URL) {
                loadUrl(mLastUrl);
            }
        }
    };

    /**
     * May return null while a crash rebuild is pending, and returns a different object after each
     * rebuild, so callers should not cache it.
     */
    public View getContentView() {
        return mContentView;
    }

    public void enableSelectCopy() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).enableSelectCopy();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).enableSelectCopy();
        }
    }

    /**
     * Overrides the frame's own listener so long presses register on the web content child instead
     * of on this wrapper.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnLongClickListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnLongClickListener(listener);
        }
    }

    public void setOnContentChangeListener(IContentChangeListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnContentChangeListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnContentChangeListener(listener);
        }
    }

    /**
     * Lifecycle calls are forwarded so the child can suspend or resume its page work along with
     * the host screen.
     */
    public void onResume() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).onResume();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).onResume();
        }
    }

    public void onPause() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).onPause();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).onPause();
        }
    }

    /**
     * Cancels a pending rebuild first; otherwise the task could recreate a child after the owner
     * has torn this view down.
     */
    public void destroy() {
        removeCallbacks(mReloadWebViewTask);
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).destroy();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).destroy();
        }
    }

    public void setOnImageClickListener(IOnImageClickListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnImageClickListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnImageClickListener(listener);
        }
    }

    public void setURLClickListener(URLClickListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setURLClickListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setURLClickListener(listener);
        }
    }

    public void setInterceptScroll(boolean interceptScroll) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setInterceptScroll(interceptScroll);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setInterceptScroll(interceptScroll);
        }
    }

    /**
     * Records the content before forwarding, so even a call made while the child is missing is
     * replayed once the rebuild runs.
     */
    public void setData(String richStr, RichWebViewAttr attr) {
        mLastUseType = TYPE_SET_DATA;
        mLastRichStr = richStr;
        mLastAttr = attr;
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setData(richStr, attr);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setData(richStr, attr);
        }
    }

    /**
     * Same recording as setData, but switches the replay mode to URL loading.
     */
    public void loadUrl(String url) {
        mLastUseType = TYPE_LOAD_URL;
        mLastUrl = url;
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).loadUrl(url);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).loadUrl(url);
        }
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // Leaves mLastUseType untouched, so a crash rebuild still replays the last setData or
        // loadUrl, not the reload.
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).reload();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).reload();
        }
    }

    public void resetParams() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).resetParams();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).resetParams();
        }
    }

    /**
     * 获取webview的contentHeight
     */
    public int getContentHeight() {
        // Asks the child for the height of its content, which can differ from this view's measured
        // height.
        if (mContentView instanceof RichWebViewSys) {
            return ((RichWebViewSys) mContentView).getContentHeight();
        } else if (mContentView instanceof RichWebViewX5) {
            return ((RichWebViewX5) mContentView).getContentHeight();
        }
        // Returned when no child exists, for example between a crash and the rebuild.
        return 0;
    }

    public void setOnPageFinishedListener(IOnPageFinishedListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnPageFinishedListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnPageFinishedListener(listener);
        }
    }

    public void setOnPageErrorListener(IOnPageErrorListener onPageErrorListener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnPageErrorListener(onPageErrorListener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnPageErrorListener(onPageErrorListener);
        }
    }

    public void addSelectAction(boolean b, IShareSelectListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).addSelectAction(b, listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).addSelectAction(b, listener);
        }
    }

    public void setDisableTopFading(boolean b) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setDisableTopFading(b);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setDisableTopFading(b);
        }
    }

    @Override
    public void setFadingEdgeLength(int length) {
        // These View overrides apply styling to the child instead of the frame; the null check
        // covers the crash gap and any call made before init() has created a child.
        if(mContentView == null){
            return;
        }
        mContentView.setFadingEdgeLength(length);
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        if(mContentView == null){
            return;
        }
        mContentView.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if(mContentView == null){
            return;
        }
        mContentView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        if(mContentView == null){
            return;
        }
        mContentView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        if(mContentView == null){
            return;
        }
        mContentView.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled);
    }

    /**
     * Colours the web content child, not this frame, so the frame itself keeps its own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        if(mContentView == null){
            return;
        }
        mContentView.setBackgroundColor(color);
    }

    /**
     * Two separate if statements are used here, but a child can only be one of the two types, so
     * at most one call runs.
     */
    public void setUserAgent() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setUserAgent();
        }
        if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setUserAgent();
        }
    }
}
