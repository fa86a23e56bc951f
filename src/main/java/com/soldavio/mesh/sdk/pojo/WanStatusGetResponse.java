package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Reply of common/wan_status_get. An address of "0.0.0.0" means no internet.
 */
public class WanStatusGetResponse {

    @SerializedName("ipaddr")
    @Json(name = "ipaddr")
    private String mIpAddress;

    public String getIpAddress() {
        return mIpAddress;
    }
}
