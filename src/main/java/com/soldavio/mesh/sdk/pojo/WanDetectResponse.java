/*
 * Reply holding a wan_detect string and an integer status. It declares its own status field
 * instead of extending StatusResponse, so it cannot be passed where a StatusResponse is expected.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class WanDetectResponse {

    @SerializedName("wan_detect")
    @Json(name = "wan_detect")
    private String mWanDetect;

    @SerializedName("status")
    @Json(name = "status")
    private int mStatus;

    public String getWanDetect() {
        return this.mWanDetect;
    }

    public void setWanDetect(String wanDetect) {
        this.mWanDetect = wanDetect;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
