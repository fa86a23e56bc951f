/*
 * Carries the login credentials and the requested session timeout as the params object of the
 * login call. The inherited session, object and method stay out of that object because they are
 * transient.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class LoginGetRequest extends HttpRequestBody {

    @SerializedName("username")
    @Json(name = "username")
    private String mUserName;

    @SerializedName("password")
    @Json(name = "password")
    private String mPassword;

    /**
     * Session lifetime in seconds asked from the router.
     */
    @SerializedName("timeout")
    @Json(name = "timeout")
    private int mTimeout;

    /**
     * The timeout is sent as given; because it is a primitive int, 0 is written as 0 rather than
     * left out.
     */
    public LoginGetRequest(String sessionKey, String object, String method, String userName, String password, int timeout) {
        super(sessionKey, object, method);
        this.mUserName = userName;
        this.mPassword = password;
        this.mTimeout = timeout;
    }

    @Override
    public LoginGetRequest getRequestParams() {
        return this;
    }
}
