/*
 * Opens a preview of one image from the view that shows its thumbnail. The setters chain the URLs,
 * the fallback resource, the source view and a dismiss callback. startPreView packs these into
 * TransitionParams and passes them to a new SingleImageShower, which starts the preview at index
 * 0. A static timestamp shared by all builders throttles the calls.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.builder;

import android.widget.ImageView;

import com.ximalaya.ting.android.host.listener.DismissCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.show.SingleImageShower;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;

public class SingleImageBuilder {
     private  String thumbUrl;  //缩略图的url
     private  String largeUrl;
     private  int defaultRes;
     /**
      * Time in milliseconds of the last preview that started, shared by every instance. Because it
      * starts at 0, the first call always passes the check.
      */
     private static  long PREVIEW_GAP = 0;
     private DismissCallback mDismissCallback;

    private ImageView mImageView;

    public static SingleImageBuilder newBuilder() {
        return new SingleImageBuilder();
    }

    public SingleImageBuilder setThumbUrl(String url){
        thumbUrl = url;
        return this;
    }

    public SingleImageBuilder setLargeUrl(String url){
        largeUrl = url;
        return this;
    }


    public SingleImageBuilder setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
        return this;
    }

    public SingleImageBuilder setImageView(ImageView imageView) {
        mImageView = imageView;
        return this;
    }
    public SingleImageBuilder setDismissCallback(DismissCallback dismissCallback) {
        mDismissCallback = dismissCallback;
        return this;
    }


    public void startPreView() {
        // Calls within 500 ms of the last start are dropped, for example a start at 1000 then a
        // tap at 1300 gives 300 and returns.
        if (System.currentTimeMillis() - PREVIEW_GAP < 500) return;
        PREVIEW_GAP = System.currentTimeMillis();
        SingleImageShower shower = new SingleImageShower();
        TransitionParams param = new TransitionParams();
        // The source view is handed to TransitionMagic with the params before the URL and resource
        // fields are written.
        TransitionMagic.saveTransactionParams(mImageView, param);
        param.mSourceUrl = thumbUrl;
        param.mPreViewUrl = largeUrl;
        param.defaultRes = defaultRes;
        shower.setImageData(mImageView,param)
                .setDismissCallback(mDismissCallback)
                .startPreView(0);
    }


}
