/*
 * Drives the dashboard screen: WAN up and down speed, an internet status icon, the
 * connected-device count and a drawing of the mesh nodes with lines between them. Views are bound
 * in onCreateView, and Dagger fields are injected in onActivityCreated before the view model is
 * set up, so onStart can then send its requests through ApiService with the session ID. One shared
 * Handler runs two self-repeating chains: WAN flow and status every second, and the mesh refresh
 * every ten seconds, whose LiveData result reaches updateMeshList and is redrawn only when a node
 * changed. onPause clears that Handler, which stops both chains, and onStart and onResume restart
 * them. Network callbacks check isSavedInstanceStateDone before touching views.
 */
package com.soldavio.mesh.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.soldavio.mesh.sdk.AppExecutors;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.sdk.model.UserDao;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.ModelResponse;
import com.soldavio.mesh.sdk.pojo.UserListGetResponse;
import com.soldavio.mesh.sdk.pojo.VersionGetResponse;
import com.soldavio.mesh.sdk.pojo.WanFlowRateResponse;
import com.soldavio.mesh.sdk.pojo.WanStatusGetResponse;
import com.soldavio.mesh.sdk.repository.UserRepository;
import com.soldavio.mesh.sdk.viewmodel.MeshProfileViewModel;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MeshLog;
import com.soldavio.mesh.utils.MeshSharedPrefUtil;
import com.soldavio.mesh.utils.MessageEvent;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.DrawPolygon;
import com.soldavio.mesh.view.DrawView;
import com.soldavio.mesh.view.MeshTextView;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class WiFiFragment extends BaseMeshFragment {

    /**
     * Injected fields stay null until configureDagger runs in onActivityCreated, so nothing
     * reached before that point may use them.
     */
    @Inject
    AppExecutors mExecutor;

    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    @Inject
    ApiService mApiService;

    @Inject
    UserDao mUserDao;

    /**
     * Node item views are added to this frame and positioned by gravity; mNodeConnectFL below
     * holds the connecting lines and polygon drawn behind them.
     */
    @BindView(R.id.node_display_fl)
    FrameLayout mNodeDisplayFL;

    @BindView(R.id.node_connect_fl)
    FrameLayout mNodeConnectFL;

    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;

    @BindView(R.id.connected_global_iv)
    ImageView mGlobalIv;

    @BindView(R.id.up_speed_tv)
    MeshTextView mUpSpeedTv;

    @BindView(R.id.down_speed_tv)
    MeshTextView mDownSpeedTv;

    @BindView(R.id.up_mb_speed_tv)
    MeshTextView mUpSpeedTextTv;

    @BindView(R.id.down_mb_speed_tv)
    MeshTextView mDownSpeedTextTv;

    @BindView(R.id.connected_mesh_name_tv)
    MeshTextView mConnectedMeshNameTv;

    @BindView(R.id.connected_device_button_tv)
    MeshTextView mConnectedDeviceButtonTv;

    @BindView(R.id.mesh_list_button_tv)
    MeshTextView mMeshListButtonTv;

    /**
     * Holds the latest WAN flow response, replaced on each successful poll in updateWanFlowUI.
     */
    private WanFlowRateResponse mWanFlowRateResponse;

    /**
     * Holds the node list last drawn; null means nothing has been drawn since start or the last
     * onStop, so the next non-empty list is always drawn.
     */
    private List<Mesh> mCurrentMeshList;
    /**
     * Stays null in the RockSpace flavour, because configureViewModel draws a fixed list there and
     * never creates the view model.
     */
    private MeshProfileViewModel mMeshProfileViewModel;
    private ArrayList<String> mNodeList = new ArrayList<>();
    /**
     * Shared by the one-second WAN chain and the ten-second mesh chain, so one
     * removeCallbacksAndMessages(null) call stops both.
     */
    private Handler mHandler = new Handler();
    /**
     * Pads the fractional part of a Mbps speed to two digits, so a fraction of 5 prints as "05".
     */
    private NumberFormat mNumberFormat = new DecimalFormat("00");

    /**
     * Set in onStop and cleared in onStart; a pending layout listener checks it so it draws no
     * lines while the fragment is stopped.
     */
    boolean isStopCalled = false;

    /**
     * This is set in onPause and cleared when the mesh refresh starts, so onResume restarts it.
     */
    boolean isMeshRefreshPaused = false;


    /**
     * Only inflates and binds views; data loading waits for onActivityCreated and onStart, when
     * injection has run.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifi_fragment, container, false);
        //Inject field in this fragment with Butterknife
        ButterKnife.bind(this, view);

        return view;
    }


    @OnClick(R.id.connected_mesh_name_tv)
    void openMeshDetails(){
    }

    /**
     * Navigation goes through MainActivity's controller, so the cast assumes this fragment is
     * always hosted by MainActivity.
     */
    @OnClick(R.id.connected_global_iv)
    void openInternetConnection() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().
                    navigate(R.id.action_dashboardFragment_to_internet_connection_fragment, null, null, null);
        }
    }

    /**
     * Passing false tells the mesh list screen to show devices instead of node details; RockSpace
     * builds go to their own connected-device screen instead.
     */
    @OnClick(R.id.connected_device_button_tv)
    void openConnectedDevice() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_mesh_list_details", false);

        if (getActivity() != null) {
            int actionId = R.id.action_dashboardFragment_to_mesh_list_fragment;

            if(Constant.isRockSpaceFlavour()) {
                actionId = R.id.action_dashboardFragment_to_connected_device_fragment;
            }

            ((MainActivity) getActivity()).getNavigationController().
                    navigate(actionId, bundle, null, null);
        }
    }

    /**
     * Same destination as the device button, but the true flag asks for the node-details view of
     * the list.
     */
    @OnClick(R.id.mesh_list_button_tv)
    void openMeshList() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_mesh_list_details", true);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().
                    navigate(R.id.action_dashboardFragment_to_mesh_list_fragment, bundle, null, null);
        }
    }


    /**
     * Each start hides the toolbar, sets the button visibility for the flavour and sends the WAN,
     * device, model and optional version requests again.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStopCalled = false;
        if (getActivity() != null)
            ((MainActivity) getActivity()).hideToolBar();

        if (Constant.isRockSpaceFlavour()) {
            mMeshListButtonTv.setVisibility(View.INVISIBLE);

        } else {

            mMeshListButtonTv.setSelected(true);
            mMeshListButtonTv.setVisibility(View.VISIBLE);
        }

        mConnectedDeviceButtonTv.setSelected(true);

        // getDetails starts the one-second WAN chain again, because onPause removed it along with
        // every other Handler callback.
        getDetails();
        getModelDetails();

        // The version check runs only for the Claro flavour, only when the cached firmware image
        // is present, and only once per MainActivity, since getVersion sets the activity flag
        // before sending.
        File firmwareFile = new File(getContext().getCacheDir()+"/M405_Claro_HW_V2_kf_V1.0.3_2611_51_cn_release.bin");
        if (!((MainActivity) getActivity()).isVersionCheckDone() && firmwareFile.exists() && Constant.isClaroFlavour()) {
            getVersion();
        }
    }

    /**
     * Clearing all Handler messages stops both polling chains; the flag lets onResume restart the
     * mesh refresh, while onStart restarts the WAN chain.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
        isMeshRefreshPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart restarts the WAN poll; the mesh refresh restarts here unless it already has.
        if (isMeshRefreshPaused)
            refreshMeshList();
    }

    /**
     * Stopping forgets the drawn list and closes any open firmware upgrade dialog, so returning to
     * this screen starts from a clean state.
     */
    @Override
    public void onStop() {
        super.onStop();
        isStopCalled = true;
        // With the list null, the first update after a restart counts as changed and redraws the
        // nodes, even when the router's list is the same.
        mCurrentMeshList = null;
        // If the navigation controller is showing the firmware upgrade dialog, that destination is
        // popped so it is not left on the back stack while this screen is stopped.
        if (getActivity() != null &&
                ((MainActivity) getActivity()).getNavigationController().getCurrentDestination() != null &&
                ((MainActivity) getActivity()).getNavigationController().getCurrentDestination().getId() == R.id.firmware_upgrade_dialog) {
            ((MainActivity) getActivity()).getNavigationController().popBackStack();
        }
    }

    /**
     * Starts three requests at once; only getWanFlowRate schedules itself again, and its repeat
     * also refreshes the WAN status.
     */
    private void getDetails() {
        getWanFlowRate();
        getConnectedDeviceDetails();
        getWanStatusRate();
    }

    /**
     * Fetches the device list once per call and replaces the stored user table with it, then shows
     * the count of stored users.
     */
    private void getConnectedDeviceDetails() {
        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(),
                "userlist", "userlist_get");
        mApiService.getUserList(httpRequestBody.toArrayRequestBody()).
                enqueue(new Callback<UserListGetResponse>() {
                    @Override
                    public void onResponse(Call<UserListGetResponse> call, Response<UserListGetResponse>
                            response) {
                        // The DAO work is posted to the disk executor so the delete and inserts do
                        // not block the callback thread.
                        mExecutor.diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                UserListGetResponse userListGetResponse = response.body();
                                if (userListGetResponse != null) {

                                    UserListGetResponse.UserDetails[] userDetailsList = userListGetResponse.getUserDetailsList();
                                    // The table is cleared before inserting, so it matches the
                                    // latest response; an empty or null list leaves it empty and
                                    // the button shows 0. A null body skips all of this and keeps
                                    // the old rows.
                                    mUserDao.deleteAllUser();
                                    if (userDetailsList != null && userDetailsList.length > 0) {
                                        for (UserListGetResponse.UserDetails userDetails : userDetailsList) {
                                            User user = new User(userDetails.getDeviceMacAddress(),
                                                    userDetails.getIPAddress(), userDetails.getWiFiBand(),
                                                    userDetails.getDeviceName(), userDetails.getTime(),
                                                    userDetails.getStatus(), userDetails.getUpRate(),
                                                    userDetails.getDownRate(), System.currentTimeMillis(),
                                                    userDetails.getSerialNum(), userDetails.getAliasName());
                                            mUserDao.saveUser(user);
                                        }
                                    }

                                    // The table is still updated when the screen state has been
                                    // saved; only the view update is skipped.
                                    if (isSavedInstanceStateDone()) {
                                        return;
                                    }

                                    mExecutor.mainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The count is read back from the DAO instead of the
                                            // response, so it is the number of rows actually
                                            // stored.
                                            updateConnectedUser(mUserDao.getListAllUsers());
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<UserListGetResponse> call, Throwable t) {
                        MeshLog.e(UserRepository.class.getSimpleName(), "Error message " +
                                t.getMessage());
                    }
                });
    }

    /**
     * A null or empty list shows a count of 0; otherwise the count is put into the HTML string
     * resource, for example 3 connected devices.
     */
    private void updateConnectedUser(List<User> connectedUser) {
        if (connectedUser != null && connectedUser.size() > 0) {
            mConnectedDeviceButtonTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.how_many_device_connected), connectedUser.size())));
        } else {
            mConnectedDeviceButtonTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.how_many_device_connected), 0)));
        }

    }


    private void updateWanStatusUI(WanStatusGetResponse wanStatusGetResponse) {
        if ("0.0.0.0".compareToIgnoreCase(wanStatusGetResponse.getIpAddress()) == 0) {
            mGlobalIv.setImageDrawable(getResources().getDrawable(R.drawable.internet_disconnected));
        } else {
            mGlobalIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_global_white));
        }
    }

    /**
     * A single request with no repeat of its own; it is sent again each second by the runnable
     * scheduled in getWanFlowRate.
     */
    private void getWanStatusRate() {

        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(),
                "common", "wan_status_get");
        mApiService.getWanStatus(httpRequestBody.toArrayRequestBody()).
                enqueue(new Callback<WanStatusGetResponse>() {

                    @EverythingIsNonNull
                    @Override
                    public void onResponse(Call<WanStatusGetResponse> call, Response<WanStatusGetResponse> response) {
                        // Returning early when state is saved avoids touching views or showing a
                        // snackbar after the fragment can no longer commit UI changes.
                        if (isSavedInstanceStateDone()) {
                            return;
                        }

                        final WanStatusGetResponse wanStatusGetResponse = response.body();
                        if (response.code() == HttpURLConnection.HTTP_OK && wanStatusGetResponse != null) {
                            updateWanStatusUI(wanStatusGetResponse);
                        }
                    }

                    @EverythingIsNonNull
                    @Override
                    public void onFailure(Call<WanStatusGetResponse> call, Throwable t) {
                        if (isSavedInstanceStateDone()) {
                            return;
                        }

                        // API errors show the server's message; any other failure, such as a
                        // network error, shows the generic retry text.
                        if (t instanceof ApiResponseException) {
                            ApiResponseError apiResponseError = ((ApiResponseException) t).getApiResponseError();
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, apiResponseError.getMessage(), null, null);

                        } else {
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                        }
                    }
                });
    }

    /**
     * Speeds arrive as strings in kbps and are parsed as ints; a non-numeric value throws
     * NumberFormatException from Integer.parseInt, on the main thread.
     */
    private void updateWanFlowUI(WanFlowRateResponse wanFlowRateResponse) {
        mWanFlowRateResponse = wanFlowRateResponse;
        int upSpeed = Integer.parseInt(wanFlowRateResponse.getUpSpeed());
        int downSpeed = Integer.parseInt(wanFlowRateResponse.getDownSpeed());

        // Above 512 the value is shown as whole multiples of 1024 plus two digits of the fraction.
        // For 1536 that gives 1 and "50", for 1029 it gives 1 and "00", and for 600 it gives 0 and
        // "58". A value of exactly 512 stays on the kbps branch.
        if (upSpeed > Constant.KBPS_512) {
            mUpSpeedTv.setText(String.format(getString(R.string.internet_speed),
                    (upSpeed / Constant.MB_IN_KBPS), mNumberFormat.format(upSpeed % Constant.MB_IN_KBPS * 100 / Constant.MB_IN_KBPS).substring(0, 2)));
            mUpSpeedTextTv.setText(getString(R.string.up_mbps));

        } else {
            mUpSpeedTv.setText(String.format(getString(R.string.internet_speed_kbps),
                    upSpeed));
            mUpSpeedTextTv.setText(getString(R.string.up_kbps));

        }

        if (downSpeed > Constant.KBPS_512) {
            mDownSpeedTv.setText(String.format(getString(R.string.internet_speed),
                    downSpeed / Constant.MB_IN_KBPS, mNumberFormat.format(downSpeed % Constant.MB_IN_KBPS * 100 / Constant.MB_IN_KBPS).substring(0, 2)));
            mDownSpeedTextTv.setText(getString(R.string.down_mbps));

        } else {
            mDownSpeedTv.setText(String.format(getString(R.string.internet_speed_kbps),
                    downSpeed));
            mDownSpeedTextTv.setText(getString(R.string.down_kbps));
        }

        // The raw strings, not the formatted text, are stored in the session so other screens can
        // format them their own way.
        mUserSession.setDownSpeed(wanFlowRateResponse.getDownSpeed());
        mUserSession.setUpSpeed(wanFlowRateResponse.getUpSpeed());
        mUserSession.setTotalDownSpeed(wanFlowRateResponse.getTotalDownSpeed());
        mUserSession.setTotalUpSpeed(wanFlowRateResponse.getTotalUpSpeed());
    }

    /**
     * Sends one flow-rate request and schedules the next cycle; a running chain calls this again
     * every second until the Handler is cleared.
     */
    private void getWanFlowRate() {

        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(),
                "common", "wan_flow_rate");
        mApiService.getWanFlowRate(httpRequestBody.toArrayRequestBody()).
                enqueue(new Callback<WanFlowRateResponse>() {

                    @EverythingIsNonNull
                    @Override
                    public void onResponse(Call<WanFlowRateResponse> call, Response<WanFlowRateResponse> response) {
                        if (isSavedInstanceStateDone()) {
                            return;
                        }

                        final WanFlowRateResponse wanFlowRateResponse = response.body();
                        if (response.code() == HttpURLConnection.HTTP_OK && wanFlowRateResponse != null) {
                            updateWanFlowUI(wanFlowRateResponse);
                        }
                    }

                    @EverythingIsNonNull
                    @Override
                    public void onFailure(Call<WanFlowRateResponse> call, Throwable t) {
                        if (isSavedInstanceStateDone()) {
                            return;
                        }

                        if (t instanceof ApiResponseException) {
                            ApiResponseError apiResponseError = ((ApiResponseException) t).getApiResponseError();
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, apiResponseError.getMessage(), null, null);

                        } else {
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                        }
                    }
                });

        // The next cycle is scheduled whether or not this request succeeds. It runs flow rate and
        // status together one second later, and only onPause or the upgrade-dialog confirm, which
        // clear the Handler, stop it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWanFlowRate();
                getWanStatusRate();
            }
        }, 1000);
    }


    /**
     * Asks the view model to reload the mesh data and schedules itself again in ten seconds;
     * results arrive through the LiveData observed in configureViewModel.
     */
    private void refreshMeshList() {
        // The paused flag is cleared before the flavour check, so a RockSpace build does not keep
        // calling this from onResume.
        isMeshRefreshPaused = false;

        // RockSpace must return here, because mMeshProfileViewModel is never created in that
        // flavour.
        if (Constant.isRockSpaceFlavour())
            return;

        mMeshProfileViewModel.refreshMeshData(mUserSession.getSessionID());
        // This repeats every 10 seconds through the same handler, so onPause stops this chain too.
        // onActivityCreated, onResume after a pause and the 105 event start it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMeshList();
            }
        }, 10000);
    }

    /**
     * Injection must come first, because configureViewModel reads mViewModelFactory and the
     * session, and onStart later uses mApiService.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureDagger();
        configureViewModel();
    }

    /**
     * Configure Dagger 2 for field injection
     */
    private void configureDagger() {
        AndroidSupportInjection.inject(this);
    }

    /**
     * RockSpace draws its fixed node list once, with no view model or refresh; other flavours
     * create the view model, observe its list and start the ten-second refresh.
     */
    private void configureViewModel() {
        if (Constant.isRockSpaceFlavour()) {
            drawViewFromImage(Constant.getRockSpaceList());
        } else {
            mMeshProfileViewModel = ViewModelProviders.of(this, mViewModelFactory).get(MeshProfileViewModel.class);
            mMeshProfileViewModel.init(mUserSession.getSessionID());
            // Observing with the view lifecycle owner ends the subscription when the view is
            // destroyed, so updates never reach views that are gone.
            mMeshProfileViewModel.getMeshList().observe(getViewLifecycleOwner(), meshList -> updateMeshList(meshList));
            refreshMeshList();
        }
    }

    /**
     * Redraws the nodes only when the new list differs from mCurrentMeshList; an empty list
     * changes nothing and keeps the current drawing.
     */
    private void updateMeshList(List<Mesh> meshList) {
        boolean isUpdated = false;
        if (meshList.size() > 0) {
            // For equal sizes the decision is left to the per-node check below; a different size
            // or no earlier list counts as a change at once.
            if (mCurrentMeshList != null && mCurrentMeshList.size() == meshList.size()) {
//                Perform deep comparison
            } else {
                isUpdated = true;
                if (mCurrentMeshList == null) {
                    mCurrentMeshList = new ArrayList<>();
                }
                mCurrentMeshList.clear();
                mCurrentMeshList.addAll(meshList);

            }

            if (!isUpdated) {
                // Each new node is looked up by serial number, ignoring case. For example, old
                // nodes A and B and new nodes A and C have equal sizes, but C has no match, so the
                // list is redrawn.
                for (Mesh mesh : meshList) {
                    boolean isMeshFound = false;
                    for (Mesh currentMesh : mCurrentMeshList) {

                        if (mesh.getSerialNum().compareToIgnoreCase(currentMesh.getSerialNum()) == 0) {
                            isMeshFound = true;
                            // A matched node also counts as changed when its status, its quality
                            // (ignoring case) or its location differs; two null locations count as
                            // equal.
                            if (mesh.getStatus() != currentMesh.getStatus() ||
                                    (currentMesh.getQuality().compareToIgnoreCase(mesh.getQuality()) != 0) ||
                                    !(currentMesh.getLocation() == null ? mesh.getLocation() == null : currentMesh.getLocation().equalsIgnoreCase(mesh.getLocation()))) {
                                isUpdated = true;
                                break;
                            }
                        }
                    }

                    if (!isMeshFound) {
                        isUpdated = true;
                        break;
                    }
                }

            }
        }
        // The stored copy is refreshed before drawing, so the next update is compared against what
        // is on screen.
        if (isUpdated) {
            mCurrentMeshList.clear();
            mCurrentMeshList.addAll(meshList);

            drawViewFromImage(meshList);
        }
    }

    /**
     * Fills the node frame with one item view per node and, after layout, draws a line between
     * every pair of node centres plus a polygon when there are more than two nodes.
     */
    private void drawViewFromImage(List<Mesh> nodeList) {
        MeshSharedPrefUtil prefUtil = MeshSharedPrefUtil.getInstance(getActivity());
        // The model name is written by getModelDetails, so it may still be null here if that
        // request has not finished; it is passed to the icon lookups as is.
        String productModel= prefUtil.getString("model_name",null);
        boolean isPrimary = false;
        // Leaves the old drawing in place once state has been saved, since views may not be
        // changed then.
        if (isSavedInstanceStateDone()) {
            return;
        }
        // Both frames are emptied, so lines from an earlier layout never stay under new nodes.
        mNodeDisplayFL.removeAllViews();
        mNodeConnectFL.removeAllViews();

        for (int i = 0; i < nodeList.size(); i++) {

            // Nodes past Constant.MAXIMUM_NODE are neither drawn nor given a tag, so the line pass
            // below finds no view for them.
            if (i >= Constant.MAXIMUM_NODE) {
                break;
            }
            final Mesh meshNode = nodeList.get(i);
            // Role 1 marks the primary node; that flag decides the icon, the fallback name and
            // what the click passes on.
            isPrimary = (meshNode.getRole() == 1);
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dashboard_node, null);
            final boolean isPrimaryNode = isPrimary;

            // A single node replaces the item with a larger single-node layout, so the first view
            // inflated for that case is discarded.
            if (nodeList.size() == 1) {
                childView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dashboard_single_node, null);
            }

            TextView nodeNameTv = childView.findViewById(R.id.node_name_tv);
            nodeNameTv.setSelected(true);

            ImageView nodeDeviceIv = childView.findViewById(R.id.node_device_iv);
            ImageView signalStrengthIv = childView.findViewById(R.id.wifi_signal_strength_tv);
            ImageView wifiLineIv = childView.findViewById(R.id.wifi_signal_round_iv);

            if (nodeList.size() == 1) {
                if (Constant.isRockSpaceFlavour()) {
                    ViewGroup.LayoutParams layoutParams = nodeDeviceIv.getLayoutParams();
                    layoutParams.width = (int) getResources().getDimension(R.dimen.single_node_size);
                    layoutParams.height = (int) getResources().getDimension(R.dimen.single_node_size);
                    nodeDeviceIv.setLayoutParams(layoutParams);
                }


                // The large icon depends on the stored model name and the node's mode.
                nodeDeviceIv.setImageResource(Constant.getLargeMeshIcon(productModel, meshNode.getMode()));
                String nodeName = meshNode.getLocation();
                if (isPrimary) {
                    // A null location or the text "none", ignoring case, falls back to the primary
                    // or secondary node label.
                    if (nodeName == null || nodeName.compareToIgnoreCase("none") == 0) {
                        nodeName = getString(R.string.primary_node);
                    }
                    nodeNameTv.setText(nodeName);

                } else {
                    if (nodeName == null || nodeName.compareToIgnoreCase("none") == 0) {
                        nodeName = getString(R.string.secondary_node);
                    }
                    nodeNameTv.setText(nodeName);
                }

            } else if (isPrimary) {
                nodeDeviceIv.setImageResource(Constant.getMeshIcon(productModel, meshNode.getMode(), true));
                String nodeName = meshNode.getLocation();
                if (nodeName == null || nodeName.compareToIgnoreCase("none") == 0) {
                    nodeName = getString(R.string.primary_node);
                }
                nodeNameTv.setText(nodeName);

            } else if (meshNode.getStatus() == Constant.OFFLINE) {
                // An offline non-primary node shows the not-connected image whatever its model; a
                // primary node uses the branch above even when offline.
                nodeDeviceIv.setImageDrawable(getResources().getDrawable(R.drawable.mesh_node_not_connected));
                String nodeName = meshNode.getLocation();
                if (nodeName == null || nodeName.compareToIgnoreCase("none") == 0) {
                    nodeName = getString(R.string.secondary_node);
                }
                nodeNameTv.setText(nodeName);
            } else {
                nodeDeviceIv.setImageResource(Constant.getMeshIcon(productModel, meshNode.getMode(), false));
                String nodeName = meshNode.getLocation();
                if (nodeName == null || nodeName.compareToIgnoreCase("none") == 0) {
                    nodeName = getString(R.string.secondary_node);
                }
                nodeNameTv.setText(nodeName);

            }

            // Signal quality icons appear only outside the SoldaVio and RockSpace flavours.
            // RockSpace also hides the node name while keeping its space.
            if (!Constant.isSoldaVioFlavour() && !Constant.isRockSpaceFlavour()) {
                signalStrengthIv.setImageDrawable(getResources().getDrawable(getConnectQuality(meshNode.getQuality())));
            } else {
                signalStrengthIv.setVisibility(View.GONE);
                wifiLineIv.setVisibility(View.GONE);
                if (Constant.isRockSpaceFlavour()) {
                    nodeNameTv.setVisibility(View.INVISIBLE);
                }

            }


            // The whole item is clickable and opens the details of the captured node and its
            // primary flag, except in RockSpace, where a click does nothing.
            ConstraintLayout rootCl = childView.findViewById(R.id.child_node_root_cl);
            rootCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.isRockSpaceFlavour())
                        return;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle_node_details", meshNode);
                    bundle.putBoolean("bundle_primary_node", isPrimaryNode);
                    // The shared location field is cleared before opening the details screen, so
                    // no value from an earlier visit is carried over.
                    NodeDetailsFragment.mUpdatedDeviceLocation = null;
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).getNavigationController().
                                navigate(R.id.action_dashboardFragment_to_node_details_fragment, bundle, null, null);
                    }
                }
            });

            // Centre is used for one node and as the fallback for any index not listed below.
            int position = Gravity.CENTER;

            // Positions by count: two nodes sit top and bottom; three form a triangle with top,
            // bottom end and bottom start; four form a diamond with top, bottom, start and end.
            switch (i) {
                case 0:
                    if (nodeList.size() > 1)
                        position = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    break;
                case 1:
                    if (nodeList.size() == 3)
                        position = Gravity.END | Gravity.BOTTOM;
                    else
                        position = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;

                case 2:
                    if (nodeList.size() == 3)
                        position = Gravity.BOTTOM | Gravity.START | Gravity.CENTER_HORIZONTAL;
                    else
                        position = Gravity.START | Gravity.CENTER_VERTICAL;

                    break;

                case 3:
                    position = Gravity.END | Gravity.CENTER_VERTICAL;
                    break;

            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, position);
            childView.setLayoutParams(params);
            // The index is stored as the tag so the layout listener can find each node's view
            // again by position.
            childView.setTag(i);
            mNodeDisplayFL.addView(childView);
        }

        // Holds x and y of each node centre in pairs, slot 2i for x and 2i+1 for y, for the
        // polygon; eight slots fit four centres.
        int[] point = new int[8];

        if (nodeList.size() > 0) {
            // Positions are only known after layout, so the lines are drawn in a global layout
            // callback on the first node's view.
            mNodeDisplayFL.findViewWithTag(0).getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The callback can run after the fragment stopped or saved state; it
                            // then does nothing.
                            if (isSavedInstanceStateDone() || isStopCalled) {
                                return;
                            }

                            int left = 0, right = 0, top = 0, bottom = 0, xPosNode1 = 0, yPosNode1 = 0;

                            // The listener is removed on its first run, so later layouts do not
                            // add a second set of lines.
                            if (mNodeDisplayFL != null && mNodeDisplayFL.findViewWithTag(0) != null) {
                                mNodeDisplayFL.findViewWithTag(0).getViewTreeObserver().
                                        removeOnGlobalLayoutListener(this);
                            }

                            // For each node i, its centre is the midpoint of its bounds; node 0's
                            // centre goes into the first point pair.
                            for (int i = 0; i < nodeList.size(); i++) {
                                if (mNodeDisplayFL.findViewWithTag(i) != null) {
                                    left = mNodeDisplayFL.findViewWithTag(i).getLeft();
                                    right = mNodeDisplayFL.findViewWithTag(i).getRight();
                                    top = mNodeDisplayFL.findViewWithTag(i).getTop();
                                    bottom = mNodeDisplayFL.findViewWithTag(i).getBottom();

                                    if (i == 0) {
                                        xPosNode1 = left + (right - left) / 2;
                                        yPosNode1 = top + (bottom - top) / 2;
                                        point[0] = xPosNode1;
                                        point[1] = yPosNode1;
                                    }
                                } else {
                                    // If view i is missing, its bounds are taken as zero, so its
                                    // lines start at the frame's top-left corner.
                                    left = 0;
                                    right = 0;
                                    top = 0;
                                    bottom = 0;
                                }

                                // Only j above i is drawn, so each pair gets one line: three nodes
                                // give three lines and four nodes give six.
                                for (int j = i; j < nodeList.size(); j++) {
                                    if (i != j && mNodeDisplayFL.findViewWithTag(j) != null) {
                                        int xPosNode2 = mNodeDisplayFL.findViewWithTag(j).getLeft() + (mNodeDisplayFL.findViewWithTag(j).getRight() - mNodeDisplayFL.findViewWithTag(j).getLeft()) / 2;
                                        int yPosNode2 = mNodeDisplayFL.findViewWithTag(j).getTop() + (mNodeDisplayFL.findViewWithTag(j).getBottom() - mNodeDisplayFL.findViewWithTag(j).getTop()) / 2;
                                        point[j * 2] = xPosNode2;
                                        point[j * 2 + 1] = yPosNode2;

                                        DrawView view = new DrawView(getActivity(), left + (right - left) / 2,
                                                top + (bottom - top) / 2, point[j * 2], point[j * 2 + 1]);
                                        mNodeConnectFL.addView(view);
                                    }
                                }

                                // The polygon is added only after the last node, when every centre
                                // is in the point array, and only for three or more nodes.
                                if (nodeList.size() > 2 && i + 1 == nodeList.size()) {
                                    DrawPolygon drawPolygon = new DrawPolygon(getActivity(), point);
                                    mNodeConnectFL.addView(drawPolygon);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Maps the quality text to a signal icon by substring, ignoring case; null or unmatched text
     * shows the perfect icon.
     */
    private int getConnectQuality(String quality) {
        if (quality == null) {
            return R.drawable.wifi_perfect;
        }
        // The order matters: "very" is tested before "poor", so "Very Poor" maps to the very poor
        // icon and not to the poor one.
        if (quality.toUpperCase(Locale.ENGLISH).contains("perfect".toUpperCase(Locale.ENGLISH))) {
            return R.drawable.wifi_perfect;

        } else if (quality.toUpperCase(Locale.ENGLISH).contains("normal".toUpperCase(Locale.ENGLISH))) {
            return R.drawable.wifi_good;

        } else if (quality.toUpperCase(Locale.ENGLISH).contains("very".toUpperCase(Locale.ENGLISH))) {
            return R.drawable.wifi_very_poor;

        } else if (quality.toUpperCase(Locale.ENGLISH).contains("poor".toUpperCase(Locale.ENGLISH))) {
            return R.drawable.wifi_poor;

        } else if (quality.toUpperCase(Locale.ENGLISH).contains("none".toUpperCase(Locale.ENGLISH))) {
            return R.drawable.wifi_very_poor;
        }
        return R.drawable.wifi_perfect;
    }


    /**
     * Fetches the product model once and stores it in shared preferences under "model_name" for
     * drawViewFromImage; failures and null models leave the stored value as it was.
     */
    private void getModelDetails() {
        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(),
                "common", "model_get");
        mApiService.getModel(httpRequestBody.toArrayRequestBody()).
                enqueue(new Callback<ModelResponse>() {

                    @EverythingIsNonNull
                    @Override
                    public void onResponse(Call<ModelResponse> call, Response<ModelResponse> response) {
                        final ModelResponse modelResponse = response.body();
                        if (isSavedInstanceStateDone()) {
                            return;
                        }

                        if (response.code() == HttpURLConnection.HTTP_OK && modelResponse != null) {
                            // A null model is not written, so an earlier stored name is kept.
                            String nodeName = modelResponse.getProductModel();
                            if (nodeName != null){
                                MeshSharedPrefUtil prefUtil = MeshSharedPrefUtil.getInstance(getContext());
                                prefUtil.putString("model_name",nodeName);
                            }


                        }
                    }

                    @EverythingIsNonNull
                    @Override
                    public void onFailure(Call<ModelResponse> call, Throwable t) {
                        if (isSavedInstanceStateDone()) {
                            return;
                        }

                    }
                });
    }

    /**
     * Marks the version check done on the activity before sending, so it is not repeated on later
     * starts even if this request fails.
     */
    private void getVersion() {
        ((MainActivity) getActivity()).setVersionCheckDone(true);
        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(),
                "common", "version_get");
        mApiService.getVersion(httpRequestBody.toArrayRequestBody()).
                enqueue(new Callback<VersionGetResponse>() {

                    @EverythingIsNonNull
                    @Override
                    public void onResponse(Call<VersionGetResponse> call, Response<VersionGetResponse> response) {
                        final VersionGetResponse versionGetResponse = response.body();
                        if (isSavedInstanceStateDone()) {
                            return;
                        }

                        if (response.code() == HttpURLConnection.HTTP_OK && versionGetResponse != null) {
                            String version = versionGetResponse.getVersion();
                            if (version != null && version.contains("(") && version.contains(")")) {
                                // The greedy pattern removes everything up to the last "(" and
                                // everything from the first ")" on, so "abc(12)x" becomes "12".
                                String versionNumber = version.replaceAll(".*\\(|\\).*", "");
                                try {
                                    if (Integer.valueOf(versionNumber) != Constant.CLARO_MIN_VERSION_NUMBER) {
                                        // Device firmware differs from the bundled image, offer the upgrade
                                        showFwUpgradeDialog();
                                    }
                                } catch (NumberFormatException e) {
                                    // A bracketed part that is not an integer is only logged, and
                                    // no dialog is shown.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @EverythingIsNonNull
                    @Override
                    public void onFailure(Call<VersionGetResponse> call, Throwable t) {
                        if (isSavedInstanceStateDone()) {
                            return;
                        }
                    }
                });
    }

    /**
     * Asks the user to confirm a firmware upgrade; confirming stops both polling chains and opens
     * the upgrade dialog destination, which onStop pops if the screen stops.
     */
    private void showFwUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MeshAlertDialogTheme);
        builder.setMessage(String.format(getString(R.string.new_version_detected), Constant.CLARO_MIN_VERSION_NUMBER))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        // Clearing the Handler stops the WAN and mesh requests during the upgrade;
                        // they restart only through onStart, onResume or the 105 event.
                        mHandler.removeCallbacksAndMessages(null);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).getNavigationController().navigate(R.id.firmware_upgrade_dialog, null, null, null);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Action 105 restarts the WAN chain and the mesh refresh, but only while the fragment is
     * attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event.getAction() == 105 && isAdded()) {
            getWanFlowRate();
            refreshMeshList();
        }
    }

}
