/*
 * Request body that assigns an alias to a client. Besides the session key, object and method kept
 * by HttpRequestBody, it carries the client's MAC address under mac and the new name under
 * aliasname. getRequestParams returns the instance itself.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class SetClientNameRequest extends HttpRequestBody {

    @SerializedName("mac")
    @Json(name = "mac")
    private String mMacAddress;

    @SerializedName("aliasname")
    @Json(name = "aliasname")
    private String mAliasName;

    /**
     * macAddress comes before aliasName; both are Strings, so swapping them compiles and sends
     * each value under the other key.
     */
    public SetClientNameRequest(String sessionKey, String object, String method, String macAddress, String aliasName) {
        super(sessionKey, object, method);
        this.mMacAddress = macAddress;
        this.mAliasName = aliasName;
    }

    public String getMacAddress() {
        return this.mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        this.mMacAddress = macAddress;
    }

    public String getAliasName() {
        return this.mAliasName;
    }

    public void setAliasName(String aliasName) {
        this.mAliasName = aliasName;
    }

    @Override
    public SetClientNameRequest getRequestParams() {
        return this;
    }
}
