package com.zallazo.liveroom.web.callback;

/**
 * Result of one live-room HTTP call, delivered on the main thread: either the parsed reply or an
 * error code (the HTTP status, or 10000 when no answer came) with a message.
 */
public interface IDataReaderCallback<T> {
    void onSuccess(T data);

    void onFailure(int errCode, String errMsg);
}
