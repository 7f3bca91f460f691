/*
 * Describes a titled set of timbre choices shown on the play timeline.
 */
package com.ximalaya.ting.android.host.model.play

data class TimbreCardDetail(
    val title: String,
    val options: List<TimbreSelectOption?>?
) : IPlayTimelineDetail {

    /**
     * A list holding only null options still passes.
     */
    override fun isValid(): Boolean {
        return !(options == null || options.isEmpty())
    }
}
