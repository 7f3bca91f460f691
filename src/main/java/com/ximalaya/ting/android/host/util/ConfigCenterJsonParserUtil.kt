/*
 * Four static helpers each read a config-center string on a background task through MyAsyncTask,
 * parse it, and hand the result to a callback posted to the UI thread. parseLockScreenBgPics calls
 * only onSuccess: an empty config or a parse error produces no callback at all. The other three
 * call onFail in those cases. The two skin hot-zone methods differ only in the config key they
 * read; both parse a JSON array into a typed list.
 */
package com.ximalaya.ting.android.host.util

import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.host.data.model.play.PlaySkinClickHotZoneInfo
import com.ximalaya.ting.android.host.data.model.setting.LockScreenGuideImgData
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import org.json.JSONArray

class ConfigCenterJsonParserUtil {
    companion object {
        fun parseLockScreenBgPics(callback: IConfigCenterDataCallback<Array<String>>) {
            // The config read and JSON parsing run off the main thread; only the callback is moved
            // back.
            MyAsyncTask.execute {
                val picJson =
                    ConfigureCenter.getInstance().getString("toc", "lockscreen_bg_pics", null)
                // A null or empty value skips everything, so the caller is never notified.
                if (!TextUtils.isEmpty(picJson)) {
                    try {
                        val picJsonArray = JSONArray(picJson)
                        val array =
                            arrayOf(picJsonArray.optString(0), picJsonArray.optString(1))
                        HandlerManager.postOnUIThread{
                            // Callbacks are always delivered on the UI thread, after the
                            // background work finishes.
                            callback.onSuccess(array)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }

        fun parseLockScreenGuideImgByDevice(callback: IConfigCenterDataCallback<LockScreenGuideImgData>) {
            MyAsyncTask.execute {
                val json = ConfigureCenter.getInstance().getString("toc", "Lock_screen", null)
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // Any exception from parsing or from building the data object is reported
                        // through onFail.
                        val data = GsonUtils.parseJson(json, LockScreenGuideImgData::class.java)
                        HandlerManager.postOnUIThread{
                            callback.onSuccess(data)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        HandlerManager.postOnUIThread{
                            callback.onFail()
                        }
                    }
                } else {
                    // Unlike parseLockScreenBgPics, an empty config is reported as a failure.
                    HandlerManager.postOnUIThread{
                        callback.onFail()
                    }
                }
            }

        }

        fun parseSkinClickHotZone(callback: IConfigCenterDataCallback<List<PlaySkinClickHotZoneInfo>>) {
            MyAsyncTask.execute {
                val skinClickHotZoneJson =
                    ConfigureCenter.getInstance().getString("ad", "SkinClickHotZone", null)
                if (!TextUtils.isEmpty(skinClickHotZoneJson)) {
                    try {
                        // The anonymous TypeToken subclass captures the generic List type, so Gson
                        // builds PlaySkinClickHotZoneInfo elements instead of untyped maps.
                        val skinClickHotZoneList = Gson().fromJson<List<PlaySkinClickHotZoneInfo>>(
                            skinClickHotZoneJson,
                            object : TypeToken<List<PlaySkinClickHotZoneInfo>>() {}.type
                        )
                        HandlerManager.postOnUIThread{
                            callback.onSuccess(skinClickHotZoneList)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        HandlerManager.postOnUIThread{
                            callback.onFail()
                        }
                    }
                } else {
                    HandlerManager.postOnUIThread{
                        callback.onFail()
                    }
                }
            }

        }

        fun parseSkinClickHotZoneNew(callback: IConfigCenterDataCallback<List<PlaySkinClickHotZoneInfo>>) {
            MyAsyncTask.execute {
                val skinClickHotZoneJson =
                    ConfigureCenter.getInstance().getString("ad", "SkinClickHotZoneRedesign", null)
                if (!TextUtils.isEmpty(skinClickHotZoneJson)) {
                    try {
                        val skinClickHotZoneList =
                            Gson().fromJson<List<PlaySkinClickHotZoneInfo>>(
                                skinClickHotZoneJson,
                                object : TypeToken<List<PlaySkinClickHotZoneInfo>>() {}.type
                            )
                        HandlerManager.postOnUIThread{
                            callback.onSuccess(skinClickHotZoneList)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        HandlerManager.postOnUIThread{
                            callback.onFail()
                        }
                    }
                } else {
                    HandlerManager.postOnUIThread{
                        callback.onFail()
                    }
                }
            }
        }
    }

}
