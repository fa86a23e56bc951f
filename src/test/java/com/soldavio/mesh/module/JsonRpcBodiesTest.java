/*
 * Builds the app's Retrofit client through AppModule and checks it against two servers. The first
 * is a local JDK HttpServer started by startCapture(), which records the last raw request and
 * answers with mReply. The second is the router the app is configured for, reached through
 * routerApi(). send() enqueues a call the way screens do and waits until onResponse or onFailure
 * fills an AtomicReference. expect(), body() and assertError() all go through send() and then
 * check the request that arrived, the parsed body, or the ApiResponseException. mReceived and
 * mReply are shared between the test thread and the server's handler thread, hence volatile.
 */
package com.soldavio.mesh.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldavio.mesh.AppTestBase;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.HostSelectionInterceptor;
import com.soldavio.mesh.sdk.pojo.AccessSessionGetRequest;
import com.soldavio.mesh.sdk.pojo.AddBlackListDeviceRequest;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.EnableRequest;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.LoginGetRequest;
import com.soldavio.mesh.sdk.pojo.LoginGetResponse;
import com.soldavio.mesh.sdk.pojo.MeshLocationRequest;
import com.soldavio.mesh.sdk.pojo.MeshSetRequest;
import com.soldavio.mesh.sdk.pojo.RebootSetRequest;
import com.soldavio.mesh.sdk.pojo.SSIDKeyGetRequest;
import com.soldavio.mesh.sdk.pojo.SSIDKeyGetResponse;
import com.soldavio.mesh.sdk.pojo.SetClientNameRequest;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.sdk.pojo.UserListGetResponse;
import com.soldavio.mesh.sdk.pojo.VirtualServerDetail;
import com.soldavio.mesh.sdk.pojo.WanDetectResponse;
import com.soldavio.mesh.sdk.pojo.WanSetRequest;
import com.soldavio.mesh.sdk.pojo.WirelessGuestNetworkSetRequest;
import com.soldavio.mesh.utils.Constant;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import meshrouter.RouterStandIn;

import org.junit.After;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Request bodies go on the wire as the JSON-RPC call the router reads, replies parse, and
 * JSON-RPC errors reach onFailure, all through the Retrofit client that AppModule builds.
 */
public class JsonRpcBodiesTest extends AppTestBase {

    /**
     * A fixed 32-hex-digit session, the same shape as the router's ids; expect() checks it comes
     * back as the first params entry, and the error test uses it as a session no login ever
     * issued.
     */
    private static final String SESSION = "0123456789abcdef0123456789abcdef";
    private static final String NO_SESSION = "00000000000000000000000000000000";

    /** Calls that no ApiService method makes yet, on the same client. */
    interface LaterCalls {
        /**
         * Both calls post to the same ubus path as ApiService; set() takes any request array and
         * reads a StatusResponse, and wanDetect() reads the WAN detection reply.
         */
        @POST("ubus")
        Call<StatusResponse> set(@Body Object[] body);

        @POST("ubus")
        Call<WanDetectResponse> wanDetect(@Body Object[] body);
    }

    /**
     * Set only by startCapture(); stopped after each test so its port is released.
     */
    private HttpServer mCapture;
    /**
     * Method, path, Content-Type and body of the last request the capture server received, joined
     * by single spaces; expect() clears it before each send.
     */
    private volatile String mReceived;
    /**
     * The body the capture server answers every request with; a test may change it between calls.
     */
    private volatile String mReply;

    @After
    public void stopCapture() {
        // The null check covers tests that never started a capture server, since JUnit gives each
        // test a new instance.
        if (mCapture != null) mCapture.stop(0);
    }

    @Test
    public void everyRequestBodyArrivesAsTheJsonRpcCallWithItsParams() throws IOException {
        HostSelectionInterceptor host = new HostSelectionInterceptor();
        // Every call gets the same status reply, so each expect() only needs the call to succeed
        // and can concentrate on the request body.
        host.setHost(startCapture("{\"jsonrpc\":\"2.0\",\"id\":1,\"result\":[0,{\"status\":0}]}"));
        AppModule module = new AppModule();
        Retrofit retrofit = module.provideRetrofit((Application) app(), host);
        ApiService api = module.provideApiWebservice(retrofit);
        LaterCalls later = retrofit.create(LaterCalls.class);

        // Each expect() names the object and method that must arrive as params[1] and params[2],
        // then the argument keys and values in pairs. The login's 300 is expected as 300.0 because
        // Moshi reads JSON numbers into an Object map as Double.
        expect(api.getQuickSetupState(new HttpRequestBody(SESSION, "common", "quick_state").toArrayRequestBody()),
                "common", "quick_state");
        expect(api.accessSession(new AccessSessionGetRequest(SESSION, "session", "access").toArrayRequestBody()),
                "session", "access");
        expect(api.login(new LoginGetRequest(SESSION, "session", "login", "admin", "pw", 300).toArrayRequestBody()),
                "session", "login", "username", "admin", "password", "pw", "timeout", 300.0);
        expect(api.setClientName(new SetClientNameRequest(SESSION, "userlist", "set_client_name", "a4:5e:60:d1:22:01",
                "Desk").toArrayRequestBody()), "userlist", "set_client_name", "mac", "a4:5e:60:d1:22:01", "aliasname", "Desk");
        // The ten values after the method name map in order onto enable, ssid, encryption, key and
        // hidden for 2.4 GHz, then the same five for 5 GHz: "0" enables nothing on 5 GHz and "1"
        // hides it.
        expect(api.setWirelessSSID(new SSIDKeyGetRequest(SESSION, "wireless", "ssidkey_set", "1", "Home", "wpapsk", "k24",
                        "0", "0", "Home5", "none", "k5", "1").toArrayRequestBody()), "wireless", "ssidkey_set",
                "enable_2g", "1", "ssid_2g", "Home", "encryption_2g", "wpapsk", "key_2g", "k24", "hidden_2g", "0",
                "enable_5g", "0", "ssid_5g", "Home5", "encryption_5g", "none", "key_5g", "k5", "hidden_5g", "1");
        expect(api.setMesh(new MeshSetRequest(SESSION, "mesh", "mesh_set", "MSN0003NEAR").toArrayRequestBody()),
                "mesh", "mesh_set", "sn", "MSN0003NEAR");
        expect(api.setMeshLocation(new MeshLocationRequest(SESSION, "mesh", "set_location", "MSN0001PRIM", "Hall")
                .toArrayRequestBody()), "mesh", "set_location", "sn", "MSN0001PRIM", "location", "Hall");
        expect(api.switchFilterMacAddress(new EnableRequest(SESSION, "advance.filter_mac_address", "set_switch", "1")
                .toArrayRequestBody()), "advance.filter_mac_address", "set_switch", "enable", "1");
        expect(api.addFilterDevice(new AddBlackListDeviceRequest(SESSION, "advance.filter_mac_address", "add", "TV",
                "b8:27:eb:10:aa:03").toArrayRequestBody()), "advance.filter_mac_address", "add",
                "name", "TV", "mac", "b8:27:eb:10:aa:03");
        // The full WanSetRequest constructor must yield all ten WAN keys, from workmode through
        // userpasswd.
        expect(later.set(new WanSetRequest(SESSION, "network", "wan_set", "router", "static", "100.64.1.2", "255.255.255.0",
                        "100.64.1.1", "8.8.8.8", "8.8.4.4", "0", "user", "secret").toArrayRequestBody()), "network", "wan_set",
                "workmode", "router", "proto", "static", "ipaddr", "100.64.1.2", "netmask", "255.255.255.0",
                "gateway", "100.64.1.1", "dns1", "8.8.8.8", "dns2", "8.8.4.4", "automic", "0",
                "username", "user", "userpasswd", "secret");
        // The short constructor must send only username and userpasswd; any other WAN key
        // appearing would fail the map comparison.
        expect(later.set(new WanSetRequest(SESSION, "network", "wan_set", "user", "secret").toArrayRequestBody()),
                "network", "wan_set", "username", "user", "userpasswd", "secret");
        // Constant.REBOOT_WEEK_DAY must go on the wire as the wday string of seven 1s separated by
        // semicolons.
        expect(later.set(new RebootSetRequest(SESSION, "system", "reboot_set", "1", "03:00", Constant.REBOOT_WEEK_DAY, "0")
                        .toArrayRequestBody()), "system", "reboot_set",
                "enable", "1", "start_time", "03:00", "wday", "1;1;1;1;1;1;1", "type", "0");
        expect(later.set(new WirelessGuestNetworkSetRequest(SESSION, "wireless", "guest_set", "BOTH", "Guest", "guestkey",
                        "120", "1").toArrayRequestBody()), "wireless", "guest_set",
                "guest_type", "BOTH", "guest_ssid", "Guest", "guest_key", "guestkey", "guest_time", "120", "guest_enable", "1");
        expect(later.set(new VirtualServerDetail(SESSION, "advance.virtual_server", "add", "192.168.10.20", "8080", "80",
                        "tcp").toArrayRequestBody()), "advance.virtual_server", "add",
                "in_ipaddr", "192.168.10.20", "in_port", "8080", "ex_port", "80", "proto", "tcp");
    }

    @Test
    public void routerRepliesParseIntoTheResponseTypes() throws IOException {
        ApiService api = routerApi();
        // From here the test talks to the configured router: a login with the account constant
        // yields a real session, which the next two reads use.
        LoginGetResponse login = body(api.login(loginBody(RouterStandIn.PASSWORD)));
        // The session id must be 32 lowercase hex digits, and the timeout must be the 300 seconds
        // that loginBody asked for.
        assertTrue(login.getRPCSession().matches("[0-9a-f]{32}"));
        assertEquals(300, login.getTimeout());
        String session = login.getRPCSession();

        UserListGetResponse users = body(api.getUserList(new HttpRequestBody(session, "userlist", "userlist_get").toArrayRequestBody()));
        assertEquals(0, users.getStatus());
        assertEquals(3, users.getUserDetailsList().length);
        // The third user is compared field by field, including the integer time, status and rates,
        // so every JSON key must land in its getter.
        UserListGetResponse.UserDetails tv = users.getUserDetailsList()[2];
        assertEquals(Arrays.asList("LivingTV", "MSN0001PRIM", "b8:27:eb:10:aa:03", "192.168.10.103", "lan", "TV"),
                Arrays.asList(tv.getAliasName(), tv.getSerialNum(), tv.getDeviceMacAddress(), tv.getIPAddress(),
                        tv.getWiFiBand(), tv.getDeviceName()));
        assertEquals(Arrays.asList(86400, 1, 10, 5200),
                Arrays.asList(tv.getTime(), tv.getStatus(), tv.getUpRate(), tv.getDownRate()));

        SSIDKeyGetResponse ssid = body(api.getSSIDKeyDetails(new HttpRequestBody(session, "wireless", "ssidkey_get").toArrayRequestBody()));
        assertEquals(0, ssid.getStatus());
        assertEquals(Arrays.asList("1", "MeshHome", "wpapsk", "meshhome24", "0", "1", "MeshHome-5G", "wpapsk", "meshhome50", "0"),
                Arrays.asList(ssid.getEnable2G(), ssid.getSSID2G(), ssid.getEncryption2G(), ssid.getKey2G(), ssid.getHidden2G(),
                        ssid.getEnable5G(), ssid.getSSID5G(), ssid.getEncryption5G(), ssid.getKey5G(), ssid.getHidden5G()));

        // A reply type that no screen asks for yet, and a reply that carries only its status code
        HostSelectionInterceptor host = new HostSelectionInterceptor();
        // Switches to a capture server for a reply type that ApiService has no call for;
        // wan_detect arrives as a string, so the check compares it with the constant turned into
        // text.
        host.setHost(startCapture("{\"jsonrpc\":\"2.0\",\"id\":7,\"result\":[0,{\"wan_detect\":\"2\",\"status\":0}]}"));
        LaterCalls later = new AppModule().provideRetrofit((Application) app(), host).create(LaterCalls.class);
        WanDetectResponse wan = body(later.wanDetect(new HttpRequestBody(session, "network", "wan_detect").toArrayRequestBody()));
        assertEquals(String.valueOf(Constant.WAN_DETECT_TYPE_PPPOE), wan.getWanDetect());
        assertEquals(0, wan.getStatus());
        // The handler reads mReply on each request, so changing it is enough; a result holding
        // only the leading 0 must still count as success and give a null body.
        mReply = "{\"jsonrpc\":\"2.0\",\"id\":8,\"result\":[0]}";
        assertNull(body(later.set(new HttpRequestBody(session, "network", "wan_set").toArrayRequestBody())));
    }

    @Test
    public void jsonRpcErrorsArriveInOnFailureWithCodeAndMessage() {
        ApiService api = routerApi();
        // A wrong password must reach onFailure as an ApiResponseException carrying -32000 and its
        // message, not arrive as a Response.
        assertError(api.login(loginBody("wrong")), -32000, "Invalid username or password");
        // SESSION was never issued by a login, so the user list must be refused with the
        // access-denied code.
        assertError(api.getUserList(new HttpRequestBody(SESSION, "userlist", "userlist_get").toArrayRequestBody()),
                Constant.ERROR_CODE_ACCESS_DENIED, "Access denied");
        // A real login supplies a valid session, so the last failure can only come from the method
        // itself, which the router must report as not found.
        String session = ((LoginGetResponse) ((Response<?>) send(api.login(loginBody(RouterStandIn.PASSWORD)))).body())
                .getRPCSession();
        assertError(api.wifiRestart(new HttpRequestBody(session, "wireless", "wifi_stop").toArrayRequestBody()),
                -32601, "Method not found");
    }

    /** The client as the app gets it, aimed at the stand-in through mesh.base.urls. */
    private ApiService routerApi() {
        AppModule module = new AppModule();
        return module.provideApiWebservice(module.provideRetrofit((Application) app(), new HostSelectionInterceptor()));
    }

    private static Object[] loginBody(String password) {
        // The router's own username with whatever password the caller gives, and a 300-second
        // timeout that the parse test checks comes back.
        return new LoginGetRequest(NO_SESSION, "session", "login", RouterStandIn.USERNAME, password, 300).toArrayRequestBody();
    }

    /** Sends the call and checks the JSON-RPC request that arrived: session, object, method, params. */
    private void expect(Call<?> call, String object, String method, Object... params) throws IOException {
        // Cleared first so that a request left over from an earlier expect() cannot pass the
        // checks below.
        mReceived = null;
        assertTrue(send(call) instanceof Response);
        // Parses from the first '{' only, skipping the method, path and Content-Type prefix that
        // the capture handler puts in front of the body.
        Map<String, Object> request = new Moshi.Builder().build().<Map<String, Object>>adapter(
                Types.newParameterizedType(Map.class, String.class, Object.class)).fromJson(mReceived.substring(mReceived.indexOf('{')));
        // The captured request is the failure message, so a wrong method, path or content type
        // shows what actually arrived.
        assertTrue(mReceived, mReceived.startsWith("POST /ubus application/json"));
        assertEquals("2.0", request.get("jsonrpc"));
        assertEquals("call", request.get("method"));
        // Only the id's type is checked, since Moshi reads any JSON number as Double.
        assertTrue(request.get("id") instanceof Double);
        Map<String, Object> expected = new LinkedHashMap<>();
        // Pairs the varargs as key then value, for example "mac", "a4:5e:60:d1:22:01",
        // "aliasname", "Desk" becomes {mac=a4:5e:60:d1:22:01, aliasname=Desk}; map equality
        // ignores key order.
        for (int i = 0; i < params.length; i += 2) expected.put((String) params[i], params[i + 1]);
        // params must be exactly the four-element list of session, object, method and argument
        // map; an extra or missing key fails the comparison.
        assertEquals(Arrays.asList(SESSION, object, method, expected), request.get("params"));
    }

    @SuppressWarnings("unchecked")
    private <T> T body(Call<T> call) {
        Object outcome = send(call);
        // An onFailure Throwable is rethrown inside an AssertionError so the test fails with that
        // cause attached.
        if (outcome instanceof Throwable) throw new AssertionError((Throwable) outcome);
        assertTrue(((Response<T>) outcome).isSuccessful());
        // The response must be 2xx; its parsed body is returned as is and may be null.
        return ((Response<T>) outcome).body();
    }

    private void assertError(Call<?> call, int code, String message) {
        Object outcome = send(call);
        // Printing the outcome as the message shows what arrived instead when it is a Response or
        // some other Throwable.
        assertTrue(String.valueOf(outcome), outcome instanceof ApiResponseException);
        ApiResponseError error = ((ApiResponseException) outcome).getApiResponseError();
        assertEquals(code, error.getCode());
        assertEquals(message, error.getMessage());
    }

    /** Enqueues the call as the screens do and returns its Response, or the Throwable of onFailure. */
    private <T> Object send(Call<T> call) {
        // The outcome is set later than enqueue returns, so it is held in an AtomicReference; null
        // means no answer yet, and the wait below ends when either callback has set it.
        AtomicReference<Object> outcome = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                outcome.set(response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                outcome.set(t);
            }
        });
        waitFor("reply", () -> outcome.get() != null);
        return outcome.get();
    }

    /** A one-path router that keeps the last request and answers with mReply. */
    private String startCapture(String reply) throws IOException {
        mReply = reply;
        // Port 0 lets the system choose a free loopback port; the URL returned below carries the
        // real one.
        mCapture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mCapture.createContext("/", exchange -> {
            // Records method, path, Content-Type and the UTF-8 body separated by single spaces,
            // the layout that expect() parses and checks.
            mReceived = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // mReply is read on each request rather than captured here, so tests can change the
            // answer between calls.
            byte[] bytes = mReply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The byte length is known before writing, so the reply goes out with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mCapture.start();
        // Returned with a trailing slash, the form that HostSelectionInterceptor.setHost receives.
        return "http://127.0.0.1:" + mCapture.getAddress().getPort() + "/";
    }
}
