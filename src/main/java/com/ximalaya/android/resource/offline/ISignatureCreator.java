package com.ximalaya.android.resource.offline;

import java.util.Map;

/**
 * Required: the OfflineResourceConfig.Builder constructor throws RuntimeException when this is
 * null.
 */
public interface ISignatureCreator {
    /**
     * 生成params中的通用参数，可以由外部传入
     *
     * @param params 外部传入的params，根据具体项目传递
     */

    void signature(Map<String, String> params, boolean encryption);

    /**
     * 生成url的signature
     *
     * @param params 外部传入的params，根据具体项目传递
     * @return 通过指定算法生成signature
     */

    String signature(Map<String, String> params);
}
