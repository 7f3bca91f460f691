package com.calvotix.ting.android.host.manager.router.main;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;

/**
 * MainFunctionAction 开放接口的定义
 */
public interface ILiveAppMainFunctionAction extends IMainFunctionAction {

    /**
     * 查询权限并启动页面
     */
    public void queryAuthAndStartFragment(int enterType);


    /**
     * 城市列表选择回调, 用来收到业务模块发来的处理结果
     *
     */
    public static interface ICityPickCallback {
        /**
         * @param province 所选择的省或国家名
         * @param city     所选择的市或省名
         */
        public void onSelect(String province, String city);
    }

}
