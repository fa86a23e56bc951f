package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * One device of a parental control group.
 */
public class ParentalDeviceGroupDetails {

    @SerializedName("mac")
    @Json(name = "mac")
    private String mDeviceMacAddr;

    public String getDeviceMacAddr() {
        return mDeviceMacAddr;
    }
}
