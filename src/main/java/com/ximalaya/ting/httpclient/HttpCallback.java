package com.ximalaya.ting.httpclient;

import java.util.Map;

/**
 * Result of an asynchronous request made by {@link HttpRequest.Builder#get(HttpCallback)} or
 * {@link HttpRequest.Builder#post(HttpCallback)}. Exactly one of the three methods is called, on the
 * executor given to {@link HttpRequest.Builder#callbackOn} (the main thread by default).
 * <p>
 * A 2xx answer goes to {@link #onSuccess} with the body as a String; any other status goes to
 * {@link #onFailure} with the body as a String (or null when there is none); a network or other
 * exception goes to {@link #onError}.
 *
 * @param <S> type of the success content (the body String)
 * @param <F> type of the failure content (the body String)
 */
public abstract class HttpCallback<S, F> {

    /** Response headers (name to value, the last value of a repeated name; names match ignoring case), set before the callback runs. */
    protected Map<String, String> headers;

    protected abstract void onSuccess(int code, S content);

    protected abstract void onFailure(int code, F content);

    protected abstract void onError(Exception e);
}
