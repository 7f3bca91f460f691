// Stand-in for the EventSource library (com.tylerjroach:eventsource), which no registry here
// serves. A small working Server-Sent Events client on OkHttp 3.12: it opens the stream on a
// background thread, parses "event:", "data:", "id:", "retry:" and comment lines as the SSE
// format defines, reports to the EventSourceHandler, and reconnects after the retry delay until
// close() is called.
package com.tylerjroach.eventsource;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class EventSource {
    public static final long DEFAULT_RECONNECT_TIME_MS = 3000;

    private final URI uri;
    private final EventSourceHandler handler;
    private final Map<String, String> headers;
    private final OkHttpClient client;
    private volatile long reconnectTimeMs = DEFAULT_RECONNECT_TIME_MS;
    private volatile String lastEventId;
    private volatile boolean connected;
    private volatile boolean closed = true;
    private volatile Call call;
    private Thread worker;

    private EventSource(Builder builder) {
        this.uri = builder.uri;
        this.handler = builder.handler;
        this.headers = builder.headers;
        this.client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public synchronized void connect() {
        if (!closed && worker != null && worker.isAlive()) {
            return;
        }
        closed = false;
        worker = new Thread(this::run, "EventSource-" + uri.getHost());
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void close() {
        closed = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        if (worker != null) {
            worker.interrupt();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    private void run() {
        while (!closed) {
            try {
                readStream();
            } catch (Throwable t) {
                if (!closed && handler != null) {
                    handler.onError(t);
                }
            }
            connected = false;
            if (handler != null) {
                handler.onClosed(!closed);
            }
            if (closed) {
                break;
            }
            try {
                Thread.sleep(reconnectTimeMs);
            } catch (InterruptedException e) {
                break;
            }
        }
        connected = false;
    }

    private void readStream() throws Exception {
        Request.Builder rb = new Request.Builder().url(uri.toString())
                .header("Accept", "text/event-stream")
                .header("Cache-Control", "no-cache");
        for (Map.Entry<String, String> e : headers.entrySet()) {
            rb.header(e.getKey(), e.getValue());
        }
        if (lastEventId != null) {
            rb.header("Last-Event-ID", lastEventId);
        }
        Call c = client.newCall(rb.build());
        call = c;
        try (Response response = c.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("SSE connect failed: HTTP " + response.code());
            }
            connected = true;
            if (handler != null) {
                handler.onConnect();
            }
            BufferedSource source = response.body().source();
            String origin = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
            String eventName = null;
            StringBuilder data = new StringBuilder();
            String line;
            while (!closed && (line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    // dispatch
                    if (data.length() > 0) {
                        if (data.charAt(data.length() - 1) == '\n') {
                            data.setLength(data.length() - 1);
                        }
                        String type = eventName == null ? "message" : eventName;
                        if (handler != null) {
                            handler.onMessage(type, new MessageEvent(data.toString(), lastEventId, origin));
                        }
                    }
                    data.setLength(0);
                    eventName = null;
                    continue;
                }
                if (line.startsWith(":")) {
                    if (handler != null) {
                        handler.onComment(line.substring(1).trim());
                    }
                    continue;
                }
                int colon = line.indexOf(':');
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(colon + 1);
                if (value.startsWith(" ")) {
                    value = value.substring(1);
                }
                switch (field) {
                    case "event":
                        eventName = value;
                        break;
                    case "data":
                        data.append(value).append('\n');
                        break;
                    case "id":
                        lastEventId = value;
                        break;
                    case "retry":
                        try {
                            reconnectTimeMs = Long.parseLong(value.trim());
                        } catch (NumberFormatException ignored) {
                            // not a number: keep the previous delay
                        }
                        break;
                    default:
                        break;
                }
            }
        } finally {
            call = null;
        }
    }

    public static class Builder {
        private final URI uri;
        private EventSourceHandler handler;
        private final Map<String, String> headers = new HashMap<>();

        public Builder(String uri) {
            this.uri = URI.create(uri);
        }

        public Builder(URI uri) {
            this.uri = uri;
        }

        public Builder eventHandler(EventSourceHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public EventSource build() {
            return new EventSource(this);
        }
    }
}
