/*
 * Keeps an estimate of server wall-clock time so the app can read a corrected current time. sync
 * sends at most one asynchronous request at a time. It stores the server timestamp, adjusted for
 * network delay, together with an elapsedRealtime anchor in start. currentTimeMillis then advances
 * that timestamp by the monotonic time elapsed since the anchor. The device clock is returned
 * until a sync succeeds, and also while the estimate lies within two minutes of it.
 */
package com.ximalaya.ting.android.timeutil;

import android.os.SystemClock;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class TimeService {

    /**
     * Server time in ms at the moment held in start. It stays 0 until a sync succeeds.
     */
    private static long serverTime;
    private static long start;


    private static final String url = "http://time.audio.example/config/ts/v1/currTime";

    /**
     * Set while a request is in flight and after a success, so repeat calls return early. It is
     * reset on failure so a later call can retry.
     */
    private static AtomicBoolean isSync = new AtomicBoolean(false);

    public static void sync() {
        if (isSync.get())
            return;
        isSync.set(true);

        Request request = new Request.Builder().get().url(url).build();
        // the app's client, so that the chitchat.server setting sends it where the app's other requests go
        OkHttpClient.Builder builder = BaseCall.getInstanse().getOkHttpClient().newBuilder();
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        final Call call = builder.build().newCall(request);
        // Taken just before enqueueing, so the measured round trip includes queueing and
        // connection time.
        final long begin = SystemClock.elapsedRealtime();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isSync.set(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                start = SystemClock.elapsedRealtime();
                long requestTime = start - begin;
                // Assumes the server stamped its time halfway through the round trip. For example,
                // a 300 ms request adds 150 ms.
                long polyfill = requestTime / 2;

                try {
                    String body = response.body().string();
                    JSONObject jsonObject = new JSONObject(body);
                    long serverTime = jsonObject.getLong("data");
                    long now = SystemClock.elapsedRealtime();
                    // Time spent reading and parsing the body is added as well, so serverTime
                    // corresponds to the new anchor now.
                    long deltaTime = now - start;

                    TimeService.serverTime = serverTime + polyfill + deltaTime;
                    start = now;
                } catch (Exception e) {
                    isSync.set(false);
                }
            }
        });
    }

    /**
     * Example: with serverTime 1,000,000 and 5,000 ms since start, the estimate is 1,005,000. If
     * the device clock reads 1,004,000, the 1,000 ms gap is under 120,000, so the device clock is
     * returned.
     */
    public static long currentTimeMillis() {
        long serverTime = TimeService.serverTime;
        if (serverTime <= 0 || start <= 0)
            return System.currentTimeMillis();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long deltaTime = elapsedRealtime - start;
        long fixServerTime = serverTime + deltaTime;
        if (Math.abs(fixServerTime - System.currentTimeMillis()) < 2 * 60 * 1000)
            return System.currentTimeMillis();
        return fixServerTime;
    }
}
