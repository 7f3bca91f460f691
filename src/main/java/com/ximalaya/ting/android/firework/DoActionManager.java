/*
 * Keeps one process-wide registry of DoAction objects keyed by their action id, held by a lazily
 * created singleton, so an action can be stored, looked up by id elsewhere, and later removed
 * either by the object or by its id.
 */
package com.ximalaya.ting.android.firework;

import com.ximalaya.ting.android.firework.base.DoAction;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 做某件事的封装管理类
 *
 */
@SuppressWarnings("rawtypes")
class DoActionManager {
    private ConcurrentHashMap<String, DoAction> doActions = new ConcurrentHashMap<>(2);

    private DoActionManager() {
    }

    private static class Inner {
        private static DoActionManager instance = new DoActionManager();
    }

    public static DoActionManager getInstance() {
        return Inner.instance;
    }

    DoAction findActionById(String actionId) {
        return doActions.get(actionId);
    }

    /**
     * The action id must not be null, because ConcurrentHashMap rejects null keys; a second action
     * with the same id replaces the first.
     */
    void putDoAction(DoAction doAction) {
        doActions.put(doAction.getActionId(), doAction);
    }

    /**
     * Null actions and actions without an id are ignored rather than passed to the map.
     */
    void removeDoAction(DoAction doAction) {
        if (doAction != null
                && doAction.getActionId() != null) {
            doActions.remove(doAction.getActionId());
        }

    }

    void removeDoAction(String actionId) {
        if (actionId != null) {
            doActions.remove(actionId);
        }
    }

}
