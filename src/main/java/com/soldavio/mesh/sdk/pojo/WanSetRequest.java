/*
 * Request body for WAN settings with ten String fields: work mode, protocol, address, netmask,
 * gateway, two DNS servers, the automic flag, and a username and password. Four constructors fill
 * growing subsets of these fields and leave the rest null. Setters can fill any field later, and
 * getRequestParams returns the instance. Under Gson's and Moshi's default settings a null field is
 * left out of the JSON, so the constructor used decides which keys are sent.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class WanSetRequest extends HttpRequestBody {

    @SerializedName("workmode")
    @Json(name = "workmode")
    private String mWorkMode;

    @SerializedName("proto")
    @Json(name = "proto")
    private String mProto;

    @SerializedName("ipaddr")
    @Json(name = "ipaddr")
    private String mIpAddr;

    @SerializedName("netmask")
    @Json(name = "netmask")
    private String mNetMask;

    @SerializedName("gateway")
    @Json(name = "gateway")
    private String mGateway;

    @SerializedName("dns1")
    @Json(name = "dns1")
    private String mDns1;

    @SerializedName("dns2")
    @Json(name = "dns2")
    private String mDns2;

    /**
     * The JSON key is spelled automic while the Java name is mAutomatic; the annotation, not the
     * field name, fixes what is written.
     */
    @SerializedName("automic")
    @Json(name = "automic")
    private String mAutomatic;

    @SerializedName("username")
    @Json(name = "username")
    private String mUserName;

    /**
     * The password is kept as a plain String and written under userpasswd exactly as given.
     */
    @SerializedName("userpasswd")
    @Json(name = "userpasswd")
    private String mPassword;

    /**
     * This constructor sets only the base-class values; all ten WAN fields stay null until a
     * setter fills them.
     */
    public WanSetRequest(String sessionKey, String object, String method) {
        super(sessionKey, object, method);
    }

    /**
     * This constructor fills only username and userpasswd, leaving workmode, proto and every
     * address and DNS field null.
     */
    public WanSetRequest(String sessionKey, String object, String method, String userName, String password) {
        super(sessionKey, object, method);
        this.mUserName = userName;
        this.mPassword = password;
    }

    /**
     * This constructor fills everything except workmode and proto. For example, passing an
     * address, netmask and gateway with both DNS values null leaves dns1 and dns2 unset.
     */
    public WanSetRequest(String sessionKey, String object, String method, String ipAddr, String netMask, String gateway, String dns1, String dns2, String automatic, String userName, String password) {
        super(sessionKey, object, method);
        this.mIpAddr = ipAddr;
        this.mNetMask = netMask;
        this.mGateway = gateway;
        this.mDns1 = dns1;
        this.mDns2 = dns2;
        this.mAutomatic = automatic;
        this.mUserName = userName;
        this.mPassword = password;
    }

    /**
     * This constructor fills all ten fields in order from workmode to userpasswd. With thirteen
     * String parameters, a shifted argument compiles and moves a value to the wrong key.
     */
    public WanSetRequest(String sessionKey, String object, String method, String workMode, String proto, String ipAddr, String netMask, String gateway, String dns1, String dns2, String automatic, String userName, String password) {
        super(sessionKey, object, method);
        this.mWorkMode = workMode;
        this.mProto = proto;
        this.mIpAddr = ipAddr;
        this.mNetMask = netMask;
        this.mGateway = gateway;
        this.mDns1 = dns1;
        this.mDns2 = dns2;
        this.mAutomatic = automatic;
        this.mUserName = userName;
        this.mPassword = password;
    }

    public String getWorkMode() {
        return this.mWorkMode;
    }

    public void setWorkMode(String workMode) {
        mWorkMode = workMode;
    }

    public String getProto() {
        return this.mProto;
    }

    public void setProto(String proto) {
        mProto = proto;
    }

    public String getIpAddr() {
        return this.mIpAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.mIpAddr = ipAddr;
    }

    public String getNetMask() {
        return this.mNetMask;
    }

    public void setNetMask(String netMask) {
        this.mNetMask = netMask;
    }

    public String getAutomatic() {
        return this.mAutomatic;
    }

    public void setAutomatic(String automatic) {
        this.mAutomatic = automatic;
    }

    public String getGateway() {
        return this.mGateway;
    }

    public void setGateway(String gateway) {
        this.mGateway = gateway;
    }

    public String getDns1() {
        return this.mDns1;
    }

    public void setDns1(String dns1) {
        this.mDns1 = dns1;
    }

    public String getDns2() {
        return this.mDns2;
    }

    public void setDns2(String dns2) {
        this.mDns2 = dns2;
    }

    public String getUserName() {
        return this.mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    @Override
    public WanSetRequest getRequestParams() {
        return this;
    }
}
