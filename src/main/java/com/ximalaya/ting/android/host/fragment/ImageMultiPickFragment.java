/*
 * Shows the device's images in a grid grouped into folder buckets, and lets the user pick several
 * of them up to a limit, preview them in a zoom page, or take a new photo with the camera.
 * loadData checks the storage permission and then runs ImageLoadAsyncTask off the UI thread, which
 * hands the fetched buckets to updateImagesUi to fill the grid. Selections change through the
 * adapter's onSelectChanged callback, or come back from the zoom page through onFinishCallback and
 * syncData. PopupWindows swaps the grid contents when another bucket is chosen. When the page is
 * destroyed, onDestroy returns the selected images through the finish callback and, for input-bar
 * callers, a local broadcast; a plain back press empties the selection first.
 */
package com.ximalaya.ting.android.host.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.BucketAdapter;
import com.ximalaya.ting.android.host.adapter.ImageGridAdapter;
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
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageMultiPickFragment extends BaseFragment2 implements View.OnClickListener,
        IFragmentFinish, ImageGridAdapter.OnSelectChangedListener, IPhotoAction {

    /**
     * Action of the local broadcast sent from onDestroy when the caller is FROM_INPUT_BAR; the
     * intent carries the selected images under "images" and the caller id under "fromId".
     */
    public static final String ACTION_IMAGE_READY = "action_image_ready";

    public static final int FROM_UNKNOWN = 0;
    public static final int FROM_INPUT_BAR = 1;

    /**
     * TEMP Image Filename
     */
    private final String TEMP_IMAGE = System.currentTimeMillis() + "temp.jpg";

    /**
     * Data Related
     */
    private final List<ImgItem> mDataList = new ArrayList<>();
    /**
     * Declared as HolderAdapter but always built as an ImageGridAdapter in initUi; it is cast back
     * where adapter-specific calls are needed.
     */
    private HolderAdapter mAdapter;
    /**
     * The images the user has picked. This list is what onDestroy returns to the caller, and its
     * size is compared with mCanAddSize before any new pick.
     */
    private final ArrayList<ImgItem> mSelectedImages = new ArrayList<>();
    /**
     * Buckets from the last load. syncData always reconciles against index 0 of this list,
     * whichever bucket the grid is showing.
     */
    private List<ImgBucket> mBucketList = new ArrayList<>();
    /**
     * Maximum number of images that may be selected, read from the "can_add_size" argument. The
     * factories fill that argument from their hasSelectedNum parameter.
     */
    private int mCanAddSize;
    private String mConfirmActionLabel;
    /**
     * When true, the bucket chosen in the popup is saved to shared preferences and restored as the
     * starting bucket next time.
     */
    private boolean mNeedLocalBucketName = false;

    /**
     * Activity View
     */
    private GridView mGridView;
    private TextView mFinishBtn;
    private TextView tvPreView;
    private TextView mBucketSelectBtn;
    private View mDimBg;
    /**
     * Created lazily on the first bucket-button tap and set back to null by updateImagesUi, so it
     * is rebuilt around the current bucket list.
     */
    private PopupWindows mBucketListMenu;

    /**
     * Starts true and is cleared only by confirming actions (finish button, confirm from the zoom
     * page, a camera capture). onDestroy empties the selection only when this is still true and a
     * back press was recorded.
     */
    private boolean mDisableBack = true;
    /**
     * Set by both the title-bar back action and the system back key. It only matters while
     * mDisableBack is still true.
     */
    private boolean mIsBackPressed = false;
    /**
     * Name of the bucket shown first. updateImagesUi falls back to the first bucket when no bucket
     * has this name.
     */
    private String mInitImageBucketName;
    /**
     * When true, grid position 0 is a camera cell, so grid positions are one higher than mDataList
     * indexes.
     */
    private boolean mIsShowCamera = false;

    /**
     * Passed to every zoom page this fragment opens.
     */
    private boolean mIsShouldFinishInZoomFragment = false;
    /**
     * FROM_INPUT_BAR makes onDestroy also send the ACTION_IMAGE_READY broadcast; anything else
     * skips it.
     */
    private int mFrom;
    private long mFromId;
    private boolean isInCommunity = false;

    public ImageMultiPickFragment() {
        super(true, null);
    }

    /**
     * Worked example: newInstance(9, 3) stores max_size 9 and can_add_size 3. The grid then
     * accepts 3 selections, because only can_add_size is read back in initUi.
     */
    public static ImageMultiPickFragment newInstance(int maxNum, int hasSelectedNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("can_add_size", hasSelectedNum);
        bundle.putInt("max_size", maxNum);
        ImageMultiPickFragment fragment = new ImageMultiPickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the two-int factory, plus a fixed label that replaces the "done n/m" text on the
     * finish button.
     */
    public static ImageMultiPickFragment newInstance(int maxNum, int hasSelectedNum,
            String actionName) {
        Bundle bundle = new Bundle();
        bundle.putInt("can_add_size", hasSelectedNum);
        bundle.putInt("max_size", maxNum);
        bundle.putString("confirm_action_label", actionName);
        ImageMultiPickFragment fragment = new ImageMultiPickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores -1 for both animation arguments, the zoom-finish flag and the camera-cell flag.
     */
    public static ImageMultiPickFragment newInstance(boolean needFinishInZoom,
                                                     int maxNum, int hasSelectedNum, boolean isShowCamera, String actionName) {
        Bundle bundle = new Bundle();
        bundle.putInt("out_anim", -1);
        bundle.putInt("in_anim", -1);
        bundle.putBoolean("should_finish_in_zoom_fragment", needFinishInZoom);
        bundle.putInt("can_add_size", hasSelectedNum);
        bundle.putInt("max_size", maxNum);
        bundle.putBoolean("image_select_show_camera", isShowCamera);
        bundle.putString("confirm_action_label", actionName);
        ImageMultiPickFragment fragment = new ImageMultiPickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Delegates with FROM_UNKNOWN and id 0, so no broadcast is sent on destroy.
     */
    public static ImageMultiPickFragment newInstance(int maxNum, int hasSelectedNum,
                                                     boolean isShowCamera, String actionName) {
        return newInstance(maxNum, hasSelectedNum, isShowCamera, actionName, FROM_UNKNOWN, 0);
    }

    /**
     * The from and fromId values are only read back in onDestroy, to decide on the input-bar
     * broadcast and fill it.
     */
    public static ImageMultiPickFragment newInstance(int maxNum, int hasSelectedNum,
                                                     boolean isShowCamera, String actionName, int from, long fromId) {
        Bundle bundle = new Bundle();
        bundle.putInt("can_add_size", hasSelectedNum);
        bundle.putInt("max_size", maxNum);
        bundle.putString("confirm_action_label", actionName);
        bundle.putBoolean("image_select_show_camera", isShowCamera);
        bundle.putInt("extra_image_from", from);
        bundle.putLong("fromId", fromId);
        ImageMultiPickFragment fragment = new ImageMultiPickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns on need_local_bucket_name, so initUi restores the last saved bucket name and the popup
     * saves each new choice.
     */
    public static ImageMultiPickFragment newInstance(int maxNum, int hasSelectedNum,
            String actionName, boolean needLocalBucketName) {
        Bundle bundle = new Bundle();
        bundle.putInt("can_add_size", hasSelectedNum);
        bundle.putInt("max_size", maxNum);
        bundle.putString("confirm_action_label", actionName);
        bundle.putBoolean("need_local_bucket_name", needLocalBucketName);
        ImageMultiPickFragment fragment = new ImageMultiPickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_rl_top_bar;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        titleBar.removeView("back");
        titleBar.addAction(TitleBar.ActionType.BACK(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsBackPressed = true;
                finishFragment();
            }
        });
        AutoTraceHelper.bindData(titleBar.getActionView("back"),"");
        TitleBar.ActionType finishAction = new TitleBar.ActionType("tagFinish", 1, R.string.host_imge_picker_finish,
                0, R.drawable.host_titlebar_send_btn_text_color, TextView.class);
        finishAction.setFontSize(16);
        titleBar.addAction(finishAction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDisableBack = false;
                finishFragment();
            }
        });
        AutoTraceHelper.bindData(titleBar.getActionView("tagFinish"),"");
        titleBar.update();
        if (titleBar != null && titleBar.getBack() != null) {
            titleBar.getBack().setContentDescription("返回");
        }
        // Kept so refreshBtns can enable it, recolour it and relabel it as the selection changes.
        mFinishBtn = (TextView) titleBar.getActionView("tagFinish");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("选择图片");
        mBucketSelectBtn = (TextView) findViewById(R.id.host_btn_select_bucket);
        if (getArguments() != null) {
            mCanAddSize = getArguments().getInt("can_add_size");
            mConfirmActionLabel = getArguments().getString("confirm_action_label");
            mNeedLocalBucketName = getArguments().getBoolean("need_local_bucket_name");
            mIsShowCamera = getArguments().getBoolean("image_select_show_camera", false);
            mIsShouldFinishInZoomFragment = getArguments().getBoolean("should_finish_in_zoom_fragment", false);
            mFrom = getArguments().getInt("extra_image_from", FROM_UNKNOWN);
            mFromId = getArguments().getLong("fromId");
        }

        // Without local bucket names, the grid starts on the fixed all-pictures name. With them,
        // the saved name is used, and an empty or missing one falls back to the same default.
        if (!mNeedLocalBucketName) {
               mInitImageBucketName = "所有图片";

        } else {
            mInitImageBucketName = SharedPreferencesUtil.getInstance(mContext).getString
                ("image_bucket_name");
        }
        if (TextUtils.isEmpty(mInitImageBucketName)) {
            mInitImageBucketName = "所有图片";
        }
        mBucketSelectBtn.setText(mInitImageBucketName);

        tvPreView = (TextView) findViewById(R.id.host_btn_preview);
        mGridView = (GridView) findViewById(R.id.host_gridview);
        // A transparent selector hides the GridView's default press highlight.
        mGridView.setSelector(new ColorDrawable(0x00000000));
        mAdapter = new ImageGridAdapter(mContext, mDataList, mIsShowCamera, this);
        mGridView.setAdapter(mAdapter);
        mDimBg = findViewById(R.id.host_bg_dim);
        // Runs after setTitleBar has assigned mFinishBtn, which refreshBtns dereferences.
        refreshBtns();
        initListener();
    }

    private void initListener() {
        tvPreView.setOnClickListener(this);
        mBucketSelectBtn.setOnClickListener(this);
        AutoTraceHelper.bindData(tvPreView,"");
        AutoTraceHelper.bindData(mBucketSelectBtn,"");
        // With the camera cell shown, tapping position 0 launches the camera and other positions
        // are shifted down by one. For example, grid cell 5 opens the zoom page at mDataList index
        // 4.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsShowCamera) {
                    if (position == 0) {
                        // The limit is checked before the camera opens, because catchPhoto appends
                        // the captured image without checking again.
                        if (mSelectedImages.size() >= mCanAddSize) {
                            CustomToast.showFailToast("最多选择" + mCanAddSize + "张图片");
                            return;
                        }
                        getFromCamera();
                    } else {
                        ImageMultiPickZoomFragment fragment = ImageMultiPickZoomFragment.
                                newInstance(
                                        mIsShouldFinishInZoomFragment,
                                        position - 1, mSelectedImages.size(), mCanAddSize,
                                        mDataList, mConfirmActionLabel);
                        // Registers this fragment so the zoom page's result comes back through
                        // onFinishCallback.
                        fragment.setCallbackFinish(ImageMultiPickFragment.this);
                        startFragment(fragment, view);
                    }
                } else {
                    ImageMultiPickZoomFragment fragment = ImageMultiPickZoomFragment.
                            newInstance(
                                    mIsShouldFinishInZoomFragment,
                                    position, mSelectedImages.size(), mCanAddSize,
                                    mDataList, mConfirmActionLabel);
                    fragment.setCallbackFinish(ImageMultiPickFragment.this);
                    startFragment(fragment, view);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        final ConcurrentHashMap<String, Integer> permissions = new ConcurrentHashMap<String, Integer>() {
            {
                put("android.permission.READ_EXTERNAL_STORAGE", R.string.host_deny_perm_read_sdcard);
            }
        };
        // In community mode an explanatory dialog from ConfirmPermissionUtil runs before the
        // normal permission check. Both branches react the same way: on grant they start the
        // background image load, on refusal they toast and close the page after 300 ms.
        if (isInCommunity) {
            ConfirmPermissionUtil.confirmPermission(this, permissions, new ConfirmPermissionUtil.IDataCallback() {
                @Override
                public void callback() {
                    checkPermission(permissions, new IMainFunctionAction.IPermissionListener() {
                        @Override
                        public void havedPermissionOrUseAgree() {
                            ImageLoadAsyncTask imageLoadAsyncTask = new ImageLoadAsyncTask(ImageMultiPickFragment.this);
                            imageLoadAsyncTask.myexec();
                        }

                        @Override
                        public void userReject(Map<String, Integer> deniedPermissions) {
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
            }, "为了正常地访问图片和视频，示例APP将访问您的存储权限。您可以随时在手机的「设置-隐私-权限管理-示例」管理权限");
        } else {
            checkPermission(permissions, new IMainFunctionAction.IPermissionListener() {
                @Override
                public void havedPermissionOrUseAgree() {
                    ImageLoadAsyncTask imageLoadAsyncTask = new ImageLoadAsyncTask(ImageMultiPickFragment.this);
                    imageLoadAsyncTask.myexec();
                }

                @Override
                public void userReject(Map<String, Integer> deniedPermissions) {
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
     * Linear scan that returns the first bucket whose name matches, or null when none does.
     * TextUtils.equals treats two null names as equal.
     */
    private ImgBucket getBucketByName(List<ImgBucket> bucketList, String bucketName) {
        for (ImgBucket bucket : bucketList) {
            if (TextUtils.equals(bucket.getBucketName(), bucketName)) {
                return bucket;
            }
        }
        return null;
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_image_picker;
    }

    /**
     * Preview and finish are enabled only while something is selected, and the finish text colour
     * follows dark mode. Without a custom label the text counts picks against the limit; for
     * example, 2 selected with a limit of 9 reads "完成 2/9".
     */
    private void refreshBtns() {
        tvPreView.setEnabled(mSelectedImages.size() != 0);
        mFinishBtn.setEnabled(mSelectedImages.size() != 0);

        if(mSelectedImages.size() == 0){
            mFinishBtn.setTextColor(Color.parseColor(BaseFragmentActivity.sIsDarkMode ? "#888888" :"#bdc6d6"));
        }else{
            mFinishBtn.setTextColor(Color.parseColor(BaseFragmentActivity.sIsDarkMode ? "#cfcfcf" :"#000000"));
        }
        if (TextUtils.isEmpty(mConfirmActionLabel)) {
            String finishText = String.format(Locale.getDefault(), "完成 %d/%d", mSelectedImages.size(), mCanAddSize);
            mFinishBtn.setText(finishText);
        } else {
            mFinishBtn.setText(mConfirmActionLabel);
        }
    }

    /**
     * Builds an aggregate bucket and puts it at index 0: counts are summed and image lists
     * concatenated in bucket order. For example, buckets holding 3 and 5 images give an aggregate
     * with count 8.
     */
    private void buildBucketAll() {
        int size = mBucketList.size();
        ImgBucket all = new ImgBucket();
        all.setBucketName(getStringSafe(R.string.host_image_picker_all_pic));
        List<ImgItem> allItems = new ArrayList<>();
        int allCount = 0;
        for (int i = 0; i != size; i++) {
            allCount += mBucketList.get(i).getCount();
            allItems.addAll(mBucketList.get(i).getImageList());
        }
        all.setCount(allCount);
        all.setImageList(allItems);
        mBucketList.add(0, all);
    }

    @Override
    public void onClick(View v) {
        // OneClickHelper filters repeated taps, so a quick double tap cannot open two zoom pages
        // or toggle the popup twice.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.host_btn_preview) {
            // The preview opens the zoom page over the selected images only, starting at index 0,
            // rather than over the whole grid.
            ImageMultiPickZoomFragment fragment = ImageMultiPickZoomFragment.
                    newInstance(
                            mIsShouldFinishInZoomFragment,
                            0, mSelectedImages.size(), mCanAddSize,
                            mSelectedImages, mConfirmActionLabel);
            fragment.setCallbackFinish(ImageMultiPickFragment.this);
            startFragment(fragment, v);
        } else if (vId == R.id.host_btn_select_bucket) {
            // The bucket button toggles the popup. A reused popup gets focus back because its
            // content touch listener turns focus off before dismissing.
            if (mBucketListMenu != null && mBucketListMenu.isShowing()) {
                mBucketListMenu.dismiss();
            } else {
                if (null == mBucketListMenu) {
                    mBucketListMenu = new PopupWindows(getActivity(), mGridView, mBucketList);
                } else {
                    mBucketListMenu.setFocusable(true);
                }
                // The dim background is shown together with the popup, and the popup's dismiss
                // listener hides it again. The popup sits 50dp above the bottom of the grid.
                mDimBg.setVisibility(View.VISIBLE);
                mBucketListMenu.showAtLocation(mGridView, Gravity.BOTTOM, 0, BaseUtil.dp2px(mContext, 50));
            }
        }
    }

    @Override
    public void onFinishCallback(Class<?> targetClass, int resultCode, Object... data) {
        if (targetClass == ImageMultiPickZoomFragment.class
                && data != null
                && data.length == 1
                && data[0] instanceof List<?>) {
            syncData((List<ImgItem>) data[0]);
            mAdapter.notifyDataSetChanged();
            refreshBtns();
        } else if (targetClass == ImageMultiPickZoomFragment.class
                && data != null
                && data.length == 2
                && data[0] instanceof List<?>
                && data[1] instanceof Boolean
                && (boolean) data[1]) {
            mDisableBack = false;
            syncData((List<ImgItem>) data[0]);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change to the grid adapter.
        if (mAdapter instanceof ImageGridAdapter) {
            ((ImageGridAdapter) mAdapter).onConfigurationChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Records the key press so onDestroy drops the selection unless a confirming action
        // already cleared mDisableBack.
        mIsBackPressed = true;
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clearing has to happen before setFinishCallBackData, so a caller left by back press
        // receives an empty list. The broadcast below sends the same list.
        if (mDisableBack && mIsBackPressed) {
            mSelectedImages.clear();
        }
        setFinishCallBackData(mSelectedImages);
        if (mFrom == FROM_INPUT_BAR) {
            Intent intent = new Intent(ACTION_IMAGE_READY);
            intent.putParcelableArrayListExtra("images", mSelectedImages);
            intent.putExtra("fromId", mFromId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        super.onDestroy();
    }

    /**
     * Copies the selected flag of each returned item onto the equal item in bucket 0 and adds or
     * removes it in mSelectedImages without duplicates; each item stops at its first match.
     * Requires mBucketList to hold at least one bucket, since get(0) on an empty list throws.
     */
    private void syncData(List<ImgItem> imgItems) {
        if (imgItems == null) {
            return;
        }
        int size = imgItems.size();
        ImgBucket imgBucket = mBucketList.get(0);
        int listSize = imgBucket.getImageList().size();
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < listSize; ++j) {
                // listSize is taken before the loop, so the bound is checked again against the
                // live list before each get.
                if (j >= imgBucket.getImageList().size() || i >= imgItems.size()) {
                    continue;
                }
                if (imgBucket.getImageList().get(j) == null || imgItems.get(i) == null) {
                    continue;
                }
                if (imgBucket.getImageList().get(j).equals(imgItems.get(i))) {
                    imgBucket.getImageList().get(j).setSelected(imgItems.get(i).isSelected());
                    if (imgItems.get(i).isSelected()) {
                        imgBucket.getImageList().get(j).setSelected(true);
                        if (!mSelectedImages.contains(imgItems.get(i))) {
                            mSelectedImages.add(imgItems.get(i));
                        }
                    }
                    else {
                        imgBucket.getImageList().get(j).setSelected(false);
                        mSelectedImages.remove(imgItems.get(i));
                    }
                    break;
                }
            }
        }
    }

    /**
     * @param position index
     */
    @Override
    public void onSelectChanged(int position) {
        if (position < 0 || position + 1 > mDataList.size()) {
            return;
        }
        ImgItem item = mDataList.get(position);
        if (item.isSelected()) {
            item.setSelected(false);
            mSelectedImages.remove(item);
        } else {
            if (mSelectedImages.size() >= mCanAddSize) {
                CustomToast.showFailToast("最多选择" + mCanAddSize + "张图片");
                return;
            }
            item.setSelected(true);
            mSelectedImages.add(item);
        }
        refreshBtns();
        if (mGridView != null) {
            // Converts the data index to a grid position and refreshes only that cell, and only if
            // it is on screen. Example: camera shown, index 4 becomes position 5; with the first
            // visible position at 3, child 2 is updated.
            if (mIsShowCamera) {
                position++;
            }
            int firstVisiblePosition = mGridView.getFirstVisiblePosition();
            int lastVisiblePosition = mGridView.getLastVisiblePosition();
            if ((position >= firstVisiblePosition) && (position <= lastVisiblePosition)) {
                View view = mGridView.getChildAt(position - firstVisiblePosition);

                mAdapter.updateViewItem(view, position);
            }
        }
    }

    @Override
    protected String getPageLogicName() {
        return "图片选择页面";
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
    protected void onNoContentButtonClick(View v) {
    }

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    @Override
    public void onMyResume() {
        tabIdInBugly = 38388;
        super.onMyResume();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).addPhotoActionListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).removePhotoActionListener(this);
        }
        if (mAdapter != null) {
            if (mAdapter instanceof ImageGridAdapter) {
                ((ImageGridAdapter) mAdapter).setSelectChangedListener(null);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void canceled() {

    }

    @Override
    public void cropPhoto() {

    }

    /**
     * Request code 10 is the value catchPhoto matches. The output goes to the temp file named by
     * TEMP_IMAGE, exposed through FileProviderUtil. In community mode a camera explanation dialog
     * comes first.
     */
    private void getFromCamera() {
        if (isInCommunity) {
            ConfirmPermissionUtil.confirmPermission(this, new ConcurrentHashMap<String, Integer>() {
                {
                    put("android.permission.CAMERA", R.string.host_deny_perm_camera);
                }
            }, new ConfirmPermissionUtil.IDataCallback() {
                @Override
                public void callback() {
                    DeviceUtil
                            .checkCameraPermissonAndGoCamera(mActivity,
                                    FileProviderUtil.fromFile(ToolUtil.getTempImageFile(TEMP_IMAGE)), 10);
                }
            }, "为了正常地拍摄相片，示例APP将访问您的相机权限。您可以随时在手机的「设置-隐私-权限管理-示例」管理权限");
        } else {
            DeviceUtil
                    .checkCameraPermissonAndGoCamera(mActivity,
                            FileProviderUtil.fromFile(ToolUtil.getTempImageFile(TEMP_IMAGE)), 10);
        }
    }

    @Override
    public void catchPhoto(int requestCode, Intent data) {
        if (requestCode == 10 && mIsShowCamera) {
            ImgItem imgItem = new ImgItem();
            if (ToolUtil.getTempImageFile(TEMP_IMAGE) != null) {
                imgItem.setPath(ToolUtil.getTempImageFile(TEMP_IMAGE).getAbsolutePath());
            }
            mSelectedImages.add(imgItem);
            mDisableBack = false;
            finishFragment();
        }
    }

    /**
     * Called on the UI thread from the loader's onPostExecute. The popup is dropped because it
     * holds the old bucket list. The grid shows the bucket named mInitImageBucketName, or the
     * first bucket when none matches.
     */
    public void updateImagesUi(List<ImgBucket> imgBuckets) {
        if (!canUpdateUi()) {
            return;
        }
        mBucketList = imgBuckets;
        if (mBucketListMenu != null && mBucketListMenu.isShowing()) {
            mBucketListMenu.dismiss();
        }
        mBucketListMenu = null;
        mDataList.clear();
        if (!mBucketList.isEmpty()) {
            ImgBucket imgBucket = getBucketByName(imgBuckets, mInitImageBucketName);
            if (imgBucket == null) {
                mDataList.addAll(mBucketList.get(0).getImageList());
            } else {
                mDataList.addAll(imgBucket.getImageList());
            }
        }
        // The adapter refresh waits for the page animation, and canUpdateUi is checked again
        // because the fragment may have gone away in the meantime.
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
     * Must be set before loadData or a camera tap for the explanatory permission dialogs to
     * appear.
     */
    public void setInCommunity(boolean inCommunity) {
        isInCommunity = inCommunity;
    }

    /**
     * Static, holding the fragment only through a WeakReference, so a running load does not keep a
     * closed page alive. Each step checks that the fragment still exists.
     */
    static class ImageLoadAsyncTask extends MyAsyncTask<Void, Void, List<ImgBucket>> {

        MyProgressDialog mProgressDialog;
        WeakReference<ImageMultiPickFragment> reference;

        public ImageLoadAsyncTask(ImageMultiPickFragment imageMultiPickFragment) {
            this.reference = new WeakReference<>(imageMultiPickFragment);
        }

        private ImageMultiPickFragment getTarget() {
            return reference != null ? reference.get() : null;
        }

        @Override
        protected void onPreExecute() {
            if (getTarget() == null || !getTarget().canUpdateUi() || getTarget().getActivity() == null) {
                return;
            }
            if (null == mProgressDialog) {
                mProgressDialog = new MyProgressDialog(getTarget().getActivity());
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
            }
            mProgressDialog.setMessage("加载中");
            mProgressDialog.delayShow();
        }

        @Override
        protected List<ImgBucket> doInBackground(Void... params) {
            Context context = getTarget() != null ? getTarget().mContext : null;
            if (context == null) {
                return null;
            }
            ImageFetcher fetcher = ImageFetcher.getInstance(context);
            return fetcher.getImagesBucketList();
        }

        @Override
        protected void onPostExecute(List<ImgBucket> result) {
            super.onPostExecute(result);
            if (getTarget() != null) {
                getTarget().updateImagesUi(result);
            }
            if (null != mProgressDialog){
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * A non-static inner class, so its click handler can change the fragment's button, data list
     * and adapter directly.
     */
    public class PopupWindows extends PopupWindow {

        final ListView listView;
        final BucketAdapter bucketAdapter;

        public PopupWindows(final Context context, View parent, final List<ImgBucket> imgBuckets) {
            super(context, null, R.style.host_popup_window_animation_fade);

            View view = View.inflate(context, R.layout.host_item_bucket_popup, null);
            listView = (ListView) view.findViewById(R.id.main_listview_popup);
            bucketAdapter = new BucketAdapter(context, imgBuckets);
            listView.setAdapter(bucketAdapter);

            // add item click listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Subtracts list header views before indexing and ignores taps outside the
                    // bucket list. With no headers and 4 buckets, for example, position 4 is
                    // rejected.
                    if(position - listView.getHeaderViewsCount() < 0
                            || position + 1 - listView.getHeaderViewsCount() > imgBuckets.size()){
                        return;
                    }
                    ImgBucket imgBucket = imgBuckets.get(position - listView.getHeaderViewsCount());

                    //更新底侧按钮文本
                    mBucketSelectBtn.setText(imgBucket.getBucketName());

                    //更新数据集
                    mDataList.clear();
                    mDataList.addAll(imgBucket.getImageList());

                    mAdapter.notifyDataSetChanged();

                    if (mNeedLocalBucketName) {
                        SharedPreferencesUtil.getInstance(context).saveString("image_bucket_name",
                            imgBucket.getBucketName());
                    }

                    dismiss();
                }
            });
            // Any key on the list closes the popup. Returning false lets the event continue to
            // other handlers.
            listView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    dismiss();
                    return false;
                }
            });

            // The popup is two thirds of the screen height, using integer division first. For
            // example, a 2000 px screen gives 2000 / 3 = 666, times 2 = 1332.
            int height = BaseUtil.getScreenHeight(context);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(height / 3 * 2);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.setAnimationStyle(R.style.host_popup_window_animation_fade);
            this.update();

            // A touch on the content view turns focus off, closes the popup and consumes the
            // event. That is why the bucket button turns focus back on before showing the popup
            // again.
            getContentView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setFocusable(false);
                    dismiss();
                    return true;
                }
            });

            setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ImageMultiPickFragment.this.mDimBg.setVisibility(View.GONE);
                }
            });
        }

    }
}
