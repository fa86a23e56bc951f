package com.soldavio.mesh.sdk.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.repository.MeshRepository;

import java.util.List;

import javax.inject.Inject;

/**
 * The mesh nodes for a screen; they survive configuration changes.
 */
public class MeshProfileViewModel extends ViewModel {

    private final MeshRepository mMeshRepo;
    private LiveData<List<Mesh>> mMeshList;

    @Inject
    public MeshProfileViewModel(MeshRepository meshRepo) {
        this.mMeshRepo = meshRepo;
    }

    /**
     * Loads the list once per view model; later calls keep the list already observed.
     */
    public void init(String sessionId) {
        if (mMeshList != null) {
            return;
        }
        mMeshList = mMeshRepo.getMeshList(sessionId);
    }

    public LiveData<List<Mesh>> getMeshList() {
        return mMeshList;
    }

    public void refreshMeshData(String sessionId) {
        mMeshRepo.refreshMeshList(sessionId);
    }
}
