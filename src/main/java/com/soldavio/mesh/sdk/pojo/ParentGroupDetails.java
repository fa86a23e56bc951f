/*
 * One entry of the reply's group_list: the group id and name as strings, plus the group's device
 * list, each item carrying a MAC address. Any field missing from the reply stays null.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * A parental control group and the devices in it.
 */
public class ParentGroupDetails {

    @SerializedName("group_id")
    @Json(name = "group_id")
    private String mGroupID;

    @SerializedName("group_name")
    @Json(name = "group_name")
    private String mGroupName;

    /**
     * Each nested item is parsed by the adapter that the same Moshi instance builds for
     * ParentalDeviceGroupDetails.
     */
    @SerializedName("device_list")
    @Json(name = "device_list")
    private List<ParentalDeviceGroupDetails> mParentalGroupDeviceDetailsList;

    public String getGroupID() {
        return mGroupID;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public List<ParentalDeviceGroupDetails> getParentalGroupDeviceDetailsList() {
        return mParentalGroupDeviceDetailsList;
    }
}
