/*
 * Lets the user start a factory reset of the mesh device after confirming in a bottom dialog.
 * Confirming sends the "mesh_reset" request, hides the title, tip and button, shows a loader, and
 * starts a Handler loop that counts a percentage label up to 90 while the request is pending. Any
 * server response clears the loop and navigates to the main fragment. A failure clears the loop,
 * brings back the original views and shows an error snackbar, and onStop also clears the loop.
 */
package com.soldavio.mesh.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.utils.BottomDialogClickListener;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshTextView;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FactoryRestoreFragment extends BaseMeshFragment {

    @BindView(R.id.factory_restore_loader)
    ConstraintLayout mLoaderView;

    @BindView(R.id.image_loader)
    ImageView mLoaderIv;

    @BindView(R.id.loader_tip_tv)
    TextView mLoaderTipTv;

    @BindView(R.id.factory_restore_title_tv)
    TextView mTitleTv;

    @BindView(R.id.factory_restore_tip_tv)
    TextView mTipTV;

    @BindView(R.id.factory_restore_button_tv)
    TextView mFactoryRestoreButtonTv;

    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;

    @BindView(R.id.update_percentage_tv)
    MeshTextView mUpdatePercentageTv;

    @Inject
    ApiService mApiService;

    /**
     * Every progress tick is posted through this one handler, so a single
     * removeCallbacksAndMessages(null) stops the whole loop.
     */
    Handler mHandler = new Handler();

    /**
     * Counter shown in mUpdatePercentageTv. It is reset to 0 each time updateUI starts and never
     * goes past 90.
     */
    private int mPercentageCompleted =0;

    private Runnable mUpdateUIRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.factory_restore_screen, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity()!=null)
            ((MainActivity)getActivity()).showToolbar(getString(R.string.factory_restore));
        // Runs on every onStart, so the loader GIF is loaded into mLoaderIv again whenever the
        // screen comes back.
        initializeView();
    }

    private void initializeView(){
        if(getActivity()==null) return;
        Glide.with(getActivity())
                .asGif()
                .load(R.drawable.loading_horizontal)
                .into(mLoaderIv);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the pending progress tick is removed; the reset request keeps going and its
        // callbacks may still arrive.
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.factory_restore_button_tv)
    void onFactoryRestoreClick(){
        if(getActivity()==null) return;
        MethodUtils.showBottomDialog(getActivity(),getResources().getString(R.string.mesh_restore_factory_setting),getResources().getString(R.string.confirm), new BottomDialogClickListener() {
            @Override
            public void onButtonPress(Dialog dialog) {
                dialog.dismiss();
                // The request is enqueued before the views switch to the loader, and its callbacks
                // are delivered later, after this method has finished.
                startFactoryResetProcess();
                mTitleTv.setVisibility(View.GONE);
                mTipTV.setVisibility(View.GONE);
                mFactoryRestoreButtonTv.setVisibility(View.GONE);
                mLoaderTipTv.setText(getResources().getString(R.string.factory_restore_loader_tip));
                mLoaderView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void startFactoryResetProcess(){

        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(),"common","mesh_reset");
        mApiService.resetMeshDevice(httpRequestBody.toArrayRequestBody()).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Every response, including non-200 codes, counts as completion and navigates
                // away; the body is never read.
                if(isSavedInstanceStateDone()) return;
                mHandler.removeCallbacksAndMessages(null);
                if(getActivity()!=null)
                    NavHostFragment.findNavController(FactoryRestoreFragment.this).navigate(R.id.action_global_mainFragment);
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // The loop is cleared before the saved-state check, so it stops even when the
                // views are not restored.
                mHandler.removeCallbacksAndMessages(null);
                if(isSavedInstanceStateDone()) return;
                mTitleTv.setVisibility(View.VISIBLE);
                mTipTV.setVisibility(View.VISIBLE);
                mFactoryRestoreButtonTv.setVisibility(View.VISIBLE);
                mLoaderView.setVisibility(View.GONE);
                if(t instanceof ApiResponseException){
                    ApiResponseError apiResponseError = ((ApiResponseException)t).getApiResponseError();
                    MethodUtils.showSnackBar(mContext,true,mRootLayout,apiResponseError.getMessage(),null,null);
                }else {
                    MethodUtils.showSnackBar(mContext,true,mRootLayout,getString(R.string.unexpected_error_try_again),null,null);
                }
            }
        });
        // Started right after enqueue, so the counter runs alongside the pending request.
        updateUI();
    }

    // Advances the progress counter up to 90 while the reset request is pending
    private void updateUI(){
        mPercentageCompleted = 0;
        // Each run adds 1, updates the label and reposts itself. Once the counter reaches 90 it
        // stops reposting, so the label stays at 90 until a callback navigates away or restores
        // the views.
        mUpdateUIRunnable = new Runnable() {
            @Override
            public void run() {
                if(mPercentageCompleted<90){
                    mPercentageCompleted++;
                    // The label is the number followed by the percentage string, for example "1"
                    // plus that string on the first tick.
                    mUpdatePercentageTv.setText(String.valueOf(mPercentageCompleted).concat(getResources().getString(R.string.percentage)));
                    updateUILoop();
                }
            }
        };
        // The first tick comes after 200 ms and later ticks every 130 ms through updateUILoop, so
        // reaching 90 takes 200 + 89 × 130 = 11,770 ms, about 11.8 seconds.
        mHandler.postDelayed(mUpdateUIRunnable, 200);
    }

    private void updateUILoop(){
        mHandler.postDelayed(mUpdateUIRunnable, 130);
    }
}
