/*
 * Describes one out-of-memory event for upload. It carries a numeric type, one payload object for
 * a heap, file-descriptor or thread cause, and the message, thread, stack and process name.
 * serialize writes every public field through Gson, nested payloads included. fullSampling returns
 * true for every record.
 */
package com.ximalaya.ting.android.mm.model;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;
import com.ximalaya.ting.android.mm.MonitorContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OomRecord extends AbsStatData {

    public int type;
    /**
     * heap_no_space 类型字段
     */
    public HeapNoSpace heap_no_space;
    /**
     * fd_too_much 类型字段
     */
    public TooMuchFd too_much_fd;
    /**
     * thread_too_much 类型字段
     */
    public TooMuchThread too_much_thread;
    public String msg;
    public String thread;
    public String stack;
    public String processName;
    /**
     * Read from MonitorContext each time a record is constructed.
     */
    public String appModuleType = MonitorContext.APP_MODULE_TYPE;

    public static class HeapNoSpace {
        public long heapSize;
        public long maxHeapSize;
        public long nativeHeapSize;
        public List<ComponentInfo> allComponents;

        /**
         * Builds the same content as an org.json object. The allComponents key is left out when
         * the list is null or empty. Each ComponentInfo becomes an object with className,
         * createTime and destroyTime. On any exception the stack trace is printed and null is
         * returned, not a partial object.
         */
        public JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("heapSize", heapSize);
                jsonObject.put("maxHeapSize", maxHeapSize);
                jsonObject.put("nativeHeapSize", nativeHeapSize);
                if (null != allComponents && !allComponents.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (ComponentInfo componentInfo : allComponents) {
                        JSONObject component = new JSONObject();
                        component.put("className", componentInfo.className);
                        component.put("createTime", componentInfo.createTime);
                        component.put("destroyTime", componentInfo.destroyTime);
                        jsonArray.put(component);
                    }
                    jsonObject.put("allComponents", jsonArray);
                }
                return jsonObject;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static class TooMuchFd {
        public int fdCount;
        public Map<String, String> fdMap;

        /**
         * Returns a new HashMap each call, and fdMap is stored as is, so a null map becomes a null
         * value.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> param = new HashMap<>();
            param.put("fdCount", fdCount);
            param.put("fdMap", fdMap);
            return param;
        }
    }

    public static class TooMuchThread {
        public int threadCount;
        public List<String> allThreadDump;

        /**
         * The thread dump list is put in as is, with no copy, so later changes to it show through
         * the returned map.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> param = new HashMap<>();
            param.put("threadCount", threadCount);
            param.put("allThreadDump", allThreadDump);
            return param;
        }
    }

    /**
     * One entry of the component history that HeapNoSpace.toJson lists by name and times.
     */
    public static class ComponentInfo {
        public String className;
        public long createTime;
        public long destroyTime;
    }

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean fullSampling() {
        return true;
    }
}
