package com.ximalaya.ting.android.host.manager

/**
 * 设置首页底部tab上面的各个红点功能所需要的参数<br></br>
 * showSkin 是否显示皮肤入口红点<br></br>
 * showImageDot 是否显示真人形象入口的图片红点<br></br>
 * showImageBubble 是否显示真人形象入口的图片气泡<br></br>
 * imageUrl 真人形象图片的地址 (图片过大请自行进行缩放)<br></br>
 * bubbleMessage 真人形象图片气泡展示的文字<br></br>
 * feedId 用户场景配置id<br></br>
 * uid 用户任务配置id<br></br>
 * imageDotFromSetting 是否由设置页面刷新图片红点,这个值为true时showImageDot为false会清除红点<br></br>
 * showTextRedDot 是否显示文本红点<br></br>
 * showCommonRedDot 是否显示普通红点(数字隐藏了的红点)<br></br>
 */
data class BottomTabShowRule(
    var showSkin: Boolean = false,
    var showImageDot: Boolean = false,
    var showImageBubble: Boolean = false,
    var imageUrl: String = "",
    var bubbleMessage: String = "",
    var feedId: Long = 0,
    var uid: Long = 0,
    var imageDotFromSetting: Boolean = false,
    var showTextRedDot: Boolean = false,
    var showCommonRedDot: Boolean = false,
)
