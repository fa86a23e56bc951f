/*
 * Base for replies that carry an integer code under the status key. A reply without that key
 * leaves the field at int's default of 0.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class StatusResponse {

    @SerializedName("status")
    @Json(name = "status")
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
