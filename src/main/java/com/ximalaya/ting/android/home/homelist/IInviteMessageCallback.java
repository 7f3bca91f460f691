/*
 * Declares an empty interface with no methods to implement.
 */
package com.ximalaya.ting.android.home.homelist;

public interface IInviteMessageCallback {
}
