/*
 * Takes the user through setting an avatar: a tap opens PickPicHelper, the cropped picture is
 * shown and its file is uploaded with the type "face". When the upload finishes, updateAvatar
 * fills any missing file URLs from the upload answer and sends the first one to updateMyAvatar.
 * Only when that call succeeds are mAvatarUrl, the continue button, the key-value store and the
 * cached login user updated. Continue with an avatar, and skip, both open
 * OpenContactsGuideFragment; continue without an avatar opens the picker again. A progress dialog
 * spans the whole chain and is closed on each ending path while the page can update.
 */
package com.ximalaya.ting.android.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.hybrid.provider.file.FileBlockUploadManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.util.PickPicHelper;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.hybrid.provider.file.HybridToUploadObject;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Avatar step after the real name: the user picks a picture (gallery or camera, cropped), it is
 * uploaded as "face" and set as the account's avatar, then the contacts guide follows. Skip goes
 * on without an avatar.
 */
public class UploadHeadCoverFragment extends BasePageFragment implements View.OnClickListener {
    /**
     * Shows the picked bitmap right away, before the upload is done.
     */
    private ImageView mIvAvatar;
    private View mBtnContinue;
    /**
     * Created on the first pick and then reused, so onActivityResult can pass later results to the
     * same helper.
     */
    private PickPicHelper mPickPicHelper;
    /**
     * Set only after the server accepts the avatar; while empty, the continue button opens the
     * picker.
     */
    private String mAvatarUrl;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.main_iv_back).setOnClickListener(this);
        findViewById(R.id.main_tv_skip).setOnClickListener(this);
        mIvAvatar = (ImageView) findViewById(R.id.main_iv_avatar);
        mIvAvatar.setOnClickListener(this);
        mBtnContinue = findViewById(R.id.main_btn_continue);
        mBtnContinue.setOnClickListener(this);
        // Dimmed until an avatar is set; a tap then opens the picker instead.
        mBtnContinue.setAlpha(0.3f);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_upload_head_cover;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Taps that OneClickHelper rejects, such as quick repeats, are dropped.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        // Back and skip are matched by id, the avatar and continue views by reference to the held
        // views.
        if (v.getId() == R.id.main_iv_back) {
            finishFragment();
        } else if (v.getId() == R.id.main_tv_skip) {
            gotoNext();
        } else if (v == mIvAvatar) {
            pickAvatar();
        } else if (v == mBtnContinue) {
            if (TextUtils.isEmpty(mAvatarUrl)) {
                pickAvatar();
            } else {
                gotoNext();
            }
        }
    }

    private void pickAvatar() {
        if (mPickPicHelper == null) {
            mPickPicHelper = new PickPicHelper(this, true);
            mPickPicHelper.setPickPicCallback((bitmap, imageUri) -> {
                // Both the cropped picture and its file are needed to upload.
                if (imageUri == null || bitmap == null) {
                    return;
                }
                // The preview is only set while the page can update, but the upload starts either
                // way.
                if (canUpdateUi()) {
                    mIvAvatar.setImageBitmap(bitmap);
                }
                upload(imageUri);
            });
        }
        mPickPicHelper.pickPic();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the helper; other results, such as a cancelled pick, do
        // nothing unless the code is 96.
        if (resultCode == Activity.RESULT_OK && mPickPicHelper != null) {
            mPickPicHelper.handleActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 96) {
            CustomToast.showFailToast("头像选取失败，请重试或换一张图片");
        }
    }

    private void upload(Uri imageUri) {
        // The picked Uri is turned into a file path for the block upload.
        FileBlockUploadManager.getInstance().uploadFile(FileProviderUtil.getFilePathFromUri(imageUri), "", "face",
                new IObjectUploadListener() {
                    @Override
                    public void onUploadStart(IToUploadObject uploadObject) {
                        // The dialog opened here is closed by onUploadError or by updateAvatar on
                        // each of its paths.
                        if (canUpdateUi()) {
                            showProgressDialog();
                        }
                    }

                    @Override
                    public void onUploadProgress(IToUploadObject uploadObject, int progress) {
                    }

                    @Override
                    public void onItemUploadFinish(IToUploadObject uploadObject, UploadItem uploadItem) {
                    }

                    @Override
                    public void onUploadFinish(IToUploadObject uploadObject) {
                        // updateAvatar takes over the dialog and closes it itself.
                        if (canUpdateUi()) {
                            updateAvatar(uploadObject);
                        }
                    }

                    @Override
                    public void onUploadError(IToUploadObject uploadObject, int errorCode, String errorMessage) {
                        if (!canUpdateUi()) {
                            return;
                        }
                        hideProgressDialog();
                        NotifyBar.showToast("上传图片失败:" + errorMessage);
                    }
                });
    }

    private void updateAvatar(IToUploadObject uploadObject) {
        // Nothing was uploaded: the dialog closes without a toast.
        if (uploadObject == null || uploadObject.getUploadItems() == null || uploadObject.getUploadItems().isEmpty()) {
            hideProgressDialog();
            return;
        }
        // URLs are filled in before the first item is read; only that first item becomes the
        // avatar.
        fillFileUrls(uploadObject);
        final String imageUrl = uploadObject.getUploadItems().get(0).getFileUrl();
        long uploadId = uploadObject.getUploadItems().get(0).getUploadId();
        // An empty URL, including one filled in as "" by fillFileUrls, ends here as a failure.
        if (TextUtils.isEmpty(imageUrl)) {
            hideProgressDialog();
            NotifyBar.showToast("头像更新失败");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("imageUrl", imageUrl);
        params.put("uploadId", uploadId + "");
        CommonRequestM.updateMyAvatar(params, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                // Setting the URL and the full alpha lets continue go on to the next step.
                mAvatarUrl = imageUrl;
                mBtnContinue.setAlpha(1.0f);
                // Besides the field, the URL is stored under "userAvatar" and written into the
                // cached login user's small logo.
                MmkvCommonUtil.getInstance(mContext).saveString("userAvatar", imageUrl);
                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                if (user != null) {
                    user.setMobileSmallLogo(imageUrl);
                    UserInfoManager.getInstance().setUser(user);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast(TextUtils.isEmpty(message) ? "头像更新失败" : message);
            }
        });
    }

    /**
     * Items without a URL take it from the upload answer entry at the same place ("fileUrl").
     */
    private static void fillFileUrls(IToUploadObject uploadObject) {
        List<UploadItem> items = uploadObject.getUploadItems();
        // Only a HybridToUploadObject carries the answer array; other upload objects are left as
        // they are.
        if (!(uploadObject instanceof HybridToUploadObject) || items == null) {
            return;
        }
        JSONArray response = ((HybridToUploadObject) uploadObject).getUploadResponseArray();
        for (int i = 0; i < items.size(); i++) {
            UploadItem item = items.get(i);
            // Null items, items that already have a URL, and items with no answer entry at their
            // index are skipped; with two items and one entry, the second keeps its null URL.
            if (item == null || item.getFileUrl() != null || response == null || i >= response.length()) {
                continue;
            }
            try {
                // Each entry is read as a JSON string and parsed; a missing "fileUrl" key gives
                // "", which updateAvatar rejects.
                item.setFileUrl(new JSONObject(response.optString(i)).optString("fileUrl"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoNext() {
        // Both skip and continue with an avatar end up here.
        FragmentStarter.checkActivityAndStartFragment(OpenContactsGuideFragment.newInstance(false));
    }
}
