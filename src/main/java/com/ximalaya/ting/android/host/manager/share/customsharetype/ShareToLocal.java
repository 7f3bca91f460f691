/*
 * Takes the bitmap from a PictureShareModel, else decodes the model's share bytes, and hands it to
 * LocalImageUtil under a timestamped jpg name. Only a save result of true shows the success toast
 * and reports share success; a missing bitmap, a false result and an error all show the same
 * failure toast.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.share.model.PictureShareModel;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;

/**
 * 保存到本地: saves the share picture (the poster) into the system gallery.
 */
public class ShareToLocal extends AbstractShareType {
    public ShareToLocal(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    @Override
    protected void doShare(Activity mCurrentActivity) {
        Bitmap bitmap = null;
        // The in-memory bitmap wins; the byte array is read only when it is null.
        if (shareModel instanceof PictureShareModel) {
            bitmap = ((PictureShareModel) shareModel).getBitmap();
        }
        if (bitmap == null && shareModel != null && shareModel.getShareBitmap() != null) {
            byte[] bytes = shareModel.getShareBitmap();
            // Bytes that cannot be decoded give null here and end in the failure toast below.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (bitmap == null) {
            CustomToast.showFailToast("保存失败！");
            return;
        }
        // File name like xmly_share_<current millis>.jpg, so each save gets its own name.
        LocalImageUtil.saveBitmap2SysGallery(bitmap, "xmly_share_" + System.currentTimeMillis() + ".jpg", new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // A null result counts as failure, like false.
                if (Boolean.TRUE.equals(success)) {
                    CustomToast.showSuccessToast("保存成功！");
                    shareSuccess();
                } else {
                    CustomToast.showFailToast("保存失败！");
                }
            }

            @Override
            public void onError(int code, String message) {
                CustomToast.showFailToast("保存失败！");
            }
        });
    }
}
