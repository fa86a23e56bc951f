/*
 * Holds one mesh node both as a Room row keyed by serial number and as the JSON shape of an entry
 * in the router's meshlist. The Gson and Moshi annotations give both parsers the same wire names.
 * The class has no constructor with arguments, so Room and Moshi create it empty and fill the
 * private fields, Room through the getter and setter pairs.
 */
package com.soldavio.mesh.sdk.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * A mesh node as listed by mesh/mesh_get and kept in Room. Serializable, since a node is passed
 * to the node details screen in a bundle.
 */
@Entity
public class Mesh implements Serializable {

    @PrimaryKey
    @NonNull
    @SerializedName("sn")
    @Json(name = "sn")
    private String mSerialNum = "";

    @SerializedName("ethaddr_l")
    @Json(name = "ethaddr_l")
    private String mEthAddrL;

    @SerializedName("ipaddr")
    @Json(name = "ipaddr")
    private String mIpAddress;

    /**
     * Model type, for example "M400"; it picks the node icon.
     */
    @SerializedName("mode")
    @Json(name = "mode")
    private String mMode;

    @SerializedName("version")
    @Json(name = "version")
    private String mVersion;

    /**
     * 1 for the primary node.
     */
    @SerializedName("role")
    @Json(name = "role")
    private int mRole;

    /**
     * 0 when the node is offline.
     */
    @SerializedName("status")
    @Json(name = "status")
    private int mStatus;

    @SerializedName("quality")
    @Json(name = "quality")
    private String mQuality;

    /**
     * The node name; "none" when not set.
     */
    @SerializedName("location")
    @Json(name = "location")
    private String mLocation;

    @NonNull
    public String getSerialNum() {
        // Never null for a row read from Room, because the primary key column is declared NOT
        // NULL.
        return mSerialNum;
    }

    public void setSerialNum(@NonNull String serialNum) {
        this.mSerialNum = serialNum;
    }

    public String getEthAddrL() {
        return mEthAddrL;
    }

    public void setEthAddrL(String ethAddrL) {
        this.mEthAddrL = ethAddrL;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.mIpAddress = ipAddress;
    }

    public String getMode() {
        return mMode;
    }

    public void setMode(String mode) {
        this.mMode = mode;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    /**
     * Only the value 1 marks the primary node; this class gives no meaning to other values.
     */
    public int getRole() {
        return mRole;
    }

    public void setRole(int role) {
        this.mRole = role;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Kept as the raw string the router sends; nothing here parses it as a number.
     */
    public String getQuality() {
        return mQuality;
    }

    public void setQuality(String quality) {
        this.mQuality = quality;
    }

    public String getLocation() {
        return mLocation;
    }

    /**
     * Stores the text as given; a "none" placeholder is not replaced here.
     */
    public void setLocation(String location) {
        this.mLocation = location;
    }
}
