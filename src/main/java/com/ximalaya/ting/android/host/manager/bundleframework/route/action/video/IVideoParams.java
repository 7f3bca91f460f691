/*
 * Declares an empty marker interface with no members.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

public interface IVideoParams {
}
