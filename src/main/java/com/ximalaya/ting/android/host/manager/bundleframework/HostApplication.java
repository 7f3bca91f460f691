/*
 * Passes the application lifecycle calls attachBaseContext, onCreate, initApp and exitApp on to
 * per-bundle IApplication objects that are built by reflection. Which bundles take part depends on
 * ConstantsOpenSdk.isBundleFrameWork and on whether this is the main process. With the flag off,
 * the main process drives every bundle in Configure.bundleList and other processes drive only the
 * main bundle. With the flag on, only the main process drives the hybrid bundle. attachBaseContext
 * must run first, because it records the process type and creates the applications that the later
 * calls use.
 */
package com.ximalaya.ting.android.host.manager.bundleframework;

import android.content.Context;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

public class HostApplication implements IApplication {

    private Context context;
    /**
     * Set only in attachBaseContext; before that call it stays false, so the other methods would
     * take their non-main-process paths.
     */
    private boolean isMainProcess = false;

    @Override
    public void attachBaseContext(Context base) {
        this.context = base;
        isMainProcess = BaseUtil.isMainProcess(context);

        // Applications are created and attached in one pass, and onCreate runs later in a separate
        // pass.
        if (!ConstantsOpenSdk.isBundleFrameWork) {
            if (!isMainProcess) {
                //非主进程只创建主bundle的application
                createApplication(Configure.mainBundleModel);
                // createApplication leaves application null for dynamically loaded bundles or
                // after a failure, so the attach is skipped in those cases.
                if (Configure.mainBundleModel.application != null) {
                    Configure.mainBundleModel.application.attachBaseContext(base);
                }
            } else {
                if (Configure.bundleList != null) {
                    for (BundleModel bundleModel : Configure.bundleList) {
                        if (bundleModel == null) {
                            continue;
                        }
                        // Each non-null bundle is created and attached in list order.
                        createApplication(bundleModel);
                        if (bundleModel.application != null) {
                            bundleModel.application.attachBaseContext(base);
                        }
                    }
                }
            }
        } else {
            //只有主进程，才有application
            if (isMainProcess) {
                // With the framework flag on, only the hybrid bundle's application is created.
                createApplication(Configure.hybridBundleModel);

                if (Configure.hybridBundleModel.application != null) {
                    Configure.hybridBundleModel.application.attachBaseContext(base);
                }
            }
        }

        Logger.logToSd("MainApplication_app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = HostApplication attachBaseContext finish");

    }

    @Override
    public void onCreate(IActionRouter router) {
        // Each bundle receives its own action router from its model, not the router passed in.
        if (!ConstantsOpenSdk.isBundleFrameWork) {
            if (!isMainProcess) {
                //非主进程只处理主bundle的application
                if (Configure.mainBundleModel.application != null) {
                    Configure.mainBundleModel.application.onCreate(Configure.mainBundleModel.getActionRouter());
                }
            } else {
                if (Configure.bundleList != null) {
                    //主进程 ， 才有application
                    Logger.logToSd("MainApplication_app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = bundle application  onCreate");
                    for (BundleModel bundleModel : Configure.bundleList) {
                        if (bundleModel == null) {
                            continue;
                        }
                        if (bundleModel.application != null) {
                            bundleModel.application.onCreate(bundleModel.getActionRouter());
                        }
                    }
                    Logger.logToSd("MainApplication_app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = bundle application onCreate finish");
                }
            }
        } else {
            //主进程 ， 才有application
            if (isMainProcess && Configure.hybridBundleModel != null) {
                if (Configure.hybridBundleModel.application != null) {
                    Configure.hybridBundleModel.application.onCreate(Configure.hybridBundleModel.getActionRouter());
                }
            }
        }

        Logger.logToSd("MainApplication_app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = HostApplication onCreate finish");

    }


    @Override
    public void initApp() {
        //主进程 ， 才有application

        if (isMainProcess) {
            // initApp is called only in the main process, following the same flag split as
            // onCreate.
            if (!ConstantsOpenSdk.isBundleFrameWork) {
                if (Configure.bundleList != null) {
                    for (BundleModel bundleModel : Configure.bundleList) {
                        if (bundleModel == null) {
                            continue;
                        }
                        if (bundleModel.application != null) {
                            bundleModel.application.initApp();
                        }
                    }
                }
            } else {
                if (Configure.hybridBundleModel.application != null) {
                    Configure.hybridBundleModel.application.initApp();
                }
            }
        }

        Logger.logToSd("MainApplication_app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = HostApplication initApp finish");
    }

    @Override
    public void exitApp() {
        // exitApp does not check isBundleFrameWork; it only walks bundleList in the main process.
        if (isMainProcess) {
            if (Configure.bundleList == null) {
                return;
            }

            for (BundleModel bundleModel : Configure.bundleList) {
                if (bundleModel == null) {
                    continue;
                }
                if (bundleModel.application != null) {
                    bundleModel.application.exitApp();
                }
            }
        }
    }

    /**
     * The host has no action class of its own.
     */
    @Override
    public Class onCreateAction() {
        return null;
    }

    /**
     * Loads applicationClassName, creates it with its no-argument constructor, and then creates
     * the class it returns from onCreateAction as the router. The model fields are set only after
     * both steps succeed. Any exception, including a null action class, resets both fields to
     * null.
     */
    private void createApplication(BundleModel bundleModel) {
        if (bundleModel == null) {
            return;
        }
        //动态加载的bundle，不在此创建application
        if (bundleModel.isDl) {
            return;
        }
        try {
            Class clazz = Class.forName(bundleModel.applicationClassName);
            IApplication application = (IApplication) clazz.newInstance();
            Class actionClass = application.onCreateAction();
            IActionRouter router = (IActionRouter) actionClass.newInstance();
            bundleModel.application = application;
            bundleModel.setActionRouter(router);
            // The first-init toast is shown only after the application and router have both been
            // created.
            Util.showFirstInitToast(bundleModel);
        } catch (Exception e) {
            bundleModel.application = null;
            bundleModel.setActionRouter(null);
            e.printStackTrace();
        }
    }

}
