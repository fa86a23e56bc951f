/*
 * Top level of the parental control reply: group_list parsed into ParentGroupDetails entries. The
 * list is null when the key is absent and empty when the router sends an empty array.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * Reply of advance.parent_control/get.
 */
public class ParentalGroupDetailGetResponse {

    @SerializedName("group_list")
    @Json(name = "group_list")
    private List<ParentGroupDetails> mParentalGroupDetailsList;

    public List<ParentGroupDetails> getParentalGroupDetailsList() {
        return mParentalGroupDetailsList;
    }
}
