package com.ximalaya.ting.android.host.hybrid.providerSdk.abtest;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

/**
 * Maps the JS method name "getValue" to its action class. The name here is the one pages call.
 */
public class JsSdkABTestProvider extends BaseJsSdkProvider {
    public JsSdkABTestProvider() {

        /**
         * 获取ab val
         * <pre>
         *     c.getValue({key: "departmentCodeH5",value:false});
         *  param:
         *      key {@link String} A/B测试的key
         *      value {@link String} A/B测试的默认值
         *
         * </pre>
         */
        addAction("getValue", ABTestValueAction.class);

    }


}
