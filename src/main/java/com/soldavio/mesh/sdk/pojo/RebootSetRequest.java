/*
 * Request body for a reboot setting. The session key, object and method go to HttpRequestBody;
 * four String values are written by Gson or Moshi under enable, start_time, wday and type. The
 * constructor sets all four, setters can replace them later, and getRequestParams hands back this
 * same instance.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class RebootSetRequest extends HttpRequestBody {

    /**
     * Every field here is a String, so each value reaches the JSON as a JSON string, never as a
     * JSON number or boolean.
     */
    @SerializedName("enable")
    @Json(name = "enable")
    private String mEnable;

    @SerializedName("start_time")
    @Json(name = "start_time")
    private String mStartTime;

    @SerializedName("wday")
    @Json(name = "wday")
    private String mWeekDay;

    @SerializedName("type")
    @Json(name = "type")
    private String mType;

    /**
     * method goes to the base class, while startTime fills "start_time"; all parameters are Strings,
     * so swapping them still compiles.
     */
    public RebootSetRequest(String sessionKey, String object, String method, String enable, String startTime, String weekDay, String type) {
        super(sessionKey, object, method);
        this.mEnable = enable;
        this.mStartTime = startTime;
        this.mWeekDay = weekDay;
        this.mType = type;
    }

    public String getEnable() {
        return this.mEnable;
    }

    public void setEnable(String enable) {
        this.mEnable = enable;
    }

    public String getStartTime() {
        return this.mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getWeekDay() {
        return this.mWeekDay;
    }

    public void setWeekDay(String weekDay) {
        this.mWeekDay = weekDay;
    }

    public String getType() {
        return this.mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * This is a covariant override that returns this very object typed as RebootSetRequest, so no
     * copy is made and later setter calls change what it returns.
     */
    @Override
    public RebootSetRequest getRequestParams() {
        return this;
    }
}
