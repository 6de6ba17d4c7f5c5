package com.cydator.sdk.feature.model;

import android.app.Activity;

/**
 * What the player did with a shared plan: type 1 used it, 2 rated it good, 3 rated it bad.
 */
public final class GmSimulateClickRemotePlanOperateModel extends GmRequestModel {
    public String id;
    /**
     * Stays 0 unless setType is called, and 0 is none of the actions listed above.
     */
    public int type;

    private GmSimulateClickRemotePlanOperateModel(Activity activity) {
        super(activity);
    }

    public static GmSimulateClickRemotePlanOperateModel create(Activity activity) {
        return new GmSimulateClickRemotePlanOperateModel(activity);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
