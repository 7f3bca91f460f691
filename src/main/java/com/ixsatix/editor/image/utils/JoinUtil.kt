/*
 * Joins values by their toString and ends each with a newline, so join("a", 1) gives "a\n1\n".
 */
package com.ixsatix.editor.image.utils

/**
 * 字符串连接工具
 */
object JoinUtil {
    @JvmStatic
    fun join(vararg objs: Any): String {
        val sb = StringBuilder()
        for (obj in objs) {
            sb.append(obj.toString()).append("\n")
        }
        return sb.toString()
    }
}
