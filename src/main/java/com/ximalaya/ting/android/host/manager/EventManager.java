/*
 * Runs deferred actions once the named events they wait for have arrived and the states they need
 * are set. Each action is indexed in mActionMap under every dependent event name and every
 * dependent or disable state key. notifyEvent and notifyState update mStateMap, then walk the
 * actions listed under that name. An action is scheduled once its dependentEvents list is empty,
 * every dependent state is present and no disable state is present. After action.delay, realRun
 * checks the states again and runs runnable on the thread pool, with uiRunnable posted to the main
 * looper after it; an action with only a uiRunnable runs on the main looper.
 */
package com.ximalaya.ting.android.host.manager;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * 事件管理器
 *
 * （1）可以添加一个动作，该动作支持传入多个依赖事件，当这些事件都产生的时候将执行该动作。
 *
 * （2）当某个事件出现的时候，会通知相应的动作。此时可以选择是否是消费事件。消费事件可以影响是否通知后面产生的动作。
 *
 * （3）在某些时候，我们可以直接强制触发一些事件
 *
 * （4）动作支持优先级，高优先级的排在前面。
 *
 */
public class EventManager {
    /**
     * Core size of the scheduled pool that runs non-UI runnables.
     */
    private static final int MAX_THREAD = 16;

    private Handler mHandler;
    /**
     * Key is an event name or a state key. Lists under event names are sorted by priority, while
     * lists under state keys keep insertion order.
     */
    private Map<String, CopyOnWriteArrayList<Action>> mActionMap;
    /**
     * Holds present states, the last event notified under each name and "<name>_done" markers left
     * by sticky events.
     */
    private Map<String, Event> mStateMap;
    private final ScheduledExecutorService mThreadPool;

    public static final String EVENT_DUMMY_USER_GUIDE = "event_dummy_user_guide";
    public static final String EVENT_VIDEO_LIST_PANEL_DESTROY = "event_video_list_panel_destroy";
    public static final String EVENT_SHOW_INTEREST_TAG_DIALOG = "guide_show_interest_tag_dialog";

    public static final String STATE_LEVEL_ONE_PAGE_VISIBLE = "state_level_one_page_visible";

    public static final String ACTION_ON_VIDEO_INTRO_PANEL_DESTROY = "action_on_video_intro_panel_destroy";
    public static final String ACTION_ON_VIDEO_LIST_PANEL_DESTROY = "action_on_video_list_panel_destroy";

    public static String ACTION_DUMMY_USER_GUIDE = "action_dummy_user_guide";

    private EventManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mActionMap = new ConcurrentHashMap<>();
        mStateMap = new ConcurrentHashMap<>();
        mThreadPool = Executors.newScheduledThreadPool(MAX_THREAD);
    }

    private static class Holder {

        static EventManager sManager = new EventManager();
    }

    public static EventManager getInstance() {
        return Holder.sManager;
    }

    /**
     * Each action listed under the event's name drops its matching dependency and is re-evaluated.
     * A consuming event stops after the first action, so lower-priority actions keep waiting for a
     * later event.
     */
    public void notify(Event event) {
        if (mActionMap.containsKey(event.name)) {
            List<Action> actions = mActionMap.get(event.name);
            for (final Action action : actions) {
                // Event.equals compares names only, so any event with this name satisfies the
                // dependency whatever its flags.
                if (action.dependentEvents.contains(event)) {
                    action.dependentEvents.remove(event);
                }
                notifyInternal(action);
                if (event.consume) {
                    log("消耗事件，不传递给下一个动作");
                    break;
                }
            }
            // Actions stay listed after they run (realRun only nulls their runnables), so this
            // drops only a list emptied by removeAction.
            if(actions.isEmpty()) {
                mActionMap.remove(event.name);
            }
        }
    }

    private void notifyInternal(final Action action) {
        //遍历去除stick事件
        if (!action.dependentEvents.isEmpty()) {
            Iterator<Event> iterator = action.dependentEvents.iterator();
            while (iterator.hasNext()) {
                Event e = iterator.next();
                // Example: a sticky event "a" leaves the marker "a_done", which clears a
                // dependency on "a" even for actions added after it fired.
                String stateKey = e.name + "_done";
                if (mStateMap.containsKey(stateKey)) {
                    log("发现Sticky事件: " + stateKey);
                    iterator.remove();
                }
            }
        }
        //不存在依赖事件
        if (action.dependentEvents.isEmpty()) {
            log("动作" + action.name + "的依赖事件全部达成");
            //运行动作
            boolean runnable = true;
            //先检查有没有依赖状态
            if (action.dependentStates != null && !action.dependentStates.isEmpty()) {
                log("检查动作" + action.name + "的依赖状态");
                for (String stateKey : action.dependentStates) {
                    Event event = mStateMap.get(stateKey);
                    if (event == null) {
                        //说明这个状态不存在
                        log("存在依赖状态");
                        runnable = false;
                        break;
                    }
                }
            }
            //检查是否有需要禁止的状态
            if (action.disableStates != null && !action.disableStates.isEmpty()) {
                log("检查动作" + action.name + "的禁止状态");
                for (String stateKey : action.disableStates) {
                    Event event = mStateMap.get(stateKey);
                    if (event != null) {
                        log("动作" + action.name + "被禁止了");
                        runnable = false;
                        break;
                    }
                }

            }

            // An action whose runnables were already nulled by realRun schedules nothing, so
            // re-evaluations after a run are harmless.
            if (runnable) {
                log("依赖状态全部OK并且没有禁止状态");
                // runnable is scheduled on the pool, and a uiRunnable set with it follows on the
                // main looper. uiRunnable alone is posted to the main looper. Both wait
                // action.delay ms.
                if (action.runnable != null) {
                    mThreadPool.schedule(new Runnable() {
                        @Override
                        public void run() {
                            realRun(action);
                        }
                    }, action.delay, TimeUnit.MILLISECONDS);
                } else if (action.uiRunnable != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            realRun(action);
                        }
                    }, action.delay);
                }
            }
        }
    }

    /**
     * States are checked again here because they may change during action.delay. If the action is
     * blocked now, its runnables are kept, so a later notification can schedule it again.
     */
    private void realRun(Action action) {
        boolean runnable = true;
        //先检查有没有依赖状态
        if (action.dependentStates != null && !action.dependentStates.isEmpty()) {
            log("检查动作" + action.name + "的依赖状态");
            for (String stateKey : action.dependentStates) {
                Event event = mStateMap.get(stateKey);
                if (event == null) {
                    //说明这个状态不存在
                    runnable = false;
                    break;
                }
            }
        }
        //检查是否有需要禁止的状态
        if (action.disableStates != null && !action.disableStates.isEmpty()) {
            log("检查动作" + action.name + "的禁止状态");
            for (String stateKey : action.disableStates) {
                Event event = mStateMap.get(stateKey);
                if (event != null) {
                    log("动作" + action.name + "被禁止了");
                    runnable = false;
                    break;
                }
            }

        }
        if (runnable) {
            if (action.runnable != null) {
                action.runnable.run();
                if (action.uiRunnable != null) {
                    mHandler.post(action.uiRunnable);
                }
            } else if (action.uiRunnable != null) {
                action.uiRunnable.run();
            }
            log("动作" + action.name + "运行并移除");
            // Nulling both runnables makes the action one-shot, even though it stays in
            // mActionMap.
            action.runnable = null;
            action.uiRunnable = null;
        }
    }

    public void notifyEvent(Event event) {
        if (event == null || event.name == null) {
            return;
        }
        log("发生事件：" + event.name);
        if (event.sticky) {
            // The marker is separate from the entry under the plain name, so a later
            // notifyState(false) on that name does not erase stickiness.
            mStateMap.put(event.name + "_done", new Event(event.name, event.consume, true));
        }
        // The event is also stored under its own name, so actions that list this name as a
        // dependent state see it as present.
        mStateMap.put(event.name, event);
        notify(event);
    }

    public void notifyState(Event state, boolean done) {
        if (state == null || state.name == null) {
            return;
        }
        log("状态变化：" + state.name + ", " + done);
        // A true value makes the state present and a false value removes it; either way, actions
        // listed under that key are re-evaluated.
        if (done) {
            mStateMap.put(state.name, state);
        } else {
            mStateMap.remove(state.name);
        }
        notify(state);
    }

    /**
     * The action is evaluated at once after indexing, so sticky markers and states already present
     * can trigger it immediately.
     */
    public void addAction(Action action) {
        if(action == null) {
            return;
        }
        log("添加动作：" + action.name);
        for (Event event : action.dependentEvents) {
            CopyOnWriteArrayList<Action> actions = mActionMap.get(event.name);
            if (actions == null) {
                actions = new CopyOnWriteArrayList<>();
                mActionMap.put(event.name, actions);
            }
            boolean inserted = false;
            //按优先级，高优在前
            for (int i = 0; i < actions.size(); i++) {
                // Inserted before the first action with a strictly lower priority, so equal
                // priorities keep registration order. Example: [5,3] plus 4 gives [5,4,3], and
                // [5,3] plus 3 gives [5,3,3].
                if (actions.get(i).priority < action.priority) {
                    actions.add(i, action);
                    inserted = true;
                    break;
                }
            }
            if (!inserted) {
                actions.add(action);
            }
        }
        if (action.dependentStates != null && !action.dependentStates.isEmpty()) {
            for (String stateKey : action.dependentStates) {
                if (!mStateMap.containsKey(stateKey)) {
                    mStateMap.remove(stateKey);
                }
                CopyOnWriteArrayList<Action> actions = mActionMap.get(stateKey);
                if (actions == null) {
                    actions = new CopyOnWriteArrayList<>();
                    mActionMap.put(stateKey, actions);
                }
                // Appended without priority ordering.
                actions.add(action);
            }
        }
        if (action.disableStates != null && !action.disableStates.isEmpty()) {
            for (String stateKey : action.disableStates) {
                if (!mStateMap.containsKey(stateKey)) {
                    mStateMap.remove(stateKey);
                }
                CopyOnWriteArrayList<Action> actions = mActionMap.get(stateKey);
                if (actions == null) {
                    actions = new CopyOnWriteArrayList<>();
                    mActionMap.put(stateKey, actions);
                }
                actions.add(action);
            }
        }
        notifyInternal(action);
    }

    /**
     * Removes every action with this name from all lists. The copy-on-write iterator works on a
     * snapshot, so removing inside the loop is allowed. Runs already scheduled are not cancelled.
     */
    public void removeAction(String action) {
        if(action == null) {
            return;
        }
        for (Map.Entry<String, CopyOnWriteArrayList<Action>> entry : mActionMap.entrySet()) {
            CopyOnWriteArrayList<Action> actions = entry.getValue();
            for (Action a : actions) {
                if (a.name.equals(action)) {
                    actions.remove(a);
                }
            }
        }
    }

    private void log(String msg) {
        Logger.i("EventManager", msg);
    }

    /**
     * An action's dependentEvents list shrinks as events arrive, so each instance carries its own
     * progress and is meant to be registered once.
     */
    public static class Action {

        public String name;
        public Runnable runnable;
        public Runnable uiRunnable;
        public int priority;
        /**
         * Delay in milliseconds, applied on both the pool path and the main-looper path.
         */
        public long delay;

        public List<Event> dependentEvents = new ArrayList<>();
        public List<String> dependentStates = new ArrayList<>();
        public List<String> disableStates = new ArrayList<>();

        public Action() {

        }

        public void addDependentEvent(Event event) {
            this.dependentEvents.add(event);
        }

        public void addDependentEvents(List<Event> event) {
            this.dependentEvents.addAll(event);
        }

        public void addDependentState(String state) {
            this.dependentStates.add(state);
        }

        public void addDependentStates(List<String> state) {
            this.dependentStates.addAll(state);
        }

        public void addDisableState(String state) {
            this.disableStates.add(state);
        }

        public void addDisableStates(List<String> states) {
            this.disableStates.addAll(states);
        }

    }

    /**
     * With consume set, notify stops after the first (highest-priority) action listed under the
     * name.
     */
    public static class Event {

        public String name;
        public boolean consume;
        //sticky事件发生后会一直标记为已发生，之后新添加的依赖该事件的动作可以直接满足这个依赖
        public boolean sticky;

        public Event(String name) {
            this.name = name;
        }

        public Event(String name, boolean consume) {
            this.name = name;
            this.consume = consume;
        }

        public Event(String name, boolean consume, boolean sticky) {
            this.name = name;
            this.consume = consume;
            this.sticky = sticky;
        }

        /**
         * Two events are equal when their names are non-null and equal; an instance with a null
         * name equals only itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Event) {
                Event another = (Event) obj;
                return another.name != null && name != null && another.name.equals(name);
            }
            return false;
        }
    }
}
