package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.soldavio.mesh.sdk.model.Mesh;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * Reply of mesh/mesh_get: the mesh nodes, primary node first.
 */
public class MeshListGetResponse extends StatusResponse {

    @SerializedName("meshlist")
    @Json(name = "meshlist")
    private List<Mesh> mMeshList;

    public List<Mesh> getMeshList() {
        return mMeshList;
    }
}
