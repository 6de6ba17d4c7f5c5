package app.task;

import _sg.callback.Callback;

import com.cydator.sdk.feature.model.GmResponseModel;

public final class ModelFetcher {
    /**
     * Runs the fetch on a new, unpooled thread per call, with results mapped into GmResponseModel.
     */
    public static void fetchModel(String cls, Object cls2, Callback consumer) {
        new Thread(new WorkTask(cls, cls2, consumer, GmResponseModel.class, 0)).start();
    }
}
