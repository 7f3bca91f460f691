/*
 * Saves a shared picture to the system gallery. doShare runs only when the share model is a
 * PictureShareModel whose bitmap is not null. It passes the bitmap to LocalImageUtil with a file
 * name stamped with the current time, so repeated saves get distinct names. The callback then
 * shows a success or a failure toast.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype

import android.app.Activity

import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.manager.share.model.PictureShareModel
import com.ximalaya.ting.android.host.util.view.LocalImageUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.shareservice.base.IShareDstType

class ShareToGallery(shareTypeEnum: IShareDstType.IShareTypeEnum?) :
    AbstractShareType(shareTypeEnum) {
    override fun doShare(activity: Activity?) {
        if (shareModel is PictureShareModel) {
            val bitmap = (shareModel as PictureShareModel).bitmap
            if (bitmap != null) {
                // The millisecond timestamp makes the name unique, so a second save does not reuse
                // the first file's name.
                LocalImageUtil.saveBitmap2SysGallery(bitmap, null, "xmly_share_user_${System.currentTimeMillis()}.jpg", object: IDataCallBack<Boolean> {
                    override fun onSuccess(success: Boolean?) {
                        // A null or false result counts as a failure, the same as an error.
                        if (success == true) {
                            CustomToast.showSuccessToast("保存成功！")
                        } else {
                            CustomToast.showFailToast("保存失败！")
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        CustomToast.showFailToast("保存失败！")
                    }
                })
            }
        }
    }
}
