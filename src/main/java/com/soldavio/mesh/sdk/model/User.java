package com.soldavio.mesh.sdk.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A connected device from userlist/userlist_get, kept in Room. Serializable, since users are
 * passed between screens in bundles.
 */
@Entity
public class User implements Serializable {

    @PrimaryKey
    @NonNull
    private String mMacAddress;

    private String mIpAddress;

    /**
     * The band the device uses: "2g", "5g", anything else is LAN.
     */
    private String mInterfaceName;

    private String mDeviceName;

    /**
     * Seconds online.
     */
    private int mTime;

    /**
     * 0 when the device is offline.
     */
    private int mStatus;

    private int mUpRate;

    private int mDownRate;

    /**
     * When this entry was fetched, in milliseconds.
     */
    private long mTimeStamp;

    private String mSerialNum;

    private String mAliasName;

    public User(@NonNull String macAddress, String ipAddress, String interfaceName, String deviceName, int time,
                int status, int upRate, int downRate, long timeStamp, String serialNum, String aliasName) {
        this.mMacAddress = macAddress;
        this.mIpAddress = ipAddress;
        this.mInterfaceName = interfaceName;
        this.mDeviceName = deviceName;
        this.mTime = time;
        this.mStatus = status;
        this.mUpRate = upRate;
        this.mDownRate = downRate;
        this.mTimeStamp = timeStamp;
        this.mSerialNum = serialNum;
        this.mAliasName = aliasName;
    }

    /**
     * The name shown for the device: the alias given in the app when there is one, otherwise the
     * device's own name.
     */
    public String getUserName() {
        if (mAliasName != null && !mAliasName.isEmpty()) {
            return mAliasName;
        }
        return mDeviceName;
    }

    @NonNull
    public String getMacAddress() {
        return mMacAddress;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getInterfaceName() {
        return mInterfaceName;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getTime() {
        return mTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getUpRate() {
        return mUpRate;
    }

    public int getDownRate() {
        return mDownRate;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getSerialNum() {
        return mSerialNum;
    }

    public String getAliasName() {
        return mAliasName;
    }
}
