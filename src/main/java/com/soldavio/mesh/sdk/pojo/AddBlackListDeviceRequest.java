/*
 * Builds the params object that adds a device to the MAC filter list. Only name and mac are
 * serialised; the inherited session, object and method are transient and go in front of it in the
 * array.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Adds a device, by name and MAC address, to the MAC filter list.
 */
public class AddBlackListDeviceRequest extends HttpRequestBody {

    @SerializedName("name")
    @Json(name = "name")
    private String mName;

    @SerializedName("mac")
    @Json(name = "mac")
    private String mMacAddress;

    public AddBlackListDeviceRequest(String sessionKey, String object, String method, String name, String macAddress) {
        super(sessionKey, object, method);
        this.mName = name;
        this.mMacAddress = macAddress;
    }

    @Override
    public AddBlackListDeviceRequest getRequestParams() {
        return this;
    }
}
