/*
 * Lets the user type a mesh node serial number and adds it to their account through two chained
 * server calls. The mesh list that MeshProfileViewModel delivers is copied into mMeshList, so the
 * add button can reject serials already present without regard to case. A serial that passes the
 * length and duplicate checks is first sent with method "mesh_unregister_node_get". Only when that
 * call succeeds is it sent again with "mesh_set". Each outcome is shown in a snackbar, and any
 * response to the second call pops navigation back to the dashboard.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.MeshSetRequest;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.sdk.viewmodel.MeshProfileViewModel;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshEditText;

import dagger.android.support.AndroidSupportInjection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class EnterSNFragment extends BaseMeshFragment {

    @BindView(R.id.enter_sncode_et)
    MeshEditText mSnCodeEt;

    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;


    /**
     * Must be injected by configureDagger before configureViewModel passes it to
     * ViewModelProviders.of.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    @Inject
    ApiService mApiService;
    private MeshProfileViewModel mMeshProfileViewModel;

    /**
     * Starts empty, so until the view model first delivers a list the duplicate check lets every
     * serial through.
     */
    private List<Mesh> mMeshList =new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.enter_sn_screen, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity()!=null)
            ((MainActivity)getActivity()).showToolbar(getString(R.string.enter_sn));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection runs first because configureViewModel reads mViewModelFactory, which is only
        // set by injection.
        configureDagger();
        configureViewModel();
    }

    private void configureDagger() {
        AndroidSupportInjection.inject(this);
    }

    private void configureViewModel(){
        mMeshProfileViewModel = ViewModelProviders.of(this,mViewModelFactory).get(MeshProfileViewModel.class);
        mMeshProfileViewModel.init(mUserSession.getSessionID());
        // The observer is tied to this fragment's lifecycle, so each delivered list replaces
        // mMeshList only while the fragment is active.
        mMeshProfileViewModel.getMeshList().observe(this,meshList -> updateMeshList(meshList));
    }

    private void updateMeshList(List<Mesh> meshList){
        // The contents are replaced but the list object is kept, so mMeshList always points to the
        // same list; an empty delivery leaves it empty.
        mMeshList.clear();
        mMeshList.addAll(meshList);
    }


    @OnClick(R.id.enter_sn_code_add_button_tv)
    void onClickEnterSNAddButton(){
        // Null text returns silently, before the keyboard is hidden or any message is shown.
        if(mSnCodeEt.getText()==null) return ;
        MethodUtils.hideKeyBoard(getActivity());
        // Serials shorter than three characters are rejected here, so "AB" shows the
        // invalid-serial message and "ABC" passes.
        if(mSnCodeEt.getText().toString().length()<3){
            MethodUtils.showSnackBar(mContext,true,mRootLayout,getResources().getString(R.string.enter_valid_sn_number),null,null);
            return;
        }
        String snCode =  mSnCodeEt.getText().toString();

        // Reject serial numbers that are already in the mesh list
        if(mMeshList!=null&&mMeshList.size()>0)
        for(Mesh mesh:mMeshList){
            // A result of 0 means equal without regard to case, so typing "ab12" when "AB12" is
            // stored is rejected as already present.
            if(mesh.getSerialNum().compareToIgnoreCase(snCode)==0){
                MethodUtils.showSnackBar(mContext,false,mRootLayout,getResources().getString(R.string.mesh_already_present),null,null);
                return;
            }
        }
        // Reached only when no stored serial matches, and the add flow always begins with the
        // unregister call.
        unRegisterMeshNode(snCode);
    }

    private void unRegisterMeshNode(String serialNode){
        // Same session and serial as the later "mesh_set" request, and this call must succeed
        // before registerMeshNode runs.
        MeshSetRequest meshSetRequest = new MeshSetRequest(mUserSession.getSessionID(),"mesh","mesh_unregister_node_get",serialNode);
        mApiService.unRegisterMesh(meshSetRequest.toArrayRequestBody())
                .enqueue(new Callback<StatusResponse>() {

                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        // When isSavedInstanceStateDone() is true the response is dropped with no
                        // snackbar, so no view is touched after state saving.
                        if(isSavedInstanceStateDone()) return;
                        StatusResponse statusResponse = response.body();
                        // A non-200 code or a null body ends the flow with the generic add-failure
                        // message, and registration is never attempted.
                        if(response.code()!=HttpURLConnection.HTTP_OK||statusResponse==null){
                            MethodUtils.showSnackBar(mContext,true,mRootLayout,getResources().getString(R.string.mesh_failed_add),null,null);
                            return;
                        }

                        // Registration is attempted only for HTTP 200 with status 0. Any other
                        // status shows the failure message.
                        if(statusResponse.getStatus()==Constant.STATUS_RESPONSE_SUCCESS){
                            registerMeshNode(serialNode);
                        }else {
                            MethodUtils.showSnackBar(mContext,true,mRootLayout,getResources().getString(R.string.mesh_failed_add),null,null);
                        }
                    }

                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        if(isSavedInstanceStateDone()) return;
                        // An ApiResponseException carries a server error whose own message is
                        // shown. Any other throwable gets the generic retry text.
                        if(t instanceof ApiResponseException){
                            ApiResponseError apiResponseError = ((ApiResponseException)t).getApiResponseError();
                            MethodUtils.showSnackBar(mContext,true,mRootLayout,apiResponseError.getMessage(),null,null);
                        }else {
                            MethodUtils.showSnackBar(mContext,true,mRootLayout,getString(R.string.unexpected_error_try_again),null,null);
                        }
                    }
                });
    }


    private void registerMeshNode(String serialNode){
        MeshSetRequest meshSetRequest = new MeshSetRequest(mUserSession.getSessionID(),"mesh","mesh_set",serialNode);
        mApiService.setMesh(meshSetRequest.toArrayRequestBody())
                .enqueue(new Callback<StatusResponse>() {

                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if(isSavedInstanceStateDone()) return;
                        StatusResponse statusResponse = response.body();
                        // Success needs all three conditions: HTTP 200, a non-null body and the
                        // success status.
                        boolean success = response.code() == HttpURLConnection.HTTP_OK && statusResponse != null && statusResponse.getStatus() == Constant.STATUS_RESPONSE_SUCCESS;

                        if(success){
                            MethodUtils.showSnackBar(mContext,false,mRootLayout,getResources().getString(R.string.mesh_is_added_succesfully),null,null);
                        }else if(statusResponse!=null&&statusResponse.getStatus()==2){
                            MethodUtils.showSnackBar(mContext,true,mRootLayout,getResources().getString(R.string.mesh_invalid_serial_number),null,null);
                        }else{
                            MethodUtils.showSnackBar(mContext,true,mRootLayout,getResources().getString(R.string.mesh_failed_add),null,null);
                        }
                        // Runs after every response, successful or not, and pops back to
                        // dashboardFragment while keeping it on the stack. onFailure does not
                        // navigate, so a failed call leaves the user on this screen.
                        if(getActivity()!=null)
                            ((MainActivity)getActivity()).getNavigationController().popBackStack(R.id.dashboardFragment,false);
                    }

                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        if(isSavedInstanceStateDone()) return;
                        if(t instanceof ApiResponseException){
                            ApiResponseError apiResponseError = ((ApiResponseException)t).getApiResponseError();
                            MethodUtils.showSnackBar(mContext,true,mRootLayout,apiResponseError.getMessage(),null,null);
                        }else {
                            MethodUtils.showSnackBar(mContext,true,mRootLayout,getString(R.string.unexpected_error_try_again),null,null);
                        }
                    }
                });
    }
}
