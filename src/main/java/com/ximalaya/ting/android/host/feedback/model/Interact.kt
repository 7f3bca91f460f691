/*
 * Holds one nullable Int, subscribed, as a var, unlike the val-only sibling models.
 */
package com.ximalaya.ting.android.host.feedback.model

data class Interact(
    var subscribed: Int?
)
