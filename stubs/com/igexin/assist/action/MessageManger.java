// Stand-in for the Getui push SDK (com.igexin): not served by any registry; the real SDK runs its own push service
// and connection. Here there is no push service: no client id is ever given and nothing is delivered, while the
// setup calls still work.
package com.igexin.assist.action;

import android.util.Log;

import com.igexin.assist.MessageBean;

public class MessageManger {
    private static final MessageManger INSTANCE = new MessageManger();

    private MessageManger() {
    }

    public static MessageManger getInstance() {
        return INSTANCE;
    }

    public void addMessage(MessageBean bean) {
        Log.i("GTMessageManger", "message dropped (no Getui service)");
    }
}
