package com.cydator.sdk.feature.model;

import android.app.Activity;

import app.bridge.DeviceIds;
import app.info.TextHolder;

/**
 * Fields every request to the SDK's server carries: the token from start-up, this install's id and
 * the game's package.
 */
public class GmRequestModel {
    public String token;
    public String uuid;
    public String packageName;

    /**
     * All three fields are read once, here. A token changed after construction is not picked up by
     * this request.
     */
    public GmRequestModel(Activity activity) {
        this.token = TextHolder.text;
        this.uuid = DeviceIds.uuid(activity);
        this.packageName = activity.getPackageName();
    }
}
