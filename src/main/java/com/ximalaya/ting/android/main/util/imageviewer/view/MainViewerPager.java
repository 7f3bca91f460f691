/*
 * A full-screen image viewer that hosts a ViewPager of images together with a page counter and a
 * download button, and shows itself inside a window chosen from the viewer config. Callers set the
 * data list first, then call startPreView, which builds a new adapter seeded with the tapped
 * image's view, wires the shared animation callback and display listener, jumps to that page and
 * shows the window. Closing runs in two steps: the window's onPreDismiss starts the current page's
 * leave animation, and that animation's end callback calls dismissWindow, which closes the window.
 * Detaching from the window clears TransitionMagic's animation references.
 */
package com.ximalaya.ting.android.main.util.imageviewer.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.util.imageviewer.IPermissionRequest;
import com.ximalaya.ting.android.main.util.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.AnimationCallback;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.ImageDisplayListener;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.main.util.imageviewer.util.FileUtil;
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;
import com.ximalaya.ting.android.main.util.imageviewer.window.ContentViewWindow;
import com.ximalaya.ting.android.main.util.imageviewer.window.DialogWindow;
import com.ximalaya.ting.android.main.util.imageviewer.window.IContentViewWindow;
import com.ximalaya.ting.android.main.util.imageviewer.window.IContentWindowDismissListener;

import java.util.List;

/**
 * @ClassName MainViewerPager
 * @Description 主界面
 */
 public class MainViewerPager extends FrameLayout implements
        IImageViewPager,
        DialogInterface.OnShowListener,
        IContentWindowDismissListener {

    private ViewPager mViewPager;
    private List<TransitionParams> mViewDataList;
    private TextView mPagerIndicator;

    private ImageViewAdapter mItemViewAdapter;
    private IContentViewWindow mContentViewWindow;

    /**
     * Shared with the adapter and every page. The end of a transition animation closes the window,
     * which is how the leave animation started in onPreDismiss completes the dismissal.
     */
    private AnimationCallback mAnimationCallback = new AnimationCallback() {
        @Override
        public void onTransactionAnimationStart() {
        }

        @Override
        public void onTransactionAnimationEnd() {
            MainViewerPager.this.dismissWindow();
        }
    };

    /**
     * 下载按钮相关
     */
    private ImageView mDownloadBtn;
    /**
     * Keeps the download button disabled while the current image loads, then shows and enables it
     * once display completes.
     */
    private ImageDisplayListener mDisplayListener = new ImageDisplayListener() {
        @Override
        public void onDisplayStart() {
            mDownloadBtn.setEnabled(false);
        }
        @Override
        public void onDisplayProgress(int imageLoadingCurrent, int imageLoadingTotal) {
        }
        @Override
        public void onDisplayComplete() {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadBtn.setEnabled(true);
        }
    };

    public MainViewerPager(Context context) {
        super(context);
        init();
    }

    public MainViewerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Picks the window type from the viewer config: with no config, or with a nonzero mWindowType,
     * it uses ContentViewWindow. Only an mWindowType of 0 gives a DialogWindow.
     */
    private IContentViewWindow newWindow(){
       if (ViewerContextProvider.getViewerConfig()==null){
           return new ContentViewWindow();
       }
       if (ViewerContextProvider.getViewerConfig().mWindowType!=0){
            return new ContentViewWindow();
       }
       return new DialogWindow(getContext());
    }

    private void init() {
        //view pager
        mViewPager = new ViewPager(getContext());
        // Keeps up to nine pages on each side of the current one attached, so nearby images are
        // not torn down and reloaded while swiping.
        mViewPager.setOffscreenPageLimit(9);
        addView(mViewPager, new FrameLayout.LayoutParams(-1, -1));

        mContentViewWindow = newWindow();

        // Registering this view as the dismiss listener routes every window close through
        // onPreDismiss.
        mContentViewWindow.setOnDismissListener(this);

        addIndicator();
        addDownloadBtn();

        //page monitor
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void addIndicator(){
        mPagerIndicator = new TextView(getContext());
        // An 80dp square box centred at the bottom, 30dp above the edge, with centred white text.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.dp2px(getContext(),80),Utils.dp2px(getContext(),80));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = Utils.dp2px(getContext(),30);
        mPagerIndicator.setGravity(Gravity.CENTER);
        mPagerIndicator.setTextColor(Color.WHITE);
        addView(mPagerIndicator,params);
    }

    private void addDownloadBtn() {
        mDownloadBtn = new ImageView(getContext());
        // 50dp by 80dp in the bottom end corner, at the same 30dp bottom margin as the page
        // indicator.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.dp2px(getContext(), 50), Utils.dp2px(getContext(), 80));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.bottomMargin = Utils.dp2px(getContext(), 30);
        mDownloadBtn.setScaleType(ImageView.ScaleType.CENTER);
        mDownloadBtn.setImageResource(R.drawable.host_live_ting_circle_download);
        addView(mDownloadBtn, params);

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCurrentImage();
            }
        });
    }

    /**
     * 设置数据源
     * @param viewDataList
     */
    @Override
    public void setImageDataList(List<TransitionParams> viewDataList) {
        this.mViewDataList=viewDataList;
    }

    /**
     * 设置用户点击事件到此流程
     * @param position
     */
    @Override
    public void startPreView(int position) {
        if (Utils.isEmpty(mViewDataList)){
            return;
        }
        // A new preview is ignored while any transition animation is still running, so a second
        // tap cannot start an overlapping one.
        if(TransitionMagic.haViewPlayingAnimation()){
            return;
        }
        ImageItemView firstItemView = new ImageItemView(getContext(), true);//初始创建需要确保进入动画一定能进行
        // A fresh adapter is built on every call and seeded with the first view at the tapped
        // position. The pager's first instantiateItem for that position then reuses this view
        // instead of creating a plain one.
        mItemViewAdapter = new ImageViewAdapter(mViewDataList);
        mItemViewAdapter.setInitItemView(position, firstItemView);
        mItemViewAdapter.setAnimationCallback(mAnimationCallback);
        mItemViewAdapter.setDisplayListener(mDisplayListener);

        // The view also gets the callback and listener directly, so they are in place before the
        // pager instantiates it.
        firstItemView.setPageCallback(mAnimationCallback);
        firstItemView.setDisplayListener(mDisplayListener);

        FileUtil.findPreViewDrawableCache(
                Utils.getCollectionsData(mViewDataList,position));

        mViewPager.setAdapter(mItemViewAdapter);

        // Without smooth scrolling, the pager jumps straight to the tapped page instead of
        // animating from page 0.
        mViewPager.setCurrentItem(position,false);

        // The window is shown only after the pager holds its adapter and position.
        mContentViewWindow.setWindowContentView(this);
        mContentViewWindow.show();

        // Sets the counter for the starting page; later changes come from onPageSelected.
        updateIndicator();
    }

    /**
     * 更新页码指示器
     */
    private void updateIndicator(){
        // Before startPreView has built an adapter there is nothing to count, so the method does
        // nothing.
        if (mViewPager==null||mItemViewAdapter==null){
            return;
        }
        if (mItemViewAdapter.getCount()<=0){
            mPagerIndicator.setText("");
            mPagerIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        mPagerIndicator.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder();
        // Shows the 1-based position over the total: current item 2 of 5 pages reads "3/5".
        stringBuilder.append(mViewPager.getCurrentItem()+1).append("/").append(mItemViewAdapter.getCount());
        String text = stringBuilder.toString();
        mPagerIndicator.setText(text);
    }

    /**
     * 下载操作
     */
    private void downloadCurrentImage() {
        // Without a permission provider, a tap on the button does nothing.
        IPermissionRequest permissionRequest = ViewerContextProvider.self().getPermissionRequest();
        if (permissionRequest == null) {
            return;
        }
        permissionRequest.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new IPermissionRequest.IPermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean isSuccess) {
                        if (isSuccess){
                            // Looks up the cached view for the current page. If none is cached,
                            // nothing happens; an image that has not finished loading gets a wait
                            // toast instead of being downloaded.
                            final ImageItemView itemView = mItemViewAdapter.getCurrentMoveView(mViewPager.getCurrentItem());
                            if (itemView != null) {
                                if (!itemView.isImageLoaded()) {
                                    //正在加载
                                    CustomToast.showSuccessToast("图片加载中，请稍等", 0L);
                                    return;
                                }
                                itemView.download();
                            }
                        }else {
                            CustomToast.showFailToast("存储权限被禁止，无法保存图片", 0L);
                        }
                    }
                });
    }

    @Override
    public List<TransitionParams> getViewDataList() {
        return mViewDataList;
    }

    @Override
    public void onPreDismiss(IContentViewWindow dialog) {
        // The current page plays its leave transition, and the window closes when that animation
        // ends through mAnimationCallback. With no cached view for the page, the window closes at
        // once.
        ImageItemView itemView = mItemViewAdapter.getCurrentMoveView(mViewPager.getCurrentItem());
        if (itemView != null) {
            // Resetting the callback here makes the leave animation's end reach dismissWindow even
            // if the page held a different callback.
            itemView.setPageCallback(mAnimationCallback);
            itemView.startLeaveTransaction();
        } else {
            mContentViewWindow.dismissReal();
        }
    }

    @Override
    public void dismissWindow(){
        if (!ViewCompat.isAttachedToWindow(this)){
            return;//防止没有添加到window,不调用onPreDismiss,onDismiss回调
        }
        mContentViewWindow.dismissReal();
    }

    @Override
    public void onDismiss(IContentViewWindow dialog) {
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the animation references held by TransitionMagic when the viewer leaves the
        // window.
        TransitionMagic.clearAnimationRef();
    }

}
