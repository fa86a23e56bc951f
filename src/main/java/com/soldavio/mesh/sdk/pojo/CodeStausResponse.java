/*
 * Reads the numeric code from the result of the upgrade start call; a missing code leaves 0.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Reply of system.upgrade/start.
 */
public class CodeStausResponse {

    @SerializedName("code")
    @Json(name = "code")
    private int mCode;

    public int getCode() {
        return mCode;
    }
}
