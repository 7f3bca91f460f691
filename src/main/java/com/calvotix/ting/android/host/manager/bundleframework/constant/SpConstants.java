/*
 * Builds SharedPreferences key names for the plugin bundle framework and names the host and plugin
 * preference files. Fixed keys are plain string constants. Per-bundle keys are built at call time
 * by putting a BundleModel's bundleName in front of a fixed suffix. Patch keys are built the same
 * way from a version string the caller passes in.
 */
package com.calvotix.ting.android.host.manager.bundleframework.constant;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;

/**
 *
 * 用户存储持久化属性
 */
public class SpConstants {

    /**
     * 当前App的版本号
     */
    public static final String KEY_APP_APPLY_VERSION_SUFFIX = "_app_apply_version";

    /**
     * 当前插件的版本号
     */
    public static String KEY_BUNDLE_APPLY_VERSION_FOUR(BundleModel bundleModel) {
        // Reuses KEY_APP_APPLY_VERSION_SUFFIX as the suffix, so bundleName "live" yields
        // "live_app_apply_version". A null bundleModel throws NullPointerException when the field
        // is read, while a null bundleName is joined in as the text "null".
        return bundleModel.bundleName + KEY_APP_APPLY_VERSION_SUFFIX;
    }

    /**
     * 插件模块更新的时候是否需要退出进程
     * true-代表需要
     * false-代表不需要
     * 针对主进程
     */
    public static final String KEY_NEED_EXIT_PROCESS_MAIN = "need_exit_process_main";
    /**
     * 插件模块更新的时候是否需要退出进程
     * true-代表需要
     * false-代表不需要
     * 针对play进程
     */
    public static final String KEY_NEED_EXIT_PROCESS_PLAY = "need_exit_process_play";

    /**
     *
     * patch是否加载成功
     */
    public static final String KEY_HOST_PATCH_LOAD_SUCCESS = "patch_load_success";

    /**
     * 是否需要回退插件
     */
    public static String NEED_REVERT_PLUGIN(BundleModel bundleModel) {
        // Pairs with NEED_REVERT_PLUGIN_PATCH below. For bundleName "live" the two keys are
        // "live_need_revert_plugin" and "live_need_revert_plugin_patch", which differ only by the
        // trailing "_patch".
        return bundleModel.bundleName + "_need_revert_plugin";
    }

    /**
     * 是否需要回退patch
     */
    public static String NEED_REVERT_PLUGIN_PATCH(BundleModel bundleModel) {
        return bundleModel.bundleName + "_need_revert_plugin_patch";
    }

    /**
     * 保存Bundle的更新信息
     */
    public static String KEY_SAVE_BUNDLE_MODEL(BundleModel bundleModel) {
        // For bundleName "live" this yields "live_info".
        return bundleModel.bundleName + "_info";
    }

    /**
     * 正在下载的bundle model
     */
    public static String KEY_DOWNLOAD_BUNDLE_MODEL(BundleModel bundleModel) {
        // Returns bundleName unchanged, so this key is exactly the bundle name, e.g. "live", with
        // no suffix to set it apart from the other per-bundle keys.
        return bundleModel.bundleName;
    }
    /**
     * patch状态的key，由传入的前缀拼接统一后缀
     */
    public static String KEY_PATCH_STATUS(String patchVersion) {
        // The prefix here is a patch version string, not a bundle. For "1.2" this yields
        // "1.2_patch_status", and KEY_PATCH_VERSION below yields "1.2_patch_version" from the same
        // input.
        return patchVersion + "_patch_status";
    }

    public static String KEY_PATCH_VERSION(String patchVersion) {
        return patchVersion + "_patch_version";
    }

    /**
     * 最新的patch version
     */
    public static final String KEY_HOST_PATCH_VERSION = "patch_version";


    /**
     * host 的 SharedPreferences 文件名
     */
    public static final String FILE_HOST_SHARE_FILE = "host_patch_file";

    /**
     * plugin 模块的 SharedPreferences 文件名
     */
    public static final String FILE_PLUGIN_SHARE_FILE = "plugin_share_file";

    public static final String KEY_USE_MERGED_REQUEST = "use_merged_request";

    /**
     * 状态机版本状态
     */
    public static final String KEY_HOST_STATE_PATCH_VERSION = "state_patch_version";

    /**
     * 状态机版本Bundle
     */
    public static final String KEY_HOST_STATE_BUNDLE_VERSION = "state_bundle_version";

    /**
     * Per-bundle statistic keys. The install and download forms differ only in their middle word,
     * e.g. "live_statistic_install_plugin_version" and "live_statistic_download_plugin_version".
     */
    public static String KEY_PLUGIN_INSTALL_STATISTIC_VERSION(BundleModel bundleModel) {
        return bundleModel.bundleName + "_statistic_install_plugin_version";
    }

    public static String KEY_PLUGIN_DOWNLOAD_STATISTIC_VERSION(BundleModel bundleModel) {
        return bundleModel.bundleName + "_statistic_download_plugin_version";
    }

    public static final String KEY_FLUSH_CACHE_INTERVAL = "flush_cache_interval";

    /**
     * 是否使用新版插件下载列表
     */
    public static final String KEY_USE_NEW_PLUGIN_SERVER = "use_new_plugin_server";
}
