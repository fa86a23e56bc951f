package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Reply of common/version_get, for example "V1.0.3(2611)" with the build number in brackets.
 */
public class VersionGetResponse {

    @SerializedName("version")
    @Json(name = "version")
    private String mVersion;

    public String getVersion() {
        return mVersion;
    }
}
