package com.cydator.sdk.feature.model;

import android.app.Activity;

/**
 * Request that carries a code on top of the common request fields. Build it only through create().
 */
public final class GmSimulateClickPlanReviewCodeModel extends GmRequestModel {
    public String code;

    private GmSimulateClickPlanReviewCodeModel(Activity activity) {
        super(activity);
    }

    public static GmSimulateClickPlanReviewCodeModel create(Activity activity) {
        return new GmSimulateClickPlanReviewCodeModel(activity);
    }

    public void setCode(String code) {
        this.code = code;
    }
}
