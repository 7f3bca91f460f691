/*
 * Holds one operation slot's title, name, content and link strings.
 */
package com.ximalaya.ting.android.host.model.accessibility

/**
 * isValid needs a non-empty title or content, so a config with only titleName and link set is
 * invalid.
 */
data class OperationPositionConfig(
    var title: String? = null,
    var titleName: String? = null,
    var content: String? = null,
    var link: String? = null
) {


    /**
     * 判断该配置是否可以使用
     *
     * @return 是否可用
     */
    val isValid: Boolean
        get() = !title.isNullOrEmpty() || !content.isNullOrEmpty()

}
