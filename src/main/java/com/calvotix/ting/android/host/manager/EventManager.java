/*
 * Runs registered actions once their prerequisite events have fired and their state conditions
 * hold. addAction lists an Action in mActionMap under each event and state name it depends on,
 * then tries it at once. notifyEvent and notifyState record into mStateMap and call notify, which
 * walks the actions under that name, crosses off the matched dependency and passes each to
 * notifyInternal. With no pending events, all required states present and no disable state set,
 * the action is scheduled after its delay. realRun re-checks states, runs, then nulls both
 * runnables so it cannot run again.
 */
package com.calvotix.ting.android.host.manager;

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

public class EventManager {

    /**
     * Size of the scheduled pool that runs background runnables after their delay.
     */
    private static final int MAX_THREAD = 16;
    private final ScheduledExecutorService mThreadPool;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the singleton is created on first getInstance, and class initialisation makes
     * that creation thread-safe.
     */
    private static class Holder {
        static EventManager sManager = new EventManager();
    }

    public static EventManager getInstance() {
        return Holder.sManager;
    }

    /**
     * Keys are event or state names. Lists under event names are kept in descending priority,
     * while lists under state names are in insertion order.
     */
    private Map<String, CopyOnWriteArrayList<Action>> mActionMap = new ConcurrentHashMap<>();
    /**
     * Holds current events and enabled states by name, plus a "<name>_done" entry for each sticky
     * event so later-added actions still see it as fired.
     */
    private Map<String, Event> mStateMap = new ConcurrentHashMap<>();

    private EventManager() {
        mThreadPool = Executors.newScheduledThreadPool(MAX_THREAD);
    }

    public void notify(Event event) {
        // Names with no listed actions are ignored here, though callers have already recorded them
        // in mStateMap.
        if (!mActionMap.containsKey(event.name)) {
            return;
        }

        List<Action> actions = mActionMap.get(event.name);

        for (final Action action : actions) {
            // Event.equals compares by name only, so any Event with the same name clears the
            // dependency.
            if (action.dependentEvents.contains(event)) {
                action.dependentEvents.remove(event);
            }

            notifyInternal(action);

            // A consuming event stops after the first action in list order, which for event lists
            // is the highest priority.
            if (event.consume) {
                // 消耗事件，不再向下传递
                log("消耗事件，不传递给下一个动作");
                break;
            }
        }

        // Lists empty only through removeAction; the empty key is dropped here.
        if (actions.isEmpty()) {
            mActionMap.remove(event.name);
        }
    }

    private void notifyInternal(final Action action) {
        // A dependency on event X counts as met if "X_done" exists. Example: sticky "login" fired
        // earlier stored "login_done", so an action added later waiting on "login" loses that
        // dependency here and can run immediately.
        if (!action.dependentEvents.isEmpty()) {
            Iterator<Event> iterator = action.dependentEvents.iterator();

            while (iterator.hasNext()) {
                Event event = iterator.next();

                String stickyKey = event.name + "_done";
                if (mStateMap.containsKey(stickyKey)) {
                    // 事件触发得早，Action添加得晚，需要特殊处理
                    log("发现Sticky事件: " + stickyKey);

                    iterator.remove();
                }
            }
        }

        if (action.dependentEvents.isEmpty()) {
            log("动作" + action.name + "的依赖事件全部达成");
            // 依赖的事件都满足了

            boolean preStateOk = true;
            // A required state counts as set only while an entry with that name is in mStateMap;
            // notifyState with false removes it.
            if (action.dependentStates != null && !action.dependentStates.isEmpty()) {
                log("检查动作" + action.name + "的依赖状态");
                for (String state : action.dependentStates) {
                    if (mStateMap.get(state) == null) {
                        // 有一个依赖的状态没有满足
                        log("存在依赖状态");
                        preStateOk = false;
                        break;
                    }
                }
            }

            boolean preStateDisableOk = true;
            if (action.disableStates != null && !action.disableStates.isEmpty()) {
                log("检查动作" + action.name + "的禁止状态");
                for (String state : action.disableStates) {
                    if (mStateMap.get(state) != null) {
                        // 如果有禁用状态 直接禁用
                        log("动作" + action.name + "被禁止了");
                        preStateDisableOk = false;
                        break;
                    }
                }
            }

            // If either check fails nothing is scheduled. The action stays listed and is retried
            // whenever a name it is listed under is notified.
            if (preStateOk && preStateDisableOk) {
                log("依赖状态全部OK并且没有禁止状态");

                // runnable takes precedence; realRun then posts uiRunnable to the main thread
                // after runnable finishes. delay is in milliseconds.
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
     * States are checked again because they may change during the delay before the action runs.
     */
    private void realRun(final Action action) {
        boolean preStateOk = true;
        if (action.dependentStates != null && !action.dependentStates.isEmpty()) {
            log("检查动作" + action.name + "的依赖状态");
            for (String state : action.dependentStates) {
                if (mStateMap.get(state) == null) {
                    // 有一个依赖的状态没有满足
                    preStateOk = false;
                    break;
                }
            }
        }

        boolean preStateDisableOk = true;
        if (action.disableStates != null && !action.disableStates.isEmpty()) {
            log("检查动作" + action.name + "的禁止状态");
            for (String state : action.disableStates) {
                if (mStateMap.get(state) != null) {
                    // 如果有禁用状态 直接禁用
                    log("动作" + action.name + "被禁止了");
                    preStateDisableOk = false;
                    break;
                }
            }
        }

        if (preStateOk && preStateDisableOk) {
            // Example: an action with both runnables runs runnable on a pool thread, then
            // uiRunnable on the main thread.
            if (action.runnable != null) {
                action.runnable.run();
                if (action.uiRunnable != null) {
                    mHandler.post(action.uiRunnable);
                }
            } else if (action.uiRunnable != null) {
                action.uiRunnable.run();
            }

            log("动作" + action.name + "运行并移除");
            // With both runnables null, later notifyInternal calls schedule nothing; the action
            // object stays in its lists until removeAction.
            action.runnable = null;
            action.uiRunnable = null;
        }
    }

    public void notifyEvent(Event event) {
        log("发生事件：" + event.name);
        // Sticky events store the "<name>_done" entry in addition to the plain name entry that
        // notifyInternal checks for late-added actions.
        if (event.sticky) {
            Event stickyEvent = new Event(event.name, event.consume, true);
            mStateMap.put(event.name + "_done", stickyEvent);
        }

        // The plain entry means a fired event also satisfies a required state of the same name.
        mStateMap.put(event.name, event);
        notify(event);
    }

    /**
     * Enabling stores the name and disabling removes it. notify then re-evaluates actions listed
     * under that name, so clearing a disable state can let a waiting action run.
     */
    public void notifyState(Event event, boolean enabled) {
        log("状态变化：" + event.name + ", " + enabled);
        if (enabled) {
            mStateMap.put(event.name, event);
        } else {
            mStateMap.remove(event.name);
        }

        notify(event);
    }

    public void addAction(Action action) {
        if (action == null) {
            return;
        }

        log("添加动作：" + action.name);

        // Each action is inserted before the first one with lower priority, keeping descending
        // order with ties in insertion order. Example: priorities [5,3] plus 3 gives [5,3,3]; plus
        // 4 gives [5,4,3].
        for (Event event : action.dependentEvents) {
            CopyOnWriteArrayList<Action> actionList = mActionMap.get(event.name);

            if (actionList == null) {
                actionList = new CopyOnWriteArrayList<>();
                mActionMap.put(event.name, actionList);
            }

            boolean added = false;

            for (int i = 0; i < actionList.size(); ++i) {
                if (actionList.get(i).priority < action.priority) {
                    actionList.add(i, action);
                    added = true;
                    break;
                }
            }

            // 若优先级都不小于当前action，则加到最后
            if (!added) {
                actionList.add(action);
            }
        }

        // Listing under state names lets a later notifyState re-evaluate this action.
        if (action.dependentStates != null && !action.dependentStates.isEmpty()) {
            for (String state : action.dependentStates) {
                if (!mStateMap.containsKey(state)) {
                    mStateMap.remove(state);
                }

                // 依赖的状态也要添加到action map中
                CopyOnWriteArrayList<Action> actionList = mActionMap.get(state);

                if (actionList == null) {
                    actionList = new CopyOnWriteArrayList<>();
                    mActionMap.put(state, actionList);
                }

                actionList.add(action);
            }
        }

        if (action.disableStates != null && !action.disableStates.isEmpty()) {
            for (String state : action.disableStates) {
                if (!mStateMap.containsKey(state)) {
                    mStateMap.remove(state);
                }

                // 禁止的状态也要添加到action map中
                CopyOnWriteArrayList<Action> actionList = mActionMap.get(state);

                if (actionList == null) {
                    actionList = new CopyOnWriteArrayList<>();
                    mActionMap.put(state, actionList);
                }

                actionList.add(action);
            }
        }

        // Tried right away so sticky events already fired and states already set can let it run at
        // once.
        notifyInternal(action);
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so removing during the for-each is allowed;
     * every action with this name leaves every list.
     */
    public void removeAction(String name) {
        for (Map.Entry<String, CopyOnWriteArrayList<Action>> entry : mActionMap.entrySet()) {
            CopyOnWriteArrayList<Action> actions = entry.getValue();

            for (Action action : actions) {
                if (action.name.equals(name)) {
                    actions.remove(action);
                }
            }
        }
    }

    private void log(String msg) {
        Logger.i("EventManager", msg);
    }

    /**
     * Equality is by name alone, which is what lets contains and remove on dependency lists match
     * events built separately.
     */
    public static class Event {
        public String name;
        public boolean consume;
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

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (obj instanceof Event) {
                Event event = (Event) obj;
                if (event.name != null && this.name != null && event.name.equals(this.name)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 一个action会被多次添加
     */
    public static class Action {
        public String name;
        public List<Event> dependentEvents = new ArrayList<>();
        public List<String> dependentStates = new ArrayList<>();
        public List<String> disableStates = new ArrayList<>();
        public Runnable runnable;
        public Runnable uiRunnable;
        public long delay;
        public int priority;

        public void addDependentEvent(Event dependentEvent) {
            dependentEvents.add(dependentEvent);
        }

        public void addDependentEvents(List<Event> dependentEvents) {
            this.dependentEvents.addAll(dependentEvents);
        }

        public void addDependentState(String dependentState) {
            dependentStates.add(dependentState);
        }

        public void addDependentStates(List<String> dependentStates) {
            this.dependentStates.addAll(dependentStates);
        }

        public void addDisableState(String disableState) {
            disableStates.add(disableState);
        }

        public void addDisableStates(List<String> disableStats) {
            this.disableStates.addAll(disableStats);
        }
    }
}
