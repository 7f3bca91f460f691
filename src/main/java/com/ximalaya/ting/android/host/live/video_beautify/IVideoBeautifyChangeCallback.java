package com.ximalaya.ting.android.host.live.video_beautify;

import com.ximalaya.ting.android.host.model.nvs.MaterialInfo;

/**
 * 美颜项变化的回调
 */
public interface IVideoBeautifyChangeCallback {


    /**
     * 美颜项发生变化
     * @param type 美颜项类型
     * @param selectIndex 选中的素材
     */
    void onBeautifyItemChanged(String type, MaterialInfo selectIndex);



}
