/*
 * Shows the user's collected emotions in a grid, lets them pick one local image to compress,
 * upload and add as a new emotion, and lets them select and delete emotions in edit mode. The grid
 * adapter reads and removes entries through EmotionManage; the upload path adds entries there and
 * then refreshes the adapter. A title-bar action toggles edit mode on both the fragment and the
 * adapter. A DataSetObserver keeps the "selected" counter in the edit panel in step with every
 * adapter change. The picker result comes back through onFinishCallback, which leads to
 * compression, then addEmotionToFavorite, then upload.
 */
package com.ximalaya.ting.android.host.fragment.emotion;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;
import com.ximalaya.ting.android.host.data.request.UploadPhotoManager;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.ImageMultiPickFragment;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.emotion.EmotionManage;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.view.SquareImageView;
import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EditCollectedEmotionFragment extends BaseFragment2 implements IFragmentFinish {

    /**
     * Size limit passed to the compressor: 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    private static final long MAX_UPLOAD_SIZE = 2 * 1024 * 1024;
    private MyProgressDialog mUploading;
    private TextView tvSelectedNum, tvDelete, tvEditMode;
    private FrameLayout mEditPanel;
    private EditEmotionAdapter mAdapter;
    private GridView gvCollectedEmotion;
    /**
     * Mirrors the adapter's own flag; switchEditMode flips this one and then pushes the new value
     * into the adapter.
     */
    private boolean isEditMode = false;
    /**
     * Created lazily in initUi and set back to null in onDestroyView, so a recreated view gets a
     * fresh observer for its new adapter.
     */
    private DataSetObserver mCountObserver;
    private static final String TAG_TITLE_BAR_EDIT_MODE = "edit_mode";

    public EditCollectedEmotionFragment() {
        super(true, null);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        gvCollectedEmotion = (GridView) findViewById(R.id.host_grid_collected_emotion);
        mAdapter = new EditEmotionAdapter();
        gvCollectedEmotion.setAdapter(mAdapter);
        gvCollectedEmotion.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mEditPanel = (FrameLayout) findViewById(R.id.host_emotion_edit_panel);
        tvSelectedNum = mEditPanel.findViewById(R.id.host_tv_num_selected);
        tvDelete = mEditPanel.findViewById(R.id.host_tv_delete);

        // Every notifyDataSetChanged from the adapter fires onChanged. This includes selection
        // toggles, deletes, mode switches and uploads. Each call rewrites the counter with the
        // current selection size, so no caller has to update the text itself.
        if (mCountObserver == null) {
            mCountObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    tvSelectedNum.setText("已选(" + mAdapter.getSelectedCount() + ")");
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                }
            };
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.removeSelected();
                }
            }
        });
        // The observer is registered only after the adapter and the counter view exist, because
        // onChanged dereferences both.
        AutoTraceHelper.bindData(tvDelete, "");

        mAdapter.registerDataSetObserver(mCountObserver);
        setTitle("自定义表情");
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // The action is added first, then update() is called, and only then is its view looked up
        // by tag. tvEditMode would not be available before update() has run.
        titleBar.addAction(new TitleBar.ActionType(TAG_TITLE_BAR_EDIT_MODE, 1, 0, 0, R.color.host_color_333333, TextView.class), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchEditMode();
            }
        });
        titleBar.update();
        tvEditMode = (TextView) titleBar.getActionView(TAG_TITLE_BAR_EDIT_MODE);
        tvEditMode.setText("编辑");
    }

    /**
     * Entering or leaving edit mode shows or hides the delete panel. It also makes the adapter
     * clear its selection, so the counter drops to zero on each switch.
     */
    private void switchEditMode() {
        isEditMode = !isEditMode;
        if (isEditMode) {
            tvEditMode.setText("取消");
            mEditPanel.setVisibility(View.VISIBLE);
        } else {
            tvEditMode.setText("编辑");
            mEditPanel.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.switchEditMode(isEditMode);
        }
    }

    /**
     * Opens the image picker with this fragment as the finish callback, so the chosen images
     * arrive in onFinishCallback.
     */
    private void pickImage() {
        ImageMultiPickFragment fragment = ImageMultiPickFragment.newInstance(1, 1, "添加");
        fragment.setCallbackFinish(this);
        startFragment(fragment);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_edit_collected_emotion;
    }

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    protected String getPageLogicName() {
        return "EditCollectedEmotionPage";
    }

    /**
     * Detaches the counter observer so the destroyed view's adapter no longer holds it. Nulling
     * the field makes initUi build a new observer next time.
     */
    @Override
    public void onDestroyView() {
        if (mCountObserver != null && mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mCountObserver);
        }
        mCountObserver = null;
        super.onDestroyView();
    }

    @Override
    public void onFinishCallback(Class<?> pathClass, int resultCode, final Object... results) {
        if (pathClass == null) {
            return;
        }
        // Only results from the image picker are handled. Only the first picked image is used, and
        // an empty list is ignored.
        if (ImageMultiPickFragment.class == pathClass && results != null && results.length > 0) {
            final List<ImgItem> items = ((List<ImgItem>) results[0]);
            if (items.isEmpty()) {
                return;
            }

            // Compresses the picked file toward MAX_UPLOAD_SIZE. The callback may run off the UI
            // thread, so the result is posted back before any UI or upload work.
            BitmapUtils.compressImagesSingle2(items.get(0).getPath(), false, MAX_UPLOAD_SIZE, new BitmapUtils.CompressSingleCallback() {
                @Override
                public void onFinished(Uri fileUri, int maxSize, int desiredQuality, boolean forceCompress, long desiredSize) {
                    if (fileUri == null || fileUri.getPath() == null) {
                        CustomToast.showFailToast("网络不给力，收藏表情失败~");
                        return;
                    }
                    String localPath = fileUri.getPath();
                    localPath = localPath.startsWith("file://") ? localPath.substring(7) : localPath;
                    final String finalLocalPath = localPath;
                    postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addEmotionToFavorite(finalLocalPath, items.get(0));
                        }
                    });
                }

                @Override
                public void onFail() {
                    CustomToast.showFailToast("网络不给力，收藏表情失败~");
                }
            });
        }
    }

    /**
     * Builds the upload list, which holds at most one path. The compressed imagePath is queued
     * only if the picked item's original path is not already the assetPath of a collected emotion.
     * If it is, a toast reports that the emotion was already collected.
     */
    private void addEmotionToFavorite(String imagePath, ImgItem item) {
        ArrayList<String> uploadPath = new ArrayList<>();
        List<EmotionM.Emotion> emotions = EmotionManage.getInstance().getMineEmotion();
        Set<String> uploadedPath = new HashSet<>();
        if (emotions != null) {
            for (EmotionM.Emotion emotion : emotions) {
                if (!TextUtils.isEmpty(emotion.assetPath)) {
                    uploadedPath.add(emotion.assetPath);
                }
            }
        }

        // The duplicate check uses the picker's source path, while the file actually uploaded is
        // the compressed imagePath.
        if (!uploadedPath.contains(item.getPath())) {
            uploadPath.add(imagePath);
        }

        if (uploadPath.isEmpty()) {
            CustomToast.showFailToast("表情已收藏");
        } else {
            // One progress dialog is created and reused across uploads. Each branch below
            // dismisses it when the upload finishes or fails.
            if (mUploading == null) {
                mUploading = new MyProgressDialog(getActivity());
                mUploading.setMessage("正在上传图片");
            }
            mUploading.show();
            new UploadPhotoManager(new UploadPhotoManager.OnUploadPhoto() {
                @Override
                public void uploadSuccess(List<UploadItem> uploadItems) {
                    if (ToolUtil.isEmptyCollects(uploadItems)) {
                        return;
                    }
                    UploadItem uploadItem = uploadItems.get(0);
                    if (uploadItem != null && uploadItem.getFileUrl() != null) {
                        List<EmotionM.Emotion> emotions = new ArrayList<>();
                        String fileUrl = uploadItem.getFileUrl();
                        EmotionM.Emotion emotion = new EmotionM.Emotion();
                        emotion.main = fileUrl;
                        int index = fileUrl.lastIndexOf('.');
                        if (index < 0) {
                            emotion.thumb = fileUrl;
                        } else {
                            emotion.thumb = fileUrl.substring(0, index) + "_mobile_small" + fileUrl.substring(index);
                        }
                        // Animation is inferred only from a ".gif" URL ending, so the check is
                        // case-sensitive.
                        emotion.is_animated = fileUrl.endsWith(".gif");
                        // Stores the uploaded local path so later picks of the same path can be
                        // caught as duplicates.
                        emotion.assetPath = uploadItem.getFilePath();
                        emotions.add(emotion);
                        EmotionManage.getInstance().addEmotions(emotions);
                        if (mAdapter != null && canUpdateUi()) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mUploading != null) {
                            mUploading.dismissNoCheckIsShow();
                        }
                    } else {
                        CustomToast.showFailToast("收藏表情失败！");
                        if (mUploading != null) {
                            mUploading.dismissNoCheckIsShow();
                        }
                    }
                }

                @Override
                public void uploadFail(int errorCode, String errorMsg) {
                    CustomToast.showFailToast("网络不给力，收藏表情失败~");
                    if (mUploading != null) {
                        mUploading.dismissNoCheckIsShow();
                    }
                }

                @Override
                public void uploadPause() {

                }
            }, UploadType.liveChat.getName(), uploadPath, false).uploadPhoto();
        }
    }

    /**
     * Grid adapter backed by the list from EmotionManage.getMineEmotion(). It falls back to an
     * empty list when that returns null. Selected items are tracked by grid position, not by
     * emotion.
     */
    private class EditEmotionAdapter extends BaseAdapter {


        private boolean isEditMode = false;
        private List<EmotionM.Emotion> mEmotionList;
        /**
         * Holds adapter positions. These become stale after any removal, so removeSelected and
         * switchEditMode clear the set.
         */
        private Set<Integer> mSelected;

        public EditEmotionAdapter() {
            mEmotionList = EmotionManage.getInstance().getMineEmotion();
            if (mEmotionList == null) {
                mEmotionList = new ArrayList<>();
            }
            mSelected = new HashSet<>();
        }

        /**
         * Always clears the selection and notifies, which also resets the fragment's counter text
         * through the observer.
         */
        public void switchEditMode(boolean editmode) {
            isEditMode = editmode;
            mSelected.clear();
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return mSelected == null ? 0 : mSelected.size();
        }

        /**
         * Resolves the selected positions to Emotion objects first, skipping out-of-range ones, so
         * the later removal does not shift indices mid-loop. The objects are removed from the
         * manager and then from this list. The selection is cleared before notifying, so the
         * counter shows 0.
         */
        public void removeSelected() {
            List<EmotionM.Emotion> toRemove = new ArrayList<>();
            for (Integer index : mSelected) {
                if (index != null && index >= 0 && index < mEmotionList.size()) {
                    toRemove.add(mEmotionList.get(index));
                }
            }
            EmotionManage.getInstance().removeEmotion(toRemove);
            mEmotionList.removeAll(toRemove);
            mSelected.clear();
            this.notifyDataSetChanged();
        }

        /**
         * The count equals the list size. Position 0 is always drawn as the add button, so the
         * list's first entry is never displayed as an emotion.
         */
        @Override
        public int getCount() {
            return mEmotionList.size();
        }

        @Override
        public Object getItem(int position) {
            if (mEmotionList == null || position < 0 || position >= mEmotionList.size()) {
                return null;
            }
            return mEmotionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                // Cells are built in code: a square image centred in a FrameLayout, with a 23dp
                // selection badge in the top-end corner, inset 3dp.
                FrameLayout item = new FrameLayout(mContext);
                view = item;
                ImageView ivContent = new SquareImageView(mContext);
                ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The 1dp stroke background is applied only when the cell is first created for a
                // non-zero position. A recycled cell keeps whatever background it was created
                // with.
                if (position != 0) {
                    // background
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setStroke(BaseUtil.dp2px(mContext, 1), ContextCompat.getColor(mContext, R.color.host_color_e8e8e8));
                    ivContent.setBackground(drawable);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                item.addView(ivContent, params);

                ImageView ivSelect = new ImageView(mContext);
                int size = BaseUtil.dp2px(mContext, 23);
                params = new FrameLayout.LayoutParams(size, size);
                params.gravity = Gravity.TOP | Gravity.END;
                params.topMargin = BaseUtil.dp2px(mContext, 3);
                params.rightMargin = BaseUtil.dp2px(mContext, 3);
                item.addView(ivSelect, params);
                item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                holder.item = item;
                holder.ivContent = ivContent;
                holder.ivSelect = ivSelect;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The click listener is reset on every bind because cells are recycled across
            // positions. By default, only position 0 outside edit mode opens the picker.
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEditMode && position == 0) {
                        pickImage();
                    }
                }
            });
            AutoTraceHelper.bindData(holder.ivContent, "");
            // Position 0 always shows the add icon and never shows a selection badge, so it cannot
            // be selected.
            if (position == 0) {
                holder.ivContent.setImageResource(R.drawable.host_btn_add_emotion);
                holder.ivSelect.setVisibility(View.GONE);
            } else {
                EmotionM.Emotion emotion = mEmotionList.get(position);
                ImageManager.from(mContext).displayImage(holder.ivContent, emotion.main,
                    R.drawable.host_image_default_f3f4f5, false);
                if (!isEditMode) {
                    holder.ivSelect.setVisibility(View.GONE);
                } else {
                    holder.ivSelect.setVisibility(View.VISIBLE);
                    // In edit mode, the default listener is replaced with a toggle of this
                    // position in the selection. The following notify redraws the badges and
                    // updates the counter.
                    holder.ivContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSelected.contains(position)) {
                                mSelected.remove(position);
                            } else {
                                mSelected.add(position);
                            }
                            notifyDataSetChanged();
                        }
                    });
                    AutoTraceHelper.bindData(holder.ivContent, "");
                    // The badge image reflects the selection state. Pressed and normal drawables
                    // are chosen anew on each bind.
                    if (mSelected.contains(position)) {
                        holder.ivSelect.setImageResource(R.drawable.host_btn_choice_emotion_p);
                    } else {
                        holder.ivSelect.setImageResource(R.drawable.host_btn_choice_emotion_n);
                    }
                }
            }

            return view;
        }

        class ViewHolder {
            FrameLayout item;
            ImageView ivContent;
            ImageView ivSelect;
        }
    }

}
