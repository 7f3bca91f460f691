/*
 * Holds process-wide state and helpers for the daily news listening screens. Date-keyed MMKV
 * entries gate a once-per-day list refresh from 05:00 and count daily live-explore opens, and a
 * stored boolean says whether a login change should refresh. An in-memory map caches tab models by
 * channel group id. Page flags feed one combined state that, checked on the UI thread, toggles
 * whether the player may play one-key patches. Palette extraction turns cover colors into a
 * fixed-lightness HSL tone, and two builders request daily news tracks with fixed paging
 * parameters.
 */
package com.ximalaya.ting.android.host.util.onekey

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils

import androidx.collection.ArrayMap
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.onekeylisten.OneKeyListenTabModel
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.host.util.view.LocalImageUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

import java.util.Calendar

object DailyNewsLogicManager {
    const val TYPE_DAILY_CARD = 0x00//今日热点卡片页

    const val TYPE_DAILY_MANUSCRIPT = 0x01//今日热点文稿页

    const val TYPE_DAILY_NEWS3 = 0x02

    const val TYPE_DAILY_NONE = 0x03

    const val TYPE_DAILY_TO_LISTEN = 0x63//推荐进入一键听界面

    const val TYPE_DAILY_PUSH_NEXT_TRACK = -99//推荐播下一个

    /**
     * Created on the first addToEntryMap call; clearEntryMapData empties it but keeps the
     * instance.
     */
    var mEntryChannelGroupIdMap: ArrayMap<Long, OneKeyListenTabModel>? = null

    /**
     * 每日更新进入新列表
     * true: refresh
     * false:not refresh
     */
    fun shouldRefreshNewList(): Boolean {
        // An absent or empty record returns false; saveRefreshDate writes the key this check
        // compares against.
        val recordDates =
            MMKVUtil.getInstance().getString("key_daily_news3_refresh_after_5am")
        if (TextUtils.isEmpty(recordDates)) {
            return false
        }
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = System.currentTimeMillis()
        val currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY)
        // Built as year-month-day with the 1-based month and no zero padding; saveRefreshDate
        // formats it the same way, so the comparison can match.
        val currentDate =
            "" + currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(
                Calendar.DAY_OF_MONTH
            )
        // True from 05:00 on any day whose date differs from the stored one; before 05:00 it stays
        // false even on a new day.
        return currentHour >= 5 && currentDate != recordDates
    }

    fun saveRefreshDate() {
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = System.currentTimeMillis()
        val currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY)
        val currentDate =
            "" + currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(
                Calendar.DAY_OF_MONTH
            )
        // Calls before 05:00 store nothing, so they do not suppress the refresh due later that
        // day.
        if (currentHour >= 5) {
            MMKVUtil.getInstance().saveString("key_daily_news3_refresh_after_5am", currentDate)
        }
    }

    /**
     * 获取每天的直播探索页打开数
     */
    fun getNewsLiveExploreCount(): Int {
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = System.currentTimeMillis()
        val currentDate =
            "" + currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(
                Calendar.DAY_OF_MONTH
            )
        // The date is part of the key, so each day's count starts at 0 without a reset; earlier
        // days' entries stay stored.
        return MMKVUtil.getInstance()
            .getInt("dailynews_live_explore_count" + currentDate, 0)
    }

    /**
     * 保存直播探索页打开数
     */
    fun setNewsLiveExploreCount(clear: Boolean) {
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = System.currentTimeMillis()
        val currentDate =
            "" + currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(
                Calendar.DAY_OF_MONTH
            )
        // clear sets today's count to 0; otherwise today's value is read and written back plus
        // one, e.g. 2 becomes 3.
        if (clear) {
            MMKVUtil.getInstance()
                .saveInt("dailynews_live_explore_count$currentDate", 0)
        } else {
            val curCount =
                MMKVUtil.getInstance().getInt("dailynews_live_explore_count$currentDate", 0)
            MMKVUtil.getInstance().saveInt(
                "dailynews_live_explore_count$currentDate",
                curCount + 1
            )
        }
    }

    /**
     * 登陆状态变化后是否需要刷新页面
     * true: refresh
     * false:not refresh
     */
    fun shouldRefreshWhenLoginChanged(): Boolean {
        // Defaults to true when nothing has been saved.
        return MMKVUtil.getInstance().getBoolean("key_daily_news4_refresh_status", true)
    }

    fun saveRefreshStatusWhenLoginChanged(isChanged: Boolean) {
        MMKVUtil.getInstance().saveBoolean("key_daily_news4_refresh_status", isChanged)
    }

    fun addToEntryMap(channelGroupId: Long, tabModel: OneKeyListenTabModel) {
        // Ids of zero or below are ignored; a repeated id replaces the earlier tab model.
        if (channelGroupId > 0) {
            if (mEntryChannelGroupIdMap == null) {
                mEntryChannelGroupIdMap = ArrayMap()
            }
            mEntryChannelGroupIdMap!!.put(channelGroupId, tabModel)
        }
    }

    fun clearEntryMapData() {
        if (mEntryChannelGroupIdMap != null) {
            mEntryChannelGroupIdMap!!.clear()
        }
    }

    fun getEntryFromLocalMap(channelGroupId: Long): OneKeyListenTabModel? {
        // Null for non-positive ids, before the map exists, or for an id never added.
        if (channelGroupId > 0) {
            return if (mEntryChannelGroupIdMap == null) {
                null
            } else mEntryChannelGroupIdMap!!.get(channelGroupId)
        }
        return null
    }

    //用于可播放控制
    var mIsInDailyListPage = false //一键听主页面
        set(value) {
            // Each page flag setter stores the value before scheduling updateNewValueIfNeed, so
            // the posted check sees the new value.
            field = value
            updateNewValueIfNeed()
        }

    var mIsInDailyCardPage = false //行业界面
        set(value) {
            field = value
            updateNewValueIfNeed()
        }

    var mIsInDailyManuscriptPage = false //文稿界面
        set(value) {
            field = value
            updateNewValueIfNeed()
        }

    var mIsInDriveModePage = false //驾驶模式界面
        set(value) {
            field = value
            updateNewValueIfNeed()
        }

    /**
     * Initialized from isInOneKeyPage while every flag is still false, so it starts false;
     * updateNewValueIfNeed compares against it to detect a flip.
     */
    var mLastState = isInOneKeyPage //canPlayPatchAd 上次状态保存

    var mIsChildChannel = false
        set(value) {
            field = value
            updateNewValueIfNeed()
        }

    private val isInOneKeyPage: Boolean
        /**
         * True while any page flag or mIsChildChannel is set.
         */
        private get() = mIsInDailyListPage || mIsInDailyCardPage || mIsInDailyManuscriptPage || mIsChildChannel || mIsInDriveModePage

    fun updateNewValueIfNeed() {
        // The check runs later on the UI thread and reads the flags at that time, so quick
        // successive changes collapse into their net result. The player is called only when the
        // combined state flips, and patches are allowed exactly when no such page is active.
        HandlerManager.postOnUIThread {
            //一键听界面更新canPlayPatchAd
            if (mLastState != isInOneKeyPage) {
                mLastState = isInOneKeyPage
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                    .setCanPlayOneKeyPatch(!mLastState)
            }
        }
    }

    const val NEWS_LIVE_REC_POSITION = 2

    const val NEWS_CARD_TYPE_NORMAL = 0 //普通条目

    const val NEWS_CARD_TYPE_TITLE = 1 //title

    const val NEWS_CARD_TYPE_TOPIC = 2 //标签

    const val NEWS_CARD_TYPE_MC = 3 //主持人

    const val NEWS_CARD_TYPE_LIVE = 4 //学堂直播

    const val NEWS_CARD_TYPE_LIVE_REC = 5 //直播卡片

    const val NEWS_CARD_TYPE_AD = 100 //广告

    /**
     * Reads the news_toListen_ab switch, with true passed as its default.
     */
    val addToListenAb: Boolean
        get() = ABTest.getBooleanWithoutLog("news_toListen_ab", true)

    /**
     * 获取domain domain颜色
     */
    @JvmStatic
    fun getDomainColor(bitmap: Bitmap?, defColor: Int, callback: LocalImageUtil.Callback?) {
        // A null or recycled bitmap, or a missing callback, skips extraction; an existing callback
        // then gets defColor unadjusted.
        if (bitmap != null && !bitmap.isRecycled && callback != null) {
            // Palette generates asynchronously, so the callback fires later. The dominant color,
            // or defColor when none is found, goes through getColorFromMainColor, while an
            // exception delivers defColor as is.
            Palette.Builder(bitmap)
                .maximumColorCount(16)
                .generate { palette ->
                    try {
                        val mainColor = palette?.getDominantColor(defColor) ?: defColor
                        callback.onMainColorGot(getColorFromMainColor(mainColor))
                    } catch (e: Exception) {
                        callback.onMainColorGot(defColor)
                    }
                }
        } else {
            callback?.onMainColorGot(defColor)
        }
    }

    /**
     * 按色相区间调整饱和度，亮度固定为0.3
     *
     * 红色 0-10
     * 橙色 11-49
     * 黄色 50-80
     * 绿色 81-170
     * 青色 171-219
     * 蓝色 220-235
     * 紫色 236-275
     * 紫色（品紅）276-319
     * 紅色(紫紅) 320-355
     */
    private fun getColorFromMainColor(color: Int): Int {
        val hslColor = FloatArray(3)
        // Hue comes out in degrees from 0 to 360, saturation and lightness from 0 to 1; adjustHsl
        // ignores the lightness read here.
        ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hslColor)
        val h = hslColor[0]
        var s = hslColor[1]
        val l = hslColor[2]
        val result = adjustHsl(h, s, l)
        return if (result == 0xffffff) 0x8F8F8F else if (result == 0x000000) 0x363636 else result
    }

    /**
     * Each hue band clamps saturation into its own window and leaves values between the thresholds
     * unchanged. For example, hue 200 with saturation 0.6 becomes 0.30, and hue 100 with 0.1
     * becomes 0.15.
     */
    private fun adjustHsl(h: Float, saturation: Float, l: Float): Int {
        var s = saturation
        // Hue is truncated, so 10.9 lands in this band, and 355 is caught here before the 320..355
        // branch; every integer hue from 0 to 360 matches some band.
        if (h.toInt() in 0..10 || h.toInt() in 355..360) {
            // A pure grey converts to hue 0 and saturation 0, so it is raised to 0.25, a faint red
            // tint.
            if (s <= 0.24f) {
                s = 0.25f
            } else if (s >= 0.31f) {
                s = 0.30f
            }
        } else if (h.toInt() in 11..49) {
            if (s <= 0.19f) {
                s = 0.20f
            } else if (s >= 0.31f) {
                s = 0.30f
            }
        } else if (h.toInt() in 50..80) {
            if (s <= 0.19f) {
                s = 0.20f
            } else if (s >= 0.31f) {
                s = 0.30f
            }
        } else if (h.toInt() in 81..170) {
            // The green band uses the lower 0.15 to 0.25 window.
            if (s <= 0.14f) {
                s = 0.15f
            } else if (s >= 0.26f) {
                s = 0.25f
            }
        } else if (h.toInt() in 171..219) {
            if (s <= 0.24f) {
                s = 0.25f
            } else if (s >= 0.31f) {
                s = 0.30f
            }
        } else if (h.toInt() in 220..235) {
            if (s <= 0.24f) {
                s = 0.25f
            } else if (s >= 0.31f) {
                s = 0.30f
            }
        } else if (h.toInt() in 236..275) {
            if (s <= 0.19f) {
                s = 0.20f
            } else if (s >= 0.31f) {
                s = 0.30f
            }
        } else if (h.toInt() in 276..319) {
            // This band caps saturation at 0.25 instead of 0.30.
            if (s <= 0.19f) {
                s = 0.20f
            } else if (s >= 0.25f) {
                s = 0.25f
            }
        } else if (h.toInt() in 320..355) {
            if (s <= 0.19f) {
                s = 0.20f
            } else if (s >= 0.31f) {
                s = 0.30f
            }
        }
        // Lightness is fixed at 0.30 for every output, whatever the input.
        return ColorUtils.HSLToColor(floatArrayOf(h, s, 0.30f))
    }

    fun getDailyNewsData(
        toTrackId: Long,
        sceneId: Long,
        channelId: Long,
        map: Map<String, String>?,
        callBack: IDataCallBack<CommonTrackList<Track>?>
    ) {
        // Caller entries go in first, so the fixed parameters below override any keys they share.
        val params = ArrayMap<String, String>()
        if (map != null) {
            params.putAll(map)
        }
        // Only this sceneId and channelId pair also sends radioId and channelName.
        if (sceneId == 1L && channelId == 80L) {
            params["radioId"] = "1"
            params["channelName"] = "热点"
        }
        // Requests page 1 with 8 tracks; the scene and channel ids are sent as the strings
        // radioGroupId and groupId.
        params["count"] = "8"
        params["total_page"] = "9999"
        params["page"] = "1"
        params["track_base_url"] = UrlConstants.getInstanse().dailyNews3
        params["channelType"] = "1"
        params["channelGroupName"] = "今日热点"
        params["radioGroupId"] = "" + sceneId
        params["groupId"] = "" + channelId
        // Added only for a non-zero toTrackId and set after every other entry, so it always wins.
        if (toTrackId != 0L) {
            params["pushTrackIds"] = "" + toTrackId
        }
        // The wrapper passes success through unchanged; on error it forwards the code and message,
        // then logs the failure.
        CommonRequestM.getDailyNews3Tracks(
            false,
            null,
            toTrackId,
            params,
            object : IDataCallBack<CommonTrackList<Track>?> {
                override fun onSuccess(tTrackCommonTrackList: CommonTrackList<Track>?) {
                    callBack.onSuccess(tTrackCommonTrackList)
                }

                override fun onError(code: Int, message: String) {
                    callBack.onError(code, message)
                    Logger.e("sjc", "getDailyNewsData fail")
                }
            })
    }


    /**
     * Builds the same request as getDailyNewsData, except that caller entries are applied after
     * the fixed parameters and can override them; pushTrackIds is still set last.
     */
    fun getCustomDailyNewsData(
        toTrackId: Long,
        sceneId: Long,
        channelId: Long,
        map: Map<String, String>?,
        callBack: IDataCallBack<CommonTrackList<Track>?>
    ) {
        val params = ArrayMap<String, String>()
        if (sceneId == 1L && channelId == 80L) {
            params["radioId"] = "1"
            params["channelName"] = "热点"
        }
        params["count"] = "8"
        params["total_page"] = "9999"
        params["page"] = "1"
        params["track_base_url"] = UrlConstants.getInstanse().dailyNews3
        params["channelType"] = "1"
        params["channelGroupName"] = "今日热点"
        params["radioGroupId"] = "" + sceneId
        params["groupId"] = "" + channelId
        // Applied after the defaults, so a caller "count" of "20" replaces "8".
        if (map != null) {
            params.putAll(map)
        }
        if (toTrackId != 0L) {
            params["pushTrackIds"] = "" + toTrackId
        }
        CommonRequestM.getDailyNews3Tracks(
            false,
            null,
            toTrackId,
            params,
            object : IDataCallBack<CommonTrackList<Track>?> {
                override fun onSuccess(tTrackCommonTrackList: CommonTrackList<Track>?) {
                    callBack.onSuccess(tTrackCommonTrackList)
                }

                override fun onError(code: Int, message: String) {
                    callBack.onError(code, message)
                    Logger.e("sjc", "getDailyNewsData fail")
                }
            })
    }
}
