/*
 * A shared broadcaster that relays the reminder dot and the signing status to registered
 * listeners. The list is created on the first addListener, duplicate listeners are ignored, and
 * notifications sent before any listener registers are dropped.
 */
package com.ximalaya.ting.android.host.manager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用于监听我的页面是否需要显示主播中心红点
 */
public class LivePersonalCenterReminderManager {

    private List<IReminderListener> list;

    public interface IReminderListener{
        void showReminder(boolean show);
        void showSigned(boolean hasSigned);
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static LivePersonalCenterReminderManager newInstance(){
        return Singleton.INSTANCE;
    }

    public void addListener(IReminderListener listener){
        if(list == null){
            list = new ArrayList<>();
        }
        if(!list.contains(listener)){
            list.add(listener);
        }
    }

    public void removeListener(IReminderListener listener){
        if(list != null && list.contains(listener)){
            list.remove(listener);
        }
    }

    public void notifyReminder(boolean show){
        if (list == null) {
            return;
        }
        // Listeners are called in registration order.
        for (IReminderListener listener : list){
            listener.showReminder(show);
        }
    }

    public void notifySignStatus(boolean hasSign){
        if (list == null) {
            return;
        }
        for (IReminderListener listener : list){
            listener.showSigned(hasSign);
        }
    }

    private static class Singleton {
        private static LivePersonalCenterReminderManager INSTANCE = new LivePersonalCenterReminderManager();
    }
}
