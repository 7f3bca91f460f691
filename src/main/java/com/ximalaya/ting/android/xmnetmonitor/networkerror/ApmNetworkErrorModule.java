/*
 * Connects network-error reporting to an APM module framework. init starts or releases the shared
 * NetworkErrorDataManager according to the module config, and release shuts it down. saveData
 * turns one request outcome, passed in as a map, into a single success or error record, wraps it
 * in a timestamped batch, serializes that with Gson and hands it to the module logger. The enable
 * flag and logger saved by init gate that last step, so saveData logs nothing until init has run
 * with an enabled config.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApmNetworkErrorModule implements IApmModule {

    private boolean isEnable;

    private static final String MODULE_NAME = "networkerror";

    private IModuleLogger iModuleLogger;

    @Override
    public void init(Application application, ModuleConfig config, boolean isDebug,
                     IModuleLogger iModuleLogger) {
        // Any null argument makes init a no-op and keeps the earlier flag and logger.
        if (application == null || config == null || iModuleLogger == null) {
            return;
        }
        isEnable = config.isEnable();
        this.iModuleLogger = iModuleLogger;
        // A disabled config releases the manager instead of starting it, but the flag and logger
        // are still recorded first.
        if (!config.isEnable()){
            NetworkErrorDataManager.getInstance().release();
            return;
        }
        NetworkErrorDataManager.getInstance().init(application, iModuleLogger,isDebug);
        NetworkErrorDataManager.getInstance().start(config);
    }

    /**
     * Starts the manager in debug mode with a null config and leaves isEnable unchanged, so
     * saveData still logs only if init enabled the module.
     */
    @Override
    public void initForDebugger(Application application, IModuleLogger logger) {
        if (logger == null || application == null) {
            return;
        }
        NetworkErrorDataManager.getInstance().init(application, logger,true);
        NetworkErrorDataManager.getInstance().start((ModuleConfig) null);
    }

    @Override
    public void release(Application application) {
        if (application == null) {
            return;
        }
        isEnable = false;
        NetworkErrorDataManager.getInstance().release();
    }

    @Override
    public void saveData(Map<String, Object> map) {
        if (map == null || map.size() ==0){
            return;
        }

        try {
            // Expects url and errorMessage as Strings and ipType and code as Integers. A missing
            // numeric entry or a wrong type throws during the cast, and the catch below swallows
            // it.
            String url = (String) map.get("url");
            int ipType = (int) map.get("ipType");
            int result = (int) map.get("code");
            String errorMessage = (String) map.get("errorMessage");
            // A code of 0 or an empty URL means there is nothing to report.
            if (result == 0 || TextUtils.isEmpty(url)) {
                return;
            }

            List<NetworkErrorModel> netErrorData = new ArrayList<>();
            NetworkErrorModel netErrorModel;
            // A non-empty message or a code of 400 or above counts as a failure. For example, code
            // 404 with no message gives one error type "404" with num 1, while code 200 with no
            // message gives a success record with an empty error list.
            if (!TextUtils.isEmpty(errorMessage) || result >= 400) {
                NetworkErrorModel.ErrorType errorType = new NetworkErrorModel.ErrorType();
                if (!TextUtils.isEmpty(errorMessage)) {
                    errorType.error = errorMessage;
                } else {
                    errorType.error = String.valueOf(result);
                }
                errorType.num = 1;

                List<NetworkErrorModel.ErrorType> errorTypes = new ArrayList<>();
                errorTypes.add(errorType);
                netErrorModel = new NetworkErrorModel();
                netErrorModel.domain = url;
                netErrorModel.service = "path";
                netErrorModel.protocol = "socket";
                netErrorModel.ipType = ipType;
                netErrorModel.successNum = 0;
                netErrorModel.errorNum = 1;
                netErrorModel.errorTypes = errorTypes;
                netErrorData.add(netErrorModel);
            } else {
                List<NetworkErrorModel.ErrorType> errorTypes = new ArrayList<>();
                netErrorModel = new NetworkErrorModel();
                netErrorModel.domain = url;
                netErrorModel.service = "path";
                netErrorModel.protocol = "socket";
                netErrorModel.ipType = ipType;
                netErrorModel.successNum = 1;
                netErrorModel.errorNum = 0;
                netErrorModel.errorTypes = errorTypes;
                netErrorData.add(netErrorModel);

            }
            // Start and end both read the clock right away, so each batch covers a single event.
            NetDataModel data = new NetDataModel();
            data.net_error_data = netErrorData;
            data.timeStart = System.currentTimeMillis();
            data.timeEnd = System.currentTimeMillis();
            String serialize = new Gson().toJson(data);
            NetworkErrorDataManager.UploadModel uploadModel = new NetworkErrorDataManager.UploadModel(serialize);
            // The record is already built here; a disabled module or a missing logger drops it
            // without logging.
            if (!isEnable || iModuleLogger == null){
                return;
            }
            iModuleLogger.log(MODULE_NAME, "apm", MODULE_NAME, uploadModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IDebugSession connectDebugger(IDebugSession debugSession) {
        return null;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

}
