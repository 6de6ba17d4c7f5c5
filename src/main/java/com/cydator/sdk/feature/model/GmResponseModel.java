package com.cydator.sdk.feature.model;

/**
 * Plain reply of the SDK's server. JsonMapper fills the fields whose names match the JSON keys;
 * code stays -1 when the reply was not JSON, so it never reads as success.
 */
public class GmResponseModel {
    public int code = -1;
    public String msg;
    public Object data;

    /**
     * Returns -1 until a parsed reply sets code.
     */
    public int getCode() {
        return code;
    }
}
