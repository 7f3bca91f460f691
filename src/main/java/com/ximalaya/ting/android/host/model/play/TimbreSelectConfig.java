/*
 * Voice selection settings: the option list, the cancel cooldown in seconds, the daily cancel
 * limit, whether the switch entry is shown, and the dialog title.
 */
package com.ximalaya.ting.android.host.model.play;

import java.util.List;

public class TimbreSelectConfig {
    public List<TimbreSelectOption> options;//发声人选项
    public int cancel_cd;//取消发声人次数cd时间(秒)
    public int maxtimes_day;//取消发声人当日最大次数
    public boolean show;//是否显示开启/关闭发声人入口
    public String title;//发声人弹框标题


}
