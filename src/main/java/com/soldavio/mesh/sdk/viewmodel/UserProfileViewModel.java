package com.soldavio.mesh.sdk.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.sdk.repository.UserRepository;

import java.util.List;

import javax.inject.Inject;

/**
 * The connected devices for a screen; they survive configuration changes.
 */
public class UserProfileViewModel extends ViewModel {

    private final UserRepository mUserRepo;
    private LiveData<List<User>> mAllUser;

    @Inject
    public UserProfileViewModel(UserRepository userRepo) {
        this.mUserRepo = userRepo;
    }

    /**
     * Loads the list once per view model; later calls keep the list already observed.
     */
    public void init(String sessionId) {
        if (mAllUser != null) {
            return;
        }
        mAllUser = mUserRepo.getAllUser(sessionId);
    }

    public LiveData<List<User>> getAllUser() {
        return mAllUser;
    }

    public void refreshUser(String sessionId) {
        mUserRepo.refreshUser(sessionId);
    }
}
