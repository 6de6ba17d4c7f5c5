/*
 * Runs one POST request and reports back on the main thread. run sends the payload through
 * HttpUtil with retries and parses the answer with Gson into resultType. It then posts either a
 * DeliverResultTask or a NotifyFailureTask to a Handler on the main looper, so the callback
 * methods run on the UI thread. It performs network calls and sleeps between attempts, so it
 * belongs on a worker thread.
 */
package app.task;

import _sg.logging.Logger;
import app.bridge.StringUtils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class RequestTask implements Runnable {
    public final String url;
    public final Object payload;
    public final ResultCallback callback;
    public final Class resultType;
    /**
     * Also decides the kind passed to the result tasks: 1 for mode 0, 0 for any other mode.
     */
    public final int mode;
    public RequestTask(String url, Object payload, Class resultType, ResultCallback callback, int mode) {
        this.mode = mode;
        this.url = url;
        this.payload = payload;
        this.resultType = resultType;
        this.callback = callback;
    }
    @Override
    public void run() {
        // mode 0 posts plain JSON, any other mode posts the encoded payload;
        // each request is tried up to four times, ten seconds apart
        switch (mode) {
            case 0: {
                String finalRst = null;
                // The sleep follows every failed attempt, the fourth included. A request that
                // never succeeds therefore waits about forty seconds in all, besides its timeouts,
                // before failure is reported.
                for(int i = 0; i < 4; i++) {
                    try {
                        // Exceptions are dropped and the attempt counts as failed; the payload is
                        // serialized again on each attempt.
                        finalRst = HttpUtil.postBody(url, new Gson().toJson(payload), "application/json");
                    } catch (Exception ignored) {
                    }
                    if(StringUtils.isValid(finalRst)) {
                        break;
                    }
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException ignored) {}
                }
                if(!StringUtils.isValid(finalRst)) {
                    // Failure is posted only when a callback is set.
                    if(callback != null) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new NotifyFailureTask(callback, 1));
                    }
                    return;
                }
                // An answer that does not parse as the result type is reported as a failure.
                final Object rst;
                try {
                    rst = (new Gson()).fromJson(finalRst, resultType);
                } catch (JsonParseException e) {
                    if(callback != null) {
                        new Handler(Looper.getMainLooper()).post(new NotifyFailureTask(callback, 1));
                    }
                    return;
                }
                Logger.log("postJson finalRst: " + finalRst + ", result: " + rst + ", for url: " + url);
                final Handler handler = new Handler(Looper.getMainLooper());
                // Kind 1 marks a result that came from the JSON path.
                handler.post(new DeliverResultTask(callback, rst, 1));
                break;
            }
            default: {
                String finalRst = null;
                for(int i = 0; i < 4; i++) {
                    try {
                        // postObject JSON-encodes a non-String payload and encrypts it before
                        // sending.
                        finalRst = HttpUtil.postObject(url, payload); //use enc
                    } catch (Exception ignored) {
                    }
                    if(StringUtils.isValid(finalRst)) {
                        break;
                    }
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException ignored) {}
                }
                if(!StringUtils.isValid(finalRst)) {
                    if(callback != null) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new NotifyFailureTask(callback, 0));
                    }
                    return;
                }
                final Object rst;
                try {
                    rst = (new Gson()).fromJson(finalRst, resultType);
                } catch (JsonParseException e) {
                    if(callback != null) {
                        new Handler(Looper.getMainLooper()).post(new NotifyFailureTask(callback, 0));
                    }
                    return;
                }
                Logger.log("finalRst: " + finalRst + ", result: " + rst + ", for url: " + url);
                final Handler handler = new Handler(Looper.getMainLooper());
                // Kind 0 marks a result that came from the encrypted path.
                handler.post(new DeliverResultTask(callback, rst, 0));
                break;
            }
        }
    }
}
