package com.ximalaya.ting.android.host.manager.bundleframework.route.action.chatsupport;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat.IChatAmrPlayerAction;

public interface IChatSupportFunctionAction extends IAction {

    /**
     * Returns the same IChatAmrPlayerAction contract that IChatFunctionAction.getRecordPlayer
     * returns.
     */
    IChatAmrPlayerAction getAmrPlayerInstance(Context mContext);


}
