/*
 * Holds the reply to a two-band Wi-Fi query: the inherited status code plus the enable, SSID,
 * encryption, key and hidden values for the 2G and 5G bands. Gson or Moshi fill these from keys
 * ending in _2g or _5g. There is no constructor of its own, so the parser creates the object empty
 * and sets fields from the JSON. Any key absent from the reply leaves its field null.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Only this class is Serializable, not StatusResponse. Java serialization therefore writes the ten
 * band fields but not mStatus, which comes back as 0 after deserialization because
 * StatusResponse's no-argument constructor runs instead.
 */
public class SSIDKeyGetResponse extends StatusResponse implements Serializable {

    /**
     * The key names match SSIDKeyGetRequest exactly, so values read here can be passed straight
     * into that request's constructor in the same order.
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
}
