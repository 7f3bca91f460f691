package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge.actions;

import com.ximalaya.ting.android.host.fragment.play.XPlayPage;
import com.ximalaya.ting.android.host.fragment.play.XPlayPageRef;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class OpenPlayList extends BaseJsSdkAction {

    /**
     * Opens the play list of the current play page, if one exists.
     *
     * @param container 代表H5所在的容器
     * @param args      代表H5传入的参数，json格式
     * @param callback  让JS进行同步调用的回调，如果是异步调用不需要处理该参数
     * @param method    调用的方法名
     */
    @Override
    public void doAction(IJsSdkContainer container, JSONObject args, AsyncCallback callback, String method) {
        super.doAction(container, args, callback, method);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);
        XPlayPage playPage = XPlayPageRef.get();
        if (playPage !=null)
            playPage.showPlayList();
    }
}
