/*
 * Shows and edits the user's real name, nickname, signature and avatar, starting from values
 * passed in the arguments bundle. Taps are routed through onClick. A real-name edit first asks the
 * server through CheckTimesCallback, and a signature edit opens EditContentFragment, whose result
 * comes back through onFinishCallback. An avatar edit runs through the picker, onActivityResult, a
 * block upload and an avatar update request. Network and upload callbacks that touch views first
 * check canUpdateUi. Page views, exits and clicks are reported as trace events with fixed ids.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.hybrid.provider.file.FileBlockUploadManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.util.PickPicHelper;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.calvotix.ting.android.host.view.dialog.bottom.CommonBottomDialogFragment;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.provider.file.HybridToUploadObject;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.player.Logger;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IFragmentFinish so that it can be passed as the finish callback of the signature
 * editor it opens.
 */
public class UserEditFragment extends BasePageFragment implements View.OnClickListener, IFragmentFinish {
    /**
     * These keys are written by newInstance and read once in onCreate.
     */
    public static final String KEY_REALNAME = "key_name";
    public static final String KEY_MC = "key_mc";
    public static final String KEY_AVATAR = "key_avatar";
    public static final String KEY_SIG = "key_sig";
    public static final String KEY_LOG_EXPIRED = "key_logo_expired";
    public static final String KEY_PERSONAL_SIGNATURE_IN_VERIFY = "key_personal_signature_in_verify";

    private ImageView mIvBack;
    private LinearLayout mllNameEdit;
    private LinearLayout mllMcEdit;
    private LinearLayout mllSigEdit;
    /**
     * Package-visible so that NicknameFinishCallback can write the edited nickname into the label.
     */
    TextView mTvMc;
    private TextView mTvRealName;
    private TextView mTvSig;
    /**
     * These three start empty, but onCreate sets mNickName and mAvatar to null when arguments
     * exist without their keys. CheckTimesCallback reads them to seed the editors and to decide
     * whether to redraw the avatar from the name.
     */
    String mNickName = "";
    String mRealName = "";
    String mAvatar = "";
    private PickPicHelper mPickPicHelper;
    UserNameImageView mIv;
    private RelativeLayout mRlPicEdit;
    private TextView mTvReview;
    /**
     * Wall-clock time of the last activity result forwarded to PickPicHelper, used by the 100 ms
     * guard in onActivityResult.
     */
    private long mLastHandleActivityResultTime;
    /**
     * This initial text survives only when the fragment has no arguments. Otherwise onCreate
     * overwrites it, with null if KEY_SIG is absent.
     */
    private String mSig = "请输入个人简介";
    private boolean mIsLogoExpired = false;
    private TextView mTvSigInVerify;
    private boolean mIsSigInVerify = false;

    /**
     * The nickname comes first in the parameter list but is stored under KEY_MC, and the real name
     * under KEY_REALNAME.
     */
    public static UserEditFragment newInstance(String nName, String rName, String sig, String avatar, boolean expired, boolean sigInverify) {
        UserEditFragment fragment = new UserEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REALNAME, rName);
        bundle.putString(KEY_MC, nName);
        bundle.putString(KEY_SIG, sig);
        bundle.putString(KEY_AVATAR, avatar);
        bundle.putBoolean(KEY_LOG_EXPIRED, expired);
        bundle.putBoolean(KEY_PERSONAL_SIGNATURE_IN_VERIFY, sigInverify);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing is loaded here, because the page is filled from the arguments in onCreate and
     * initUi.
     */
    @Override
    protected void loadData() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the real name falls back to an empty string. The other strings become null when
            // their keys are missing.
            mRealName = getArguments().getString(KEY_REALNAME, "");
            mNickName = getArguments().getString(KEY_MC);
            mAvatar = getArguments().getString(KEY_AVATAR);
            mSig = getArguments().getString(KEY_SIG);
            mIsLogoExpired = getArguments().getBoolean(KEY_LOG_EXPIRED);
            mIsSigInVerify = getArguments().getBoolean(KEY_PERSONAL_SIGNATURE_IN_VERIFY, false);
        }
    }
    @Override
    protected void initUi(Bundle savedInstanceState) {
        mIvBack = (ImageView) findViewById(R.id.host_iv_back);
        mTvRealName = (TextView) findViewById(R.id.chit_tv_name_edit);
        mTvMc = (TextView) findViewById(R.id.chit_tv_mc_edit);
        mTvSig = (TextView) findViewById(R.id.chit_tv_sig_edit);
        mIv = (UserNameImageView) findViewById(R.id.chit_iv_avatar_edit);
        mTvReview = (TextView) findViewById(R.id.chit_tv_avatar_reviewing);
        mRlPicEdit = (RelativeLayout) findViewById(R.id.chit_rl_pic_edit);
        mllNameEdit = (LinearLayout) findViewById(R.id.chit_ll_name_edit);
        mllMcEdit = (LinearLayout) findViewById(R.id.chit_ll_mc_edit);
        mllSigEdit = (LinearLayout) findViewById(R.id.chit_ll_sig_edit);
        mTvSigInVerify = (TextView) findViewById(R.id.chit_tv_sig_status_in_verify);

        mTvRealName.setText(mRealName);
        mTvMc.setText(mNickName);
        mTvSig.setText(mSig);
        // The avatar view receives the URL and the real name together. CheckTimesCallback and
        // updateAvatar call it again whenever either value changes.
        mIv.displayUserInfo(mAvatar, mRealName);

        if (mIsSigInVerify) {
            mTvSigInVerify.setVisibility(View.VISIBLE);
        } else {
            mTvSigInVerify.setVisibility(View.GONE);
        }
        mRlPicEdit.setOnClickListener(this);
        mllNameEdit.setOnClickListener(this);
        mllMcEdit.setOnClickListener(this);
        mllSigEdit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        // This file only ever makes the review label visible, here and after a successful avatar
        // update, and never hides it.
        if (mIsLogoExpired && !TextUtils.isEmpty(mAvatar))
            //只有当前图片存在才会出现审核文字
            mTvReview.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.chit_fra_user_edit;
    }


    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    protected String getPageLogicName() {
        return "UserEditFragment";
    }

    /**
     * The page is put into the loading state before the request. CheckTimesCallback returns it to
     * OK on both success and error. The trace click id depends on which field is being edited.
     */
    private void requestStartEditUserName(final boolean isRealName) {
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        CommonRequestM.checkTimesBeforeUpdateUserName(isRealName, new CheckTimesCallback(this, isRealName));
        if (isRealName) {
            new XMTraceApi.Trace()
                    .click(38804)
                    .put("from", "").put("currPage", "编辑个人信息页面")
                    .createTrace();
        } else {
            new XMTraceApi.Trace()
                    .click(38805)
                    .put("from", "").put("currPage", "编辑个人信息页面")
                    .createTrace();
        }
    }


    /**
     * Sends the new real name with the real-name flag set. Success goes through changeRealName,
     * and failure shows the server message as a toast.
     */
    private void requestEditRealName(final String realName) {
        CommonRequestM.updateUserName(true, realName, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                if (!canUpdateUi()) {
                    return;
                }

                changeRealName(realName);
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }

                NotifyBar.showToast(message);
            }
        });
    }


    /**
     * Keeps the field, the label and UserInfoManager's copy in step. It is package-visible so that
     * the real-name editor's result in CheckTimesCallback can use it, and requestEditRealName uses
     * it too.
     */
    final void changeRealName(String realName) {
        mRealName = realName;
        mTvRealName.setText(realName);
        UserInfoManager.getInstance().updateRealName(realName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chit_rl_pic_edit) {
            startEditAvatar();
        } else if (v.getId() == R.id.chit_ll_name_edit) {
            requestStartEditUserName(true);
        } else if (v.getId() == R.id.chit_ll_mc_edit) {
            // Tapping the nickname row opens no editor and only shows a toast.
            NotifyBar.showToast("很抱歉，需要去喜马拉雅APP才能修改昵称哦");
        } else if (v.getId() == R.id.chit_ll_sig_edit) {
            // The signature editor starts from the current mSig. Because this fragment is its
            // finish callback, the new text arrives in onFinishCallback.
            EditContentFragment fragment = EditContentFragment.newSignatureEditInstance(mSig);
            fragment.setCallbackFinish(this);
            startFragment(fragment);

            new XMTraceApi.Trace()
                    .click(38806)
                    .put("from", "").put("currPage", "编辑个人信息页面")
                    .createTrace();
        } else if (v.getId() == R.id.host_iv_back) {
            finishFragment();
        }
    }

    @Override
    public void onFinishCallback(Class<?> sourFragment, int callbackId, Object... result) {
        //回调
        if (sourFragment == EditContentFragment.class) {
            if (result != null && result.length > 0) {
                String sig = (String) result[0];
                mTvSig.setText(sig);
                this.mSig = sig;
            }

        }
    }

    /**
     * Both menu entries create the PickPicHelper on first use, so one instance and its callback
     * serve later picks as well.
     */
    private void startEditAvatar() {
        showBottomDialog(
                //从相册选择
                new BottomDialogItemModel("从相册选择", new BottomDialogItemModel.ItemClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPickPicHelper == null) {
                            initPickPicHelper();
                        }

                        mPickPicHelper.pickPic();
                    }
                }),
                //拍照
                new BottomDialogItemModel("拍照", new BottomDialogItemModel.ItemClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPickPicHelper == null) {
                            initPickPicHelper();
                        }
                        mPickPicHelper.takePhoto();
                    }
                })
        );

        new XMTraceApi.Trace()
                .click(38803)
                .put("from", "").put("currPage", "编辑个人信息页面")
                .createTrace();

    }

    /**
     * Adds the items to a new model in argument order and delegates to the model overload.
     */
    @Override
    public void showBottomDialog(BottomDialogItemModel... dialogItemModels) {
        BottomDialogModel bottomDialogModel = new BottomDialogModel();
        for (BottomDialogItemModel itemModel : dialogItemModels) {
            bottomDialogModel.addItem(itemModel);
        }
        showBottomDialog(bottomDialogModel);
    }

    @Override
    public void showBottomDialog(BottomDialogModel mBottomDialogModel) {
        if (mBottomDialogModel == null) {
            return;
        }

        // The dialog is hosted by the child fragment manager under a fixed tag.
        CommonBottomDialogFragment.newInstance(mBottomDialogModel)
                .show(getChildFragmentManager(), "CommonBottomDialogFragment");
    }

    private void initPickPicHelper() {
        mPickPicHelper = new PickPicHelper(this, true);
        // An upload starts only when both the bitmap and the URI are present. Otherwise the pick
        // is silently dropped.
        mPickPicHelper.setPickPicCallback((bitmap, imageUri) -> {
            if (imageUri == null || bitmap == null) {
                return;
            }
            startUploadAndUpdateAvatar(imageUri);
        });
    }

    /**
     * Only RESULT_OK results are forwarded to PickPicHelper, and not within 100 ms of the last
     * forwarded one. For example, after a result forwarded at 5000 ms, one at 5060 ms is dropped
     * (60 < 100) but one at 5150 ms is forwarded. The timestamp is updated only when a helper
     * exists. Result code 96 shows a failure toast, and every other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            //避免重复调用的问题
            if (System.currentTimeMillis() - mLastHandleActivityResultTime < 100) {
                return;
            }

            if (mPickPicHelper != null) {
                mLastHandleActivityResultTime = System.currentTimeMillis();
                Logger.e("PickPicHelper", "启动了裁剪页面");
                mPickPicHelper.handleActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == 96) {
            CustomToast.showFailToast("头像选取失败，请重试或换一张图片");
        }
    }


    /**
     * Uploads the file behind the URI with the type "face". The progress dialog appears on start
     * and is hidden on an upload error or by updateAvatar.
     */
    protected void startUploadAndUpdateAvatar(Uri imageUri) {
        FileBlockUploadManager.getInstance()
                .uploadFile(FileProviderUtil.getFilePathFromUri(imageUri), "", "face", new IObjectUploadListener() {
                    @Override
                    public void onUploadStart(IToUploadObject mUploadObject) {
                        if (!canUpdateUi()) {
                            return;
                        }

                        showProgressDialog();
                    }

                    @Override
                    public void onUploadProgress(IToUploadObject mUploadObject, int currentValue) {
                    }

                    @Override
                    public void onUploadFinish(IToUploadObject uploadObject) {
                        if (!canUpdateUi()) {
                            return;
                        }

                        // The progress dialog stays up here. updateAvatar hides it when the URL
                        // turns out empty or when the avatar request answers.
                        updateAvatar(uploadObject);
                    }

                    @Override
                    public void onItemUploadFinish(IToUploadObject mUploadObject, UploadItem mUploadItem) {

                    }

                    @Override
                    public void onUploadError(IToUploadObject mUploadObject, int errorCode, String errorMessage) {
                        if (!canUpdateUi()) {
                            return;
                        }

                        hideProgressDialog();
                    }
                });
    }


    private void updateAvatar(IToUploadObject uploadObject) {
        // Only the first upload item is used. A null object or an empty item list returns without
        // a request.
        if (uploadObject == null || uploadObject.getUploadItems() == null || uploadObject.getUploadItems().size() <= 0) {
            return;
        }
        // Runs before the URL is read, so that a URL missing from the item can be filled from the
        // raw upload response.
        checkUploadFileUrl(uploadObject);

        String imageUrl = uploadObject.getUploadItems().get(0).getFileUrl();
        long uploadId = uploadObject.getUploadItems().get(0).getUploadId();
        if (TextUtils.isEmpty(imageUrl)) {
            hideProgressDialog();
            return;
        }
        Logger.e("上传的图片url", imageUrl);

        Map<String, String> params = new HashMap<>();
        params.put("imageUrl", imageUrl);
        // Both values go as strings, so an uploadId of 123 is sent as "123".
        params.put("uploadId", uploadId + "");
        CommonRequestM.updateMyAvatar(params, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                if (!canUpdateUi()) {
                    return;
                }

                hideProgressDialog();
                NotifyBar.showToast("头像更新成功");
                if (!canUpdateUi()) {
                    return;
                }
                // The new URL is stored, so later name changes see a non-empty mAvatar. The image
                // is redrawn with the name currently shown in the real-name label.
                mAvatar = imageUrl;
                mIv.displayUserInfo(imageUrl, mTvRealName.getText().toString());
                mTvReview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }

                hideProgressDialog();
                // Falls back to a fixed failure text when the server sends no message.
                NotifyBar.showToast(TextUtils.isEmpty(message) ? "头像更新失败" : message);
            }
        });
    }


    /**
     * Fills in missing file URLs, and only for a HybridToUploadObject that carries a response
     * array. For each item whose URL is null, the element at the same index is parsed as JSON and
     * its "fileUrl" is copied. For example, item 1 with no URL and response[1] = {"fileUrl":"x"}
     * ends with "x". An element without that key yields "", which updateAvatar treats as empty and
     * stops. A parse error is printed and the item is left as it was.
     */
    private static void checkUploadFileUrl(IToUploadObject object) {
        List<UploadItem> uploadItems = object.getUploadItems();
        if (uploadItems == null || uploadItems.size() <= 0) {
            return;
        }
        if (!(object instanceof HybridToUploadObject)) {
            return;
        }
        JSONArray response = ((HybridToUploadObject) object).getUploadResponseArray();
        if (object.getUploadItems() != null && uploadItems.size() > 0) {
            for (int i = 0; i < uploadItems.size(); i++) {
                UploadItem item = object.getUploadItems().get(i);
                // The index check skips items that have no matching response element, so optString
                // is never asked beyond the array.
                if (item != null && item.getFileUrl() == null && response != null && i < response.length()) {
                    String itemJson = response.optString(i);
                    if (!TextUtils.isEmpty(itemJson)) {
                        try {
                            JSONObject itemJsonObject = new JSONObject(itemJson);
                            String fileUrl = itemJsonObject.optString("fileUrl");
                            item.setFileUrl(fileUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // The exit event is sent before super.onStop, and likewise the page-view event before
        // super.onResume.
        new XMTraceApi.Trace()
                .pageExit2(38802)
                .put("from", "")
                .createTrace();

        super.onStop();
    }

    @Override
    public void onResume() {
        new XMTraceApi.Trace()
                .pageView(38801, "编辑个人信息页面")
                .put("from", "").put("currPage", "编辑个人信息页面")
                .createTrace();
        super.onResume();
    }
}
