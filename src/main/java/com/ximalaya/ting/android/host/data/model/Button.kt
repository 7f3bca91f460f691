/*
 * Button label plus nullable type and key strings that identify it.
 */
package com.ximalaya.ting.android.host.data.model

data class Button(
    val text: String?,
    val buttonType: String?,
    val buttonKey: String?
)
