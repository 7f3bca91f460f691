/*
 * Picks the free-flow card checker for the carrier: a new UnicomListenCard when the operator code
 * is 1, otherwise null, and null for a null context.
 */
package com.ximalaya.ting.android.host.manager.freeflow.listencard;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.NetworkType;

public class ListenCardHandleFactory {

    /**
     * 获取免流卡判断器
     * @param context
     * @return
     */
    public BaseListenerCard getListenerCard(Context context){
        if (context==null){
            return null;
        }
        //1：联通
        if (NetworkType.getOperator(context) == 1){
            return new UnicomListenCard();
        }
        return null;
    }
}
