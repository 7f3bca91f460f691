package com.ximalaya.ting.android.myclub;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MyclubActionRouter;

/**
 * The myclub bundle's application (Configure.myclubBundleModel): registers its function action on
 * the router the bundle framework creates for it.
 */
public class MyclubApplication implements IApplication<MyclubActionRouter> {

    @Override
    public Class<MyclubActionRouter> onCreateAction() {
        return MyclubActionRouter.class;
    }

    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void onCreate(MyclubActionRouter actionRouter) {
        actionRouter.addChatAction("funtion_action", new MyclubFunctionActionImpl());
    }

    @Override
    public void initApp() {
    }

    @Override
    public void exitApp() {
    }
}
