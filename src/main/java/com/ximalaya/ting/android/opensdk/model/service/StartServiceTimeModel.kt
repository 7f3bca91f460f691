/*
 * Holds a tag and a set of Long properties, each defaulting to 0, that Gson writes under keys
 * equal to the property names. Only the tag is a constructor parameter, so the explicit equals and
 * hashCode make instances with the same tag equal, whatever their Long values.
 */
package com.ximalaya.ting.android.opensdk.model.service

import com.google.gson.annotations.SerializedName

/**
 * tag is the only constructor property, so copy() and componentN() cover it alone, not the Long
 * fields declared in the body.
 */
data class StartServiceTimeModel(var tag:String) {
    @SerializedName("startForegroundServiceInfo")
    var startForegroundServiceInfo: Long = 0

    @SerializedName("onCreateInfo")
    var onCreateInfo: Long = 0

    @SerializedName("onStartCommandInfo")
    var onStartCommandInfo: Long = 0

    @SerializedName("onBindInfo")
    var onBindInfo: Long = 0

    @SerializedName("onServiceConnectedInfo")
    var onServiceConnectedInfo: Long = 0

    @SerializedName("setNotificationInfo")
    var setNotificationInfo: Long = 0

    @SerializedName("initNotificationInfo")
    var initNotificationInfo: Long = 0

    @SerializedName("reflectActivityInfo")
    var reflectActivityInfo: Long = 0

    @SerializedName("initPlayerServiceInfo")
    var initPlayerServiceInfo: Long = 0

    @SerializedName("attachBaseContext")
    var attachBaseContext: Long = 0

    @SerializedName("applicationOnCreate")
    var applicationOnCreate: Long = 0

    @SerializedName("initBundleFramework")
    var initBundleFramework: Long = 0

    @SerializedName("getNotificationColor")
    var getNotificationColor: Long = 0

    @SerializedName("startMainApplication")
    var startMainApplication: Long = 0

    @SerializedName("newIntNotification")
    var newIntNotification: Long = 0

    override fun toString(): String {
        return "StartServiceTimeModel(tag='$tag', startForegroundServiceInfo=$startForegroundServiceInfo, onCreateInfo=$onCreateInfo, onStartCommandInfo=$onStartCommandInfo, onBindInfo=$onBindInfo, onServiceConnectedInfo=$onServiceConnectedInfo, setNotificationInfo=$setNotificationInfo, initNotificationInfo=$initNotificationInfo, reflectActivityInfo=$reflectActivityInfo, initPlayerServiceInfo=$initPlayerServiceInfo, attachBaseContext=$attachBaseContext, applicationOnCreate=$applicationOnCreate, initBundleFramework=$initBundleFramework, getNotificationColor=$getNotificationColor, startMainApplication=$startMainApplication)" +
                "newIntNotification=$newIntNotification"
    }

     /**
      * Identity short-circuits first, then any other type is rejected, then only tag is compared.
      */
     override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartServiceTimeModel) return false

         if (tag != other.tag) return false

         return true
    }

     /**
      * Uses the tag hash alone, which keeps it consistent with equals.
      */
     override fun hashCode(): Int {
        return tag.hashCode()
    }
}
