/*
 * Empty marker interface; it declares no members and adds no behavior.
 */
package com.ximalaya.ting.android.host.data.model;

public interface NoProguard {
}
