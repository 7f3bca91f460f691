/*
 * Wraps the share library's singleton service behind the host's IShareService and IService
 * interfaces, forwarding every call unchanged. One of the two init overloads must run first,
 * because it is the only place the singleton is fetched and configured. One overload builds the
 * host's own icon and name configuration, and the other accepts a configuration from the caller.
 * After init, all share, sort, query and registration calls reach the same library instance.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.routeservice.base.IService;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.ResOfferConfig;
import com.ximalaya.ting.android.shareservice.ShareModel;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.IShareService;

import java.util.List;

public class ShareService implements IShareService,IService {
    /**
     * Null until either init runs. Every forwarding method except enableUploadLog dereferences it
     * without a check, so calling them before init throws NullPointerException.
     */
    com.ximalaya.ting.android.shareservice.ShareService shareService;

    @Override
    public void init(Context context) {
        shareService = com.ximalaya.ting.android.shareservice.ShareService.getInstance();
        // Host configuration that supplies drawable icons for the built-in destinations, but
        // display names for only three of them. The other names are left to the builder's
        // defaults.
        ResOfferConfig config = new ResOfferConfig.Builder()
                .setnQQ("QQ")
                .setrQQ(R.drawable.host_icon_share_qq)
                .setrQQZone(R.drawable.host_icon_share_qzone)
                .setrSina(R.drawable.host_icon_share_sina)
                .setnSina("微博")
                .setrWeixin(R.drawable.host_icon_share_weixin)
                .setrWeixinCircle(R.drawable.host_icon_share_weixin_circle)
                .setnWeixinCircle("朋友圈")
                .create();
        shareService.init(context, config);
    }

    @Override
    public void init(Context context, ResOfferConfig resOffconfig) {
        shareService = com.ximalaya.ting.android.shareservice.ShareService.getInstance();
        shareService.init(context, resOffconfig);
    }

    @Override
    public void share(IShareDstType dst, Activity activity, ShareModel info, IShareResultCallBack callback) {
        shareService.share(dst, activity, info, callback);
    }

    @Override
    public void share(String name, Activity activity, ShareModel model, IShareResultCallBack callback) {
        shareService.share(name, activity, model, callback);
    }

    @Override
    public void sortShareDstType(List<AbstractShareType> sortedList) {
        shareService.sortShareDstType(sortedList);
    }

    @Override
    public void releaseShareTypeCallback(IShareDstType dst) {
        shareService.releaseShareTypeCallback(dst);
    }

    @Override
    public List<AbstractShareType> getShareDstTypes() {
        return shareService.getShareDstTypes();
    }

    @Override
    public void addShareType(AbstractShareType type) {
        shareService.addShareType(type);
    }

    @Override
    public AbstractShareType queryShareType(String dstName) {
        return shareService.queryShareType(dstName);
    }

    /**
     * Not part of the overridden interfaces. The null guard turns a call made before init into a
     * no-op instead of a crash.
     */
    public void enableUploadLog(boolean enable) {
        if (shareService != null) {
            shareService.enableUploadLog(enable);
        }
    }
}
