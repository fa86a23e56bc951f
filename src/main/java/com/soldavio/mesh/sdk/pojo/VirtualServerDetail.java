/*
 * Request body carrying an internal IP address, an internal port, an external port and a protocol,
 * written under in_ipaddr, in_port, ex_port and proto. These sit next to the session key, object
 * and method kept by HttpRequestBody, and getRequestParams returns the instance itself.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class VirtualServerDetail extends HttpRequestBody {

    @SerializedName("in_ipaddr")
    @Json(name = "in_ipaddr")
    private String mIPAddr;

    /**
     * Ports are Strings, so nothing here limits them to digits or to 0–65535; each value is sent
     * exactly as given.
     */
    @SerializedName("in_port")
    @Json(name = "in_port")
    private String mInternalPort;

    /**
     * The JSON key is "ex_port"; only the annotation decides what is sent.
     */
    @SerializedName("ex_port")
    @Json(name = "ex_port")
    private String mExternalPort;

    @SerializedName("proto")
    @Json(name = "proto")
    private String mProtocol;

    public VirtualServerDetail(String sessionKey, String object, String method, String IPAddr, String internalPort, String externalPort, String protocol) {
        super(sessionKey, object, method);
        this.mIPAddr = IPAddr;
        this.mInternalPort = internalPort;
        this.mExternalPort = externalPort;
        this.mProtocol = protocol;
    }

    public String getIPAddr() {
        return this.mIPAddr;
    }

    public void setIPAddr(String iPAddr) {
        this.mIPAddr = iPAddr;
    }

    public String getInternalPort() {
        return this.mInternalPort;
    }

    public void setInternalPort(String internalPort) {
        this.mInternalPort = internalPort;
    }

    public String getExternalPort() {
        return this.mExternalPort;
    }

    public void setExternalPort(String externalPort) {
        this.mExternalPort = externalPort;
    }

    public String getProtocol() {
        return this.mProtocol;
    }

    public void setProtocol(String protocol) {
        this.mProtocol = protocol;
    }

    /**
     * Returns this object itself, so setter calls made afterwards still show in the result.
     */
    @Override
    public VirtualServerDetail getRequestParams() {
        return this;
    }
}
