/*
 * Declares the router calls as Retrofit methods. Every JSON-RPC method posts an Object[] to the
 * same "ubus" path, so calls are told apart only by the object and method strings inside the
 * array. The declared return type alone picks the Moshi adapter that JsonRPCConverterFactory
 * applies to result[1]. The multipart upload is the one call outside that converter: its
 * RequestBody parts and ResponseBody return type are types the factory returns null for, so
 * Retrofit handles them itself.
 */
package com.soldavio.mesh.sdk;

import com.soldavio.mesh.sdk.pojo.AccessResponse;
import com.soldavio.mesh.sdk.pojo.CodeStausResponse;
import com.soldavio.mesh.sdk.pojo.LoginGetResponse;
import com.soldavio.mesh.sdk.pojo.MeshListGetResponse;
import com.soldavio.mesh.sdk.pojo.ModelResponse;
import com.soldavio.mesh.sdk.pojo.ParentalGroupDetailGetResponse;
import com.soldavio.mesh.sdk.pojo.SSIDKeyGetResponse;
import com.soldavio.mesh.sdk.pojo.StateResponse;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.sdk.pojo.UserListGetResponse;
import com.soldavio.mesh.sdk.pojo.VersionGetResponse;
import com.soldavio.mesh.sdk.pojo.WanFlowRateResponse;
import com.soldavio.mesh.sdk.pojo.WanStatusGetResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The router's calls. Each JSON-RPC body is HttpRequestBody.toArrayRequestBody(): session,
 * object, method and params, which JsonRPCConverterFactory wraps into the JSON-RPC request.
 */
public interface ApiService {

    /**
     * Sends the credentials as the params object; the reply's ubus_rpc_session is the key that
     * later calls put first in their array.
     */
    @POST("ubus")
    Call<LoginGetResponse> login(@Body Object[] body);

    /**
     * Keeps a session alive; an AccessSessionGetRequest array sends {} as its params.
     */
    @POST("ubus")
    Call<AccessResponse> accessSession(@Body Object[] body);

    @POST("ubus")
    Call<StateResponse> getQuickSetupState(@Body Object[] body);

    @POST("ubus")
    Call<StatusResponse> getQuickSetupDone(@Body Object[] body);

    @POST("ubus")
    Call<VersionGetResponse> getVersion(@Body Object[] body);

    @POST("ubus")
    Call<ModelResponse> getModel(@Body Object[] body);

    @POST("ubus")
    Call<WanStatusGetResponse> getWanStatus(@Body Object[] body);

    @POST("ubus")
    Call<WanFlowRateResponse> getWanFlowRate(@Body Object[] body);

    @POST("ubus")
    Call<StatusResponse> resetMeshDevice(@Body Object[] body);

    @POST("ubus")
    Call<UserListGetResponse> getUserList(@Body Object[] body);

    @POST("ubus")
    Call<StatusResponse> setClientName(@Body Object[] body);

    @POST("ubus")
    Call<SSIDKeyGetResponse> getSSIDKeyDetails(@Body Object[] body);

    @POST("ubus")
    Call<StatusResponse> setWirelessSSID(@Body Object[] body);

    @POST("ubus")
    Call<StatusResponse> wifiRestart(@Body Object[] body);

    /**
     * The reply's meshlist entries are parsed straight into Mesh objects, the same class Room
     * stores.
     */
    @POST("ubus")
    Call<MeshListGetResponse> getMeshList(@Body Object[] body);

    @POST("ubus")
    Call<StatusResponse> unRegisterMesh(@Body Object[] body);

    @POST("ubus")
    Call<StatusResponse> setMesh(@Body Object[] body);

    /**
     * Takes a MeshLocationRequest array, whose sn and location fields form the params object.
     */
    @POST("ubus")
    Call<StatusResponse> setMeshLocation(@Body Object[] body);

    /**
     * The reply is a group_list of ParentGroupDetails, each holding its devices' MAC addresses.
     */
    @POST("ubus")
    Call<ParentalGroupDetailGetResponse> getParentalControlDevice(@Body Object[] body);

    @POST("ubus")
    Call<StatusResponse> switchFilterMacAddress(@Body Object[] body);

    /**
     * Takes an AddBlackListDeviceRequest array, whose name and mac fields become the params
     * object.
     */
    @POST("ubus")
    Call<StatusResponse> addFilterDevice(@Body Object[] body);

    /**
     * CodeStausResponse keeps only the "code" field of result[1]; other keys in it are ignored.
     */
    @POST("ubus")
    Call<CodeStausResponse> systemUpgrade(@Body Object[] body);

    /**
     * Uploads a file to the given path on the router; the reply is read only for its HTTP code.
     */
    @Multipart
    @POST("cgi-bin/cgi-upload")
    Call<ResponseBody> uploadSystemBackupFile(@Part("sessionid") RequestBody sessionID,
                                              @Part("filename") RequestBody path,
                                              @Part MultipartBody.Part file);
}
