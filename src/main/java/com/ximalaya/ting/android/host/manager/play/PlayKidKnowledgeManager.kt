/*
 * Remembers which album ids have already shown the kid-knowledge entry, keeping up to 30 ids in
 * memory and mirrored to MMKV. shouldShowKidKnowledge returns true only the first time an album
 * appears in that window. A repeated id is moved to the end, so it is evicted last.
 */
package com.ximalaya.ting.android.host.manager.play

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

import java.util.ArrayList

object PlayKidKnowledgeManager {

    private const val KID_KNOWLEDGE_LIST = "kid_knowledge_list"
    private val list = ArrayList<String>()

    /**
     * 获取是否应该显示儿童知识入口
     * @return true:首次 false:非首次
     */
    fun shouldShowKidKnowledge(albumId: Long?): Boolean {
        if (albumId == null) return false
        val aid = albumId.toString()

        var shouldShow: Boolean
        // Storage is read only while the in-memory list is empty: once per process, or again
        // whenever storage held nothing.
        if (list.isEmpty()) {
            MMKVUtil.getInstance().getArrayList<String>(KID_KNOWLEDGE_LIST)?.let {
                if (it.isNotEmpty()) {
                    list.addAll(it)
                }
            }
        }

        if (list.contains(aid)) {
            shouldShow = false
            list.remove(aid)
            list.add(aid)
        } else {
            shouldShow = true
            if (list.size >= 30) {
                // Evicts the oldest id. Example: with 30 ids stored, a new album drops the first
                // one and the list stays at 30.
                list.removeFirst()
            }
            list.add(aid)
        }
        MMKVUtil.getInstance().saveArrayList(KID_KNOWLEDGE_LIST, list)
        return shouldShow
    }
}
