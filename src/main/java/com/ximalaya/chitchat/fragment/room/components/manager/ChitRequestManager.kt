/*
 * Groups the room's network calls for the outline and for mark points, along with flags that
 * persist whether the guides were shown and an in-memory request id. Each request builds a string
 * map with the roomId and sends it through CommonRequestM. A trailing lambda parses the JSON into
 * a CommonResponse of the payload type with the shared Gson instance. Results go to callbacks,
 * toasts or the IM manager.
 */
package com.ximalaya.chitchat.fragment.room.components.manager

import android.text.TextUtils
import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.google.gson.reflect.TypeToken
import com.ximalaya.chitchat.fragment.room.im.Mark
import com.ximalaya.chitchat.fragment.room.im.OutLine
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import java.lang.reflect.Type

object ChitRequestManager {

    //存储首次进房教程是否已显示
    private const val KEY_FIRST_GUIDE_HAS_SHOWN = "KEY_FIRST_GUIDE_HAS_SHOWN"
    //存储首次唤起大纲编辑弹窗是否已显示
    private const val KEY_FIRST_AROUSE_OUTLINE_GUIDE_HAS_SHOWN = "KEY_FIRST_AROUSE_OUTLINE_GUIDE_HAS_SHOWN"

    /**
     * This value lives only in memory. It is null until set and becomes an empty string after
     * clearXmRequestId.
     */
    private var mXmRequestId:String ?= null
    /**
     * getOutlineInfo calls onSuccess on every path, passing an empty string whenever there is
     * nothing to show.
     */
    interface OutLineCallBack{
        fun onSuccess(content:String?)
    }

    /**
     * 获取大纲内容
     */
    fun getOutlineInfo(roomId:Long,callBack:OutLineCallBack){

        val map:HashMap<String,String> = HashMap()
        map.put("roomId",roomId.toString())
        // The TypeToken keeps the generic CommonResponse<OutLine> type at runtime so that Gson can
        // build the nested payload.
        CommonRequestM.baseGetRequest(ChitchatUrls.getOutlineUrl(),map,object : IDataCallBack<CommonResponse<OutLine>> {
            override fun onSuccess(dataBeen: CommonResponse<OutLine>?) {
                //内容不空且uid不等于自己时才回传内容
                if (dataBeen != null && dataBeen.data != null){
                    val data = dataBeen.data as OutLine
                    // A null uid counts as another user. For example, content "abc" written by the
                    // current uid yields "", while the same content with a null uid is passed on.
                    if (!TextUtils.isEmpty(data.content) && (data.uid == null || data.uid != UserInfoManager.getUid())){
                        callBack.onSuccess(data.content)
                    }else{
                        callBack.onSuccess("")
                    }
                }else{
                    callBack.onSuccess("")
                }
            }

            override fun onError(code: Int, message: String) {
                // Errors also produce "", so callers cannot tell a failed request from an empty
                // outline.
                callBack.onSuccess("")
            }

        }) { json ->
            val type: Type = object : TypeToken<CommonResponse<OutLine?>?>() {}.type
            CommonRequestM.SHAREGSON.fromJson<CommonResponse<OutLine>>(json, type)
        }
    }

    /**
     * 更新大纲信息
     */
    fun updateOutlineInfo(roomId:Long,content:String?,callBack: IDataCallBack<Boolean>?){
        val map:HashMap<String,String> = HashMap()
        map.put("roomId",roomId.toString())
        // content!! throws NullPointerException before any request is sent, so callers must pass
        // non-null content.
        map.put("content",content!!)
        // The current user's uid is sent along with the content. getOutlineInfo compares the
        // stored uid against this same UserInfoManager value.
        map.put("uid",UserInfoManager.getUid().toString())
        CommonRequestM.basePostRequestParmasToJson(ChitchatUrls.updateOutlineUrl(),map,object :
            IDataCallBack<CommonResponse<Boolean>> {
            override fun onSuccess(dataBeen: CommonResponse<Boolean>?) {
                // Only data equal to true counts as success. False or null data shows the server
                // msg or a default toast, and the callback is not called.
                if (dataBeen != null && dataBeen.data == true){
                    ToastUtil.showToast("大纲发布成功")
                    callBack?.onSuccess(true)
                }else{
                    ToastUtil.showToast(if (dataBeen != null && !TextUtils.isEmpty(dataBeen.msg)) dataBeen.msg else "发布失败请稍后再试")
                }
            }

            // On error only a toast is shown, and callBack is not notified.
            override fun onError(code: Int, message: String) {
                ToastUtil.showToast("发布失败请稍后再试")
            }

        }) { json ->
            val type: Type = object : TypeToken<CommonResponse<Boolean?>?>() {}.type
            CommonRequestM.SHAREGSON.fromJson<CommonResponse<Boolean>>(json, type)
        }
    }

    /**
     * 请求标记打点
     */
    fun requestMarkPoint(roomId: Long){
        val map:HashMap<String,String> = HashMap()
        map.put("roomId",roomId.toString())
        CommonRequestM.basePostRequestParmasToJson(ChitchatUrls.getMarkPointUrl(),map,object :
            IDataCallBack<CommonResponse<Mark>> {
            override fun onSuccess(dataBeen: CommonResponse<Mark>?) {
                if (dataBeen != null && dataBeen.data != null){
                    val tagTime = dataBeen.data.tagTime
                    val uid = dataBeen.data.uid
                    val userName = dataBeen.data.userName
                    //判断是否合法
                    //1.tagTime 有值 2.userName 有值 3.uid 不为 0
                    if (tagTime == 0L || TextUtils.isEmpty(userName) || (uid != null && uid == 0L)){
                        CustomToast.showToast(dataBeen.msg)
                    }else{
                        //合法 发送标记打点消息
                        RoomStateManager.getInstance().mImManager.sendMarkMessage(dataBeen.data)
                        //同时展示前端成功提示
                        CustomToast.showToast(dataBeen.data.appendMarkMessageContent())
                    }
                }else{
                    // When the response has no data, a non-empty server msg is preferred over the
                    // default text.
                    CustomToast.showToast(if (dataBeen != null && !TextUtils.isEmpty(dataBeen.msg)) dataBeen.msg else "标记失败请稍后再试")
                }
            }

            override fun onError(code: Int, message: String) {
                // The raw error message from the request layer is shown directly.
                CustomToast.showToast(message)
            }

        }) { json ->
            val type: Type = object : TypeToken<CommonResponse<Mark?>?>() {}.type
            CommonRequestM.SHAREGSON.fromJson<CommonResponse<Mark>>(json, type)
        }
    }

    /**
     * 首次进房教程标记，尚未展示过时返回 true
     */
    fun isFirstGuideHadShown(): Boolean {
        // A missing key defaults to true, and saveFirstGuideShown writes false. So true means the
        // guide has not been shown yet, despite the method's name.
        return MMKVUtil.getInstance().getBoolean(KEY_FIRST_GUIDE_HAS_SHOWN,true)
    }

    fun saveFirstGuideShown(){
        MMKVUtil.getInstance().saveBoolean(KEY_FIRST_GUIDE_HAS_SHOWN, false)
    }
    /**
     * 首次唤起大纲编辑弹窗标记，尚未展示过时返回 true
     */
    fun isFirstArouseOutLineGuideHadShown(): Boolean {
        // This flag uses the same inverted scheme as isFirstGuideHadShown under its own key.
        return MMKVUtil.getInstance().getBoolean(KEY_FIRST_AROUSE_OUTLINE_GUIDE_HAS_SHOWN,true)
    }

    fun saveFirstArouseOutLineGuideShown(){
        MMKVUtil.getInstance().saveBoolean(KEY_FIRST_AROUSE_OUTLINE_GUIDE_HAS_SHOWN, false)
    }

    fun getXmRequestId():String?{
        return mXmRequestId
    }
    fun setXmRequestId(xmRequestId: String?){
        this.mXmRequestId = xmRequestId
    }

    fun clearXmRequestId(){
        // Clearing stores an empty string, not null, so a caller that checks only for null still
        // sees a value.
        mXmRequestId = ""
    }
}
