package com.cydator.sdk.feature.model;

import android.app.Activity;

/**
 * A local plan sent to the shared plans. id is the earlier publish id when publishing again.
 */
public final class GmSimulateClickPlanPublishModel extends GmRequestModel {
    public String id;
    public String title;
    public String author;
    public String described;
    public String cover;
    public String content;
    public String resolution;

    /**
     * The constructor is private so instances come only from create(). GmRequestModel fills token,
     * uuid and packageName from the activity.
     */
    private GmSimulateClickPlanPublishModel(Activity activity) {
        super(activity);
    }

    public static GmSimulateClickPlanPublishModel create(Activity activity) {
        return new GmSimulateClickPlanPublishModel(activity);
    }
}
