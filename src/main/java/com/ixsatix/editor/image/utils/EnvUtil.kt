/*
 * Stores and reads the chosen environment name through SPUtils under one key.
 */
package com.ixsatix.editor.image.utils

import android.content.Context
import com.ixsatix.editor.image.config.GDEnvType

/**
 * 环境工具
 */
object EnvUtil {
    private const val SP_ENV_KET = "env_key"
    fun getEnv(context: Context): String {
        // PRODUCT is passed as the fallback value, and GDUrls maps it to the production host.
        return SPUtils.getInstance(context).get(
            SP_ENV_KET, GDEnvType.PRODUCT
        )
    }

    /**
     * 保存环境
     */
    fun saveEnv(context: Context, @GDEnvType envType: String) {
        SPUtils.getInstance(context).put(SP_ENV_KET, envType)
    }
}
