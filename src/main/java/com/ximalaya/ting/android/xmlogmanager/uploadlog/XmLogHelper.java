/*
 * Holds one process-wide logging setup. init stores the caller's XmLogConfig and an application
 * context, then builds the XmLogger configuration from that config's flags, app version, new-user
 * flag and debug listener. The upload and log-head hooks are anonymous adapters that read
 * mXmLogConfig on each call and forward to its xlog callback, returning null or false when no
 * callback is set. getXmLogConfig and getContext return null until init has run. setEnvironment
 * runs at the end of init and can be called later, and it keeps the config and
 * UploadFailStrategy's shared environment value in step.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.app.Application;
import android.content.Context;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.manager.IExpendInquiry;

import java.util.Map;

import okhttp3.OkHttpClient;

public class XmLogHelper {
    private XmLogConfig mXmLogConfig;
    private Context mContext;

    /**
     * Declared as an annotation type, so these fields are implicitly public static final ints;
     * they are the codes passed to setEnvironment.
     */
    public @interface Environment{
        int ENVIRONMENT_DEBUG = 100;
        int ENVIRONMENT_TEST = 4;
        int ENVIRONMENT_UAT = 6;
        int ENVIRONMENT_ON_LINE = 1;
    }

    /**
     * Lazy holder: the JVM creates INSTANCE on first access to SingleHolder, which only
     * getInstance triggers.
     */
    private static class SingleHolder{
        public static XmLogHelper INSTANCE = new XmLogHelper();
    }

    private XmLogHelper(){

    }

    public static XmLogHelper getInstance(){
        return SingleHolder.INSTANCE;
    }

    public void init(Context context, XmLogConfig xmLogConfig){
        mXmLogConfig = xmLogConfig;
        // An Application context is kept as is, and any other context is swapped for its
        // application context, so the singleton does not hold an Activity.
        if(context instanceof Application) {
            mContext = context;
        }else{
            mContext = context.getApplicationContext();
        }
        XmLogger.init(context,new com.ximalaya.ting.android.xmlog.manager.XmLogConfig.Builder().setSyncEnable(xmLogConfig.isSyncEnable())
                .setWritFileEnable(xmLogConfig.isWritFileEnable()).setEncryptEnable(false)
                .setUploadHandler(new LogUploadHandler(context, new ICreateGlobalFactory() {
                    // Each adapter method reads the callback from mXmLogConfig when it is called,
                    // rather than capturing it here during init.
                    @Override
                    public Global createGlobalFactory() throws Exception {
                        if(mXmLogConfig.getXlogCallback()!=null){
                           return mXmLogConfig.getXlogCallback().createGlobalFactory();
                        }
                        return null;
                    }

                    @Override
                    public OkHttpClient getOkHttpClient() {
                        if(mXmLogConfig.getXlogCallback()!=null){
                           return mXmLogConfig.getXlogCallback().getOkHttpClient();
                        }
                        return null;
                    }

                    @Override
                    public String getCommEncryptKey() {
                        if(mXmLogConfig.getXlogCallback()!=null){
                           return mXmLogConfig.getXlogCallback().getCommEncryptKey();
                        }
                        return null;
                    }

                    @Override
                    public boolean canUpload() {
                        // With no callback set, uploads are refused.
                        if(mXmLogConfig.getXlogCallback()!=null){
                            return mXmLogConfig.getXlogCallback().canUpload();
                        }
                        return false;
                    }
                }))
                .setAppVersion(xmLogConfig.getAppVersion())
                .setExpendInquiry(new IExpendInquiry() {
                    @Override
                    public Map<String, Object> logHeadExpend(String head, String content) {
                        if(mXmLogConfig.getXlogCallback()!=null){
                            return mXmLogConfig.getXlogCallback().xlogHeadExpend(head,content);
                        }
                        return null;
                    }
                })
                .setNewUser(xmLogConfig.isNewUser())
                .setLogDebugListener(xmLogConfig.getLogDebugListener()).build());
        setEnvironment(xmLogConfig.getEnvironment());

    }

    public Context getContext() {
        return mContext;
    }

    public XmLogConfig getXmLogConfig(){
        return mXmLogConfig;
    }

    /**
     * This does nothing when the value already equals UploadFailStrategy.environment. Otherwise it
     * writes the value to the config if init has run and always updates the shared static. Before
     * init only the static changes, and init later applies the config's own environment.
     */
    public static void setEnvironment(int environment) {
        if(environment!= UploadFailStrategy.environment) {
            if(XmLogHelper.getInstance().getXmLogConfig()!=null) {
                XmLogHelper.getInstance().getXmLogConfig().setEnvironment(environment);
            }
            UploadFailStrategy.environment = environment;
        }
    }
}
