/*
 * Holds the start-live red-dot flag, its text and its URL as shared values, and broadcasts red-dot
 * visibility to listeners. setRedDot only stores the flag that getRedDot reads, while showRedDot
 * pushes visibility to listeners without storing it, so the stored flag and the broadcast value
 * are independent.
 */
package com.ximalaya.ting.android.host.manager;

import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveStartReminderManager {
    private boolean showRedDot;
    private String text;
    private String url;
    /**
     * Created on the first addListener; duplicates are ignored.
     */
    private List<ILiveAnchorStatusListener> list;

    public static LiveStartReminderManager getInstance(){
        return Singleton.INSTANCE;
    }

    public void addListener(ILiveAnchorStatusListener listener){
        if(list == null){
            list = new ArrayList<>();
        }
        if(!list.contains(listener)){
            list.add(listener);
        }
    }

    public void removeListener(ILiveAnchorStatusListener listener){
        if(list != null && list.contains(listener)){
            list.remove(listener);
        }
    }

    public void showRedDot(boolean show){
        // Does nothing when no listener is registered, and the value is not remembered for
        // listeners added later.
        if(!ToolUtil.isEmptyCollects(list)){
            for (ILiveAnchorStatusListener listener : list){
                listener.showStartLiveRedDot(show);
            }
        }
    }

    public void setRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public boolean getRedDot(){
        return this.showRedDot;
    }

    public void setText(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }

    public interface ILiveAnchorStatusListener{
        void showStartLiveRedDot(boolean show);
    }

    /**
     * Holder class, so the instance is created only when getInstance first touches it.
     */
    private static class Singleton {
        private static LiveStartReminderManager INSTANCE = new LiveStartReminderManager();
    }
}
