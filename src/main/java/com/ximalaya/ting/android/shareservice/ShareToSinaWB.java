/*
 * Shares to Sina Weibo by launching SinaWBShareActivity with the WBShareModel as an Intent extra.
 * The result comes back through the static WBShareObservable: doShare registers an observer that
 * turns the result code into shareSuccess or shareFail, and notifyWBShareResult delivers one
 * result, then drops the instance.
 */
package com.ximalaya.ting.android.shareservice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

public class ShareToSinaWB extends AbstractShareType {

    public static final String KEY_WB_SHARE_MODEL = "wb_model";

    public ShareToSinaWB(IShareDstType.IShareTypeEnum shareTypeEnum) {
        super(shareTypeEnum);
    }

    @Override
    protected void doShare(Activity activity) {
        // Registering replaces any earlier observer, so only the latest Weibo share receives the
        // result.
        WBShareObservable.getInstance().registerWBShareObserver(new WBShareObserver() {
            @Override
            public void onResult(int tag, String msg) {
                if (tag == 0) {
                    ShareToSinaWB.this.shareSuccess();
                } else if (tag == 1) {
                    // An empty failure message is replaced so the callback always gets text;
                    // failures use code 6, and any other non-zero code becomes a cancel with code
                    // 2.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "分享失败！";
                    }
                    ShareToSinaWB.this.shareFail(new ShareFailMsg(6, msg));
                } else {
                    ShareToSinaWB.this.shareFail(new ShareFailMsg(2, "分享取消！"));
                }
            }
        });
        Intent intent = new Intent(activity, SinaWBShareActivity.class);
        intent.putExtra(KEY_WB_SHARE_MODEL, (ShareModel.WBShareModel) shareModel);
        activity.startActivity(intent);

    }

    static class WBShareObservable {
        private WBShareObserver observer;
        private static WBShareObservable instance;

        public void registerWBShareObserver(WBShareObserver wbShareObserver) {
            observer = wbShareObserver;
        }

        public static WBShareObservable getInstance() {
            if (instance == null) {
                instance = new WBShareObservable();
            }
            return instance;
        }

        /**
         * After one delivery the instance is discarded, so the next getInstance starts with no
         * observer and a second result reaches no callback.
         */
        public void notifyWBShareResult(int result, String msg) {
            if (observer != null) {
                observer.onResult(result, msg);
            }
            release();
        }

        private void release() {
            if (instance != null) {
                instance = null;
            }
        }

    }

    private interface WBShareObserver {
        // result  0 : success ; 1 : fail    other : cancel
        void onResult(int result, String msg);
    }

}
