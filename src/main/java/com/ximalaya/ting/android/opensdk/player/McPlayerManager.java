/*
 * Declares an empty public class with no members.
 */
package com.ximalaya.ting.android.opensdk.player;

public class McPlayerManager {}
