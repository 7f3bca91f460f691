/*
 * Resolves the image sources met by Html.fromHtml into drawables packaged with the app. It turns
 * each source string into a resource name and looks it up among the drawables of the package that
 * owns the framework R ids. Each drawable found gets bounds of the configured size, or its own
 * size when a configured dimension is zero.
 */
package com.ximalaya.ting.android.host.util.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class HtmlImageGetter implements Html.ImageGetter {
    private Context mContext;
    private Resources mResources;
    private int mImageWidth;
    private int mImageHeight;

    public HtmlImageGetter(Context context,int imageWidth,int imageHeight) {
        this.mContext = context;
        this.mResources = mContext.getResources();
        // Sizes arrive in dp and are kept in pixels; a 0 means the drawable's intrinsic size is
        // used instead.
        mImageWidth = BaseUtil.dp2px(mContext,imageWidth);
        mImageHeight = BaseUtil.dp2px(mContext,imageHeight);
    }

    @Override
    public Drawable getDrawable(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        String resName = "";
        if (source.contains(".")) {
            resName = source.substring(0, source.indexOf("."));
        }
        // A slash overrides the dot rule and takes everything after the last slash, so
        // "emoji/smile" gives "smile", and "smile.png" with no slash gives "smile".
        if (source.contains("/")) {
            resName = source.substring(source.lastIndexOf("/") + 1, source.length());
        }

        String packageName = mResources.getResourcePackageName(R.id.framework_used_for_package_name_retrieval);
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        // getIdentifier returns 0 for an unknown name; loading id 0 throws
        // Resources.NotFoundException, which is caught below, so the method then returns null.
        int resId = mResources.getIdentifier(resName, "drawable", packageName);
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(mContext, resId);
            if (drawable != null) {
                // Once filled from the first drawable these fields are nonzero, so later images on
                // the same getter take that first drawable's size.
                if (mImageWidth == 0 || mImageHeight == 0) {
                    mImageWidth = drawable.getIntrinsicWidth();
                    mImageHeight = drawable.getIntrinsicHeight();
                }
                drawable.setBounds(0, 0, mImageWidth, mImageHeight);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
