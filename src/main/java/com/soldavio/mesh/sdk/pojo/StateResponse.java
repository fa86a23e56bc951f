package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Reply of common/quick_state: "1" once quick setup is done.
 */
public class StateResponse {

    @SerializedName("state")
    @Json(name = "state")
    private String mState;

    public String getState() {
        return mState;
    }
}
