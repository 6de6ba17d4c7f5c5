package com.cydator.sdk.feature.model;

import java.util.ArrayList;

/**
 * Reply of a shared-plan list: one page of plans, and verify 1 when this device may review plans.
 */
public final class GmResponseRemotePlanListModel {
    public int code = -1;
    public String msg;
    /**
     * data and its list stay null when the reply lacks them; only code has a default.
     */
    public Data data;

    public static final class Data {
        public int verify;
        public ArrayList<GmResponseRemoteSimulateClickPlanModel> list;
    }
}
