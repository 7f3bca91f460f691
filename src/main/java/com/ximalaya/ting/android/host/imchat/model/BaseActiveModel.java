/*
 * Empty abstract base for the activity payload held by ActivitiesModel.
 */
package com.ximalaya.ting.android.host.imchat.model;

public abstract class BaseActiveModel {
}
