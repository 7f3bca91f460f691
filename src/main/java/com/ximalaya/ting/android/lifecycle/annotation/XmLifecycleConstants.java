/*
 * Shared constants for lifecycle binding: the binder method name, a separator, a binder-name
 * suffix, import lines held as text, and three parallel arrays. The arrays are read by index, so
 * entry i of each belongs to the same lifecycle step.
 */
package com.ximalaya.ting.android.lifecycle.annotation;

/**
 * 生命周期的常量定义
 */

public interface XmLifecycleConstants {

    /**
     * XmLifecycleBinder接口方法名
     */
    String METHOD_BIND = "bind";

    /**
     * 分割符
     */
    String SPLIT_CHAR = "_";


    /**
     * Complete import statements held as text, trailing semicolon included.
     */
    String IMPORT_XMLIFECYCLE_OBSERVER = "import com.ximalaya.ting.android.lifecycle.XmLifecycleObserver;";

    String IMPORT_XMFRAGMENTLIFECYCLE_OBSERVER = "import com.ximalaya.ting.android.lifecycle.XmFragmentLifecycleObserver;";

    /**
     * 生命周期的方法名，与{@link #LIFECYCLE_METHOD_EVENTS}一一对应
     */
    String[] LIFECYCLE_METHOD_NAMES = new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy", "onMyResume"};

    /**
     * Same order as LIFECYCLE_METHOD_NAMES, so onMyResume at index 6 pairs with ON_MY_RESUME, not
     * with that constant's fourth place in the enum.
     */
    XmLifecycleEvent.Event[] LIFECYCLE_METHOD_EVENTS = new XmLifecycleEvent.Event[]{
            XmLifecycleEvent.Event.ON_CREATE,
            XmLifecycleEvent.Event.ON_START,
            XmLifecycleEvent.Event.ON_RESUME,
            XmLifecycleEvent.Event.ON_PAUSE,
            XmLifecycleEvent.Event.ON_STOP,
            XmLifecycleEvent.Event.ON_DESTROY,
            XmLifecycleEvent.Event.ON_MY_RESUME
    };

    /**
     * Index 6 is empty, so the ON_MY_RESUME step has no name string and a reader must handle the
     * empty entry.
     */
    String[] LIFECYCLE_EVENT_NAMES = new String[]{
            "ON_CREATE",
            "ON_START",
            "ON_RESUME",
            "ON_PAUSE",
            "ON_STOP",
            "ON_DESTROY",
            ""
    };


    String BINDER_FILE_SUFFIX = "XmLifecycleBinder";

    String IMPORT_LIFECYCLE = "import androidx.lifecycle.Lifecycle;";
    String IMPORT_LIFECYCLE_EVENT = "import androidx.lifecycle.OnLifecycleEvent;";
    String IMPORT_LIFECYCLE_OBSERVER = "import androidx.lifecycle.LifecycleObserver;";
    String IMPORT_LIFECYCLE_BINDER = "import com.ximalaya.ting.android.lifecycle.annotation.XmLifecycleBinder;";

}
