/*
 * Shows and drives the upload of a room's local recordings. Files are sent one at a time through
 * the shared upload manager, and each finished file is deleted and reported to the server; the
 * progress is also reported after every progress callback. initUi sets up the list, starts a
 * heartbeat ping, registers the upload listener and starts the first upload; in host mode it also
 * starts a server poll and a timeout timer on the background thread. The page closes when local
 * uploading ends. In host mode it instead waits until the polled server status reports finished,
 * or until no poll has succeeded for three minutes. onDestroyView cancels the three repeating
 * tasks.
 */
package com.ximalaya.chitchat.fragment.room.upload

import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.fragment.room.upload.adpter.ChitChatUploadRecordAdapter
import com.ximalaya.chitchat.fragment.room.upload.adpter.ChitChatUploadRecordAdapter.ChitUploadCommonViewHolder
import com.ximalaya.chitchat.util.RoomUtils
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.TitleBar
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.read.utils.XMUtils
import com.ximalaya.ting.android.upload.ObjectUploadManager
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.min

class ChitChatRecordUploadFragment : BaseFragment2() {

    /**
     * Heartbeat period in seconds; startPing turns 3 into a 3000 ms repost delay.
     */
    private var mPingTimeInterval = 3
    private var isUploadSuc = false
    /**
     * Host-mode server poll period, 2000 ms between polls.
     */
    private val QUERY_UPLOAD_PROGRESS_RESULT_DELAY_TIME_MS: Long = 2 * 1000
    /**
     * Timeout timer period: the first check runs 10 s after startEndTime and then every 10 s.
     */
    private val FINISH_DELAY_TIME_MS: Long = 10 * 1000
    /**
     * Host mode gives up after 180000 ms without a successful poll; because checks run every 10 s,
     * the page closes at the first check at or past that mark.
     */
    private val FINISH_MAX_TIME_MS: Long = 3 * 60 * 1000
    /**
     * Time of the last successful progress poll; it starts at construction time, so a page whose
     * polls all fail still times out about three minutes after it was created.
     */
    private var mLastRequestStartTime: Long = System.currentTimeMillis()
    private lateinit var mRecordUploadContent: TextView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * elapsedRealtime when initUi ran; 0 means not yet set and makes the back-click and exit
     * durations report 0.
     */
    private var pageStartTime: Long = 0
    /**
     * 任务打开类型
     * true 主播模式 , 需检测上传人中状态完成后才返回
     * false C端模式
     */
    private var mIsHostUploadMode = false

    /**
     * 房间id
     */
    private var mRoomId: Long? = null

    /**
     * 上传页录音记录
     */
    private var mChitUploadRecordList: ChitUploadRecordList? = null
    /**
     * Latest server-side upload status from the host-mode poll; null until the first successful
     * response, or after a response without data.
     */
    private var mChitUploadProgressList: ChitUploadProgressList? = null
    private var mUploadManager: ObjectUploadManager? = null
    private var mUploadListener: IObjectUploadListener? = null

    /**
     * Set once local uploading stops: the last file is done, an error occurred, or there was
     * nothing to upload. In host mode the poll closes the page only after this is true.
     */
    private var mLocalRecordUploadFinish = false
    private var mPing: Runnable? = null
    private var mReqRunnable: Runnable? = null
    /**
     * Upload start time sent with every progress report; reset in start.
     */
    private var mUploadStartTime: Long = System.currentTimeMillis()

    private var mFinishPageTimer: Runnable? = null
    /**
     * Created lazily on first access in initUi, when mContext is available; it starts empty and is
     * filled with the record list.
     */
    private val mAdapter by lazy {
        ChitChatUploadRecordAdapter(mContext, ArrayList())
    }

    companion object {

        /**
         * 打开页面
         */
        fun start(
            roomId: Long,
            isHostUploadMode: Boolean,
            chitUploadRecordList: ChitUploadRecordList?): ChitChatRecordUploadFragment {
            // Fields are set directly on the new instance. A null list becomes an empty one so the
            // non-null assertion in initUi holds, and mRoomId must be set here because every later
            // use asserts it is non-null.
            val chitRecordUploadFragment = ChitChatRecordUploadFragment()
            chitRecordUploadFragment.mChitUploadRecordList =
                chitUploadRecordList ?: ChitUploadRecordList()
            chitRecordUploadFragment.mRoomId = roomId
            chitRecordUploadFragment.mIsHostUploadMode = isHostUploadMode
            chitRecordUploadFragment.mUploadStartTime = System.currentTimeMillis()
            return chitRecordUploadFragment
        }
    }

    override fun initUi(savedInstanceState: Bundle?) {
        setTitle("录音文件上传中")
        // 各种UI初始化
        mRecyclerView = findViewById(R.id.chit_record_upload_rv)
        mRecordUploadContent = findViewById(R.id.record_upload_tip)
        mRecyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.adapter = mAdapter

        // The ping starts immediately and repeats every 3 s until the UI can no longer be updated.
        startPing(mPingTimeInterval)
        // The manager and listener must exist before upload(). Otherwise upload() sees a null
        // manager and only sets the local-finish flag.
        initUploadManager()
        //adapter设置数据
        mAdapter.replaceData(mutableListOf(mChitUploadRecordList!!))
        updateUploadSpannableString()
        // Only host mode waits for server confirmation, so only it starts the poll and the
        // three-minute timeout.
        if (mIsHostUploadMode) {
            //最大展示结束时间
            startEndTime()
            //请求结果延迟处理
            requestUploadProgressResultDelay()
        }
        //开始上传
        upload()

        //track埋点
        ChitRoomRelationTrace.traceLocalTrackUploadPageShown(roleType)
        pageStartTime = SystemClock.elapsedRealtime()
    }

    override fun setTitleBar(titleBar: TitleBar?) {
        super.setTitleBar(titleBar)
        // The default back action is replaced so the click is traced with the time spent on the
        // page before closing; a null titleBar throws here.
        titleBar!!.removeView("back")
        titleBar.addAction(
            TitleBar.ActionType(
                "back",
                -1,
                0,
                R.drawable.host_ic_back_black,
                0,
                ImageView::class.java)
        ) {
            // Whole seconds since initUi, e.g. 65400 ms elapsed gives 65.
            val duration = if (pageStartTime > 0) {
                (SystemClock.elapsedRealtime() - pageStartTime) / 1000
            } else {
                0L
            }
            ChitRoomRelationTrace.traceLocalTrackUploadBackClick(
                roleType,
                duration
            )
            finishFragment()
        }
        ChitRoomRelationTrace.traceLocalTrackUploadBackShown(roleType)
        titleBar.update()
    }

    private fun updateUploadSpannableString() {
        //上传的文本显示
        val uploadString: String
        if (mIsHostUploadMode) {
            uploadString =
                "请勿离开页面，等待上传完成，您将获得超清无损音频～若不愿等待，可点击返回，等待云端录制文件生成哦"
        } else {
            uploadString = "请勿离开页面，等待上传完成，您将获得回放更清晰若不愿等待，可点击返回，等待云端录制文件生成哦"
        }
        var targetString: String? = null
        targetString =
            if (mIsHostUploadMode)
                "超清无损音频～"
            else "回放更清晰"
        // The target is compiled as a regular expression, and only its first occurrence in the tip
        // is bolded and colored. If it is not found, the tip is still shown, unstyled.
        if (!TextUtils.isEmpty(uploadString) && !TextUtils.isEmpty(targetString)) {
            val spanString = SpannableString(uploadString)
            val pattern: Pattern = Pattern.compile(targetString)
            val matcher: Matcher = pattern.matcher(uploadString)
            if (matcher.find()) {
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                spanString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanString.setSpan(
                    ForegroundColorSpan(McColorUtils.parseColor("#535370")),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            mRecordUploadContent.text = spanString
        }

    }

    /**
     * 更新上传进度
     */
    private fun updateUploadItemProgress() {
        // Only a holder that is currently laid out is rebound. If the row is off screen, the
        // lookup returns null and nothing is redrawn here.
        val position = mAdapter.findItemPosition(mChitUploadRecordList)
        val viewHolder: RecyclerView.ViewHolder? =
            mRecyclerView.findViewHolderForLayoutPosition(position)
        if (viewHolder is ChitUploadCommonViewHolder)
            viewHolder.bind(mChitUploadRecordList!!)
    }

    private fun initUploadManager() {
        mUploadManager = ObjectUploaderUtil.getObjectUploadManager(BaseApplication.getMyApplicationContext())
        mUploadListener = object : IObjectUploadListener {
            override fun onUploadStart(iToUploadObject: IToUploadObject) {}

            // Callbacks are ignored once the page cannot update its UI, and only ChitRecord
            // objects change the progress.
            override fun onUploadProgress(iToUploadObject: IToUploadObject, i: Int) {
                if (!canUpdateUi()) {
                    return
                }
                if (iToUploadObject !is ChitRecord) {
                    return
                }
                // Progress is clamped to 100 for this record. The list's combined progress is then
                // copied into its server progress, the row is redrawn and the values are reported
                // with the room id and start time.
                mChitUploadRecordList?.setProgress(iToUploadObject, min(i, 100))
                mChitUploadRecordList?.setServerProgress(
                    mChitUploadRecordList?.getProgress()!!
                )
                //更新页面进度条
                updateUploadItemProgress()
                //上报进度
                ChitChatRecordUploadManager.uploadRecordUploadProgress(
                    mChitUploadRecordList,
                    mRoomId!!,
                    mUploadStartTime)
            }

            override fun onUploadFinish(iToUploadObject: IToUploadObject?) {
                if (!canUpdateUi()) {
                    return
                }
                // An object without upload items is treated as a failure with code -1, which
                // routes it through onUploadError and closes the page.
                if (iToUploadObject == null || ToolUtil.isEmptyCollects(iToUploadObject.uploadItems)) {
                    //没有需要上传的资源，直接当做上传失败
                    onUploadError(iToUploadObject, -1, "声音未能成功发布，请重新录制")
                    return
                }
                val uploadItem = iToUploadObject.uploadItems[0]
                if (uploadItem == null) {
                    onUploadError(iToUploadObject, -1, "声音未能成功发布，请重新录制")
                    return
                }
                // The uploaded local file is deleted in both branches. If the last file is not yet
                // finished, the next file is uploaded; otherwise the page closes. A null last file
                // counts as finished, since the comparison with false fails.
                if (mChitUploadRecordList?.getLastUploadFileData()?.isUploadFinish == false) {
                    //删除文件
                    RoomUtils.safeDeleteFile(uploadItem.filePath)
                    upload()
                } else {
                    //删除文件
                    RoomUtils.safeDeleteFile(uploadItem.filePath)
                    closeUploadFragment()
                }
                //上报服务器
                if (iToUploadObject is ChitRecord) {
                    ChitChatRecordUploadManager.requestUploadAudioRecordData(
                        iToUploadObject,
                        mRoomId!!
                    )

                }
            }

            override fun onItemUploadFinish(iToUploadObject: IToUploadObject, uploadItem: UploadItem) {}

            // An error ends local uploading. The failed item, which may be null, is recorded and
            // server progress is forced to 100. The page then closes without uploading the
            // remaining files.
            override fun onUploadError(iToUploadObject: IToUploadObject?, code: Int, message: String) {
                //存储失败的文件
                mChitUploadRecordList?.let {
                    val uploadItem = iToUploadObject?.uploadItems?.firstOrNull()
                    it.addFailNumList(uploadItem)
                }
                mChitUploadRecordList?.setServerProgress(100)
                updateUploadItemProgress()
                ChitChatRecordUploadManager.uploadRecordUploadProgress(
                    mChitUploadRecordList,
                    mRoomId!!,
                    mUploadStartTime)
                closeUploadFragment()
            }
        }
        mUploadManager?.addUploadListener(mUploadListener)
    }

    private fun closeUploadFragment() {
        // 关闭
        if (mIsHostUploadMode) {
            // 看服务器返回
            mLocalRecordUploadFinish = true
            // In host mode the page closes here only if the last poll already reported finished.
            // Otherwise createRequestUploadProgressTask closes it later, once it sees the flag set
            // above.
            if (mChitUploadProgressList != null && mChitUploadProgressList!!.isUploadStatusFinish) {
                uploadSuccessToast()
                finishFragment()
            }
        } else {
            finishFragment()
        }
    }

    private fun upload() {
        // No valid list or no manager counts as locally finished. If the list is valid but
        // getNeedUploadNextFile returns null, nothing changes here.
        if (mChitUploadRecordList != null && XMUtils.isListValid(mChitUploadRecordList!!.getChitRecordList())
            && mUploadManager != null
        ) {
            val chitRecordFile = mChitUploadRecordList?.getNeedUploadNextFile()
            if (chitRecordFile != null) {
                chitRecordFile.uploadState = 25856
                mUploadManager?.upload(chitRecordFile)
            }
        } else {
            mLocalRecordUploadFinish = true
        }
    }

    /**
     * 定时 ping 服务器，用来保持心跳
     */
    private fun startPing(timeInterval: Int) {
        // A zero or negative interval disables the heartbeat.
        if (timeInterval <= 0) {
            return
        }
        // The runnable is built once and captures timeInterval from this first call.
        if (mPing == null) {
            mPing = object : Runnable {
                override fun run() {
                    if (!canUpdateUi()) {
                        HandlerManager.removeBackgroundThreadDelay(mPing)
                        return
                    }
                    ChitChatRecordUploadManager.requestPing(mRoomId!!)
                    val delay = timeInterval * 1000L
                    HandlerManager.postOnBackgroundThreadDelay(this, delay)
                }
            }
        }
        // The first ping is sent at once, and each run reposts itself; with an interval of 3, a
        // ping goes out every 3000 ms.
        HandlerManager.postOnBackgroundThread(mPing)
    }

    private fun requestUploadProgressResultDelay() {
        // There is nothing to poll once the server has reported finished. At initUi the status is
        // still null, so polling starts.
        if (mChitUploadProgressList != null && mChitUploadProgressList!!.isUploadStatusFinish) {
            return
        }
        if (mReqRunnable == null) {
            mReqRunnable = object : Runnable {
                override fun run() {
                    if (!canUpdateUi()) {
                        HandlerManager.removeBackgroundThreadDelay(mReqRunnable)
                        return
                    }
                    // The runnable reposts itself every 2 s, even after completion, until
                    // canUpdateUi turns false.
                    createRequestUploadProgressTask()
                    HandlerManager.postOnBackgroundThreadDelay(
                        this,
                        QUERY_UPLOAD_PROGRESS_RESULT_DELAY_TIME_MS
                    )
                }
            }
        }
        HandlerManager.postOnBackgroundThread(mReqRunnable)
    }

    private fun uploadSuccessToast() {
        // A missing list counts as no failures. The toast shows only when no file failed, and only
        // once; isUploadSuc is then sent as the success flag in the exit trace.
        val failNum = mChitUploadRecordList?.getFailNum() ?: 0
        if (failNum <= 0) {
            if (!isUploadSuc) {
                CustomToast.showToast("上传成功")
                isUploadSuc = true
            }
        }
    }

    private fun createRequestUploadProgressTask() {
        // Once the server reports finished, the page closes only if local uploading has also
        // ended. Otherwise this poll does nothing and the next one checks again.
        if (mChitUploadProgressList != null && mChitUploadProgressList!!.isUploadStatusFinish) {
            if (mLocalRecordUploadFinish) {
                // The poll runs on the background thread, so the toast and the finish are posted
                // to the UI thread.
                HandlerManager.postOnUIThread {
                    uploadSuccessToast()
                    finishFragment()
                }
            }
            return
        }
        ChitChatRecordUploadManager.getUploadAudioRecordInfo(
            mRoomId!!,
            object : IDataCallBack<CommonResponse<ChitUploadProgressList>> {
                override fun onSuccess(data: CommonResponse<ChitUploadProgressList>?) {
                    // Only successful responses reset the timeout clock. Errors are ignored, so
                    // repeated failures let startEndTime close the page.
                    mLastRequestStartTime = System.currentTimeMillis()
                    mChitUploadProgressList = data?.getData()
                    setFinishCallBackData(mChitUploadProgressList?.isUploadAllSuccess)
                    mAdapter.addOtherData(mChitUploadProgressList?.uploadInfos)
                }

                override fun onError(code: Int, message: String) {

                }
            })
    }

    private fun startEndTime() {
        if (mFinishPageTimer == null) {
            mFinishPageTimer = object : Runnable {
                override fun run() {
                    if (!canUpdateUi()) {
                        HandlerManager.removeBackgroundThreadDelay(mFinishPageTimer)
                        return
                    }
                    // If mLastRequestStartTime is 180000 ms or more in the past, the page is
                    // finished on the UI thread. The check is reposted either way until
                    // canUpdateUi fails.
                    if (System.currentTimeMillis() - mLastRequestStartTime >= FINISH_MAX_TIME_MS) {
                        HandlerManager.postOnUIThread { finishFragment() }
                    }
                    HandlerManager.postOnBackgroundThreadDelay(this, FINISH_DELAY_TIME_MS)
                }
            }
        }
        // Unlike the ping and the poll, the first check is delayed rather than run at once.
        HandlerManager.postOnBackgroundThreadDelay(
            mFinishPageTimer,
            FINISH_DELAY_TIME_MS
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // All three repeating tasks are removed from the background handler when the view goes
        // away.
        HandlerManager.removeBackgroundThreadDelay(mFinishPageTimer)
        HandlerManager.removeBackgroundThreadDelay(mReqRunnable)
        HandlerManager.removeBackgroundThreadDelay(mPing)

        val watchDuration = if (pageStartTime > 0) {
            (SystemClock.elapsedRealtime() - pageStartTime) / 1000
        } else {
            0L
        }
        // The recording duration is divided by 1000 and sent as text, e.g. 125400 gives "125"; a
        // missing list gives "0".
        val duration = mChitUploadRecordList?.getDuration() ?: 0L
        ChitRoomRelationTrace.traceLocalTrackUploadPageExit(
            roleType,
            watchDuration,
            (duration / 1000).toString(),
            isUploadSuc)
    }

    override fun getTitleBarResourceId(): Int {
        return R.id.main_title_bar
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.chit_fra_upload_chat
    }

    override fun loadData() {

    }

    /**
     * Role value passed to every trace call on this page; defaults to 0.
     */
    var roleType = 0

}
