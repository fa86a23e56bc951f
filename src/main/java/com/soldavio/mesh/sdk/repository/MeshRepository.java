/*
 * Keeps the mesh nodes in Room, and the UI observes them from there. getMeshList starts a network
 * refresh and returns the DAO's LiveData at once. Observers therefore see the stored nodes first
 * and then the router's list, once replaceMeshList has run. refreshMeshList posts an RPC body
 * built from the session id and handles the reply in Retrofit's callback. It moves the database
 * write onto the disk-IO executor, and a failure is only logged.
 */
package com.soldavio.mesh.sdk.repository;

import androidx.lifecycle.LiveData;

import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.AppExecutors;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.model.MeshDao;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.MeshListGetResponse;
import com.soldavio.mesh.utils.MeshLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

/**
 * Mesh nodes: fetched with mesh/mesh_get, stored in Room and observed from there.
 */
public class MeshRepository {

    private final ApiService mWebservice;
    private final MeshDao mMeshDao;
    private final AppExecutors mExecutor;

    public MeshRepository(ApiService webservice, MeshDao meshDao, AppExecutors executor) {
        this.mWebservice = webservice;
        this.mMeshDao = meshDao;
        this.mExecutor = executor;
    }

    /**
     * Each call sends a new request before returning. MeshProfileViewModel.init calls this only
     * once per view model.
     */
    public LiveData<List<Mesh>> getMeshList(String sessionId) {
        refreshMeshList(sessionId);
        return mMeshDao.getAllMesh();
    }

    /**
     * Replaces the stored nodes with the router's list; a failed call keeps the stored ones.
     */
    public void refreshMeshList(String sessionId) {
        HttpRequestBody httpRequestBody = new HttpRequestBody(sessionId, "mesh", "mesh_get");
        mWebservice.getMeshList(httpRequestBody.toArrayRequestBody()).enqueue(new Callback<MeshListGetResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<MeshListGetResponse> call, Response<MeshListGetResponse> response) {
                MeshListGetResponse meshListGetResponse = response.body();
                // Retrofit gives a null body for a non-2xx status. That case, or a reply without a
                // list, returns here and keeps the stored nodes instead of clearing them.
                if (meshListGetResponse == null || meshListGetResponse.getMeshList() == null) {
                    return;
                }
                // Retrofit on Android calls back on the main thread, where Room refuses queries by
                // default. The write is therefore posted to the disk-IO executor, and the whole
                // list goes to the DAO in one call.
                mExecutor.diskIO().execute(() -> mMeshDao.replaceMeshList(meshListGetResponse.getMeshList()));
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<MeshListGetResponse> call, Throwable t) {
                MeshLog.e(MeshRepository.class.getSimpleName(), "Error message " + t.getMessage());
            }
        });
    }
}
