/*
 * Each call starts a new thread that runs a WorkTask with the URL, payload, callback and
 * GmResponseModel type.
 */
package app.task;

import _sg.callback.Callback;

import com.cydator.sdk.feature.model.GmResponseModel;

public final class ModelFetcher {
    public static void fetchModel(String url, Object payload, Callback callback) {
        new Thread(new WorkTask(url, payload, callback, GmResponseModel.class, 0)).start();
    }
}
