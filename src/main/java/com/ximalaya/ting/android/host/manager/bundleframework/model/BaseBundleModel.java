/*
 * Empty class with no fields or methods; it serves only as a type.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.model;

public class BaseBundleModel {
}
