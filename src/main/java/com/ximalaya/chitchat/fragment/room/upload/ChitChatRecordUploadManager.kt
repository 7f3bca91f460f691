/*
 * Wraps the chat room's recording-upload endpoints as one-shot HTTP calls built on CommonRequestM.
 * Each method puts its arguments into a parameter map and sends a GET or a JSON POST to a
 * ChitchatUrls address. The reply is parsed with the shared Gson instance, using a TypeToken for
 * the exact generic response type. The progress, per-file and ping reports ignore the reply, while
 * the overview, merge and base-info queries pass results to the caller's callback. No call depends
 * on an earlier one, and the object keeps no state of its own.
 */
package com.ximalaya.chitchat.fragment.room.upload

import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.google.gson.reflect.TypeToken
import com.ximalaya.chitchat.fragment.room.record.ChitChatLogManager
import com.ximalaya.chitchat.fragment.room.record.IChitTimeCallBack
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import org.json.JSONObject

object ChitChatRecordUploadManager {

    //获取录音文件上传概况
    fun getUploadAudioRecordInfo(roomId: Long, iDataCallBack: IDataCallBack<CommonResponse<ChitUploadProgressList>>?) {

        // Values are strings because the GET helper takes a String map, and the room id is the
        // only parameter.
        val map = HashMap<String, String?>()
        map["roomId"] = "$roomId"
        CommonRequestM.baseGetRequest(ChitchatUrls.getMediaGetProcessUrl(), map, object : IDataCallBack<CommonResponse<ChitUploadProgressList>> {
            override fun onSuccess(data: CommonResponse<ChitUploadProgressList>?) {
                iDataCallBack?.onSuccess(data)
            }

            override fun onError(code: Int, message: String) {
                iDataCallBack?.onError(code, message)
            }
        }) {
            // The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson
            // builds CommonResponse<ChitUploadProgressList> instead of plain maps.
            val type = object : TypeToken<CommonResponse<ChitUploadProgressList>>() {

            }.type
            CommonRequestM.SHAREGSON.fromJson<CommonResponse<ChitUploadProgressList>>(it, type)
        }
    }


    //录音文件上传进度回传
    fun uploadRecordUploadProgress(mChitUploadRecordList: ChitUploadRecordList?, roomId: Long, mUploadStartTime: Long) {
        if (mChitUploadRecordList == null) {
            return
        }
        val duration = mChitUploadRecordList.duration
        val progress = mChitUploadRecordList.progress
        // The file count is taken from the list size, so it always matches the records the list
        // actually holds.
        val fileNum = mChitUploadRecordList.chitRecordList.size

        val map = HashMap<String, String?>()
        map["duration"] = "$duration"
        map["fileNum"] = "$fileNum"
        map["roomId"] = "$roomId"

        // failedNum is sent only when at least one file failed, so with zero failures the key is
        // absent from the body.
        if (mChitUploadRecordList.failNum > 0) {
            map["failedNum"] = "${mChitUploadRecordList.failNum}"
        }
        // The server key is "process", while the local field is named progress.
        map["process"] = "$progress"
        map["hasMixedTrack"] = "${mChitUploadRecordList.isHasMixedTrack}"
        map["uploadStartTime"] = "${mUploadStartTime}"

        CommonRequestM.basePostRequestParmasToJson(ChitchatUrls.getMediaProcessSaveUrl(), map, object : IDataCallBack<CommonResponse<String>> {
            override fun onSuccess(data: CommonResponse<String>?) {

            }

            override fun onError(code: Int, message: String) {

            }
        }) {
            val type = object : TypeToken<CommonResponse<String>>() {

            }.type
            CommonRequestM.SHAREGSON.fromJson<CommonResponse<String>>(it, type)
        }
    }


    //请求合并录音结果
    fun requestRecordMergeResult(roomId: Long, callback: IDataCallBack<Int>?) {
        val map = HashMap<String, String?>()
        map["roomId"] = "${roomId}"

        CommonRequestM.basePostRequestParmasToJson(ChitchatUrls.getLocalReplayRecordUrl(), map, object : IDataCallBack<CommonResponse<Int>> {
            override fun onSuccess(data: CommonResponse<Int>?) {
                // Only the inner payload is passed on, and it is null when the response or its
                // data is missing.
                callback?.onSuccess(data?.data)
            }

            override fun onError(code: Int, message: String) {
                // Errors are turned into a success with 0, so this method never calls the caller's
                // onError.
                callback?.onSuccess(0)
            }
        }) {
            val type = object : TypeToken<CommonResponse<Int>>() {

            }.type
            CommonRequestM.SHAREGSON.fromJson<CommonResponse<Int>>(it, type)
        }
    }


    //上报单个录音上传结果
    fun requestUploadAudioRecordData(chitRecord: ChitRecord, roomId: Long) {
        val uploadItem = chitRecord.uploadItems[0]
        if (uploadItem == null) {
            return
        }
        val duration = uploadItem.duration
        val fileUrl = chitRecord.fileName
        // 2: mixed track, 1: single track
        val recordType = if (fileUrl.startsWith("mixed")) 2 else 1
        val uploadId = uploadItem.uploadId
        val filePath = uploadItem.fileUrl
        val uploadStartTime = chitRecord.fileStartRecordTime.toLong()


        val chitUploadRecord = ChitUploadRecord(duration, fileUrl, recordType, roomId, uploadStartTime, uploadId, filePath)

        val map = HashMap<String,Any>()
        // The record is wrapped in a one-element list under fileList. The map holds Any values, so
        // it goes through the New JSON POST variant instead of the string-map one.
        map["fileList"] = mutableListOf(chitUploadRecord)
        CommonRequestM.basePostRequestParmasToJsonNew(ChitchatUrls.getMediaSaveUrl(), map, object : IDataCallBack<CommonResponse<String>> {
            override fun onSuccess(data: CommonResponse<String>?) {
            }

            override fun onError(code: Int, message: String) {
            }
        }) {
            val type = object : TypeToken<CommonResponse<String>>() {

            }.type
            CommonRequestM.SHAREGSON.fromJson<CommonResponse<String>>(it, type)
        }
    }


    //获取房间基础数据
    fun requestRoomBaseInfo(roomId: Long, callback: IChitTimeCallBack?) {
        CommonRequestM.baseGetRequest(ChitchatUrls.getBaseLineInfoUrl(roomId), HashMap<String, String?>(), object : IDataCallBack<CommonResponse<ChitServerTimeModel>> {
            override fun onSuccess(data: CommonResponse<ChitServerTimeModel>?) {
                var serverTimestamp = data?.data?.serverTimestamp
                // A missing or zero timestamp falls back to the device clock. For example, a null
                // data or serverTimestamp 0 sends System.currentTimeMillis() to the callback.
                if (serverTimestamp == null || serverTimestamp == 0L) {
                    serverTimestamp = System.currentTimeMillis()
                }
                callback?.onSuccess(serverTimestamp)

                // Logging runs after the callback, so the callback sees the time before the
                // response is serialized for the log.
                ChitChatLogManager.writeLog("${System.currentTimeMillis()}onSuccess")
                ChitChatLogManager.writeLog("${CommonRequestM.SHAREGSON.toJson(data)}onSuccess")
            }

            override fun onError(code: Int, message: String) {
                // On failure the device clock is also delivered through onSuccess, so callers
                // receive a time in every case and never an error.
                callback?.onSuccess(System.currentTimeMillis())
                ChitChatLogManager.writeLog("${System.currentTimeMillis()}onError")
            }
        }) {
            val type = object : TypeToken<CommonResponse<ChitServerTimeModel>>() {

            }.type
            CommonRequestM.SHAREGSON.fromJson<CommonResponse<ChitServerTimeModel>>(it, type)
        }
    }


    //请求Ping
    private fun requestPingRoom(roomId: Long, callback: IDataCallBack<Long>?) {
        CommonRequestM.baseGetRequest(ChitchatUrls.getMediaProcessPingUrl(roomId), HashMap<String, String?>(), callback) {
            // -2 remains the result when the body is not JSON or lacks a numeric ret, because the
            // parser's exception is swallowed.
            var ret = -2L
            try {
                ret = JSONObject(it).getLong("ret")
            } catch (e: Exception) {

            }
            ret
        }
    }


    //请求Ping
    fun requestPing(roomId: Long) {
        // Both callback methods are empty, so the parsed ret value and any error are dropped and
        // the ping returns nothing to the caller.
        requestPingRoom(roomId, object : IDataCallBack<Long> {
            override fun onSuccess(data: Long?) {

            }

            override fun onError(code: Int, message: String) {

            }
        })
    }
}
