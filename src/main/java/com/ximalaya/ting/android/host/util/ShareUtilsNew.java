/*
 * Builds a share model for a web page shared through the JS SDK or RN and opens the share panel
 * with it. The short overload passes empty custom header values. The long one does the work: it
 * picks a share type code from cardType and fills the model with the share data, custom header and
 * ad request parameters derived from the page URL. It then hands the model to a new ShareManager
 * and returns the dialog that manager shows.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.SharePanelDialog;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.share.ShareUbtData;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;

/**
 * 分享功能调整
 */
public class ShareUtilsNew {

    /**
     * 网页分享专用，分享时候需要封装参数，支持自定义封面图片
     */

    public static SharePanelDialog shareContentFromNetPageForJssdkAndRn(Activity activity, int bizType, ShareUbtData shareUbtData,
                                                                        SimpleShareData simpleShareData, String cardType, String htmlUrl, boolean showCard) {
        // Delegates with empty strings for the custom head picture and title.
        return shareContentFromNetPageForJssdkAndRn(activity, bizType, shareUbtData, simpleShareData, cardType, htmlUrl, showCard, "", "");
    }

    public static SharePanelDialog shareContentFromNetPageForJssdkAndRn(Activity activity, int bizType, ShareUbtData shareUbtData,
                                                                        SimpleShareData simpleShareData, String cardType,
                                                                        String htmlUrl, boolean showCard, String customHeadPicBase64, String customHeaderTitle) {
        ShareWrapContentModel shareWrapContentModel;
        // A null or empty cardType, or "link", gives code 101 when showCard is true and 23
        // otherwise; "music" gives 21 and any other value gives 22. Every branch calls
        // getUbtCurrPage, so shareUbtData must not be null.
        if (TextUtils.isEmpty(cardType) || "link".equals(cardType)) {
            shareWrapContentModel = new ShareWrapContentModel(bizType, shareUbtData.getUbtCurrPage(), shareUbtData, showCard ? 101 : 23);
        } else if ("music".equals(cardType)) {
            //音乐
            shareWrapContentModel = new ShareWrapContentModel(bizType, shareUbtData.getUbtCurrPage(), shareUbtData, 21);
        } else {
            // 非音乐
            shareWrapContentModel = new ShareWrapContentModel(bizType, shareUbtData.getUbtCurrPage(), shareUbtData, 22);
        }

        // Any cardType other than "link", including null or empty, stores htmlUrl as audioUrl.
        if (!"link".equals(cardType)) {
            shareWrapContentModel.audioUrl = htmlUrl;
        }
        shareWrapContentModel.simpleShareData = simpleShareData;


        shareWrapContentModel.customHeadPicBase64 = customHeadPicBase64;
        shareWrapContentModel.customHeaderTitle = customHeaderTitle;

        ///设置广告
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(htmlUrl);


        // The model must be complete before this point, because the manager is built from it and
        // the panel is shown at once.
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);

        SharePanelDialog sharePanelDialog = shareManager.showSharePanelDialog();
        return sharePanelDialog;
    }

}
