/*
 * Defines the environment names the SDK can run against. The source-retained annotation marks
 * String parameters that should hold one of these names.
 */
package com.ixsatix.editor.image.config

import kotlin.annotation.AnnotationRetention

/**
 * Description: 图片编辑SDK的环境配置
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GDEnvType {
    /**
     * These strings are the keys that EnvUtil saves and that GDUrls looks up to pick a host.
     */
    companion object {
        //env为本地环境
        const val LOCAL = "local"

        //env为开发环境
        const val DEV = "dev"
        //env为fat环境
        const val FAT = "fat"
        //env为stage环境
        const val STAGE = "stage"
        //env为线上生产环境
        const val PRODUCT = "product"
    }
}
