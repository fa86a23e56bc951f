package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Reply of session/access: whether the session is still allowed.
 */
public class AccessResponse {

    @SerializedName("access")
    @Json(name = "access")
    private boolean mAccess;
}
