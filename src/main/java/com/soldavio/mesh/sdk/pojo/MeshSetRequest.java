package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Carries the serial number of a mesh node for mesh_unregister_node_get and mesh_set.
 */
public class MeshSetRequest extends HttpRequestBody {

    @SerializedName("sn")
    @Json(name = "sn")
    private String mSerialNum;

    public MeshSetRequest(String sessionKey, String object, String method, String serialNum) {
        super(sessionKey, object, method);
        this.mSerialNum = serialNum;
    }

    @Override
    public MeshSetRequest getRequestParams() {
        return this;
    }
}
