package com.ximalaya.ting.android.firework.base;

import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

/**
 * An action a pop-up button can trigger by id; registered through FireworkApi.registerDoAction.
 */
public interface DoAction {
    String getActionId();

    void doAction(FireworkShowInfo showInfo);
}
