/*
 * Wipes every locally installed hybrid component on a background task. For each component it
 * deletes the install directory and then the component's record in CompManager.
 */
package com.ximalaya.ting.android.host.hybrid.utils;

import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

public class ComponentUtil {

    /**
     * Returns at once; the work runs later on MyAsyncTask, so callers cannot tell when or whether
     * it finished.
     */
    public static void clearAllLocalComp() {
        MyAsyncTask.execute(new Runnable() {
            public void run() {
                long start = System.currentTimeMillis();
                Logger.e("ComponentUtil", "clearAllLocalComp start " + start);
                List<Component> localCompList = CompManager.getInstance().queryComps();
                if (localCompList != null && localCompList.size() > 0) {
                    // A record is removed only when its directory was deleted, so a component
                    // whose files could not be removed stays registered.
                    for (Component comp : localCompList) {
                        //删除文件
                        if (FileUtil.deleteDir(comp.getInstallDir())) {
                            //删除数据库
                            CompManager.getInstance().removeComp(comp.getID());
                        }
                    }
                }
                long during = System.currentTimeMillis() - start;
                Logger.e("ComponentUtil", "clearAllLocalComp duration " + during);
            }
        });
    }
}
