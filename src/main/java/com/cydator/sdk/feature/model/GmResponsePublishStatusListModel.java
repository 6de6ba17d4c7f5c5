package com.cydator.sdk.feature.model;

import java.util.ArrayList;

/** Reply of the status list: the review state of each plan the player published. */
public final class GmResponsePublishStatusListModel {
    public int code = -1;
    public String msg;
    /**
     * Stays null when the reply has no data, so check it before iterating.
     */
    public ArrayList<GmResponseSimulateClickPublishPlansModel> data;
}
