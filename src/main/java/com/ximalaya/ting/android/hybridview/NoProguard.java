package com.ximalaya.ting.android.hybridview;

/**
 * Marker for classes of the hybrid container that are reached by name (reflection, JS bridge)
 * and so must keep their names.
 */
public interface NoProguard {
}
