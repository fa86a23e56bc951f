package com.soldavio.mesh;

import android.app.Application;

import com.soldavio.mesh.util.FlavourUtil;

/**
 * Which entry of FlavourUtil.BASE_URL_LIST the app currently talks to. Kept for the life of the
 * process, like the host set on HostSelectionInterceptor, so both start again at the first URL.
 */
public class UserProperty {

    private int mUrlCount;

    private String mCurrentURL;

    public UserProperty(Application application) {
        this.mUrlCount = 0;
        this.mCurrentURL = FlavourUtil.BASE_URL_LIST.get(0);
    }

    public int getUrlCount() {
        return mUrlCount;
    }

    public void setUrlCount(int urlCount) {
        this.mUrlCount = urlCount;
    }

    public String getCurrentURL() {
        return mCurrentURL;
    }

    public void setCurrentURL(String currentURL) {
        this.mCurrentURL = currentURL;
    }
}
