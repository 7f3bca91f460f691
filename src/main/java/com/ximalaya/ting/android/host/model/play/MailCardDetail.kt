/*
 * Pairs optional mails and a mailbox with a mutable start and end time and a source type, as a
 * play timeline detail.
 */
package com.ximalaya.ting.android.host.model.play

data class MailCardDetail(
    val mails: Mail? = null,
    val mailBox: MailBox? = null,
    var startTime: Long = 0,
    var endTime: Long = 0,
    val sourceType: Int = 0
) : IPlayTimelineDetail {
    /**
     * Only mailBox decides validity, so null mails or zero start and end times still pass.
     */
    override fun isValid(): Boolean {
        return mailBox != null
    }
}
