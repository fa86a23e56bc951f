/*
 * Reads the router's model string from the model field; it stays null when the reply lacks that
 * field.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Reply of common/model_get, for example "M400".
 */
public class ModelResponse {

    @SerializedName("model")
    @Json(name = "model")
    private String mProductModel;

    public String getProductModel() {
        return mProductModel;
    }
}
