// Stand-in for the EventSource library (com.tylerjroach:eventsource), which no registry here
// serves: the callback interface the SSE client reports to.
package com.tylerjroach.eventsource;

public interface EventSourceHandler {
    void onConnect() throws Exception;

    void onMessage(String event, MessageEvent message) throws Exception;

    void onComment(String comment) throws Exception;

    void onError(Throwable t);

    void onClosed(boolean willReconnect);
}
