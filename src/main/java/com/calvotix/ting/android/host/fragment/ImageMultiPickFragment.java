/*
 * A multi-select image picker page that loads the device's image folders in the background, shows
 * one folder at a time in a grid, and returns the chosen images when it closes. The factory
 * methods put options into the argument bundle, initUi reads them, and loadData checks the storage
 * permission and then starts ImageLoadAsyncTask, whose result reaches updateImagesUi. Selection
 * changes come from the grid checkbox (onSelectChanged), the zoom page (onFinishCallback and
 * syncData) or the camera (catchPhoto), and all of them update mSelectedImages. In onDestroy the
 * selection is handed back through setFinishCallBackData, and a local broadcast is also sent for
 * the input-bar caller; the selection is emptied first if the user backed out without confirming.
 */
package com.calvotix.ting.android.host.fragment;

import android.Manifest;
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
import com.calvotix.ting.android.host.util.common.DeviceUtil;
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
import com.ximalaya.ting.android.host.fragment.ImageMultiPickZoomFragment;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.listener.IPhotoAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.image.ImgBucket;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.ConfirmPermissionUtil;
import com.ximalaya.ting.android.host.util.ImageFetcher;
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

public class ImageMultiPickFragment extends BaseFragment2 implements
		View.OnClickListener, IFragmentFinish,
		ImageGridAdapter.OnSelectChangedListener, IPhotoAction {

	/**
	 * Action of the local broadcast that onDestroy sends, carrying the selected images, when mFrom
	 * is FROM_INPUT_BAR.
	 */
	public static final String ACTION_IMAGE_READY = "action_image_ready";
	/**
	 * Default for mFrom when the arguments have no "extra_image_from" value; with it no broadcast
	 * is sent.
	 */
	public static final int FROM_UNKNOWN = 0;
	// 从底部栏处进来
	public static final int FROM_INPUT_BAR = 1;
	/**
	 * Built once per instance, so getFromCamera and catchPhoto resolve the same temp file: the
	 * first gives it to the camera as the output target and the second reads the photo path back
	 * from it.
	 */
	private final String TEMP_IMAGE = System.currentTimeMillis() + "temp.jpg";
	private GridView mGridView;
	private TextView tvPreView;
	private View mDimBg;
	private TextView mBucketSelectBtn;
	private TextView mFinishBtn;
	/**
	 * Images of the folder on show; the grid adapter holds this same list, so it is always
	 * refilled in place with clear and addAll and never replaced.
	 */
	private final List<ImgItem> mDataList = new ArrayList<ImgItem>();
	/**
	 * Kept in selection order; it is an ArrayList because onDestroy passes it to
	 * putParcelableArrayListExtra.
	 */
	private final ArrayList<ImgItem> mSelectedImages = new ArrayList<ImgItem>();
	private PopupWindows mBucketListMenu;
	private HolderAdapter mAdapter;
	/**
	 * Selection cap read from "can_add_size"; when the argument is missing it is 0 and every
	 * attempt to select shows the limit toast.
	 */
	private int mCanAddSize;
	private int mFrom;
	private long mFromId;

	/**
	 * After updateImagesUi, index 0 holds the synthetic all-images bucket, which syncData relies
	 * on; the popup adapter shares this list by reference.
	 */
	private List<ImgBucket> mBucketList = new ArrayList<ImgBucket>();
	private String mInitImageBucketName;
	private String mConfirmActionLabel;

	private boolean mNeedLocalBucketName = false;
	/**
	 * Stays true until the user confirms through the finish action, the zoom page or the camera;
	 * together with mIsBackPressed it decides whether onDestroy discards the selection.
	 */
	private boolean mDisableBack = true;
	private boolean mIsBackPressed = false;
	private boolean mIsShowCamera = false;
	private boolean mIsShouldFinishInZoomFragment = false;

	private boolean isInCommunity = false;

	public ImageMultiPickFragment() {
		super(true, null);
	}

	public static ImageMultiPickFragment newInstance(int maxSize,
			int canAddSize) {
		Bundle bundle = new Bundle();
		bundle.putInt("can_add_size", canAddSize);
		bundle.putInt("max_size", maxSize);
		ImageMultiPickFragment fragment = new ImageMultiPickFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static ImageMultiPickFragment newInstance(int maxSize,
			int canAddSize, String confirmActionLabel) {
		Bundle bundle = new Bundle();
		bundle.putInt("can_add_size", canAddSize);
		bundle.putInt("max_size", maxSize);
		bundle.putString("confirm_action_label", confirmActionLabel);
		ImageMultiPickFragment fragment = new ImageMultiPickFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * @param shouldFinishInZoomFragment
	 * @param maxSize
	 * @param canAddSize
	 * @param showCamera
	 *            是否显示摄像头
	 * @param confirmActionLabel
	 *            按钮文字
	 * @return
	 */
	public static ImageMultiPickFragment newInstance(
			boolean shouldFinishInZoomFragment, int maxSize, int canAddSize,
			boolean showCamera, String confirmActionLabel) {
		Bundle bundle = new Bundle();
		bundle.putInt("out_anim", -1);
		bundle.putInt("in_anim", -1);
		bundle.putBoolean("should_finish_in_zoom_fragment",
				shouldFinishInZoomFragment);
		bundle.putInt("can_add_size", canAddSize);
		bundle.putInt("max_size", maxSize);
		bundle.putBoolean("image_select_show_camera", showCamera);
		bundle.putString("confirm_action_label", confirmActionLabel);
		ImageMultiPickFragment fragment = new ImageMultiPickFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Uses FROM_UNKNOWN and id 0, so closing this page sends no broadcast.
	 */
	public static ImageMultiPickFragment newInstance(int maxSize,
			int canAddSize, boolean showCamera, String confirmActionLabel) {
		return newInstance(maxSize, canAddSize, showCamera, confirmActionLabel,
				FROM_UNKNOWN, 0L);
	}

	/**
	 * Passing FROM_INPUT_BAR as from makes onDestroy broadcast ACTION_IMAGE_READY with fromId.
	 */
	public static ImageMultiPickFragment newInstance(int maxSize,
			int canAddSize, boolean showCamera, String confirmActionLabel,
			int from, long fromId) {
		Bundle bundle = new Bundle();
		bundle.putInt("can_add_size", canAddSize);
		bundle.putInt("max_size", maxSize);
		bundle.putString("confirm_action_label", confirmActionLabel);
		bundle.putBoolean("image_select_show_camera", showCamera);
		bundle.putInt("extra_image_from", from);
		bundle.putLong("fromId", fromId);
		ImageMultiPickFragment fragment = new ImageMultiPickFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * @param canAddSize
	 * @param confirmActionLabel
	 * @param needLocalBucketName
	 *            是否使用本地保存的文件夹名
	 * @return
	 */
	public static ImageMultiPickFragment newInstance(int maxSize,
			int canAddSize, String confirmActionLabel, boolean needLocalBucketName) {
		Bundle bundle = new Bundle();
		bundle.putInt("can_add_size", canAddSize);
		bundle.putInt("max_size", maxSize);
		bundle.putString("confirm_action_label", confirmActionLabel);
		bundle.putBoolean("need_local_bucket_name", needLocalBucketName);
		ImageMultiPickFragment fragment = new ImageMultiPickFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getTitleBarResourceId() {

		return R.id.host_rl_top_bar;
	}

	/**
	 * Replaces the default back action with one that sets mIsBackPressed, so a back exit drops the
	 * selection. The finish action clears mDisableBack, so the selection is kept. mFinishBtn is
	 * captured here, and refreshBtns needs it to be set.
	 */
	@Override
	protected void setTitleBar(TitleBar titleBar) {
		super.setTitleBar(titleBar);
		titleBar.removeView("back");
		titleBar.addAction(TitleBar.ActionType.BACK(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mIsBackPressed = true;
						finishFragment();
					}
				});
		AutoTraceHelper.bindData(titleBar.getActionView("back"), "");
		TitleBar.ActionType finishAction = new TitleBar.ActionType(
				"tagFinish", 1, R.string.host_imge_picker_finish, 0,
				R.drawable.host_titlebar_send_btn_text_color, TextView.class);
		finishAction.setFontSize(16);
		titleBar.addAction(finishAction, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDisableBack = false;
				finishFragment();
			}
		});
		AutoTraceHelper.bindData(titleBar.getActionView("tagFinish"), "");
		titleBar.update();

		if (titleBar != null && titleBar.getBack() != null) {
			titleBar.getBack().setContentDescription("返回");
		}

		mFinishBtn = (TextView) titleBar.getActionView("tagFinish");

	}

	/**
	 * Reads the options from the arguments and picks the folder to show first. A name saved
	 * earlier is used only when need_local_bucket_name is set, and a missing or empty name falls
	 * back to the all-images label.
	 */
	@Override
	protected void initUi(Bundle savedInstanceState) {
		setTitle("选择图片");
		mBucketSelectBtn = (TextView) findViewById(R.id.host_btn_select_bucket);
		if (getArguments() != null) {
			mCanAddSize = getArguments().getInt("can_add_size");
			mConfirmActionLabel = getArguments().getString(
					"confirm_action_label");
			mNeedLocalBucketName = getArguments().getBoolean(
					"need_local_bucket_name");

			mIsShowCamera = getArguments().getBoolean(
					"image_select_show_camera", false);
			mIsShouldFinishInZoomFragment = getArguments().getBoolean(
					"should_finish_in_zoom_fragment", false);
			mFrom = getArguments().getInt("extra_image_from", FROM_UNKNOWN);
			mFromId = getArguments().getLong("fromId");

		}
		if (!mNeedLocalBucketName) {
			mInitImageBucketName = "所有图片";
		} else {
			mInitImageBucketName = SharedPreferencesUtil.getInstance(mContext)
					.getString("image_bucket_name");
		}
		if (TextUtils.isEmpty(mInitImageBucketName)) {
			mInitImageBucketName = "所有图片";
		}
		mBucketSelectBtn.setText(mInitImageBucketName);
		tvPreView = (TextView) findViewById(R.id.host_btn_preview);
		mGridView = (GridView) findViewById(R.id.host_gridview);
		// A transparent selector, so tapping a cell draws no highlight.
		mGridView.setSelector(new ColorDrawable(0));
		// The adapter is told whether the camera cell is shown; when it is, grid position 0 is the
		// camera and data index i is at grid position i + 1.
		mAdapter = new ImageGridAdapter(mContext, mDataList, mIsShowCamera,
				this);
		mGridView.setAdapter(mAdapter);

		mDimBg = findViewById(R.id.host_bg_dim);

		refreshBtns();
		initListener();

	}

	private void initListener() {
		tvPreView.setOnClickListener(this);
		mBucketSelectBtn.setOnClickListener(this);
		AutoTraceHelper.bindData(tvPreView, "");
		AutoTraceHelper.bindData(mBucketSelectBtn, "");
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mIsShowCamera) {
					if (position == 0) {
						// The cap holds for the camera too: with a cap of 3 and 3 already chosen,
						// tapping the camera only shows the toast.
						if (mSelectedImages.size() >= mCanAddSize) {
							CustomToast.showFailToast("最多选择" + mCanAddSize
									+ "张图片");
							return;
						}
						getFromCamera();
						return;
					}
					// Subtracts 1 for the camera cell so the zoom page opens the full folder list
					// at the tapped image, with the current count and cap.
					ImageMultiPickZoomFragment fragment2 = ImageMultiPickZoomFragment
							.newInstance(mIsShouldFinishInZoomFragment,
									position - 1, mSelectedImages.size(),
									mCanAddSize, mDataList, mConfirmActionLabel);
					fragment2.setCallbackFinish(ImageMultiPickFragment.this);
					startFragment(fragment2, view);
				} else {
					ImageMultiPickZoomFragment fragment2 = ImageMultiPickZoomFragment
							.newInstance(mIsShouldFinishInZoomFragment,
									position, mSelectedImages.size(),
									mCanAddSize, mDataList, mConfirmActionLabel);
					fragment2.setCallbackFinish(ImageMultiPickFragment.this);
					startFragment(fragment2, view);
				}
			}

		});
	}

	@Override
	protected void loadData() {
		// Maps each permission to the message resource handed to the permission helpers; it is
		// built with an anonymous subclass and an instance initializer.
		ConcurrentHashMap<String, Integer> permissions = new ConcurrentHashMap<String, Integer>() {
			{
				put(Manifest.permission.READ_EXTERNAL_STORAGE,
						R.string.host_deny_perm_read_sdcard);
			}
		};
		// In community mode an explanation dialog comes first, and its callback runs the same
		// permission check as the else branch.
		if (isInCommunity) {
			ConfirmPermissionUtil.confirmPermission(this,
					permissions,
					new ConfirmPermissionUtil.IDataCallback() {
						@Override
						public void callback() {
							checkPermission(permissions,
									new IMainFunctionAction.IPermissionListener() {
										@Override
										public void havedPermissionOrUseAgree() {

											new ImageLoadAsyncTask(
													ImageMultiPickFragment.this)
													.myexec();
										}

										@Override
										public void userReject(
												Map<String, Integer> deniedPermissionsMap) {
											CustomToast
													.showFailToast(R.string.host_deny_perm_read_sdcard);
											// If the user refuses, the toast is shown and the page
											// closes 300 ms later rather than at once.
											HandlerManager
													.postOnUIThreadDelay(
															new Runnable() {
																@Override
																public void run() {
																	finishFragment();
																}
															}, 300);
										}
									});
						}
					},
					"为了正常地访问图片和视频，示例APP将访问您的存储权限。您可以随时在手机的「设置-隐私-权限管理-示例」管理权限");
		} else {
			checkPermission(permissions, new IMainFunctionAction.IPermissionListener() {
				@Override
				public void havedPermissionOrUseAgree() {

					new ImageLoadAsyncTask(ImageMultiPickFragment.this)
							.myexec();
				}

				@Override
				public void userReject(Map<String, Integer> deniedPermissionsMap) {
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

	private ImgBucket getBucketByName(List<ImgBucket> buckets,
			String bucketName) {
		for (ImgBucket bucket : buckets) {
			if (TextUtils.equals(bucket.getBucketName(), bucketName)) {
				return bucket;
			}
		}
		return null;
	}

	/**
	 * A static class that holds the fragment only through a WeakReference, so a slow scan does not
	 * keep a closed fragment alive; each callback checks getTarget for null.
	 */
	static class ImageLoadAsyncTask extends
			MyAsyncTask<Void, Void, List<ImgBucket>> {
		WeakReference<ImageMultiPickFragment> reference;
		MyProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// The progress dialog is created only while the fragment is attached and can update
			// its UI, and it is reused if this task already made one.
			if (getTarget() != null && getTarget().canUpdateUi()
					&& getTarget().getActivity() != null) {
				if (mProgressDialog == null) {
					mProgressDialog = new MyProgressDialog(getTarget()
							.getActivity());
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.setCancelable(true);
				}
				mProgressDialog.setMessage("加载中");
				mProgressDialog.delayShow();
			}
		}

		public ImageLoadAsyncTask(ImageMultiPickFragment target) {
			reference = new WeakReference<>(target);

		}

		private ImageMultiPickFragment getTarget() {
			return reference != null ? reference.get() : null;
		}

		@Override
		protected List<ImgBucket> doInBackground(Void... params) {
			Context mContext = null;
			if (getTarget() != null) {
				mContext = getTarget().mContext;
			}
			// Returns null when the fragment or its context is gone, so no folder scan runs.
			if (mContext == null) {
				return null;
			}

			ImageFetcher mImagefetcher = ImageFetcher.getInstance(mContext);
			return mImagefetcher.getImagesBucketList();
		}

		@Override
		protected void onPostExecute(final List<ImgBucket> result) {
			super.onPostExecute(result);
			// updateImagesUi makes its own canUpdateUi check before touching any views.
			if (getTarget() != null) {
				getTarget().updateImagesUi(result);
			}
			// The dialog is dismissed and released even when the fragment is gone, so it never
			// stays on screen.
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public int getContainerLayoutId() {
		return R.layout.host_fra_image_picker;
	}


	/**
	 * Preview and finish are enabled only when at least one image is selected, and the finish text
	 * colour follows dark mode. With no custom label the text is a counter, for example 2 selected
	 * with a cap of 9 gives "完成 2/9"; a custom label replaces the counter entirely.
	 */
	private void refreshBtns() {
		tvPreView.setEnabled(mSelectedImages.size() == 0 ? false : true);
		mFinishBtn.setEnabled(mSelectedImages.size() == 0 ? false : true);
		if (mSelectedImages.size() == 0) {
			mFinishBtn.setTextColor(Color.parseColor(BaseFragmentActivity.sIsDarkMode?"#888888":"#bdc6d6"));
		} else {
			mFinishBtn.setTextColor(Color.parseColor(BaseFragmentActivity.sIsDarkMode?"#cfcfcf":"#000000"));
		}
		if (TextUtils.isEmpty(mConfirmActionLabel)) {
			String pattern = "完成 %d/%d";
			String res = String.format(Locale.getDefault(), pattern,
					mSelectedImages.size(), mCanAddSize);
			mFinishBtn.setText(res);
		} else {
			mFinishBtn.setText(mConfirmActionLabel);
		}
	}

	/**
	 * Prepends a bucket that sums the folders' counts and joins their image lists, so folders of 3
	 * and 5 give a count of 8. It holds the same ImgItem references as the folders, so flag
	 * changes show in every folder. It must run once after each refill of mBucketList, or the old
	 * all-images bucket would be merged in too.
	 */
	private void buildBucketAll() {
		final int size = mBucketList.size();
		ImgBucket bucket = new ImgBucket();
		bucket.setBucketName(getStringSafe(R.string.host_image_picker_all_pic));
		List<ImgItem> list = new ArrayList<ImgItem>();
		int totalCount = 0;
		for (int i = 0; i != size; ++i) {
			totalCount += mBucketList.get(i).getCount();
			list.addAll(mBucketList.get(i).getImageList());
		}
		bucket.setCount(totalCount);
		bucket.setImageList(list);
		mBucketList.add(0, bucket);
	}

	@Override
	public void onClick(View v) {
		// When the helper returns false the click is dropped, so fast repeat taps do not open two
		// pages or popups.
		if (!OneClickHelper.getInstance().onClick(v)) {
			return;
		}

		int viewId = v.getId();
		if (viewId == R.id.host_btn_preview) {
			// Preview opens the zoom page over the selected images only, starting at the first
			// one.
			ImageMultiPickZoomFragment fragment = ImageMultiPickZoomFragment
					.newInstance(mIsShouldFinishInZoomFragment, 0,
							mSelectedImages.size(), mCanAddSize,
							mSelectedImages, mConfirmActionLabel);
			fragment.setCallbackFinish(ImageMultiPickFragment.this);
			startFragment(fragment, v);
		} else if (viewId == R.id.host_btn_select_bucket) {

			// A second tap on the folder button closes the open popup.
			if (mBucketListMenu != null && mBucketListMenu.isShowing()) {
				mBucketListMenu.dismiss();
				return;
			}
			// The popup is built once and keeps a reference to mBucketList. On reuse, focus is
			// restored because the touch handler clears it before dismissing.
			if (mBucketListMenu == null) {
				mBucketListMenu = new PopupWindows(getActivity(), mGridView,
						mBucketList);
			} else {
				mBucketListMenu.setFocusable(true);
			}
			// The dim layer is hidden again by the popup's dismiss listener.
			mDimBg.setVisibility(View.VISIBLE);
			mBucketListMenu.showAtLocation(mGridView, Gravity.BOTTOM, 0,
					BaseUtil.dp2px(mContext, 50));
		}
	}

	/**
	 * The zoom page reports back in one of two shapes. A single list argument returns the updated
	 * selection, so the grid and buttons are refreshed. A list followed by true means the user
	 * confirmed there, so the selection is kept and the page closes.
	 */
	@Override
	public void onFinishCallback(Class<?> context, int callbackId,
			Object... args) {
		if (context == ImageMultiPickZoomFragment.class && args != null
				&& args.length == 1 && args[0] instanceof List<?>) {
			syncData((List<ImgItem>) args[0]);
			mAdapter.notifyDataSetChanged();
			refreshBtns();
		} else if (context == ImageMultiPickZoomFragment.class && args != null
				&& args.length == 2 && args[0] instanceof List<?>
				&& args[1] instanceof Boolean && (Boolean) args[1]) {
			mDisableBack = false;
			syncData((List<ImgItem>) args[0]);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mAdapter instanceof ImageGridAdapter) {
			((ImageGridAdapter) mAdapter).onConfigurationChanged();
		}
	}

	@Override
	public boolean onBackPressed() {
		mIsBackPressed = true;
		return super.onBackPressed();
	}

	/**
	 * Clearing comes before setFinishCallBackData and the broadcast so both see the final list;
	 * the caller gets a list even when it is empty.
	 */
	@Override
	public void onDestroy() {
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
	 * For each returned item it finds the first equal item in bucket 0 and copies its selected
	 * flag, then adds it to mSelectedImages (without duplicates) or removes it. Because the
	 * buckets share ImgItem objects, the flag also shows in the folder on screen. A null list is
	 * ignored.
	 */
	private void syncData(List<ImgItem> data) {
		if (data == null) {
			return;
		}

		int dataCount = data.size();
		final ImgBucket bucket = mBucketList.get(0);

		int bucketImageCount = bucket.getImageList().size();
		for (int i = 0; i < dataCount; i++) {
			for (int j = 0; j < bucketImageCount; j++) {
				if (j < bucket.getImageList().size() && i < data.size()
						&& bucket.getImageList().get(j) != null
						&& data.get(i) != null
						&& bucket.getImageList().get(j).equals(data.get(i))) {
					bucket.getImageList().get(j)
							.setSelected(data.get(i).isSelected());
					if (data.get(i).isSelected()) {
						bucket.getImageList().get(j).setSelected(true);
						if (!mSelectedImages.contains(data.get(i))) {
							mSelectedImages.add(data.get(i));
						}
					} else {
						bucket.getImageList().get(j).setSelected(false);
						mSelectedImages.remove(data.get(i));
					}
					break;
				}
			}
		}
	}

	/**
	 * The position is a data index without the camera cell. It toggles the item and enforces the
	 * cap only when adding, then redraws just that cell if it is on screen instead of refreshing
	 * the whole grid.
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
			// 显示相机时网格第一项为相机入口
			position = mIsShowCamera ? position + 1 : position;
			int first = mGridView.getFirstVisiblePosition();
			int last = mGridView.getLastVisiblePosition();

			if ((position >= first) && (position <= last)) {
				View view = mGridView.getChildAt(position - first);
				mAdapter.updateViewItem(view, position);
			}
		}

	}

	/**
	 * A non-static class because choosing a folder writes to the fragment's button, data list,
	 * adapter and dim layer.
	 */
	public class PopupWindows extends PopupWindow {
		final ListView listView;
		final BucketAdapter bucketAdapter;

		public PopupWindows(final Context context, View parent,
				final List<ImgBucket> bucketList) {
			super(context, null, R.style.host_popup_window_animation_fade);
			View view = View.inflate(context,
					R.layout.host_item_bucket_popup, null);
			listView = (ListView) view.findViewById(R.id.main_listview_popup);
			bucketAdapter = new BucketAdapter(context, bucketList);
			listView.setAdapter(bucketAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						final View v, int position, long id) {
					// Drops taps on list headers or past the end: with no headers and 4 buckets,
					// position 4 fails because 5 > 4.
					if (position - listView.getHeaderViewsCount() < 0
							|| position + 1 - listView.getHeaderViewsCount() > bucketList
									.size()) {
						return;
					}
					ImgBucket bucket = bucketList.get(position
							- listView.getHeaderViewsCount());
					mBucketSelectBtn.setText(bucket.getBucketName());
					// Switching folders refills the shared list in place; selected flags persist
					// because the items are shared across buckets.
					mDataList.clear();
					mDataList.addAll(bucket.getImageList());
					mAdapter.notifyDataSetChanged();

					// The saved name is what initUi restores next time when need_local_bucket_name
					// is set.
					if (mNeedLocalBucketName) {
						SharedPreferencesUtil.getInstance(context).saveString(
								"image_bucket_name", bucket.getBucketName());

					}
					dismiss();
				}
			});
			
			listView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Any key event closes the popup, and returning false lets the event continue
					// to other handlers.
					dismiss();
					return false;
				}
			});
			
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// Integer division runs first, so a height of 1000 gives 333 * 2 = 666 pixels.
			this.setHeight(BaseUtil.getScreenHeight(context) / 3 * 2);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.setAnimationStyle(R.style.host_popup_window_animation_fade);
			this.update();
			// A touch that reaches the content view itself clears focus and closes the popup, and
			// the touch is consumed.
			getContentView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					setFocusable(false);
					dismiss();
					return true;
				}

			});
			this.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mDimBg.setVisibility(View.GONE);
				}

			});
		}
	}

	/**
	 * Registers for camera results so catchPhoto is called; onDestroyView removes the
	 * registration.
	 */
	@Override
	public void onMyResume() {
		tabIdInBugly = 38388;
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

		// Detaching the select listener stops the adapter from calling back into a fragment whose
		// views are gone.
		if (mAdapter != null) {
			if (mAdapter instanceof ImageGridAdapter) {
				((ImageGridAdapter) mAdapter).setSelectChangedListener(null);
			}
		}
		super.onDestroyView();
	}

	/**
	 * Request code 10 must match the check in catchPhoto. In community mode an explanation dialog
	 * is shown before the camera permission check.
	 */
	private void getFromCamera() {
		if (isInCommunity) {
			ConfirmPermissionUtil.confirmPermission(this, new ConcurrentHashMap<String, Integer>() {
				{
					put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
				}
			}, new ConfirmPermissionUtil.IDataCallback() {
				@Override
				public void callback() {
					DeviceUtil.checkCameraPermissonAndGoCamera(mActivity, FileProviderUtil.fromFile(ToolUtil
							.getTempImageFile(TEMP_IMAGE)), 10);
				}
			}, "为了正常地拍摄相片，示例APP将访问您的相机权限。您可以随时在手机的「设置-隐私-权限管理-示例」管理权限");
		} else {
			DeviceUtil.checkCameraPermissonAndGoCamera(mActivity, FileProviderUtil.fromFile(ToolUtil
					.getTempImageFile(TEMP_IMAGE)), 10);
		}
	}

	/**
	 * A camera photo becomes a new item at the temp file path, and its path stays unset if the
	 * file cannot be resolved. The item is added to the selection without being shown in the grid,
	 * and it counts as a confirmed exit. The cap was checked before the camera was opened.
	 */
	@Override
	public void catchPhoto(int requestCode, Intent data) {
		if (requestCode == 10 && mIsShowCamera) {
			ImgItem imgItem = new ImgItem();
			if (ToolUtil.getTempImageFile(TEMP_IMAGE) != null) {
				imgItem.setPath(ToolUtil.getTempImageFile(TEMP_IMAGE)
						.getAbsolutePath());
			}
			mSelectedImages.add(imgItem);
			mDisableBack = false;
			finishFragment();
		}
	}

	@Override
	public void cropPhoto() {

	}

	@Override
	public void canceled() {

	}


	/**
	 * Refills the buckets, adds the all-images bucket and refreshes the popup list if it exists.
	 * It then shows the first folder: the one whose name matches the initial name, or bucket 0 if
	 * none matches. The grid refresh waits on doAfterAnimation, so canUpdateUi is checked again
	 * inside it.
	 */
	public void updateImagesUi(List<ImgBucket> result) {
		if (!canUpdateUi()) {
			return;
		}
		mBucketList.clear();
		mBucketList.addAll(result);
		buildBucketAll();
		if (mBucketListMenu != null) {
			mBucketListMenu.bucketAdapter.notifyDataSetChanged();
		}
		mDataList.clear();
		if (!mBucketList.isEmpty()) {
			ImgBucket bucket = getBucketByName(mBucketList, mInitImageBucketName);
			if (bucket == null) {
				mDataList.addAll(mBucketList.get(0).getImageList());
			} else {
				mDataList.addAll(bucket.getImageList());
			}
		}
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
	 * Must be called before loadData or the camera tap to take effect, since both read this flag
	 * when they run.
	 */
	public void setInCommunity(boolean inCommunity) {
		isInCommunity = inCommunity;
	}

	@Override
	protected String getPageLogicName() {
		return "图片选择页面";
	}

	/**
	 * These base-class hooks turn off the play button and the network-error button, and
	 * onPrepareNoContentView returns false.
	 */
	@Override
	protected boolean isShowPlayButton() {
		return false;
	}

	@Override
	protected boolean setNetworkErrorButtonVisiblity() {
		return false;
	}

	@Override
	protected boolean onPrepareNoContentView() {
		return false;
	}

	@Override
	protected void onNoContentButtonClick(View button) {

	}
}
