/*
 * Names storage files for MMKV; interface fields are implicitly public static final, and since
 * each string is a file name, changing one points readers at a different file.
 */
package com.ximalaya.ting.android.opensdk.constants;

public interface MmkvConstantsInOpenSdk {
    String MMKV_FILE_TING_READER_FILE = "mmkv_file_ting_reader_mmkv_file";

    /**
     * 音乐播放列表
     */
    String OPENSDK_FILENAME_PLAY_LIST = "play_list_mmkv";
    /**
     * ubt，streamId资源
     */
    String OPENSDK_FILENAME_PLAY_BAR_UBT_RESOURCE = "play_bar_ubt_resource_mmkv";
    /**
     * 首页首次加载调用默认声音信息
     */
    String OPENSDK_FILENAME_TING_DATA = "ting_data_mmkv";
    /**
     * xmma framework提升app访问
     */
    String OPENSDK_FILENAME_APP_RAISE = "app_raise_mmkv";
}
