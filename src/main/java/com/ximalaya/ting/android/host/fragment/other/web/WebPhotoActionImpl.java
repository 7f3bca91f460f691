/*
 * Delivers photo-pick results for a web page's file chooser through the owning fragment's upload
 * message. catchPhoto picks the source Uri by request code. doCompressAndUpload compresses that
 * Uri and, on the UI thread, hands the result to the fragment. canceled answers a pending chooser
 * with null. catchPhoto and canceled first check the fragment's upload message, which is the
 * shared state between them.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.listener.IPhotoAction;
import com.ximalaya.ting.android.host.util.PhotoUriUtils;

public class WebPhotoActionImpl implements IPhotoAction {

    /**
     * 网页所在的Fragment引用
     */
    private final IWebFragment.IPhotoInternalAction mParentFragment;

    /**
     * 应用上下文引用
     */
    private final Context mContext;

    private Uri cameraUri;

    /**
     * Keeps only the application context, so no Activity is held here; the fragment must already
     * have an Activity, because getActivity() is dereferenced at once.
     */
    public WebPhotoActionImpl(IWebFragment.IPhotoInternalAction parentFragment) {
        this.mParentFragment = parentFragment;
        this.mContext = parentFragment.getActivity().getApplicationContext();
    }

    @Override
    public void canceled() {
        // Answers the pending callback with null, then clears it so this path does not answer the
        // same callback twice.
        if (mParentFragment.getUploadMessage() != null) {
            mParentFragment.getUploadMessage().onReceiveValue(null);
            mParentFragment.setUploadMessage(null);
        }
    }

    @Override
    public void catchPhoto(int requestCode, Intent data) {
        if (mParentFragment.getUploadMessage() == null) return;

        // Stored before branching so getCameraUri returns it. Request code 10 uploads this Uri, 11
        // resolves the Intent's data Uri instead, and any other code does nothing.
        cameraUri = PhotoUriUtils.cameraUri;
        //上传文件
        if (requestCode == 10) {
            doCompressAndUpload(cameraUri, true);
        } else if (requestCode == 11) {
            doCompressAndUpload(PhotoUriUtils.resolveUri(mContext, data.getData()), true);
        }
    }

    @Override
    public void cropPhoto() {

    }

    /**
     * 压缩文件并上传至H5
     * @param uri 源文件Uri
     */
    public void doCompressAndUpload(Uri uri, boolean needDelUriAfterCompress) {
        BitmapUtils.compressImage(uri, needDelUriAfterCompress, new BitmapUtils.CompressCallback() {
            @Override
            public void onFinished(final Uri result, final boolean canDelete) {
                // A detached fragment gets nothing; this check runs before getActivity() is used.
                if (!mParentFragment.isAdded()) {
                    return;
                }

                mParentFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is recorded as the temporary image only when the compressor
                        // reports it may be deleted; otherwise the temporary Uri is cleared.
                        mParentFragment.setTempImgUri(canDelete ? result : null);
                        mParentFragment.uploadMsg(result);
                    }
                });
            }
        });
    }

    public Uri getCameraUri() {
        return cameraUri;
    }
}
