/*
 * Tracks each attempt to enter a live room as a pooled record, from the first trigger through
 * loading the room detail and joining the IM room, and logs one summary per attempt through
 * XmLogger. Iting entries that must first resolve a room wait in preWaitTaskMap under a Long id.
 * When the room is found, they move into enterRoomTaskMap under a "bizType_roomId" key. Direct,
 * starter and scroll entries go straight into that map. Detail and IM callbacks then update the
 * record found by the same key. A successful IM join, an early failure or handleAllStoredTasks
 * turns the record into an upload, clears it and returns it to the pool.
 */
package com.ximalaya.ting.android.host.live.enter_record

import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmutil.Logger
import java.util.concurrent.ConcurrentHashMap

object XmLiveEnterRecordHelper {

    const val TAG = "XmLiveEnterRecord"
    private const val APM = "apm_live"
    private const val ENTERLIVEROOM = "enterliveroom"

    private val recordFactory = XmLiveEnterInfoFactory()
    /**
     * Records come from this pool and go back to it only after clearData, in
     * endTaskBeforePutTaskMap and endEnterTask, so no code may keep a record after it is released.
     */
    private val recordCachePool = DataCachePool<XmLiveEnterRecordModel>(recordFactory)
    /**
     * Holds iting tasks that still lack a room id and bizType, keyed by the id that
     * startPreTaskProcess returned.
     */
    private val preWaitTaskMap = ConcurrentHashMap<Long, XmLiveEnterRecordModel>()
    /**
     * Keyed by produceTaskKey, so roomId 123 with bizType 1 is stored as "1_123"; each room and
     * bizType pair has at most one record here at a time.
     */
    private val enterRoomTaskMap = ConcurrentHashMap<String, XmLiveEnterRecordModel>()

    /**
     * 开始需要前置数据加载的进入直播间统计。
     * 譬如iting消息触发的直播间打开，需要先获得要打开直播间的id和bizType。
     */
    fun startPreTaskProcess(itingMsgType: Int): Long {
        // Marks the record as taskType 1 and starts the pre-processing clock. The returned id must
        // be passed to onGetPreTaskSuccessResult or onGetPreTaskFailResult to find the record
        // again.
        val currentTime = System.currentTimeMillis()
        val uniqueTaskId = TimeUniqueIdGenerator.generateUniqueIdByTime()
        val data = recordCachePool.acquire()
        data.taskType = 1
        data.startProcessTime = currentTime
        data.needPreProcess = true
        data.startPreTime = currentTime
        data.preUniqueId = uniqueTaskId
        data.itingMsgType = itingMsgType
        preWaitTaskMap[uniqueTaskId] = data
        printLog("iting间接打开直播间的Task开始！iting类型=${itingMsgType}, time=$currentTime")
        return uniqueTaskId
    }

    /**
     * Takes the waiting record out of preWaitTaskMap and either promotes it into enterRoomTaskMap
     * or finishes it at once. An unknown taskId is only logged.
     */
    fun onGetPreTaskSuccessResult(taskId: Long, roomId: Long, bizType: Int, playSrc: Int, isVideo: Boolean, cid: String) {
        if (preWaitTaskMap.keys.contains(taskId)) {
            val data = preWaitTaskMap.remove(taskId)
            data?.let {
                val currentTime = System.currentTimeMillis()
                it.endPreTime = currentTime
                it.preProcessSuccess = true
                it.liveAdCid = cid
                // A roomId or bizType of 0 or less cannot form a usable key, so the record is
                // reported right away with result -12 and sub-code -1 instead of being stored.
                if (roomId > 0L && bizType > 0) {
                    it.currentRoomId = roomId
                    it.currentBizType = bizType
                    it.currentPlaySource = playSrc

                    // From here the record waits for a starter visit, detail loading and IM join
                    // under the "bizType_roomId" key built below.
                    it.directItingHandleTime = currentTime
                    it.isVideoStream = isVideo
                    val taskKey = produceTaskKey(roomId, bizType)
                    enterRoomTaskMap[taskKey] = it
                    printLog("iting间接打开直播的Task找到对应直播间，taskId=$taskId, roomId=$roomId, bizType=$bizType, time=$currentTime")
                } else {
                    // Setting the end time here makes the reported cost cover the whole span from
                    // startProcessTime to the failure.
                    it.endProcessTime = currentTime
                    printLog("iting间接打开直播间的Task参数异常！！，taskId=$taskId" +
                            "roomId=$roomId, bizType=$bizType")
                    endTaskBeforePutTaskMap(it, -12, -1)
                }
            }
        } else {
            printLog("没有找到匹配的iting间接打开直播间的Task，taskId=$taskId")
        }
    }

    fun onGetPreTaskFailResult(taskId: Long, errCode: Int) {
        // Ids of 0 or less are ignored without logging.
        if (taskId <= 0) {
            return
        }
        if (preWaitTaskMap.keys.contains(taskId)) {
            val data = preWaitTaskMap.remove(taskId)
            data?.let {
                val currentTime = System.currentTimeMillis()
                it.endPreTime = currentTime
                it.preProcessSuccess = false
                it.preProcessErrCode = errCode
                it.endProcessTime = currentTime
                printLog("iting间接打开直播间的Task失败！！，pre_taskId=$taskId, itingType=${it.itingMsgType}")
                // The result code comes from the iting type, for example type 122 gives -7 and an
                // unlisted type gives -1; the caller's errCode becomes the sub-code.
                endTaskBeforePutTaskMap(it, getErrResCodeInPreTask(it.itingMsgType), errCode)
            }
        } else {
            printLog("没有找到匹配的iting间接打开直播间的Task，taskId=$taskId")
        }
    }

    /**
     * Finishes a record that never reached enterRoomTaskMap. collectDataToResult builds a separate
     * upload object before clearData runs, so the later background serialization does not see the
     * cleared record. An end time that is still unset is filled with the current time.
     */
    private fun endTaskBeforePutTaskMap(data: XmLiveEnterRecordModel?, errCode: Int, subErrCode: Int) {
        data ?: return
        data.resultCode = errCode
        data.resultSubCode = subErrCode
        if (data.endProcessTime <= 0L) {
            data.endProcessTime = System.currentTimeMillis()
        }
        uploadToRemote(collectDataToResult(data))
        // 回收资源
        data.clearData()
        recordCachePool.release(data)
    }

    /**
     * Returns -1 when the key is already tracked and leaves that record untouched. Otherwise it
     * returns 0, even when bad parameters made it report and release the record at once with -12.
     */
    fun startDirectTaskProcess(roomId: Long, bizType: Int, playSrc: Int, isVideo: Boolean, cid: String): Int {
        val taskId = produceTaskKey(roomId, bizType)
        if (enterRoomTaskMap.keys.contains(taskId)) {
            return -1
        }
        val currentTime = System.currentTimeMillis()
        val data = recordCachePool.acquire()
        data.taskType = 2
        data.startProcessTime = currentTime
        data.needPreProcess = false
        data.liveAdCid = cid
        // Only a positive roomId and bizType lead to a stored record; anything else is reported
        // right away.
        if (roomId > 0L && bizType > 0) {
            data.currentRoomId = roomId
            data.currentBizType = bizType
            data.currentPlaySource = playSrc
            data.directItingHandleTime = currentTime
            data.isVideoStream = isVideo
            enterRoomTaskMap[taskId] = data
            printLog("iting直接打开直播的Task，taskId=$taskId, time=$currentTime")
        } else {
            data.isVideoStream = isVideo
            data.endProcessTime = currentTime
            printLog("iting直接打开直播的Task参数异常！！，roomId=$roomId, bizType=$bizType")
            endTaskBeforePutTaskMap(data, -12, -1)
        }
        return 0
    }

    /**
     * Either enriches a record that a direct or iting entry already created, or starts a taskType
     * 3 record. Both paths stamp visitLiveRoomStarterTime, which later separates "started" from
     * "never entered" (-13). Always returns 0.
     */
    fun processAllLiveRoomStarter(roomId: Long, liveId: Long, roomType: Int, playSource: Int,
                                  recTrack: String?, recSrc: String?, recContent: String?): Int {
        // An unlisted roomType maps to bizType -1, which gives keys such as "-1_55".
        val bizType = getBizTypeByRoomType(roomType)
        //娱乐直播以liveId作为task的key
        val taskId: String = if (bizType != 10000) {
            // Only for bizType 10000 is the key built from liveId while currentRoomId still stores
            // roomId, so later callbacks find this record only if they pass the id that was used
            // in the key.
            produceTaskKey(roomId, bizType)
        } else {
            produceTaskKey(liveId, bizType)
        }
        val currentTime = System.currentTimeMillis()
        if (enterRoomTaskMap.keys.contains(taskId)) {
            enterRoomTaskMap[taskId]?.apply {
                visitLiveRoomStarterTime = currentTime
                currentPlaySource = playSource
                liveRecTrack = recTrack
                liveRecSrc = recSrc
                liveRecContent = recContent
                isNotFromScroll = true
            }
            printLog("iting直接打开直播的Task，taskId=$taskId，通过AllLiveRoomStarter, time=$currentTime")
        } else {
            val data = recordCachePool.acquire()
            data.taskType = 3
            data.startProcessTime = currentTime
            data.needPreProcess = false
            data.currentRoomId = roomId
            data.currentBizType = bizType
            data.currentPlaySource = playSource
            data.liveRecTrack = recTrack
            data.liveRecSrc = recSrc
            data.liveRecContent = recContent
            data.isNotFromScroll = true
            data.visitLiveRoomStarterTime = currentTime
            enterRoomTaskMap[taskId] = data
            printLog("产生新的进入直播Task，taskId=$taskId，直接通过AllLiveRoomStarter, time=$currentTime")
        }
        return 0
    }

    /**
     * Rejects a negative roomId or bizType with -1 (0 is accepted) and rejects an already tracked
     * key with -2. A new record is marked as a scroll entry through isNotFromScroll = false and
     * scrollSwitchTime.
     */
    fun startScrollTaskProcess(roomId: Long, bizType: Int, playSource: Int,
                               recTrack: String?, recSrc: String?, recContent: String?): Int {
        if (bizType < 0 || roomId < 0L) {
            return -1
        }
        val taskId = produceTaskKey(roomId, bizType)
        val currentTime = System.currentTimeMillis()
        if (enterRoomTaskMap.keys.contains(taskId)) {
            return -2
        }
        val data = recordCachePool.acquire()
        data.taskType = 4
        data.startProcessTime = currentTime
        data.needPreProcess = false
        data.currentRoomId = roomId
        data.currentBizType = bizType
        data.currentPlaySource = playSource
        data.liveRecTrack = recTrack
        data.liveRecContent = recContent
        data.liveRecSrc = recSrc
        data.isNotFromScroll = false
        data.scrollSwitchTime = currentTime
        enterRoomTaskMap[taskId] = data
        printLog("上下滑进入直播 Task，taskId=$taskId, time=$currentTime")
        return 0
    }

    /**
     * Starts timing the detail request for an existing record. The return inside apply leaves the
     * whole method, so calls that come after a successful load are ignored.
     */
    fun onStartLoadDetail(roomId: Long, bizType: Int) {
        val currentTime = System.currentTimeMillis()
        val taskId = produceTaskKey(roomId, bizType)
        if (enterRoomTaskMap.keys.contains(taskId)) {
            enterRoomTaskMap[taskId]?.apply {
                if (this.loadDetailSuccess) {
                    printLog("直播Task，taskId=$taskId: 重复获取详情")
                    return
                }
                this.startLoadDetailTime = currentTime
                // Resetting the end time lets a retry after a failed load measure only the new
                // attempt.
                this.endLoadDetailTime = -1L
                printLog("直播Task，taskId=$taskId: 获取详情 开始时间：$currentTime")
            } ?: run {
                enterRoomTaskMap.remove(taskId)
            }
        } else {
            printLog("异常！直播Task，taskId=$taskId: 获取详情 开始时间：$currentTime, 任务栈中没有该task！")
        }
    }

    /**
     * Records the end of the detail request but keeps the record in the map, because only the IM
     * join step finishes a task.
     */
    fun onEndLoadDetail(roomId: Long, bizType: Int, isVideo: Boolean, isDone: Boolean, code: Int) {
        val currentTime = System.currentTimeMillis()
        val taskId = produceTaskKey(roomId, bizType)
        if (enterRoomTaskMap.keys.contains(taskId)) {
            enterRoomTaskMap[taskId]?.apply {
                if (this.loadDetailSuccess) {
                    printLog("直播Task，taskId=$taskId: 重复获取详情")
                    return
                }
                if (isDone) {
                    this.endLoadDetailTime = currentTime
                    this.loadDetailSuccess = true
                    this.loadDetailErrCode = -1
                    // Int.MAX_VALUE means "not finished", not success. If the IM join never
                    // completes, collectDataToResult turns it into -1, -2 or -13.
                    this.resultCode = Int.MAX_VALUE
                    this.isVideoStream = isVideo
                    printLog("直播Task，taskId=$taskId: 获取详情 结束时间：$currentTime, 成功获取！")
                } else {
                    this.endLoadDetailTime = currentTime
                    this.loadDetailSuccess = false
                    this.loadDetailErrCode = code
                    // A failed load stays in the map with -4. A later successful load overwrites
                    // it, because loadDetailSuccess is still false.
                    this.resultCode = -4
                    printLog("直播Task，taskId=$taskId: 获取详情 结束时间：$currentTime, 获取失败！code=$code")
                }
            } ?: run {
                enterRoomTaskMap.remove(taskId)
            }
        } else {
            printLog("异常！直播Task，taskId=$taskId: 获取详情 结束时间：$currentTime, 任务栈中没有该task！")
        }
    }

    /**
     * task仅在IM Join成功时从任务表中移除并上报。
     * */
    fun onStartImLogin(roomId: Long, bizId: Int) {
        // The bizId goes through the same mapping as room types, so bizId 4 is tracked under
        // bizType 1.
        val bizType = getBizTypeByBizId(bizId)
        if (bizType < 0) { //无效的bizId类型
            return
        }
        val currentTime = System.currentTimeMillis()
        val taskId = produceTaskKey(roomId, bizType)
        if (enterRoomTaskMap.keys.contains(taskId)) {
            enterRoomTaskMap[taskId]?.let {
                // Once a join has succeeded, later start calls do not reset its timing.
                if (it.imLoginSuccess) {
                    printLog("直播Task，taskId=$taskId: 重复IM Join!")
                    return
                }
                it.startImLoginTime = currentTime
                it.endImLoginTime = -1L
                printLog("直播Task，taskId=$taskId: IM Join 开始时间：$currentTime")
            } ?: run {
                enterRoomTaskMap.remove(taskId)
            }
        } else {
            printLog("直播Task，taskId=$taskId: 获取详情 结束时间：$currentTime, 成功获取！")
        }
    }

    /**
     * Only a successful join ends the task. A failed join keeps the record with -5 so that a later
     * retry can still succeed, or handleAllStoredTasks reports the failure.
     */
    fun onEndImLogin(roomId: Long, bizId: Int, isDone: Boolean, code: Int) {
        val bizType = getBizTypeByBizId(bizId)
        if (bizType < 0) { //无效的bizId类型
            return
        }
        val currentTime = System.currentTimeMillis()
        val taskId = produceTaskKey(roomId, bizType)
        if (enterRoomTaskMap.keys.contains(taskId)) {
            enterRoomTaskMap[taskId]?.let {
                if (it.imLoginSuccess) {
                    printLog("直播Task，taskId=$taskId: 重复IM Join!")
                    return
                }
                if (isDone) {
                    it.endImLoginTime = currentTime
                    it.imLoginSuccess = true
                    it.imLoginErrCode = -1
                    it.endProcessTime = currentTime
                    it.resultCode = 0
                    // The key is removed before endEnterTask releases the record, so the map never
                    // points at a pooled, cleared record.
                    enterRoomTaskMap.remove(taskId)
                    printLog("直播Task，taskId=$taskId: IM Join 结束时间：$currentTime, Join成功！")
                    endEnterTask(it)
                } else {
                    it.endImLoginTime = currentTime
                    it.imLoginSuccess = false
                    it.imLoginErrCode = code
                    it.resultCode = -5
                    printLog("直播Task，taskId=$taskId: IM Join 结束时间：$currentTime, Join失败！code=$code")
                }
            } ?: run {
                enterRoomTaskMap.remove(taskId)
            }
        } else {
            printLog("异常！直播Task，taskId=$taskId: IM Join 结束时间：$currentTime, 任务栈中没有该task！")
        }
    }

    /**
     * Finishes a record taken out of enterRoomTaskMap. It keeps the result code already set and
     * fills in an end time only if none was recorded.
     */
    private fun endEnterTask(data: XmLiveEnterRecordModel?) {
        data ?: return
        if (data.endProcessTime <= 0L) {
            data.endProcessTime = System.currentTimeMillis()
        }
        uploadToRemote(collectDataToResult(data))
        data.clearData()
        recordCachePool.release(data)
    }

    /**
     * Resolves the "not finished" sentinel into a concrete code. For example, a scroll entry whose
     * detail loaded and whose IM join started but never ended has endImLoginTime -1, which gives
     * -2. If both end times are recorded, it gives -1.
     */
    private fun collectDataToResult(data: XmLiveEnterRecordModel): XmLiveEnterRoomUploadInfo {
        if (data.resultCode == Int.MAX_VALUE) { //任何过程都没有更新到RecordModel操作结果，意味着流程没走完。
            if (data.needPreProcess && !data.preProcessSuccess) { // iting入口的，没走完预处理获取数据。
                data.resultCode = getErrResCodeInPreTask(data.itingMsgType)
                data.resultSubCode = data.preProcessErrCode
            } else { // 非iting入口的，就没走完基础流程。
                if (data.visitLiveRoomStarterTime < 0 && data.scrollSwitchTime < 0) { //包括上下滑的所有入口，都没有记录到进入记录。
                    data.resultCode = -13
                    data.resultSubCode = Int.MAX_VALUE
                } else {
                    if (data.endLoadDetailTime >= 0L && data.endImLoginTime >= 0L) {// 走完了接口和IM join的直播间
                        data.resultCode = -1
                        data.resultSubCode = Int.MAX_VALUE
                    } else {
                        data.resultCode = -2
                        data.resultSubCode = Int.MAX_VALUE
                    }
                }
            }
        }

        // subResultCode starts at -1; the branches below choose which error code, if any, replaces
        // it and whether room fields are copied.
        val uploadInfo = XmLiveEnterRoomUploadInfo().apply {
            this.resultCode = data.resultCode
            this.subResultCode = -1
        }
        when (data.resultCode) {
            -1 -> {
                fillRecordDataToUploadInfo(uploadInfo, data)
            }
            -2 -> {
                fillRecordDataToUploadInfo(uploadInfo, data)
            }
            -4 -> {
                uploadInfo.subResultCode = data.loadDetailErrCode
                fillRecordDataToUploadInfo(uploadInfo, data)
            }
            -5 -> {
                uploadInfo.subResultCode = data.imLoginErrCode
                fillRecordDataToUploadInfo(uploadInfo, data)
            }
            -6, -7, -8, -9, -10 -> {
                uploadInfo.subResultCode = data.preProcessErrCode
                uploadInfo.startTime = data.startProcessTime
                uploadInfo.endTime = data.endProcessTime
                uploadInfo.totalTimeCost = (uploadInfo.endTime - uploadInfo.startTime).toInt()
            }
            -11 -> {
                uploadInfo.subResultCode = data.preProcessErrCode
                uploadInfo.startTime = data.startProcessTime
                uploadInfo.endTime = data.endProcessTime
                uploadInfo.totalTimeCost = (uploadInfo.endTime - uploadInfo.startTime).toInt()
            }
            -12 -> {
                uploadInfo.subResultCode = data.preProcessErrCode
                uploadInfo.startTime = data.startProcessTime
                uploadInfo.endTime = data.endProcessTime
                if (uploadInfo.startTime > 0L && uploadInfo.endTime > uploadInfo.startTime) {
                    uploadInfo.totalTimeCost = (uploadInfo.endTime - uploadInfo.startTime).toInt()
                }
            }
            -13 -> {
                fillRecordDataToUploadInfo(uploadInfo, data)
            }
            0 -> {
                fillRecordDataToUploadInfo(uploadInfo, data)
            }
            else -> {
                printLog("数据汇总异常！出现未定义的ResultCode！")
            }
        }
        return uploadInfo
    }

    /**
     * Copies room, source, recommendation and timing fields. Each duration is set only when its
     * start is positive and its end is later, otherwise the upload keeps its own default. For
     * example, detail start 1000 and end 1350 give a loadDetailTimeCost of 350.
     */
    private fun fillRecordDataToUploadInfo(apmInfo: XmLiveEnterRoomUploadInfo, data: XmLiveEnterRecordModel) = apmInfo.run {
        this.roomId = data.currentRoomId
        this.playSource = data.currentPlaySource
        this.isLiveScroll = !data.isNotFromScroll
        this.recSrc = data.liveRecSrc
        this.recTrack = data.liveRecTrack
        this.startTime = data.startProcessTime
        this.endTime = data.endProcessTime
        this.cid = data.liveAdCid
        /**
         * bizType为1且是视频流时，按bizType 4上报。
         * */
        if (data.currentBizType == 1 && data.isVideoStream) {
            // A bizType 1 room playing a video stream is reported as bizType 4, while the key in
            // enterRoomTaskMap still uses 1.
            this.bizType = 4
        } else {
            this.bizType = data.currentBizType
        }
        // Spans are narrowed to Int milliseconds after subtraction.
        if (startTime > 0L && this.endTime > startTime) {
            this.totalTimeCost = (this.endTime - startTime).toInt()
        }

        if (data.startLoadDetailTime > 0L && data.endLoadDetailTime > data.startLoadDetailTime) {
            this.loadDetailTimeCost = (data.endLoadDetailTime - data.startLoadDetailTime).toInt()
        }

        if (data.startImLoginTime > 0L && data.endImLoginTime > data.startImLoginTime) {
            this.imJoinTimeCost = (data.endImLoginTime - data.startImLoginTime).toInt()
        }
    }

    /**
     * JSON serialization and logging run on a background thread under the "apm_live" type and the
     * "enterliveroom" subtype; the caller does not wait.
     */
    private fun uploadToRemote(apmInfo: XmLiveEnterRoomUploadInfo?) {
        apmInfo ?: return
        HandlerManager.postOnBackgroundThread {
            val jsonString = apmInfo.toJsonString()
            printLog(jsonString)
            XmLogger.log(APM, ENTERLIVEROOM, jsonString)
        }
    }

    /**
     * Flushes every unfinished task. Room tasks pass through endEnterTask, so their sentinel codes
     * are resolved, and waiting iting tasks are reported with their iting-type code and sub-code
     * -1. Removing keys while iterating is allowed because ConcurrentHashMap key iterators are
     * weakly consistent.
     */
    fun handleAllStoredTasks() {
        if (enterRoomTaskMap.isNotEmpty()) {
            for (key in enterRoomTaskMap.keys) {
                val data = enterRoomTaskMap.remove(key)
                endEnterTask(data)
            }
        }
        if (preWaitTaskMap.isNotEmpty()) {
            for (key in preWaitTaskMap.keys) {
                val data = preWaitTaskMap.remove(key)
                data?.let {
                    endTaskBeforePutTaskMap(data, getErrResCodeInPreTask(it.itingMsgType), -1)
                }
            }
        }
    }

    private fun produceTaskKey(roomId: Long, bizType: Int): String {
        // The bizType comes first, for example bizType 5 and room 88 give "5_88"; every lookup in
        // enterRoomTaskMap must build its key the same way.
        return "${bizType}_${roomId}"
    }

    private fun printLog(content: String) {
        Logger.d(TAG, content)
    }

    /**
     * 无效或未定义的bizId返回-1。
     * */
    private fun getBizTypeByBizId(id: Int): Int {
        // bizIds 1 and 4 both map to 1, ids 5, 6 and 10000 map to themselves, and any other id
        // gives -1, which makes the IM callbacks return early.
        return when (id) {
            1, 4 -> {
                1
            }
            5 -> {
                5
            }
            6 -> {
                6
            }
            10000 -> {
                10000
            }
            else -> {
                -1
            }
        }
    }

    private fun getErrResCodeInPreTask(itingType: Int): Int {
        // Each listed iting type has its own pre-processing failure code from -6 to -11; these are
        // the codes that collectDataToResult reports without room fields.
        return when (itingType) {
            122 -> -7
            176 -> -8
            330 -> -6
            342 -> -9
            354 -> -10
            358 -> -11
            else -> -1
        }
    }

    fun getBizTypeByRoomType(roomType: Int): Int {
        // Room types use the same mapping as bizIds. Unlike the IM callbacks,
        // processAllLiveRoomStarter does not reject the -1 result.
        return when (roomType) {
            1, 4 -> {
                1
            }
            5 -> {
                5
            }
            6 -> {
                6
            }
            10000 -> {
                10000
            }
            else -> {
                -1
            }
        }
    }
}
