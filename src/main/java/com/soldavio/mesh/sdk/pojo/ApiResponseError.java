package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * The "error" object of a JSON-RPC reply, for example -32002 "Access denied".
 */
public class ApiResponseError {

    @SerializedName("code")
    @Json(name = "code")
    private int mCode;

    @SerializedName("message")
    @Json(name = "message")
    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
