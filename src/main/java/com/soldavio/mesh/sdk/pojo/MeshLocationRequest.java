/*
 * Params object that sets the location name of the mesh node chosen by serial number; the two
 * fields go out as sn and location.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Names the node with the given serial number.
 */
public class MeshLocationRequest extends HttpRequestBody {

    @SerializedName("sn")
    @Json(name = "sn")
    private String mSerialNum;

    @SerializedName("location")
    @Json(name = "location")
    private String mLocation;

    public MeshLocationRequest(String sessionKey, String object, String method, String serialNum, String location) {
        super(sessionKey, object, method);
        this.mSerialNum = serialNum;
        this.mLocation = location;
    }

    @Override
    public MeshLocationRequest getRequestParams() {
        return this;
    }
}
