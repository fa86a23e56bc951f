package com.soldavio.mesh.utils;

import android.content.Context;

/**
 * The signed-in session: its RPC session id and timeout, and the last WAN speeds read by the
 * dashboard. The session id is also written to the "session_id" preference that SplashFragment
 * reads.
 */
public class UserSession {
    private static UserSession mUserSession;
    private final MeshSharedPrefUtil mMeshSharedPrefUtil;
    private String mSessionID;
    private int mSessionExpireTime;
    private String mUpSpeed;
    private String mDownSpeed;
    private String mTotalUpSpeed;
    private String mTotalDownSpeed;

    private UserSession(Context context) {
        mMeshSharedPrefUtil = MeshSharedPrefUtil.getInstance(context);
    }

    public static synchronized UserSession getInstance(Context context) {
        if (mUserSession == null) {
            mUserSession = new UserSession(context);
        }
        return mUserSession;
    }

    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String sessionID) {
        mSessionID = sessionID;
        mMeshSharedPrefUtil.putString("session_id", sessionID);
    }

    public int getSessionExpireTime() {
        return mSessionExpireTime;
    }

    /**
     * @param sessionExpireTime the session timeout in seconds, as the login reply gives it
     */
    public void setSessionExpireTime(int sessionExpireTime) {
        mSessionExpireTime = sessionExpireTime;
    }

    public void setUpSpeed(String upSpeed) {
        mUpSpeed = upSpeed;
    }

    public void setDownSpeed(String downSpeed) {
        mDownSpeed = downSpeed;
    }

    public void setTotalUpSpeed(String totalUpSpeed) {
        mTotalUpSpeed = totalUpSpeed;
    }

    public void setTotalDownSpeed(String totalDownSpeed) {
        mTotalDownSpeed = totalDownSpeed;
    }
}
