/*
 * Request body carrying Wi-Fi settings for two bands. Each band has the same five values (enable,
 * SSID, encryption, key and hidden), written under keys ending in _2g or _5g. The constructor
 * passes the session key, object and method to HttpRequestBody and stores the ten band values.
 * Setters can change any of them afterwards, and getRequestParams returns the instance itself.
 * Gson and Moshi both read the field annotations, so either library produces the same key names.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class SSIDKeyGetRequest extends HttpRequestBody {

    /**
     * This is the 2G group: five String fields whose keys end in _2g. The 5G group below mirrors
     * them one for one, and each value is stored exactly as passed, with nothing here checking or
     * transforming it.
     */
    @SerializedName("enable_2g")
    @Json(name = "enable_2g")
    private String mEnable2G;

    @SerializedName("ssid_2g")
    @Json(name = "ssid_2g")
    private String mSSID2G;

    @SerializedName("encryption_2g")
    @Json(name = "encryption_2g")
    private String mEncryption2G;

    @SerializedName("key_2g")
    @Json(name = "key_2g")
    private String mKey2G;

    @SerializedName("hidden_2g")
    @Json(name = "hidden_2g")
    private String mHidden2G;

    @SerializedName("enable_5g")
    @Json(name = "enable_5g")
    private String mEnable5G;

    @SerializedName("ssid_5g")
    @Json(name = "ssid_5g")
    private String mSSID5G;

    @SerializedName("encryption_5g")
    @Json(name = "encryption_5g")
    private String mEncryption5G;

    @SerializedName("key_5g")
    @Json(name = "key_5g")
    private String mKey5G;

    @SerializedName("hidden_5g")
    @Json(name = "hidden_5g")
    private String mHidden5G;

    /**
     * Arguments are positional: the first three go to the base class, then enable, SSID,
     * encryption, key and hidden for 2G, then the same five for 5G. With thirteen Strings in all,
     * a misplaced argument still compiles and lands under the wrong key.
     */
    public SSIDKeyGetRequest(String sessionKey, String object, String method, String enable2G, String SSID2G, String encrypt2G, String key2G, String hidden2G, String enable5G, String SSID5G, String encrypt5G, String key5G, String hidden5G) {
        super(sessionKey, object, method);
        this.mEnable2G = enable2G;
        this.mSSID2G = SSID2G;
        this.mEncryption2G = encrypt2G;
        this.mKey2G = key2G;
        this.mHidden2G = hidden2G;
        this.mEnable5G = enable5G;
        this.mSSID5G = SSID5G;
        this.mEncryption5G = encrypt5G;
        this.mKey5G = key5G;
        this.mHidden5G = hidden5G;
    }

    public String getEnable2G() {
        return this.mEnable2G;
    }

    public void setEnable2G(String enable2g) {
        this.mEnable2G = enable2g;
    }

    public String getSSID2G() {
        return this.mSSID2G;
    }

    public void setSSID2G(String SSID2g) {
        this.mSSID2G = SSID2g;
    }

    public String getEncryption2G() {
        return this.mEncryption2G;
    }

    public void setEncryption2G(String encryption2g) {
        this.mEncryption2G = encryption2g;
    }

    public String getKey2G() {
        return this.mKey2G;
    }

    public void setKey2G(String key2g) {
        this.mKey2G = key2g;
    }

    public String getHidden2G() {
        return this.mHidden2G;
    }

    public void setHidden2G(String hidden2g) {
        this.mHidden2G = hidden2g;
    }

    public String getEnable5G() {
        return this.mEnable5G;
    }

    public void setEnable5G(String enable5g) {
        this.mEnable5G = enable5g;
    }

    public String getSSID5G() {
        return this.mSSID5G;
    }

    public void setSSID5G(String SSID5g) {
        this.mSSID5G = SSID5g;
    }

    public String getEncryption5G() {
        return this.mEncryption5G;
    }

    public void setEncryption5G(String encryption5g) {
        this.mEncryption5G = encryption5g;
    }

    public String getKey5G() {
        return this.mKey5G;
    }

    public void setKey5G(String key5g) {
        this.mKey5G = key5g;
    }

    public String getHidden5G() {
        return this.mHidden5G;
    }

    public void setHidden5G(String hidden5g) {
        this.mHidden5G = hidden5g;
    }

    /**
     * Returns this same object rather than a copy, typed as SSIDKeyGetRequest.
     */
    @Override
    public SSIDKeyGetRequest getRequestParams() {
        return this;
    }
}
