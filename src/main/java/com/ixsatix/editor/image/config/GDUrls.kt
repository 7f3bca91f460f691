/*
 * Builds the SDK's web addresses by joining a per-environment host with a fixed path. generateUrl
 * reads the environment name saved through EnvUtil, maps it to a Host constant and appends a Path
 * constant. QueryKey only names query parameters, and the dismiss scheme stands apart from the
 * hosts.
 */
package com.ixsatix.editor.image.config

import android.content.Context
import com.ixsatix.editor.image.utils.EnvUtil

/**
 * Description: 图片编辑SDK的Url配置类
 */
object GDUrls {
    const val URL_DISMISS = "imageeditor://dismiss"

    object Host {
        const val LOCAL: String = "http://open-local.example"
        const val DEV: String = "http://sdk.open-dev.example"
        const val FAT: String = "https://sdk.open-fat.example"
        const val STAGE: String = "https://sdk.open-stage.example"
        const val PRODUCT: String = "https://sdk.open.example"
    }

    object Path {
        //授权接口路径
        const val AUTH = "/sso/oauth/authorize/sdk/"

        //编辑器H5的路径
        const val EDITOR = "/wap/design"

        //模板中心路径
        const val TEMPLATE_CENTER: String = "/wap/templates"

        //作品完成页路径
        const val WORKS_COMPLETE: String = "/wap/complet"

        const val TEST_ON_MESSAGE: String = "/wap/test"
    }

    object QueryKey {
        const val KEY_MODE: String = "mode"
        const val KEY_IMAGE: String = "image"
        const val KEY_WORKS_ID: String = "templateId"
        const val KEY_SOURCE_ID: String = "sourceId"
        const val KEY_ID: String = "id"
        const val KEY_THIRD_PARTY: String = "thirdParty"
    }

    /**
     * The keys are the GDEnvType strings, so a saved environment name maps straight to its host.
     */
    private val env2HostMap = mapOf(
        GDEnvType.LOCAL to Host.LOCAL,
        GDEnvType.DEV to Host.DEV,
        GDEnvType.FAT to Host.FAT,
        GDEnvType.STAGE to Host.STAGE,
        GDEnvType.PRODUCT to Host.PRODUCT
    )
    /**
     * 根据路径得到链接
     */
    fun generateUrl(context: Context, path: String): String {
        val env = EnvUtil.getEnv(context)
        val host = env2HostMap[env]
        return host + path
    }
}
