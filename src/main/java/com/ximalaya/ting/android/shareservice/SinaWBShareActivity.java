/*
 * Activity that runs one Weibo share. It reads a WBShareModel from the "wb_model" intent extra,
 * registers with the Weibo SDK and builds a WeiboMultiMessage whose parts depend on the content
 * type. The SDK's reply is passed through onActivityResult to doResultIntent, which calls back
 * into this activity's WbShareCallback methods. Those callbacks send code 0 (success), 1 (error)
 * or 2 (cancel) to ShareToSinaWB.WBShareObservable and then close the activity.
 */
package com.ximalaya.ting.android.shareservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.Constants;
import com.ximalaya.ting.android.xmsysteminvoke.XmSystemInvokeManager;

import java.util.UUID;

public class SinaWBShareActivity extends Activity implements WbShareCallback {
    /**
     * Stays null if the model is missing, because onCreate returns before creating it; the later
     * null checks cover that case.
     */
    private IWBAPI mWBAPI;
    private ShareModel.WBShareModel wbShareModel;
    private boolean resultCallBacked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        wbShareModel = (ShareModel.WBShareModel) getIntent().getSerializableExtra("wb_model");
        // Without a model the activity closes at once and sends no result to WBShareObservable.
        if (wbShareModel == null) {
            finish();
            return;
        }

        mWBAPI = WBAPIFactory.createWBAPI(this);
        mWBAPI.registerApp(this, new AuthInfo(getApplicationContext(), Constants.SINA_CONSUMER_KEY, Constants.SINA_REDIRECT_URL, Constants.SINA_SCOPE));
        share();
    }

    private void share() {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Type 1 sends only an image and type 2 only text; any other type sends text, a webpage
        // card and the thumbnail as an image.
        if (wbShareModel.getShareContentType() == 1) {
            ImageObject imageObject = getImageObject(wbShareModel);
            weiboMessage.imageObject = imageObject;
        } else if (wbShareModel.getShareContentType() == 2) {
            TextObject textObject = getTextObject();
            weiboMessage.textObject = textObject;
        } else {
            TextObject textObject = getTextObject();
            weiboMessage.textObject = textObject;

            WebpageObject mediaObject = getWebPageObject();
            weiboMessage.mediaObject = mediaObject;

            ImageObject imageObject = getImageObject(wbShareModel.getThumbData());
            weiboMessage.imageObject = imageObject;
        }

        // When the Weibo app is not installed, the image part is dropped and only text and webpage
        // parts are sent.
        if (!isSinaInstalled(getApplicationContext())) {
            weiboMessage.imageObject = null;
        }

        if(mWBAPI!=null) {
            mWBAPI.shareMessage(weiboMessage, false);
        }
    }

    private TextObject getTextObject() {
        TextObject textObject = new TextObject();
        // The share URL is removed from the content only when both are non-empty, the content
        // contains the URL and the model asks for it; for example content "hear ABC" with URL
        // "ABC" becomes "hear ".
        if(!TextUtils.isEmpty(wbShareModel.getContent())&&!TextUtils.isEmpty(wbShareModel.getShareUrl())&&wbShareModel.getContent().contains(wbShareModel.getShareUrl())&&wbShareModel.isNeedReplaceContentUrl()){
            textObject.text = wbShareModel.getContent().replace(wbShareModel.getShareUrl(),"");
        }else{
            textObject.text = wbShareModel.getContent();
        }
        return textObject;
    }

    private ImageObject getImageObject(byte[] thumbData) {
        ImageObject imageObject = new ImageObject();
        imageObject.imageData = thumbData;
        return imageObject;
    }

    /**
     * Image source order: share bitmap bytes, then thumbnail bytes, then file path; if none is
     * set, an empty ImageObject is returned.
     */
    private ImageObject getImageObject(ShareModel.WBShareModel wbShareModel) {
        if (wbShareModel.getShareBitmap() != null) {
            return getImageObject(wbShareModel.getShareBitmap());
        } else if (wbShareModel.getThumbData() != null) {
            return getImageObject(wbShareModel.getThumbData());
        } else if (!TextUtils.isEmpty(wbShareModel.getImagePath())) {
            ImageObject imageObject = new ImageObject();
            imageObject.imagePath = wbShareModel.getImagePath();
            return imageObject;
        } else {
            return new ImageObject();
        }
    }

    private WebpageObject getWebPageObject() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh random identifier is set on each call.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.description = wbShareModel.getDescription();
        // With no thumbnail bytes, the share bitmap bytes are used as the card thumbnail.
        if(wbShareModel.getThumbData()==null){
            mediaObject.thumbData = wbShareModel.getShareBitmap();
        }else{
            mediaObject.thumbData = wbShareModel.getThumbData();
        }
        mediaObject.actionUrl = wbShareModel.getShareUrl();
        mediaObject.defaultText = wbShareModel.getDefaultContent();
        return mediaObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mWBAPI!=null) {
            // doResultIntent routes the result to onComplete, onError or onCancel, each of which
            // finishes the activity.
            mWBAPI.doResultIntent(data, this);
        }
        resultCallBacked = true;
        // A result with no intent or no extras closes the activity directly, so it does not stay
        // open without a result.
        if(data == null||data.getExtras()==null)
          finish();
    }

    @Override
    public void onComplete() {
        ShareToSinaWB.WBShareObservable.getInstance().notifyWBShareResult(0,"分享成功");
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        // A null UiError is reported with an empty message.
        String msg = uiError != null?uiError.errorMessage:"";
        ShareToSinaWB.WBShareObservable.getInstance().notifyWBShareResult(1,msg);
        finish();
    }

    @Override
    public void onCancel() {
        ShareToSinaWB.WBShareObservable.getInstance().notifyWBShareResult(2,"分享取消");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0,0);
    }

    public boolean isSinaInstalled(Context context) {

        // Decides installation by the package name "com.sina.weibo".
        return XmSystemInvokeManager.isAppInstalled(context, "com.sina.weibo");

    }
}
