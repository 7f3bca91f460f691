/*
 * Shows the device's images as a grid grouped into buckets, and lets the user open one image or
 * take a photo, which is then handed to ImageTtsMultiPickZoomFragment. loadData first obtains
 * read-storage permission, then ImageLoadAsyncTask fetches the buckets off the main thread and
 * passes them to updateImagesUi. updateImagesUi refills mBucketList and mDataList in place. Those
 * two list objects are shared with the popup's BucketAdapter and the grid's ImageTtsGridAdapter,
 * so both adapters only need notifyDataSetChanged. When the camera cell is enabled, the capture
 * result returns through catchPhoto, which MainActivity delivers while this fragment is registered
 * between onMyResume and onDestroyView.
 */
package com.ximalaya.ting.android.host.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.BucketAdapter;
import com.ximalaya.ting.android.host.adapter.ImageTtsGridAdapter;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.listener.IPhotoAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.image.ImgBucket;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.ConfirmPermissionUtil;
import com.ximalaya.ting.android.host.util.ImageFetcher;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.UiUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图像选择器
 */
public class ImageTTsMultiPickFragment extends BaseFragment2 implements View.OnClickListener, IFragmentFinish,
        ImageTtsGridAdapter.OnSelectChangedListener, IPhotoAction {
    /**
     * Declared as HolderAdapter but always built as ImageTtsGridAdapter in initUi, which is why
     * later calls cast it after an instanceof check.
     */
    private HolderAdapter mAdapter;
    /**
     * Images of the bucket currently shown. The grid adapter holds this same list object, so it is
     * only ever cleared and refilled, never reassigned.
     */
    private final List<ImgItem> mDataList = new ArrayList<>();

    /**
     * Fixed once per fragment instance from the current time in milliseconds, so getFromCamera and
     * catchPhoto resolve the same temporary file.
     */
    private final String TEMP_IMAGE = System.currentTimeMillis() + "temp.jpg";
    private long mFromId;
    private int mFrom;
    /**
     * Overwritten in initUi from the "can_add_size" argument. Bundle.getInt yields 0 when that key
     * is absent.
     */
    private int mCanAddSize = 1;

    private TextView mTvTitle;
    private TextView mBucketSelectBtn;
    private TextView tvPreView;
    private GridView mGridView;
    /**
     * Shared by reference with the popup's BucketAdapter. updateImagesUi refills it in place so an
     * existing popup sees new buckets.
     */
    private List<ImgBucket> mBucketList = new ArrayList<>();
    private PopupWindows mBucketListMenu;
    /**
     * Used as the initial title and as the bucket name updateImagesUi looks for first. It is also
     * shown in the title in place of the raw bucket name "所有图片".
     */
    private String mInitImageBucketName = "最近项目";
    /**
     * When true, each bucket picked in the popup has its name saved in shared preferences under
     * "image_bucket_name".
     */
    private boolean mNeedLocalBucketName = false;
    private boolean mDisableBack = true;
    private boolean mIsBackPressed = false;
    private boolean mIsShowCamera = false;
    private boolean mIsShouldFinishInZoomFragment = false;
    /**
     * Dim overlay made visible whenever the bucket popup opens; the popup's dismiss listener hides
     * it again.
     */
    private View mDimBg;
    /**
     * Set through setInCommunity. When true, storage and camera permission requests first show an
     * explanatory confirmation through ConfirmPermissionUtil.
     */
    private boolean isInCommunity = false;

    /**
     * Both animation arguments are -1, and the add and max sizes are both 1. isShowCamera decides
     * whether the grid's first cell is a camera entry instead of an image.
     */
    public static ImageTTsMultiPickFragment newInstance(boolean isShowCamera) {
        Bundle bundle = new Bundle();
        bundle.putInt("out_anim", -1);
        bundle.putInt("in_anim", -1);
        bundle.putBoolean("should_finish_in_zoom_fragment", false);
        bundle.putInt("can_add_size", 1);
        bundle.putInt("max_size", 1);
        bundle.putBoolean("image_select_show_camera", isShowCamera);

        ImageTTsMultiPickFragment fragment = new ImageTTsMultiPickFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public ImageTTsMultiPickFragment() {
        super(false, null);
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_rl_top_bar;
    }

    /**
     * Progress callbacks this fragment never invokes itself; it only forwards the instance to
     * every zoom fragment it opens.
     */
    public interface IScanCallback {
        void onStartSCan(int current, int total, String path);

        void onSCanFinish(String path);

        void onSCanFail();
    }

    private IScanCallback mIScanCallback;

    public void setScanCallback(IScanCallback scanCallback) {
        this.mIScanCallback = scanCallback;
    }

    /**
     * Replaces the standard back item with a "close" action that marks a back press and finishes.
     * It also turns the title into a dropdown that toggles the bucket popup.
     */
    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        titleBar.removeView("back");
        titleBar.addAction(new TitleBar.ActionType("close", -1, R.layout.host_multi_pick_left_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsBackPressed = true;
                finishFragment();
            }
        });

        // The arrow and text styling apply only when the title is a TextView. Otherwise mTvTitle
        // stays null, which the popup's item handler checks before setting text.
        if (titleBar.getTitle() instanceof TextView) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.host_icon_multi_pick_down);

            mTvTitle = (TextView) titleBar.getTitle();
            mTvTitle.setTextColor(Color.parseColor("#111111"));
            mTvTitle.setTextSize(18);
            if (drawable != null) {
                mTvTitle.setCompoundDrawablePadding((int) UiUtil.dp2px(4));

                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }

        }
        titleBar.getTitle().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBucketListMenu != null && mBucketListMenu.isShowing()) {
                    mBucketListMenu.dismiss();
                    return;
                }

                // The popup is built once and reused. It keeps the list object passed in here,
                // which updateImagesUi refills in place.
                if (mBucketListMenu == null) {
                    mBucketListMenu = new PopupWindows(getActivity(), mGridView, mBucketList);
                } else {
                    // Focusability is restored here because the popup's content touch handler
                    // clears it just before dismissing.
                    mBucketListMenu.setFocusable(true);
                }

                mDimBg.setVisibility(View.VISIBLE);
                // Opens directly under the title bar. The bottom button in onClick opens the same
                // popup anchored to the bottom of the grid instead.
                mBucketListMenu.showAsDropDown(titleBar.getTitleBar(), 0, 0, 0);
            }
        });
        titleBar.update();
    }

    /**
     * Lists the image buckets. Picking one replaces the grid's contents, updates both the title
     * and the bottom button, and closes the popup. Height is a third of the screen height.
     */
    public class PopupWindows extends PopupWindow {
        final BucketAdapter bucketAdapter;
        final ListView listView;

        public PopupWindows(final Context mContext, View parent, final List<ImgBucket> imgBuckets) {
            super(mContext, null, R.style.host_popup_window_animation_fade);
            View view = View.inflate(mContext, R.layout.host_item_tts_bucket_popup, null);

            listView = (ListView) view.findViewById(R.id.main_listview_popup);
            bucketAdapter = new BucketAdapter(mContext, imgBuckets);
            listView.setAdapter(bucketAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                    // Converts the list position to a bucket index after skipping header views.
                    // For example, with no headers and 3 buckets, positions 0 to 2 pass, while
                    // position 3 fails because (3 + 1) - 0 = 4 > 3.
                    if (position - listView.getHeaderViewsCount() >= 0
                            && ((position + 1) - listView.getHeaderViewsCount()) <= imgBuckets.size()) {
                        ImgBucket bucket = imgBuckets.get(position - listView.getHeaderViewsCount());
                        if (mTvTitle != null) {
                            // The bucket named "所有图片" is titled with mInitImageBucketName, while
                            // the bottom button below always gets the raw bucket name.
                            mTvTitle.setText("所有图片".equals(bucket.getBucketName()) ? mInitImageBucketName : bucket.getBucketName());
                        }
                        mBucketSelectBtn.setText(bucket.getBucketName());

                        mDataList.clear();
                        mDataList.addAll(bucket.getImageList());
                        mAdapter.notifyDataSetChanged();
                        if (mNeedLocalBucketName) {
                            SharedPreferencesUtil.getInstance(mContext).saveString("image_bucket_name", bucket.getBucketName());
                        }
                        dismiss();
                    }
                }
            });
            // Any key event on the list closes the popup. Returning false leaves the event
            // unconsumed, so it still propagates.
            listView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    dismiss();
                    return false;
                }
            });

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(UiUtil.getScreenHeight() / 3);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            setAnimationStyle(R.style.host_popup_window_animation_fade);
            update();
            // A touch that reaches the content view itself clears focusability, dismisses and
            // consumes the event; the next open sets focusable again.
            getContentView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    setFocusable(false);
                    dismiss();
                    return true;
                }
            });
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDimBg.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * A fast close runs at once and finishes this picker as well. Otherwise only the zoom fragment
     * is closed, 2000 ms later. The null check covers the fragment manager being gone by then.
     */
    public void finishRelationZoomFragment(boolean isFastClose) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ManageFragment manageFragment = getManageFragment();
                if (manageFragment == null) {
                    return;
                }

                BaseFragment fragment = manageFragment.findFragment(ImageTtsMultiPickZoomFragment.class.getName());
                if (fragment instanceof ImageTtsMultiPickZoomFragment) {
                    ((ImageTtsMultiPickZoomFragment) fragment).finish();
                }
                if (isFastClose) {
                    ImageTTsMultiPickFragment.this.finish();
                }
            }
        };

        if (isFastClose) {
            r.run();
        } else {
            HandlerManager.postOnUIThreadDelay(r, 2000);
        }
    }

    /**
     * Arguments are read before the adapter is built because the adapter needs mIsShowCamera.
     * Missing boolean keys default to false.
     */
    @Override
    protected void initUi(Bundle bundle) {
        setTitle(mInitImageBucketName);

        if (getArguments() != null) {
            mCanAddSize = getArguments().getInt("can_add_size");
            mNeedLocalBucketName = getArguments().getBoolean("need_local_bucket_name");
            mIsShowCamera = getArguments().getBoolean("image_select_show_camera", false);
            mIsShouldFinishInZoomFragment = getArguments().getBoolean("should_finish_in_zoom_fragment", false);
        }

        mBucketSelectBtn = (TextView) findViewById(R.id.host_btn_select_bucket);
        tvPreView = (TextView) findViewById(R.id.host_btn_preview);

        mGridView = (GridView) findViewById(R.id.host_gridview);
        // A colour value of 0 is fully transparent, which removes the grid's default press
        // highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mAdapter = new ImageTtsGridAdapter(mContext, mDataList, mIsShowCamera, this);
        mGridView.setAdapter(mAdapter);
        mDimBg = findViewById(R.id.host_bg_dim);

        initListener();

        new XMTraceApi.Trace().pageView(61349, "TTS-album").put("currPage", "TTS-album").createTrace();
    }


    private void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell present, grid position p maps to mDataList index p - 1. For
                // example, position 3 opens mDataList.get(2), and position 0 launches the camera.
                if (mIsShowCamera) {
                    if (position == 0) {
                        getFromCamera();
                    } else {
                        ImageTtsMultiPickZoomFragment zoomFlagment = ImageTtsMultiPickZoomFragment.newInstance(mIsShouldFinishInZoomFragment, mDataList.get(position - 1));
                        zoomFlagment.setScanCallback(mIScanCallback);
                        startFragment(zoomFlagment, view);
                    }
                    new XMTraceApi.Trace().click(61351).put("currPage", "TTS-album")
                            .put("clickButton", position == 0 ? "选择相机拍摄" : "选择图片").createTrace();
                } else {
                    ImageTtsMultiPickZoomFragment zoomFlagment = ImageTtsMultiPickZoomFragment.newInstance(mIsShouldFinishInZoomFragment, mDataList.get(position));

                    zoomFlagment.setScanCallback(mIScanCallback);
                    startFragment(zoomFlagment, view);
                    new XMTraceApi.Trace().click(61351).put("currPage", "TTS-album")
                            .put("clickButton", "选择图片").createTrace();
                }

            }
        });
    }


    /**
     * Maps each needed permission to its denial message. Permission granted starts the bucket
     * load; a refusal shows a toast and closes the page 300 ms later.
     */
    @Override
    protected void loadData() {
        ConcurrentHashMap<String, Integer> needRequestPermissions = new ConcurrentHashMap<String, Integer>() {
            {
                put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
            }
        };

        if (isInCommunity) {
            // The community path adds a confirmation step before the same checkPermission flow
            // used by the else branch.
            ConfirmPermissionUtil.confirmPermission(this, needRequestPermissions, new ConfirmPermissionUtil.IDataCallback() {
                @Override
                public void callback() {
                    checkPermission(needRequestPermissions, new IMainFunctionAction.IPermissionListener() {
                        @Override
                        public void havedPermissionOrUseAgree() {
                            new ImageLoadAsyncTask(ImageTTsMultiPickFragment.this).myexec();
                        }

                        @Override
                        public void userReject(Map<String, Integer> deniedMap) {
                            CustomToast.showFailToast(R.string.host_deny_perm_read_sdcard);
                            HandlerManager.postOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    finishFragment();
                                }
                            }, 300);
                        }
                    });
                }
            }, "为了正常地访问图片和视频，喜马拉雅APP将访问您的存储权限。您可以随时在手机的「设置-隐私-权限管理-喜马拉雅」管理权限");
        } else {
            checkPermission(needRequestPermissions, new IMainFunctionAction.IPermissionListener() {
                @Override
                public void havedPermissionOrUseAgree() {
                    new ImageLoadAsyncTask(ImageTTsMultiPickFragment.this).myexec();
                }

                @Override
                public void userReject(Map<String, Integer> deniedMap) {
                    CustomToast.showFailToast(R.string.host_deny_perm_read_sdcard);
                    HandlerManager.postOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            finishFragment();
                        }
                    }, 300);
                }
            });
        }
    }

    /**
     * Static, and holds the fragment only weakly, so a pending load does not keep a closed
     * fragment alive. The progress dialog opens in onPreExecute and is released in onPostExecute.
     */
    static class ImageLoadAsyncTask extends MyAsyncTask<Void, Void, List<ImgBucket>> {
        WeakReference<ImageTTsMultiPickFragment> reference;
        MyProgressDialog mProgressDialog;

        public ImageLoadAsyncTask(ImageTTsMultiPickFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        private ImageTTsMultiPickFragment getTarget() {
            return reference != null ? reference.get() : null;
        }

        @Override
        protected void onPreExecute() {
            // No dialog is shown when the fragment is gone, cannot update its UI, or has no
            // activity. The load itself still runs.
            if (getTarget() == null || !getTarget().canUpdateUi()) {
                return;
            }
            if (getTarget().getActivity() == null) {
                return;
            }
            if (mProgressDialog == null) {
                mProgressDialog = new MyProgressDialog(getTarget().getActivity());
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
            }
            mProgressDialog.setMessage("加载中");
            mProgressDialog.delayShow();
        }

        @Override
        protected List<ImgBucket> doInBackground(Void... params) {
            // Yields null when the fragment has already been collected, since there is then no
            // context for ImageFetcher.
            Context c = null;
            if (getTarget() != null) {
                c = getTarget().mContext;
            }
            if (c == null) {
                return null;
            }
            return ImageFetcher.getInstance(c).getImagesBucketList();
        }

        @Override
        protected void onPostExecute(List<ImgBucket> imgBuckets) {
            super.onPostExecute(imgBuckets);
            if (getTarget() != null) {
                getTarget().updateImagesUi(imgBuckets);
            }

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }


    /**
     * Linear scan that returns the first bucket whose name matches, or null if none does.
     * TextUtils.equals also treats two null names as equal.
     */
    private ImgBucket getBucketByName(List<ImgBucket> buckets, String name) {
        for (ImgBucket bucket : buckets) {
            if (TextUtils.equals(bucket.getBucketName(), name)) {
                return bucket;
            }
        }
        return null;
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_image_tts_picker;
    }


    /**
     * OneClickHelper filters rapid repeated taps first. Only the bottom bucket button is handled:
     * it toggles the shared popup, shown 50 dp above the bottom of the grid.
     */
    @Override
    public void onClick(View view) {
        if (!OneClickHelper.getInstance().onClick(view)) {
            return;
        }

        if (view.getId() == R.id.host_btn_select_bucket) {
            if (mBucketListMenu != null && mBucketListMenu.isShowing()) {
                mBucketListMenu.dismiss();
                return;
            }

            if (mBucketListMenu == null) {
                mBucketListMenu = new PopupWindows(getActivity(), mGridView, mBucketList);
            } else {
                mBucketListMenu.setFocusable(true);
            }

            mDimBg.setVisibility(View.VISIBLE);

            mBucketListMenu.showAtLocation(mGridView, Gravity.BOTTOM, 0, BaseUtil.dp2px(mContext, 50));
        }
    }

    /**
     * A result of one list refreshes the grid. A result of a list plus true clears mDisableBack
     * and finishes this picker. Results from any other fragment class are ignored.
     */
    @Override
    public void onFinishCallback(Class<?> fragment, int tag, Object... result) {
        if (fragment == ImageMultiPickZoomFragment.class && result != null && result.length == 1
                && result[0] instanceof List) {
            syncData((List) result[0]);
            mAdapter.notifyDataSetChanged();
        } else if (fragment == ImageMultiPickZoomFragment.class && result != null && result.length == 2
                && result[0] instanceof List && result[1] instanceof Boolean && (Boolean) result[1]) {
            mDisableBack = false;
            syncData((List) result[0]);
            finish();
        }
    }

    private void syncData(List<ImgItem> result) {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mAdapter instanceof ImageTtsGridAdapter) {
            ((ImageTtsGridAdapter) mAdapter).onConfigurationChanged();
        }
    }

    /**
     * Records that the page is leaving through a back press before the base class handles it.
     */
    @Override
    public boolean onBackPressed() {
        mIsBackPressed = true;
        return super.onBackPressed();
    }

    @Override
    protected String getPageLogicName() {
        return "图片选择页面";
    }

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    @Override
    protected boolean onPrepareNoContentView() {
        return false;
    }

    @Override
    protected boolean setNetworkErrorButtonVisiblity() {
        return false;
    }

    @Override
    protected void onNoContentButtonClick(View button) {

    }

    /**
     * Registering with MainActivity is what routes camera results to catchPhoto. onDestroyView
     * removes the registration, so results arriving after that are not seen.
     */
    @Override
    public void onMyResume() {
        super.onMyResume();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addPhotoActionListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removePhotoActionListener(this);
        }
        // Detaching the listener keeps the adapter from holding a reference to this fragment after
        // its view is gone.
        if (mAdapter != null && mAdapter instanceof ImageTtsGridAdapter) {
            ((ImageTtsGridAdapter) mAdapter).setSelectChangedListener(null);
        }

        new XMTraceApi.Trace().pageExit2(61350).put("currPage", "TTS-album").createTrace();
        super.onDestroyView();
    }

    /**
     * 拍照
     */
    private void getFromCamera() {
        // Request code 10 is the value catchPhoto checks. The temporary file is passed as a
        // FileProvider URI so the camera app can write the photo into it.
        if (isInCommunity) {
            ConcurrentHashMap<String, Integer> needRequestPermissions = new ConcurrentHashMap<String, Integer>() {
                {
                    put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
                }
            };

            ConfirmPermissionUtil.confirmPermission(this, needRequestPermissions, new ConfirmPermissionUtil.IDataCallback() {
                @Override
                public void callback() {
                    // The community path waits for the confirmation dialog's callback before
                    // checking the camera permission and launching.
                    DeviceUtil.checkCameraPermissonAndGoCamera(mActivity, FileProviderUtil.fromFile(ToolUtil.getTempImageFile(TEMP_IMAGE)), 10);
                }
            }, "为了正常地拍摄相片，喜马拉雅APP将访问您的相机权限。您可以随时在手机的「设置-隐私-权限管理-喜马拉雅」管理权限");
        } else {
            DeviceUtil.checkCameraPermissonAndGoCamera(mActivity, FileProviderUtil.fromFile(ToolUtil.getTempImageFile(TEMP_IMAGE)), 10);
        }
    }


    @Override
    public void onSelectChanged(int selectedCount) {

    }

    @Override
    public void cropPhoto() {

    }

    /**
     * Only reacts to request code 10 when the camera cell is enabled. The path is set only if the
     * temporary file resolves. The zoom fragment is opened without a shared view because there is
     * no grid cell to animate from.
     */
    @Override
    public void catchPhoto(int requestCode, Intent data) {
        if (requestCode == 10 && mIsShowCamera) {
            ImgItem imageItem = new ImgItem();
            if (ToolUtil.getTempImageFile(TEMP_IMAGE) != null) {
                imageItem.setPath(ToolUtil.getTempImageFile(TEMP_IMAGE).getAbsolutePath());
            }

            ImageTtsMultiPickZoomFragment newInstance = ImageTtsMultiPickZoomFragment.newInstance(mIsShouldFinishInZoomFragment, imageItem);
            newInstance.setScanCallback(mIScanCallback);
            startFragment(newInstance);
        }

    }

    @Override
    public void canceled() {

    }

    /**
     * Ignored when the UI can no longer be updated. Otherwise the shared bucket list is refilled
     * in place so an open popup reflects it immediately.
     */
    public void updateImagesUi(final List<ImgBucket> lstData) {
        if (!canUpdateUi()) {
            return;
        }
        mBucketList.clear();
        mBucketList.addAll(lstData);
        if (mBucketListMenu != null) {
            mBucketListMenu.bucketAdapter.notifyDataSetChanged();
        }

        // The default bucket is the one named mInitImageBucketName, otherwise the first one. For
        // example, buckets [Camera, 最近项目] show 最近项目, while [Camera, Screenshots] show Camera. With
        // no buckets, the grid is left empty.
        mDataList.clear();
        if (!mBucketList.isEmpty()) {
            ImgBucket bucket = getBucketByName(lstData, mInitImageBucketName);
            if (bucket == null) {
                mDataList.addAll(mBucketList.get(0).getImageList());
            } else {
                mDataList.addAll(bucket.getImageList());
            }
        }
        // Grid refresh waits until the page's enter animation ends, and checks canUpdateUi again
        // because the page may have closed meanwhile.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                if (!canUpdateUi()) {
                    return;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only affects permission requests made afterwards, so it must be called before loadData or
     * the camera cell is tapped.
     */
    public void setInCommunity(boolean inCommunity) {
        isInCommunity = inCommunity;
    }
}
