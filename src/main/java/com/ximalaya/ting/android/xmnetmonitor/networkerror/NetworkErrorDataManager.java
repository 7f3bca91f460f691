/*
 * Aggregates per-request network outcomes into success and error counts keyed by host plus service
 * id, and periodically hands them off for upload. addHostData posts each event to a single
 * HandlerThread. There, NetworkErrorRunnable filters the event, updates the shared hostDataList,
 * and flushes once a time or size threshold is crossed. A flush serialises the list into
 * NetDataModel JSON and either writes it to FileCache, whose callback later merges cached batches
 * and sends them through IModuleLogger, or logs it directly. Calls must go init, then start,
 * before events are accepted, and release stops the worker thread. In debug mode a parallel list
 * tracks the same events to cross-check merged and uploaded data.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;
import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;
import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;
import com.ximalaya.ting.android.xmnetmonitor.filecache.FileCache;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @描述: 网络质量统计
 *
 * 以host+serviceId为维度，定时发送到后端
 */
public class NetworkErrorDataManager {
    private final static String TAG = "NetworkErrorDataManager";
    private static final String TYPE_NAME = "apm";
    private static final String SUB_TYPE_NAME = "networkerror";
    private static final String MODULE_NAME = "networkerror";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile NetworkErrorDataManager sInstance;

    public static NetworkErrorDataManager getInstance(){
        if (sInstance == null){
            synchronized (NetworkErrorDataManager.class){
                if (sInstance == null){
                    sInstance = new NetworkErrorDataManager();
                }
            }
        }

        return sInstance;
    }

    private IModuleLogger iModuleLogger;

    /**
     * Set once by init and never reset, so start and release do nothing until init has run.
     */
    private boolean initFinish;  // 是否已初始化

    /**
     * Gates addHostData: true only between a successful start and the next release.
     */
    private boolean hasStarted;

    private Context mContext;

    private NetworkErrorDataManager() {}

    //上传的数据model
    public static class UploadModel extends AbsStatData{
        private String dataStr;
        /**
         * Holds an already serialised JSON batch; serialize returns it unchanged.
         */
        UploadModel(String data){
            dataStr = data;
        }
        @Override
        public String serialize() {
            return dataStr;
        }
        @Override
        public boolean fullSampling() {
            return true;
        }

    }
    /**
     * Copied from ModuleConfig in start and cleared by release; each queued event checks it when
     * it runs.
     */
    private boolean isEnable = false;  // 模块是否启用
    private boolean isDebug = false;  // 是否调试模式

    /**
     * Sent with each flushed batch; startFreeFlow sets 1 and stopFreeFlow sets 2.
     */
    private int freeflow = 2;//2代表流量，1代表免流量
    private boolean ifMergeUpload = false;//本地缓存是否采用合并的方式

    //本地文件缓存
    private FileCache fileCache;
    /**
     * FileCache uses this callback to combine a stored batch with a newer one, to test cached
     * text, and to send a batch out.
     */
    private FileCache.FileCacheCallBack fileCacheCallBack = new FileCache.FileCacheCallBack() {
        @Override
        public String mergeToFileCache(String originDataStr,String dataStr) {

            //合并新旧缓存数据
            try {
                Gson gson = new Gson();
                NetDataModel originModel = gson.fromJson(originDataStr,NetDataModel.class);
                NetDataModel newModel = gson.fromJson(dataStr,NetDataModel.class);
                // Both batches hold entries, so origin entries are folded into the new model. The
                // result therefore keeps the new batch's own time, version and freeflow fields.
                if(originModel.net_error_data != null && originModel.net_error_data.size() > 0 && newModel.net_error_data != null && newModel.net_error_data.size() > 0 ){
                    boolean isOrignHas = false;//原数据是否存在新数据中的标志位

                    for (NetworkErrorModel  networkErrorModel: originModel.net_error_data){

                        for (NetworkErrorModel networkErrorModelReal:newModel.net_error_data){
                            isOrignHas = false;
                            // Entries match by domain and service. For example, origin a/s1 {error
                            // 2, success 3, timeout:2} merged into new a/s1 {error 1, timeout:1}
                            // gives error 3, success 3, timeout:3.
                            if (networkErrorModel.domain.equals(networkErrorModelReal.domain) && networkErrorModel.service.equals(networkErrorModelReal.service)){
                                isOrignHas = true; //存在
                                //合并
                                networkErrorModelReal.errorNum += networkErrorModel.errorNum;
                                networkErrorModelReal.successNum += networkErrorModel.successNum;

                                // If the new entry has no error types, it takes the origin's list
                                // as is. Otherwise types are combined by error string: counts are
                                // added, and types not yet present are appended.
                                if (networkErrorModelReal.errorTypes == null || networkErrorModelReal.errorTypes.size() == 0){
                                    //如果要合并的数据为空，则获取原数据的错误类型集合
                                    networkErrorModelReal.errorTypes = networkErrorModel.errorTypes;

                                }else{
                                    //新数据中已经有错误类别
                                    if (networkErrorModel.errorTypes != null && networkErrorModel.errorTypes.size() > 0){
                                        boolean isExistInOriginData = false;
                                        for (NetworkErrorModel.ErrorType errorType:networkErrorModel.errorTypes){
                                            isExistInOriginData = false;
                                            for (NetworkErrorModel.ErrorType newErrorData:networkErrorModelReal.errorTypes){
                                                if (errorType.error.equals(newErrorData.error)){
                                                    newErrorData.num +=errorType.num;
                                                    isExistInOriginData = true;
                                                    break;
                                                }
                                            }
                                            if (!isExistInOriginData){
                                                networkErrorModelReal.errorTypes.add(errorType);
                                            }
                                        }
                                    }

                                }
                                break;
                            }
                        }
                        // The flag is reset on each comparison, but the break keeps it true after
                        // a match. An origin pair absent from the new data is appended whole.
                        if (!isOrignHas){
                            newModel.net_error_data.add(networkErrorModel);
                        }

                    }
                    // Debug check: the merged list should equal the independently kept test tally
                    // of all events since the last upload.
                    if (isDebug){
                        boolean b = checkList(newModel.net_error_data,hostDataListTest);
                        if (b ){
                            Logger.logToSd("neterrorcache mergeToFileCache data  data data equal");
                        }else{
                            Logger.logToSd("not equal ");
                            Logger.logToSd("not equal originData "+originDataStr );
                            Logger.logToSd("not equal newData " + dataStr);
                            Logger.logToSd("not equal mergedata " + gson.toJson(newModel.net_error_data));
                            Logger.logToSd("not equal hostDataListTest " + gson.toJson(hostDataListTest));
                        }
                    }

                    String newDataModel = gson.toJson(newModel);
                    return newDataModel;
                }else{
                    // Only one side has entries, so that side's JSON is returned unchanged; if
                    // neither has any, the empty string is returned.
                    if (originModel.net_error_data != null && originModel.net_error_data.size() > 0){
                        return originDataStr;
                    }else if (newModel.net_error_data != null && newModel.net_error_data.size() > 0){
                        return dataStr;
                    }else{
                        return "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any parse or merge exception, including dereferencing a model Gson could not
            // produce, ends here and returns null to FileCache.
            return null;
        }

        @Override
        public void upload(String data) {
            if (iModuleLogger != null){
                try {
                    Gson gson = new Gson();
                    NetDataModel model = new Gson().fromJson(data, NetDataModel.class);
                    // The cached batch's times are overwritten: start comes from the in-memory
                    // timeStart, end is now. timeStart then resets, so the next event opens a new
                    // window.
                    model.timeStart = timeStart;
                    model.timeEnd = System.currentTimeMillis();
                    timeStart = 0;

                    String jsonStr = gson.toJson(model);
                    UploadModel uploadModel = new UploadModel(jsonStr);
                    iModuleLogger.log(MODULE_NAME,TYPE_NAME,SUB_TYPE_NAME,uploadModel);

                    if (isDebug){
                        boolean b = checkList(model.net_error_data,hostDataListTest);
                        if (b){
                            Logger.logToSd("neterrorcache  upload data  data data equal");
                        }
                        // Debug tracking restarts after each upload, so the test list mirrors only
                        // data not yet sent.
                        hostDataListTest.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean checkIfValid(String data) {

            // Valid means Gson parses the text as NetDataModel without throwing; the entries
            // themselves are not inspected.
            try {
                new Gson().fromJson(data, NetDataModel.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    //缓存时间的阈值
    private int mCacheTime;
    //缓存数量的阈值
    private int mCacheCount;
    //上次发送时的时间
    private long sCurrentDiffTime;
    /**
     * One worker thread, so every NetworkErrorRunnable runs serially in posting order and
     * hostDataList is updated one event at a time.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Wall-clock time of the first event in the current batch; 0 means no event since the last
     * reset.
     */
    private long timeStart;

    //这里依次是 host+service_id 维度下的 error和success
    private List<NetworkErrorModel> hostDataList = new CopyOnWriteArrayList<>();
    /**
     * Debug-only mirror of every accepted event, used by checkList to verify merged and uploaded
     * data.
     */
    private List<NetworkErrorModel> hostDataListTest = new CopyOnWriteArrayList<>();
    {
        // Defaults: flush after 60 000 ms, or once more than 100 host/service entries are held;
        // start can raise both.
        mCacheTime = 60 * 1000;
        mCacheCount = 100;
        // The flush timer starts at construction, so the first flush can happen as soon as
        // mCacheTime has passed since the singleton was created.
        sCurrentDiffTime = SystemClock.elapsedRealtime();
    }

    /**
     * 设置本地缓存是否采用合并的方式
     * @param ifMergeUpload
     */
    public void setIfMergeUpload(boolean ifMergeUpload){
        this.ifMergeUpload = ifMergeUpload;
    }

    /**
     * 免流量状态
     */
    public void startFreeFlow(){
        freeflow = 1;
    }

    /**
     * 正常流量状态
     */
    public void stopFreeFlow(){
        freeflow = 2;
    }

    /**
     * 是否免流量状态
     * @return
     */
    public int isFreeFlow(){
        return freeflow;
    }

    /**
     * 初始化,注册网络类型监听
     * @param context
     * @param iModuleLogger
     */
    synchronized void init(Context context, IModuleLogger iModuleLogger,boolean isDebug){
        // Later calls are ignored, so the first context, logger and debug flag stay in effect.
        if (!initFinish){
            // 注册网络类型监听
            NetWorkStatusManager.getInstance().registerReceiver(context);

            this.iModuleLogger = iModuleLogger;
            this.isDebug = isDebug;
            mContext = context;
            // Batches flushed later are stored under this cache and routed through
            // fileCacheCallBack for merging, validation and upload.
            fileCache = new FileCache(context,"neterrorcache",fileCacheCallBack);
            initFinish = true;
        }
    }

    /**
     * 启动模块
     * @param moduleConfig
     */
    public synchronized void start(ModuleConfig moduleConfig) {
        // Without init or a config the call is a no-op and hasStarted stays false, so events keep
        // being dropped.
        if (!initFinish ||moduleConfig == null){
            return;
        }
        isEnable = moduleConfig.isEnable();

        Map<String, List<String>> params = moduleConfig.getCustomSettings();
        if(params!=null && params.size()>0) {
            try {
                List<String> cacheCountStr = params.get("cacheCount");
                if (cacheCountStr != null && cacheCountStr.size() > 0) {
                    String str = cacheCountStr.get(0);
                    // Non-numeric text makes Integer.valueOf throw, and the catch then also skips
                    // cacheTime. Values of 10 or less are ignored: "5" keeps 100, while "50" sets
                    // 50.
                    if (!TextUtils.isEmpty(str) && Integer.valueOf(str) > 10) {
                        mCacheCount = Integer.valueOf(str);
                    }
                }
                List<String> cacheTimeStr = params.get("cacheTime");
                if (cacheTimeStr != null && cacheTimeStr.size() > 0) {
                    String str = cacheTimeStr.get(0);
                    // Only values above 20 000 are taken: "30000" sets a 30 s window, while
                    // "10000" keeps the default.
                    if (!TextUtils.isEmpty(str) && Integer.valueOf(str) > 2000 * 10) {
                        mCacheTime = Integer.valueOf(str);
                    }
                }
                Logger.i(TAG,"set from configure , cacheCount = " + mCacheCount + "cacheTime = " + mCacheTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A live worker is reused across repeated start calls; a new thread is created after
        // release or if the old one has died.
        if (handlerThread == null || !handlerThread.isAlive()){
            handlerThread = new HandlerThread("net_error_upload");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        hasStarted = true;

    }

    /**
     * 释放
     */
    public synchronized void release() {
        if (!initFinish){
            return;
        }
        isEnable = false;

        // 取消线程
        if (handlerThread != null){
            // quit stops the looper without running messages still queued, so pending events are
            // discarded. Nulling the fields prevents posts to the dead looper.
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
        hasStarted = false;
    }

    public synchronized void addHostData(String host,String serviceId,boolean isSuccess,String errorString,String protocol,int ipType){
        // Events before start or after release are dropped silently.
        if (!hasStarted){
            return;
        }
        // Posting instead of aggregating here keeps all list updates on the worker thread, in
        // arrival order.
        if (handler != null && handlerThread != null && handlerThread.isAlive()){
            NetworkErrorRunnable runnable = new NetworkErrorRunnable(host,serviceId,isSuccess,errorString,protocol,ipType);
            handler.post(runnable);
        }
    }

    class NetworkErrorRunnable implements Runnable{
        String host;
        String serviceId;
        boolean isSuccess;
        String errorString;
        String protocol;
        int ipType ;
        NetworkErrorRunnable(String host,String serviceId,boolean isSuccess,String errorString,String protocol,int ipType){
            this.host = host;
            this.serviceId = serviceId;
            this.isSuccess = isSuccess;
            this.errorString = errorString;
            this.protocol = protocol;
            this.ipType = ipType;
        }
        @Override
        public void run() {
            // The enable flag is read when the event runs, not when it was posted.
            if (!isEnable){
                return;
            }
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(serviceId)){
                return;
            }
            if (HttpUtil.isTestOrUatHost(host)) {
                return;
            }

            // A failure without an error string is dropped entirely, so it changes neither
            // errorNum nor the error types.
            if (!isSuccess){
                if (TextUtils.isEmpty(errorString)){
                    return;
                }
            }
            // Skips literal IPv4 hosts and any host containing a colon, which includes IPv6
            // literals, so only named domains are counted.
            if (HttpUtil.isIpV4(host) || host.contains(":")){
                return;
            }

            Logger.i(TAG,"host " + host +" serviceId"+serviceId +" isSuccess " +isSuccess + " errorString "+errorString +" protocol " +protocol +" ipType " + ipType);

            // Linear search by domain and service. At most one entry exists per pair, because a
            // new one is added only when none matched.
            boolean hasDataItem = false;
            for (NetworkErrorModel networkErrorModel:hostDataList){
                if (networkErrorModel.domain.equals(host) && networkErrorModel.service.equals(serviceId)){
                    hasDataItem = true;

                    // ipType is sticky: once any event for a pair reports 1, the entry keeps 1
                    // whatever later events report.
                    if (ipType == 1){
                        networkErrorModel.ipType = 1 ;
                    }
                    // Failures are also tallied per error string. For example, two "timeout" and
                    // one "reset" give errorNum 3 with types timeout:2 and reset:1.
                    if (!isSuccess){
                        networkErrorModel.errorNum ++;
                        boolean isErrorTypeContained = false;
                        for (NetworkErrorModel.ErrorType errorType :networkErrorModel.errorTypes){
                            if (errorType.error.equals(errorString)){
                                errorType.num++;
                                isErrorTypeContained = true;
                                break;
                            }
                        }
                        if (!isErrorTypeContained){
                            NetworkErrorModel.ErrorType newErrorType = new NetworkErrorModel.ErrorType();
                            newErrorType.error = errorString;
                            newErrorType.num ++;
                            networkErrorModel.errorTypes.add(newErrorType);
                        }
                    }else{
                        networkErrorModel.successNum++;
                    }

                    break;
                }
            }
            if (!hasDataItem){
                NetworkErrorModel newModel = new NetworkErrorModel();
                newModel.domain = host;
                newModel.service = serviceId;
                newModel.protocol = protocol;
                newModel.ipType = ipType;
                if (isSuccess){
                    newModel.successNum ++;
                }else{
                    newModel.errorNum ++;
                    NetworkErrorModel.ErrorType newErrorType = new NetworkErrorModel.ErrorType();
                    newErrorType.error = errorString;
                    newErrorType.num ++;
                    newModel.errorTypes.add(newErrorType);
                }
                hostDataList.add(newModel);
            }

            if (isDebug){

                addNetErrorModel(host,serviceId,isSuccess,errorString,protocol);
            }
            // timeStart returns to 0 only when a batch is actually uploaded, either directly below
            // or in the cache upload callback.
            if (timeStart == 0){
                timeStart = System.currentTimeMillis();
            }
            //如果缓存超过了规定的缓存数量 或者缓存的起始时间距离现在超过了缓存阈值时间 则发送网络错误监控信息
            if (hostDataList.size() >0 && (SystemClock.elapsedRealtime() - sCurrentDiffTime > mCacheTime || hostDataList.size() > mCacheCount) ){
                Gson gson = new Gson();
                // 重置计时起点
                sCurrentDiffTime = SystemClock.elapsedRealtime();
                NetDataModel dataModel = new NetDataModel();
                // The live list goes into the model, so it is serialised to JSON before clear()
                // below empties it.
                dataModel.net_error_data = hostDataList;
                dataModel.timeStart = timeStart;
                dataModel.timeEnd = System.currentTimeMillis();
                dataModel.version = HttpUtil.getVersionFour(mContext);
                dataModel.freeflow = getInstance().isFreeFlow();

                String jsonStr = gson.toJson(dataModel);
                // With a cache the batch is only written to disk, and timeStart keeps running
                // until FileCache calls upload.
                if (fileCache != null){
                    //写入文件缓存
                    fileCache.saveFile(jsonStr);
                }else{
                    UploadModel uploadModel = new UploadModel(jsonStr);
                    timeStart = 0;
                    // 无文件缓存时直接上传
                    if (iModuleLogger != null) {

                        iModuleLogger.log(MODULE_NAME, TYPE_NAME, SUB_TYPE_NAME, uploadModel);
                    }
                }
                // Counters restart from zero after every flush; earlier totals survive only in the
                // cache or the sent batch.
                hostDataList.clear();//内存loghost 清空
            }
        }
    }

    /**
     * Debug comparison. It returns true only if both lists are the same size and every real entry
     * has a test entry with the same domain, service, counts and error types. The first mismatch
     * is logged and ends the check.
     */
    private boolean checkList(List<NetworkErrorModel> real,List<NetworkErrorModel> test){
        if (real.size() != test.size()){

            Logger.logToSd("neterrorcache data not equal : list size not equal");
            return false;
        }
        boolean hasTestData = false;
        for (NetworkErrorModel model: real){
            hasTestData = false;
            for (NetworkErrorModel model2: test){
                if (model2.domain.equals(model.domain) && model2.service.equals(model.service) && model2.successNum == model.successNum && model2.errorNum == model.errorNum){
                    // Error types must match in number, and every test type must appear in the
                    // real entry with the same count; order does not matter.
                    if (model2.errorTypes.size() == model.errorTypes.size()){
                        for (NetworkErrorModel.ErrorType errorTypeModel:model2.errorTypes){
                            boolean isExist = false;
                            for (NetworkErrorModel.ErrorType errorTypeModel2:model.errorTypes){
                                if (errorTypeModel2.num == errorTypeModel.num && errorTypeModel2.error.equals(errorTypeModel.error)){
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist){
                                Logger.logToSd("neterrorcache data not equal "+ errorTypeModel.toString());
                                return false;
                            }
                        }
                        hasTestData = true;
                        break;
                    }
                }
            }
            if (!hasTestData){
                Logger.logToSd("neterrorcache data not equal "+ model.toString());
                return false;
            }
        }
        return true;
    }


    /**
     * Repeats the aggregation of NetworkErrorRunnable on hostDataListTest, without the ipType
     * handling, so checkList has a separate tally of the same events.
     */
    private void addNetErrorModel(String host,String serviceId,boolean isSuccess,String errorString,String protocol){
        boolean hasDataItem = false;
        for (NetworkErrorModel networkErrorModel:hostDataListTest){
            if (networkErrorModel.domain.equals(host) && networkErrorModel.service.equals(serviceId)){
                hasDataItem = true;
                if (!isSuccess){
                    networkErrorModel.errorNum ++;
                    boolean isErrorTypeContained = false;
                    for (NetworkErrorModel.ErrorType errorType :networkErrorModel.errorTypes){
                        if (errorType.error.equals(errorString)){
                            errorType.num++;
                            isErrorTypeContained = true;
                            break;
                        }
                    }
                    if (!isErrorTypeContained){
                        NetworkErrorModel.ErrorType newErrorType = new NetworkErrorModel.ErrorType();
                        newErrorType.error = errorString;
                        newErrorType.num ++;
                        networkErrorModel.errorTypes.add(newErrorType);
                    }
                }else{
                    networkErrorModel.successNum++;
                }

                break;
            }
        }
        if (!hasDataItem){
            NetworkErrorModel newModel = new NetworkErrorModel();
            newModel.domain = host;
            newModel.service = serviceId;
            newModel.protocol = protocol;
            if (isSuccess){
                newModel.successNum ++;
            }else{
                newModel.errorNum ++;
                NetworkErrorModel.ErrorType newErrorType = new NetworkErrorModel.ErrorType();
                newErrorType.error = errorString;
                newErrorType.num ++;
                newModel.errorTypes.add(newErrorType);
            }
            hostDataListTest.add(newModel);
        }
    }


}
