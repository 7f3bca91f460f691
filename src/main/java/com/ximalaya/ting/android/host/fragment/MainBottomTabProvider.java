/*
 * Declares an empty interface with no members for classes to implement.
 */
package com.ximalaya.ting.android.host.fragment;

public interface MainBottomTabProvider {
}
