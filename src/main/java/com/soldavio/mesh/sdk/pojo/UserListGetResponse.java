/*
 * Reply listing clients: the inherited status code plus an array that Gson or Moshi build from the
 * userlist key, with one UserDetails per entry. Each entry holds alias, sn, MAC, IP, interface
 * name and device name as Strings, plus four int values: time, online, uprate and downrate. The
 * array is exposed as is, so callers read and write the same object the parser built.
 */
package com.soldavio.mesh.sdk.pojo;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class UserListGetResponse extends StatusResponse {

    /**
     * This is null if the reply has no userlist key, while an empty JSON array gives a zero-length
     * array, so check for null before iterating.
     */
    @SerializedName("userlist")
    @Json(name = "userlist")
    private UserDetails[] mUserDetailsList;

    public UserDetails[] getUserDetailsList() {
        return this.mUserDetailsList;
    }

    public void setUserDetailsList(UserDetails[] userDetailsList) {
        this.mUserDetailsList = userDetailsList;
    }

    /**
     * UserDetails is a static nested class, so entries hold no link to the outer response and the
     * parser can create them on their own.
     */
    public static class UserDetails {

        @SerializedName("aliasname")
        @Json(name = "aliasname")
        private String mAliasName;

        @SerializedName("sn")
        @Json(name = "sn")
        private String mSerialNum;

        @SerializedName("mac")
        @Json(name = "mac")
        private String mDeviceMacAddress;

        @SerializedName("ip")
        @Json(name = "ip")
        private String mIPAddress;

        @SerializedName("ifname")
        @Json(name = "ifname")
        private String mWiFiBand;

        @SerializedName("name")
        @Json(name = "name")
        private String mDeviceName;

        /**
         * The four int fields take JSON numbers. A missing key leaves 0, so 0 cannot tell an
         * absent value from a real zero.
         */
        @SerializedName("time")
        @Json(name = "time")
        private int mTime;

        /**
         * This status comes from the entry's online key. It is unrelated to the response's status
         * code from StatusResponse, even though both getters are named getStatus.
         */
        @SerializedName("online")
        @Json(name = "online")
        private int mStatus;

        @SerializedName("uprate")
        @Json(name = "uprate")
        private int mUpRate;

        @SerializedName("downrate")
        @Json(name = "downrate")
        private int mDownRate;

        public String getAliasName() {
            return this.mAliasName;
        }

        public void setAliasName(String aliasName) {
            this.mAliasName = aliasName;
        }

        public String getSerialNum() {
            return this.mSerialNum;
        }

        public void setSerialNum(String serialNum) {
            this.mSerialNum = serialNum;
        }

        public String getDeviceMacAddress() {
            return this.mDeviceMacAddress;
        }

        public void setDeviceMacAddress(String deviceMacAddress) {
            this.mDeviceMacAddress = deviceMacAddress;
        }

        public String getIPAddress() {
            return this.mIPAddress;
        }

        public void setIPAddress(String IPAddress) {
            this.mIPAddress = IPAddress;
        }

        public String getWiFiBand() {
            return this.mWiFiBand;
        }

        public void setWiFiBand(String wiFiBand) {
            this.mWiFiBand = wiFiBand;
        }

        public String getDeviceName() {
            return this.mDeviceName;
        }

        public void setDeviceName(String deviceName) {
            this.mDeviceName = deviceName;
        }

        public int getTime() {
            return this.mTime;
        }

        public void setTime(int time) {
            this.mTime = time;
        }

        public int getStatus() {
            return this.mStatus;
        }

        public void setStatus(int status) {
            this.mStatus = status;
        }

        public int getUpRate() {
            return this.mUpRate;
        }

        public void setUpRate(int upRate) {
            this.mUpRate = upRate;
        }

        public int getDownRate() {
            return this.mDownRate;
        }

        public void setDownRate(int downRate) {
            this.mDownRate = downRate;
        }
    }
}
