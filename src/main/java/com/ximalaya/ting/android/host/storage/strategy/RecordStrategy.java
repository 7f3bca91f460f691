/*
 * Cleanup strategy for recordings that waits to run the base cleanup until the record bundle
 * reports a successful install. It then asks the record module for the paths of files still in use
 * and adds them to the shared whitelist. After that it runs the inherited oldest-first deletion,
 * so those files survive while older ones are removed. Both error callbacks are empty, so a failed
 * install means no cleanup runs.
 */
package com.ximalaya.ting.android.host.storage.strategy;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RecordActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

/**
 * @ClassName RecordStrategy
 * @Description 主播录播存储策略
 */
public class RecordStrategy extends AbstractStorageOptStrategy {
    @Override
    public void optionBusinessStorage() {
        // 外部存储根目录
        if (ToolUtil.isEmptyCollects(mOutDir) || TextUtils.isEmpty(mOutDir.get(0))) {
            return;
        }

        String outRootPath = mOutDir.get(0);
        Logger.d("lwb_test", "主播业务根目录 outRootPath = " + outRootPath);

        // 对路由安装进行监听
        Router.getActionByCallback("record", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                // 对 record 模块进行安装监听
                if (bundleModel == Configure.recordBundleModel) {
                    try {
                        RecordActionRouter actionRouter = (RecordActionRouter) Router.getActionRouter("record");
                        List filePathList = actionRouter.getFunctionAction().getAllValidFilePath();
                        Logger.d("lwb_test", "有效文件大小 size = " + filePathList.size());

                        // 接入白名单
                        NEVER_DELETE_DIR.addAll(filePathList);
                    } catch (Exception e) {
                        // On failure the cleanup below is skipped, since these paths cannot be protected.
                        e.printStackTrace();
                        return;
                    }

                    // 执行优化策略
                    RecordStrategy.super.optionBusinessStorage();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }
}
