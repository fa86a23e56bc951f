/*
 * Holds the WAN traffic reply for both Gson and Moshi, so each field names its JSON key twice and
 * the two names must stay equal. The getters hand back the raw strings without parsing them, and a
 * key missing from the reply leaves its getter returning null.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Reply of common/wan_flow_rate. Every value is a string holding an integer in kbps.
 */
public class WanFlowRateResponse {

    @SerializedName("up_speed")
    @Json(name = "up_speed")
    private String mUpSpeed;

    @SerializedName("down_speed")
    @Json(name = "down_speed")
    private String mDownSpeed;

    /**
     * The JSON key is total_up even though the field and getter say speed.
     */
    @SerializedName("total_up")
    @Json(name = "total_up")
    private String mTotalUpSpeed;

    @SerializedName("total_down")
    @Json(name = "total_down")
    private String mTotalDownSpeed;

    public String getUpSpeed() {
        return mUpSpeed;
    }

    public String getDownSpeed() {
        return mDownSpeed;
    }

    public String getTotalUpSpeed() {
        return mTotalUpSpeed;
    }

    public String getTotalDownSpeed() {
        return mTotalDownSpeed;
    }
}
