/*
 * Adds value-change notification to BaseMMKVUtil. Each BaseMMKV placed in the static map gets an
 * MMKVActionEvent whose save, delete and update callbacks pass the file name, key and action to
 * the MmkvValueInfoClient singleton. The public methods hand listener registration, cared keys and
 * service start and stop to static methods of MmkvValueInfoCentreService. The constructor
 * registers the client's broadcast receiver only for an application context.
 */
package com.ximalaya.ting.android.xmlymmkv.util;

import android.content.Context;

import com.ximalaya.ting.android.xmlymmkv.BaseMMKV;
import com.ximalaya.ting.android.xmlymmkv.action.MMKVActionEvent;
import com.ximalaya.ting.android.xmlymmkv.action.MmkvAction;
import com.ximalaya.ting.android.xmlymmkv.component.MmkvValueInfoCentreService;
import com.ximalaya.ting.android.xmlymmkv.component.MmkvValueInfoClient;
import com.ximalaya.ting.android.xmlymmkv.listener.ValueChangeListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseMMKVUtil2 extends BaseMMKVUtil {

    private MmkvValueInfoClient infoClient;

    public static final boolean ENABLE_VALUE_CHANGE_LISTEN = true;

    /**
     * Static and keyed by file name, so it is shared by every subclass and instance; put replaces
     * any earlier BaseMMKV for the same name.
     */
    protected static Map<String, BaseMMKV> mmkvMap = new ConcurrentHashMap<>();
    private static final String TAG = "XmMMKV_BaseMMKVUtil2";

    /**
     * Each callback captures context and fileName, so a notification names the file that changed
     * along with the key and action.
     */
    protected static void addBaseMMKVToMap(final Context context, final String fileName, String password){
        mmkvMap.put(fileName, new BaseMMKV(context, fileName, password, new MMKVActionEvent() {

            @Override
            public void onSave(String key, Object value) {
                eventOccurred(context, MmkvAction.SAVE, fileName, key, value);
            }

            @Override
            public void onDelete(String key, Object value) {
                eventOccurred(context, MmkvAction.DELETE, fileName, key, value);
            }

            @Override
            public void onUpdate(String key, Object value) {
                eventOccurred(context, MmkvAction.UPDATE, fileName, key, value);
            }
        }));
    }

    /**
     * The receiver is registered only when the given context is the application context; an
     * Activity context skips it. The context must be non-null because equals is called on it.
     */
    public BaseMMKVUtil2(Context context){
        infoClient = MmkvValueInfoClient.getInstance();
        if(context.equals(context.getApplicationContext())){
            preWorkForClient(context);
        }
    }

    private void preWorkForClient(Context context){
        if(null == context){
            return;
        }
        infoClient.registerBroadCastReceiver(context);
    }

    /**
     * The application context is passed on, so the service is not started against a shorter-lived
     * context.
     */
    public boolean turnOnListenFeature(Context context, Class<? extends MmkvValueInfoCentreService> clazz){
        return MmkvValueInfoCentreService.startService(context.getApplicationContext(), clazz);
    }

    public boolean turnOffListenFeature(Context context){
        return MmkvValueInfoCentreService.stopService(context);
    }

    public void addValueChangeListener(ValueChangeListener valueChangeListener){
        MmkvValueInfoCentreService.registerValueChangeListener(valueChangeListener);
    }

    public void removeValueChangeListener(ValueChangeListener valueChangeListener){
        MmkvValueInfoCentreService.unregisterValueChangeListener(valueChangeListener);
    }

    /**
     * A null value returns false without reaching the client; otherwise the client's result is
     * returned, with true as its last argument.
     */
    public boolean notifyValueChange(String key, String value, MmkvAction action){
        if(null == value){
            return false;
        }
        return infoClient.notifyValueChange(key, value, action, true);
    }

    public void addCaredKeys(Context context, Set<String> keys){
        MmkvValueInfoCentreService.addCaredKeys(context, keys);
    }

    public void removeCaredKeys(Context context, Set<String> keys){
        MmkvValueInfoCentreService.removeCaredKeys(context, keys);
    }

    /**
     * Only fileName, key and action reach the client; context and value are not passed on.
     */
    private static void eventOccurred(Context context, MmkvAction action, String fileName, String key, Object value){
        MmkvValueInfoClient.getInstance().checkAnNotify(fileName, key, action);
    }
}
