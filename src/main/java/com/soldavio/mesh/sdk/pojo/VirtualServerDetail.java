package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Despite the name, this is a request body: it extends HttpRequestBody and returns itself from
 * getRequestParams().
 */
public class VirtualServerDetail extends HttpRequestBody {

    @SerializedName("in_ipaddr")
    @Json(name = "in_ipaddr")
    private String mIPAddr;

    /**
     * Ports are kept as Strings, so they are sent quoted and no 0 to 65535 range check happens
     * here.
     */
    @SerializedName("in_port")
    @Json(name = "in_port")
    private String mIncomingPort;

    /**
     * Whatever the field is called, the JSON key is "ex_port"; only the annotation decides what is
     * sent.
     */
    @SerializedName("ex_port")
    @Json(name = "ex_port")
    private String mExcludingPort;

    @SerializedName("proto")
    @Json(name = "proto")
    private String mProtocol;

    public VirtualServerDetail(String sessionKey, String method, String time, String IPAddr, String incomingPort, String excludingPort, String protocol) {
        super(sessionKey, method, time);
        this.mIPAddr = IPAddr;
        this.mIncomingPort = incomingPort;
        this.mExcludingPort = excludingPort;
        this.mProtocol = protocol;
    }

    public String getIPAddr() {
        return this.mIPAddr;
    }

    public void setIPAddr(String iPAddr) {
        this.mIPAddr = iPAddr;
    }

    public String getIncomingPort() {
        return this.mIncomingPort;
    }

    public void setIncomingPort(String incomingPort) {
        this.mIncomingPort = incomingPort;
    }

    public String getExcludingPort() {
        return this.mExcludingPort;
    }

    public void setExcludingPort(String excludingPort) {
        this.mExcludingPort = excludingPort;
    }

    public String getProtocol() {
        return this.mProtocol;
    }

    public void setProtocol(String protocol) {
        this.mProtocol = protocol;
    }

    @Override
    public VirtualServerDetail getRequestParams() {
        return this;
    }
}
