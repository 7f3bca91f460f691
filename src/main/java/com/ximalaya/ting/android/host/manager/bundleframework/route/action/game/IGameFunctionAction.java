/*
 * Lists the game calls other code can make through IAction: tracing an event with a GameState,
 * showing a game center from a JSON string, going to a game with an int argument, handling a Uri,
 * muting, and printing.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.game;

import android.net.Uri;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.game.GameState;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public interface IGameFunctionAction extends IAction {

    void traceGameEvent(String trackEvent, GameState gameState);

    void showGameCenter(String json);

    void gotoGame(String game, int second);

    /**
     * The Boolean outcome comes back through the callback rather than a return value, so callers
     * read it there.
     */
    void handleIntent(Uri intent, IDataCallBack<Boolean> callBack);

    void muteGame(boolean mute);

    void printMsg();

}
