/*
 * Request body for guest Wi-Fi settings. After the session key, object and method go to
 * HttpRequestBody, the constructor stores five Strings sent under guest_type, guest_ssid,
 * guest_key, guest_time and guest_enable. The Java getters drop the guest prefix, so getTime
 * returns what is sent as guest_time.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class WirelessGuestNetworkSetRequest extends HttpRequestBody {

    @SerializedName("guest_type")
    @Json(name = "guest_type")
    private String mGuestType;

    @SerializedName("guest_ssid")
    @Json(name = "guest_ssid")
    private String mSSID;

    @SerializedName("guest_key")
    @Json(name = "guest_key")
    private String mKey;

    /**
     * The field is named mTime in Java and guestTime in the constructor, but written under
     * guest_time. Its format is whatever string the caller supplies, since nothing here parses or
     * checks it.
     */
    @SerializedName("guest_time")
    @Json(name = "guest_time")
    private String mTime;

    @SerializedName("guest_enable")
    @Json(name = "guest_enable")
    private String mEnable;

    /**
     * method goes to super, guestTime fills "guest_time".
     * Swapping them still compiles.
     */
    public WirelessGuestNetworkSetRequest(String sessionKey, String object, String method, String guestType, String SSID, String key, String guestTime, String enable) {
        super(sessionKey, object, method);
        this.mGuestType = guestType;
        this.mSSID = SSID;
        this.mKey = key;
        this.mTime = guestTime;
        this.mEnable = enable;
    }

    public String getGuestType() {
        return this.mGuestType;
    }

    public void setGuestType(String guestType) {
        this.mGuestType = guestType;
    }

    public String getSSID() {
        return this.mSSID;
    }

    public void setSSID(String SSID) {
        this.mSSID = SSID;
    }

    public String getKey() {
        return this.mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getTime() {
        return this.mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public String getEnable() {
        return this.mEnable;
    }

    public void setEnable(String enable) {
        this.mEnable = enable;
    }

    /**
     * Returns this instance rather than a copy, typed as WirelessGuestNetworkSetRequest.
     */
    @Override
    public WirelessGuestNetworkSetRequest getRequestParams() {
        return this;
    }
}
