// Stand-in for the EventSource library (com.tylerjroach:eventsource), which no registry here
// serves: one server-sent event as parsed by EventSource.
package com.tylerjroach.eventsource;

public class MessageEvent {
    public final String data;
    public final String lastEventId;
    public final String origin;

    public MessageEvent(String data, String lastEventId, String origin) {
        this.data = data;
        this.lastEventId = lastEventId;
        this.origin = origin;
    }

    public MessageEvent(String data) {
        this(data, null, null);
    }

    @Override
    public String toString() {
        return "MessageEvent{data='" + data + "', lastEventId='" + lastEventId + "', origin='" + origin + "'}";
    }
}
