/*
 * Source-retained marker for parameters and fields holding an invite dialog source.
 */
package com.ximalaya.chitchat.fragment.create

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class InviteFriendsDialogSource
