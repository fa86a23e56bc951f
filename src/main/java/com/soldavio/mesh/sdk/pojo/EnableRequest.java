/*
 * Params object with a single "enable" string. Nothing here checks the value, so sending "1" or
 * "0" is up to the caller.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Sends a single "enable" flag, "1" or "0".
 */
public class EnableRequest extends HttpRequestBody {

    @SerializedName("enable")
    @Json(name = "enable")
    private String mEnable;

    public EnableRequest(String sessionKey, String object, String method, String enable) {
        super(sessionKey, object, method);
        this.mEnable = enable;
    }

    @Override
    public EnableRequest getRequestParams() {
        return this;
    }
}
