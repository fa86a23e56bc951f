/*
 * Maps the login result: the session key that later requests put first in their array, the timeout
 * in seconds, and an expires count that has no getter here.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class LoginGetResponse {

    @SerializedName("ubus_rpc_session")
    @Json(name = "ubus_rpc_session")
    private String mRPCSession;

    /**
     * Session lifetime in seconds.
     */
    @SerializedName("timeout")
    @Json(name = "timeout")
    private int mTimeout;

    @SerializedName("expires")
    @Json(name = "expires")
    private int mExpires;

    public String getRPCSession() {
        return mRPCSession;
    }

    public int getTimeout() {
        return mTimeout;
    }
}
