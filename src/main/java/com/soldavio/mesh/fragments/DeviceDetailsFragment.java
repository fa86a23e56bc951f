/*
 * Shows one connected device's up and down rates, name and parental-control group, and keeps them
 * current by reloading the user list every REFRESH_INTERVAL milliseconds. The device arrives as a
 * serialized User in the arguments. onStart and each matching LiveData update run updateUI, which
 * formats the rates and sends a parental-control request whose reply fills in the group label and
 * mSelectedGroupDetails. Click handlers open the alias, group, detail and blacklist screens, and
 * confirming the blacklist dialog sends two independent requests. Network callbacks stop early
 * once isSavedInstanceStateDone() reports true, before they touch any view.
 */
package com.soldavio.mesh.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.MeshApplication;
import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.sdk.pojo.AddBlackListDeviceRequest;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.EnableRequest;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.ParentGroupDetails;
import com.soldavio.mesh.sdk.pojo.ParentalDeviceGroupDetails;
import com.soldavio.mesh.sdk.pojo.ParentalGroupDetailGetResponse;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.sdk.viewmodel.UserProfileViewModel;
import com.soldavio.mesh.utils.BottomDialogClickListener;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshTextView;

import dagger.android.support.AndroidSupportInjection;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

/**
 * Shows device details
 */

public class DeviceDetailsFragment extends BaseMeshFragment {

	/**
	 * Argument keys; BUNDLE_USER is also reused when the device is forwarded to the detail screen.
	 */
	public final static String BUNDLE_USER = "bundle_user";
	public final static String BUNDLE_USER_LIST = "bundle_user_list";
	/**
	 * Delay in milliseconds, used for the first post and for every repost of the refresh task.
	 */
	private static final int REFRESH_INTERVAL = 5000;
	@Inject
	ViewModelProvider.Factory mViewModelFactory;
	@Inject
	ApiService mApiService;
	@BindView(R.id.root_layout)
	ConstraintLayout mRootLayout;
	@BindView(R.id.device_name)
	TextView mDeviceName;
	@BindView(R.id.connected_device_down_speed_tv)
	TextView mDeviceDownMbpsSpeed;
	@BindView(R.id.connected_device_up_speed_tv)
	TextView mDeviceUpMbpsSpeed;
	@BindView(R.id.connected_device_group_value_tv)
	TextView mDeviceGroup;
	@BindView(R.id.connected_device_description_value_tv)
	TextView mDeviceDescription;
	@BindView(R.id.up_mb_speed_tv)
	MeshTextView mUpSpeedTextTv;
	@BindView(R.id.down_mb_speed_tv)
	MeshTextView mDownSpeedTextTv;
	@BindView(R.id.connected_device_add_to_black_list_button_tv)
	MeshTextView mConnectedDeviceBlackListTv;
	@BindView(R.id.connected_device_type_description_value_tv)
	MeshTextView mConnectedDeviceTypeTv;
	/**
	 * Device being shown; deviceList replaces it with the fresh User that has the same MAC address
	 * on each list update.
	 */
	User mUserDetails;
	/**
	 * Not read here, only passed on unchanged to the group editor.
	 */
	ArrayList<User> mUserList;
	private UserProfileViewModel mUserViewModel;
	/**
	 * Group whose device list holds this device's MAC address; while it is null, group clicks open
	 * the parental control list instead of the editor.
	 */
	private ParentGroupDetails mSelectedGroupDetails;
	private ParentalGroupDetailGetResponse mParentalGroupDetailsResponse;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the fragment; onStop clears everything queued on it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Pads to two digits, so 5 becomes "05".
	 */
	private NumberFormat mNumberFormat = new DecimalFormat("00");
	private Runnable mRunnable;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.connected_device_details_screen, container,
				false);
		ButterKnife.bind(this, view);
		setHasOptionsMenu(true);
		// Without arguments both fields stay null, and updateUI then pops the screen.
		if (getArguments() != null) {
			mUserDetails = (User) getArguments().getSerializable(BUNDLE_USER);
			mUserList = (ArrayList<User>) getArguments().getSerializable(BUNDLE_USER_LIST);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cleared so that a group from an earlier visit cannot steer onDeviceGroupSelected before
		// the new parental reply arrives.
		mSelectedGroupDetails = null;
		updateUI();
	}

	private void updateUI() {
		// Hidden at the start of every run, because updateUI runs repeatedly and only the flavour
		// branch below shows it again.
		mConnectedDeviceTypeTv.setVisibility(View.GONE);
		if (Constant.isRockSpaceFlavour() && mUserDetails != null) {
			// INVISIBLE rather than GONE keeps these views' space, so constraints anchored to them
			// still hold.
			mConnectedDeviceBlackListTv.setVisibility(View.INVISIBLE);
			mDeviceUpMbpsSpeed.setVisibility(View.INVISIBLE);
			mUpSpeedTextTv.setVisibility(View.INVISIBLE);
			mDeviceDownMbpsSpeed.setVisibility(View.INVISIBLE);
			mDownSpeedTextTv.setVisibility(View.INVISIBLE);
			mConnectedDeviceTypeTv.setVisibility(View.VISIBLE);

			// The interface name is trimmed and compared case-insensitively: "5g" selects the 5G
			// label, "2g" or " 2.4G " the 2.4G label, and any other value the LAN label.
			if (mUserDetails.getInterfaceName().trim().compareToIgnoreCase("5g") == 0) {
				mConnectedDeviceTypeTv.setText(getResources().getString(R.string.access_5g));
			} else if ((mUserDetails.getInterfaceName().trim().compareToIgnoreCase("2g") == 0) || (mUserDetails.getInterfaceName().trim().compareToIgnoreCase("2.4g") == 0)) {
				mConnectedDeviceTypeTv.setText(getResources().getString(R.string.access_24g));
			} else {
				mConnectedDeviceTypeTv.setText(getResources().getString(R.string.access_lan));
			}
		}
		// A null device closes the screen; the flavour branch above is already skipped by its own
		// null check.
		if (mUserDetails == null) {
			if (getActivity() != null) {
				((MainActivity) getActivity()).getNavigationController().popBackStack();
			}
		} else {
			int upRate, downRate;
			upRate = mUserDetails.getUpRate();
			downRate = mUserDetails.getDownRate();

			// Rates above 512 are split into whole multiples of 1024 and two digits of the
			// fraction. For example, 1029 yields 1 and "00", and 600 yields 0 and "58". Rates up to
			// 512 are shown as a single number.
			if (upRate > Constant.KBPS_512) {
				mDeviceUpMbpsSpeed.setText(String.format(getString(R.string.internet_speed), (upRate / Constant.MB_IN_KBPS), mNumberFormat.format(upRate % Constant.MB_IN_KBPS * 100 / Constant.MB_IN_KBPS)));
				mUpSpeedTextTv.setText(getString(R.string.up_mbps));
			} else {
				// Rates at or below the threshold are shown as a plain integer with the kbps
				// label.
				mDeviceUpMbpsSpeed.setText(String.format(getString(R.string.internet_speed_kbps), upRate));
				mUpSpeedTextTv.setText(getString(R.string.up_kbps));
			}

			// Same split as for the up rate, applied to the down rate.
			if (downRate > Constant.KBPS_512) {
				mDeviceDownMbpsSpeed.setText(String.format(getString(R.string.internet_speed), (downRate / Constant.MB_IN_KBPS), mNumberFormat.format(downRate % Constant.MB_IN_KBPS * 100 / Constant.MB_IN_KBPS)));
				mDownSpeedTextTv.setText(getString(R.string.down_mbps));
			} else {
				mDeviceDownMbpsSpeed.setText(String.format(getString(R.string.internet_speed_kbps), downRate));
				mDownSpeedTextTv.setText(getString(R.string.down_kbps));
			}

			// The user name fills both the title and the description field.
			mDeviceDescription.setText(mUserDetails.getUserName());
			mDeviceName.setText(mUserDetails.getUserName());
			// Reset to N/A on every run; only a matching parental group overwrites it.
			mDeviceGroup.setText(getResources().getText(R.string.N_A));
			// Runs on every updateUI call, so each refresh that finds the device sends another
			// parental-control request.
			getParentalControlList();

			if (getActivity() != null) {
				((MainActivity) getActivity()).hideToolBar();
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		configureDagger();
		configureViewModel();
	}

	private void configureDagger() {
		AndroidSupportInjection.inject(this);
	}

	/**
	 * This method is responsible for receiving ViewModel for UserProfile
	 */

	private void configureViewModel() {

		// Needs mViewModelFactory, so this must run after configureDagger has injected it.
		mUserViewModel = ViewModelProviders.of(this, mViewModelFactory).get(UserProfileViewModel.class);
		mUserViewModel.init(mUserSession.getSessionID());

		// The observer is tied to the view lifecycle, so it stops delivering once the view is
		// destroyed.
		mUserViewModel.getAllUser().observe(getViewLifecycleOwner(), users -> deviceList(users));

		mRunnable = new Runnable() {
			@Override
			public void run() {
				refreshUserList();
			}
		};

		// Starts the refresh chain; refreshUserList reposts the same runnable, giving one reload
		// per interval until onStop clears the handler.
		mHandler.postDelayed(mRunnable, REFRESH_INTERVAL);
	}

	private void deviceList(List<User> users) {
		if (mUserDetails == null) {
			return;
		}
		if (users != null) {
			for (User user : users) {
				// Matches by MAC address, ignoring case; the first match replaces mUserDetails and
				// redraws, and later entries are ignored. When nothing matches, the old details
				// stay on screen.
				if (user.getMacAddress().compareToIgnoreCase(mUserDetails.getMacAddress()) == 0) {
					mUserDetails = user;
					updateUI();
					break;
				}
			}
		}
	}

	private void refreshUserList() {
		// The reloaded list reaches deviceList through the LiveData observer, not through this
		// call.
		mUserViewModel.refreshUser(mUserSession.getSessionID());
		mHandler.postDelayed(mRunnable, REFRESH_INTERVAL);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Passing null removes every pending callback and message, which ends the refresh chain.
		mHandler.removeCallbacksAndMessages(null);
	}

	@OnClick({R.id.connected_device_description_value_tv, R.id.connected_device_description_title_tv})
	void onDeviceDescription() {
		// The alias editor opens only under the flavour tested here; the MAC address travels under
		// the serial-number key.
		if (Constant.isComnectFlavour()) {
			if (getActivity() != null) {
				Bundle bundle = new Bundle();
				bundle.putString("bundle_serial_number", mUserDetails.getMacAddress());
				bundle.putString("bundle_device_name", mUserDetails.getUserName());
				((MainActivity) getActivity()).getNavigationController().navigate(
						R.id.action_device_details_Fragment_to_device_alias_fragment, bundle, null, null);
			}
		}
	}

	@OnClick({R.id.connected_device_group_value_tv, R.id.connected_device_group_title_tv, R.id.is_connected_device_group_button_iv})
	void onDeviceGroupSelected() {
		// A known group opens its editor as an existing group, with the group ID and the whole
		// user list. Otherwise the parental control screen opens.
		if (mSelectedGroupDetails != null) {
			Bundle bundle = new Bundle();
			bundle.putString("bundle_selected_group_id", mSelectedGroupDetails.getGroupID());
			bundle.putSerializable("bundle_user_details", mUserList);
			bundle.putBoolean("is_new_group", false);
			((MainActivity) mContext).getNavigationController().navigate(
					R.id.device_details_fragment_to_edit_parental_group_fragment, bundle, null, null);
		} else {
			if (getActivity() != null) {
				((MainActivity) getActivity()).getNavigationController().navigate(R.id.device_details_fragment_to_to_parentalControlFragment, null, null, null);
			}
		}
	}

	@OnClick(R.id.connected_device_detail_tv)
	void onDeviceDetails() {

		Bundle bundle = new Bundle();
		bundle.putSerializable(BUNDLE_USER, mUserDetails);
		if (getActivity() != null) {
			((MainActivity) getActivity()).getNavigationController().navigate(
					R.id.action_device_details_Fragment_to_device_more_detail_fragment, bundle, null, null);
		}
	}

	@OnClick(R.id.connected_device_add_to_black_list_button_tv)
	void onAddDeviceToBlackList() {
		// Blacklisting does nothing under this flavour; updateUI also makes the button invisible
		// there.
		if (getActivity() == null || Constant.isRockSpaceFlavour()) {
			return;
		}

		MethodUtils.showBottomDialog(getActivity(), getResources().getString(R.string.add_to_black_list_doialog_title),
				getResources().getString(R.string.add_to_blacklist), new BottomDialogClickListener() {
					@Override
					public void onButtonPress(Dialog dialog) {
						dialog.dismiss();
						// Both requests are enqueued back to back without waiting on each other,
						// so their callbacks can arrive in either order.
						enableBlackListDevice();
						blackListDevice();
					}
				});
	}

	private void enableBlackListDevice() {


		// Sets the MAC filter switch to "1".
		EnableRequest enableRequest = new EnableRequest(mUserSession.getSessionID(), "advance.filter_mac_address", "set_switch", "1");
		mApiService.switchFilterMacAddress(enableRequest.toArrayRequestBody()).enqueue(new Callback<StatusResponse>() {
			@Override
			public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
				// A reply needs no UI work here; only failures reach the user.
				if (isSavedInstanceStateDone()) {
					return;
				}
			}

			@Override
			public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
				if (isSavedInstanceStateDone()) {
					return;
				}
				// API errors show the server's message; any other throwable shows the generic
				// retry text.
				if (t instanceof ApiResponseException) {
					ApiResponseException error = (ApiResponseException) t;
					ApiResponseError apiResponseError = error.getApiResponseError();
					MethodUtils.showSnackBar(mContext, true, mRootLayout, apiResponseError.getMessage(), null, null);
				} else {
					MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
				}

			}
		});
	}

	private void blackListDevice() {


		AddBlackListDeviceRequest request = new AddBlackListDeviceRequest(mUserSession.getSessionID(),
				"advance.filter_mac_address", "add", mUserDetails.getUserName(), mUserDetails.getMacAddress());
		mApiService.addFilterDevice(request.toArrayRequestBody()).enqueue(new Callback<StatusResponse>() {
			@Override
			public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
				if (isSavedInstanceStateDone()) {
					return;
				}
				StatusResponse statusResponse = response.body();
				// Success needs HTTP 200, a non-null body and the success status; any other reply
				// is dropped without a message.
				if (response.code() == HttpURLConnection.HTTP_OK && statusResponse != null && statusResponse.getStatus() == Constant.STATUS_RESPONSE_SUCCESS) {
					MethodUtils.showSnackBar(mContext, false, mRootLayout, getResources().getString(R.string.device_added_black_list), null, null);
					// After the confirmation snackbar the user is taken to the blacklist screen.
					if (getActivity() != null) {
						((MainActivity) getActivity()).getNavigationController().navigate(
								R.id.action_deviceDetailsFragment_to_blackListDeviceFragment, null, null, null);
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
				if (isSavedInstanceStateDone()) {
					return;
				}
				if (t instanceof ApiResponseException) {
					ApiResponseException error = (ApiResponseException) t;
					ApiResponseError apiResponseError = error.getApiResponseError();
					MethodUtils.showSnackBar(mContext, true, mRootLayout, apiResponseError.getMessage(), null, null);
				} else {
					MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
				}
			}
		});
	}

	/**
	 * Tapping the device name works as a back button.
	 */
	@OnClick(R.id.device_name)
	void onDeviceNameBackClick() {
		if (getActivity() != null) {
			((MainActivity) getActivity()).getNavigationController().popBackStack();
		}
	}

	/***********************************************************************************************************
	 *** Parental Device Group                                                                              ****
	 ***********************************************************************************************************
	 * Stores the parental groups and shows the group this device belongs to.
	 */

	private void updateParentalControlUI(ParentalGroupDetailGetResponse parentalGroupDetailsResponse) {
		// Stored even when null, then used as the guard below.
		mParentalGroupDetailsResponse = parentalGroupDetailsResponse;
		if (mParentalGroupDetailsResponse != null) {
			// The full group list is handed to the application object through both setters before
			// the scan.
			MeshApplication.mMeshApplication
					.setParentalGroupDetail(mParentalGroupDetailsResponse.getParentalGroupDetailsList());
			MeshApplication.mMeshApplication
					.setUpdatedParentalGroupDetails(mParentalGroupDetailsResponse
							.getParentalGroupDetailsList());

			// Groups are scanned in list order, and the first one holding a device with this MAC
			// address, ignoring case, wins and ends the method. Entries with a null MAC are
			// skipped. With no match the label stays N/A and mSelectedGroupDetails keeps its
			// previous value.
			for (ParentGroupDetails groupDetail : parentalGroupDetailsResponse.getParentalGroupDetailsList()) {
				for (ParentalDeviceGroupDetails macAddressDetails : groupDetail.getParentalGroupDeviceDetailsList()) {
					if (macAddressDetails.getDeviceMacAddr() != null && macAddressDetails.getDeviceMacAddr().compareToIgnoreCase(mUserDetails.getMacAddress()) == 0) {
						mSelectedGroupDetails = groupDetail;
						mDeviceGroup.setText(groupDetail.getGroupName());
						return;
					}
				}
			}
		}
	}

	private void getParentalControlList() {
		HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(), "advance.parent_control", "get");
		mApiService.getParentalControlDevice(httpRequestBody.toArrayRequestBody()).enqueue(new Callback<ParentalGroupDetailGetResponse>() {
			@EverythingIsNonNull
			@Override
			public void onResponse(Call<ParentalGroupDetailGetResponse> call, Response<ParentalGroupDetailGetResponse> response) {
				if (isSavedInstanceStateDone()) {
					return;
				}
				ParentalGroupDetailGetResponse parentalGroupDetailsResponse = response.body();
				// Only an HTTP 200 reply with a body updates the group; other codes are ignored
				// without a message.
				if (response.code() == HttpURLConnection.HTTP_OK) {
					if (parentalGroupDetailsResponse != null) {
						updateParentalControlUI(parentalGroupDetailsResponse);
					}
				}
			}

			@EverythingIsNonNull
			@Override
			public void onFailure(Call<ParentalGroupDetailGetResponse> call, Throwable t) {
				if (isSavedInstanceStateDone()) {
					return;
				}
				if (t instanceof ApiResponseException) {
					ApiResponseException error = (ApiResponseException) t;
					ApiResponseError apiResponseError = error.getApiResponseError();
					MethodUtils.showSnackBar(mContext, true, mRootLayout, apiResponseError.getMessage(), null, null);
				} else {
					MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
				}
			}
		});
	}

}
