// Stand-in for the Getui push SDK (com.igexin): not served by any registry; the real SDK runs its own push service
// and connection. Here there is no push service: no client id is ever given and nothing is delivered, while the
// setup calls still work.
package com.igexin.assist;

import android.content.Context;

/** A message (such as a maker push token) handed to Getui. */
public class MessageBean {
    private final Context context;
    private final String messageSource;
    private final Object message;

    public MessageBean(Context context, String messageSource, Object message) {
        this.context = context;
        this.messageSource = messageSource;
        this.message = message;
    }
}
