/*
 * Keeps the connected devices in Room, and the UI observes them from there. getAllUser starts a
 * refresh and returns the DAO's LiveData at once, so stored devices show before the router
 * answers. refreshUser posts an RPC built from the session id. On a non-null reply, it rebuilds
 * the table on the disk-IO executor by converting each UserDetails into a User. A failed call is
 * only logged and leaves the table as it was.
 */
package com.soldavio.mesh.sdk.repository;

import androidx.lifecycle.LiveData;

import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.AppExecutors;
import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.sdk.model.UserDao;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.UserListGetResponse;
import com.soldavio.mesh.utils.MeshLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

/**
 * Connected devices: fetched with userlist/userlist_get, stored in Room and observed from there.
 */
public class UserRepository {

    private final ApiService mWebservice;
    private final UserDao mUserDao;
    private final AppExecutors mExecutor;

    public UserRepository(ApiService webservice, UserDao userDao, AppExecutors executor) {
        this.mWebservice = webservice;
        this.mUserDao = userDao;
        this.mExecutor = executor;
    }

    /**
     * Each call sends a new request. UserProfileViewModel.init calls this only once per view
     * model.
     */
    public LiveData<List<User>> getAllUser(String sessionId) {
        refreshUser(sessionId);
        return mUserDao.getAllUsers();
    }

    /**
     * Replaces the stored devices with the router's list; a failed call keeps the stored ones.
     */
    public void refreshUser(String sessionId) {
        HttpRequestBody httpRequestBody = new HttpRequestBody(sessionId, "userlist", "userlist_get");
        mWebservice.getUserList(httpRequestBody.toArrayRequestBody()).enqueue(new Callback<UserListGetResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<UserListGetResponse> call, Response<UserListGetResponse> response) {
                UserListGetResponse userListGetResponse = response.body();
                // Only a null body is skipped, unlike MeshRepository. A reply whose device array
                // is null still reaches the delete below.
                if (userListGetResponse == null) {
                    return;
                }
                // The delete runs before the inserts, inside one executor task. A null or empty
                // device array therefore empties the table. The deletes and saves are separate DAO
                // calls with no transaction around them here, so an observer can see the list
                // empty or only partly filled while the loop runs.
                mExecutor.diskIO().execute(() -> {
                    mUserDao.deleteAllUser();
                    UserListGetResponse.UserDetails[] userDetailsList = userListGetResponse.getUserDetailsList();
                    if (userDetailsList != null) {
                        for (UserListGetResponse.UserDetails userDetails : userDetailsList) {
                            // The timestamp is the phone's clock at save time, not a value from
                            // the router. All devices from one reply therefore carry nearly the
                            // same stamp.
                            mUserDao.saveUser(new User(userDetails.getDeviceMacAddress(),
                                    userDetails.getIPAddress(), userDetails.getWiFiBand(),
                                    userDetails.getDeviceName(), userDetails.getTime(),
                                    userDetails.getStatus(), userDetails.getUpRate(),
                                    userDetails.getDownRate(), System.currentTimeMillis(),
                                    userDetails.getSerialNum(), userDetails.getAliasName()));
                        }
                    }
                });
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<UserListGetResponse> call, Throwable t) {
                MeshLog.e(UserRepository.class.getSimpleName(), "Error message " + t.getMessage());
            }
        });
    }
}
