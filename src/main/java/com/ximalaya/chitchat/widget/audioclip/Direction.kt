package com.ximalaya.chitchat.widget.audioclip

/**
 * 作用于左横杆: 左伸缩 [LEFT]
 * 作用于右横杆: 右伸缩 [RIGHT]
 */
enum class Direction {
    /**
     * Each value names which bar a stretch acts on.
     */
    LEFT, RIGHT
}
