/*
 * Stand-in for the mesh router DEVICE, used for runs and tests of the app. It is not part of the app:
 * a small JSON-RPC server on 127.0.0.1 that keeps the router's state in memory and answers every call
 * the app makes (POST /ubus, multipart POST /cgi-bin/cgi-upload) from that state and from the request.
 * One account: admin / admin.
 */
package meshrouter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RouterStandIn {

    public static final String USERNAME = "admin";
    public static final String PASSWORD = "admin";

    /** What the last firmware upload left on the router: its session, target path, file name and bytes. */
    public record Upload(String sessionId, String targetPath, String fileName, byte[] data) {
        public int size() {
            return data.length;
        }
    }

    private record Session(int timeout, long expiresAt) {}

    /** Thrown by a handler to answer with a JSON-RPC error. */
    private static class RpcError extends Exception {
        private static final long serialVersionUID = 1L;
        final int mCode;

        RpcError(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    private final int mRequestedPort;
    private final JsonAdapter<Object> mJson = new Moshi.Builder().build().adapter(Object.class);
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final List<String> mRequestLog = new ArrayList<>();
    private final List<String> mSessionLog = new ArrayList<>();
    private boolean mNotFound;
    private HttpServer mServer;

    // Router state; resetState() sets the first state.
    private String mQuickState;
    private String mVersion;
    private String mModel;
    private String mWanIp;
    private int mUpRate;
    private int mDownRate;
    private long mTotalUp;
    private long mTotalDown;
    private List<Map<String, Object>> mUsers;
    private List<Map<String, Object>> mMeshNodes;
    private Set<String> mUnregisteredSerials;
    private Map<String, Object> mWireless;
    private int mWifiRestarts;
    private List<Map<String, Object>> mParentGroups;
    private String mFilterSwitch;
    private List<Map<String, Object>> mBlacklist;
    private Upload mLastUpload;
    private int mUpgradeStarts;

    public RouterStandIn(int port) {
        mRequestedPort = port;
        resetState();
    }

    public static void main(String[] args) throws IOException {
        RouterStandIn router = new RouterStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        router.start();
        System.out.println(router.baseUrl());
    }

    public synchronized void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mRequestedPort), 0);
        mServer.createContext("/ubus", this::handleUbus);
        mServer.createContext("/cgi-bin/cgi-upload", this::handleUpload);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** Base URL as the app expects it in {@code mesh.base.urls}, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Back to the first state with no sessions and an empty request log, as a fresh device. */
    public synchronized void reset() {
        resetState();
        mSessions.clear();
        mRequestLog.clear();
        mSessionLog.clear();
        mNotFound = false;
    }

    /** First state of the router: what it has after a factory restore. */
    private void resetState() {
        mQuickState = "0";
        mVersion = "V1.0.3(2611)";
        mModel = "M400";
        mWanIp = "100.64.12.34";
        mUpRate = 256;
        mDownRate = 1536;
        mTotalUp = 0;
        mTotalDown = 0;
        mUsers = new ArrayList<>(List.of(
                user("a4:5e:60:d1:22:01", "192.168.10.101", "5g", "Laptop", 3600, 1, 120, 2400, "MSN0001PRIM", ""),
                user("3c:28:6d:8a:41:02", "192.168.10.102", "2g", "Phone", 1200, 1, 40, 800, "MSN0002SATL", ""),
                user("b8:27:eb:10:aa:03", "192.168.10.103", "lan", "TV", 86400, 1, 10, 5200, "MSN0001PRIM", "LivingTV")));
        mMeshNodes = new ArrayList<>(List.of(
                node("MSN0001PRIM", "D8:32:14:00:00:01", "192.168.10.1", "Hall", 1, 1, "perfect"),
                node("MSN0002SATL", "D8:32:14:00:00:02", "192.168.10.2", "none", 1, 0, "normal")));
        mUnregisteredSerials = new LinkedHashSet<>(List.of("MSN0003NEAR"));
        mWireless = new LinkedHashMap<>();
        mWireless.put("enable_2g", "1");
        mWireless.put("ssid_2g", "MeshHome");
        mWireless.put("encryption_2g", "wpapsk");
        mWireless.put("key_2g", "meshhome24");
        mWireless.put("hidden_2g", "0");
        mWireless.put("enable_5g", "1");
        mWireless.put("ssid_5g", "MeshHome-5G");
        mWireless.put("encryption_5g", "wpapsk");
        mWireless.put("key_5g", "meshhome50");
        mWireless.put("hidden_5g", "0");
        mWifiRestarts = 0;
        mParentGroups = new ArrayList<>(List.of(
                group("1", "Kids", "3c:28:6d:8a:41:02"),
                group("2", "Family", "b8:27:eb:10:aa:03")));
        mFilterSwitch = "0";
        mBlacklist = new ArrayList<>();
        mLastUpload = null;
        mUpgradeStarts = 0;
    }

    private static Map<String, Object> user(String mac, String ip, String band, String name, int time,
                                            int online, int up, int down, String sn, String alias) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("mac", mac);
        u.put("ip", ip);
        u.put("ifname", band);
        u.put("name", name);
        u.put("time", time);
        u.put("online", online);
        u.put("uprate", up);
        u.put("downrate", down);
        u.put("sn", sn);
        u.put("aliasname", alias);
        return u;
    }

    private Map<String, Object> node(String sn, String mac, String ip, String location, int status, int role,
                                     String quality) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("sn", sn);
        n.put("ethaddr_l", mac);
        n.put("ipaddr", ip);
        n.put("mode", mModel);
        n.put("version", mVersion);
        n.put("role", role);
        n.put("status", status);
        n.put("quality", quality);
        n.put("location", location);
        return n;
    }

    private static Map<String, Object> group(String id, String name, String mac) {
        Map<String, Object> device = new LinkedHashMap<>(Map.of("mac", mac));
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("group_id", id);
        g.put("group_name", name);
        g.put("device_list", new ArrayList<>(List.of(device)));
        return g;
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handleUbus(HttpExchange exchange) throws IOException {
        if (isNotFound()) {
            send(exchange, 404, "{}");
            return;
        }
        Object id = null;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("jsonrpc", "2.0");
        try {
            Map<?, ?> request = (Map<?, ?>) mJson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            id = jsonId(request.get("id"));
            List<?> params = (List<?>) request.get("params");
            String session = (String) params.get(0);
            String call = params.get(1) + "/" + params.get(2);
            Map<?, ?> args = params.size() > 3 && params.get(3) instanceof Map ? (Map<?, ?>) params.get(3) : Map.of();
            Object data;
            synchronized (this) {
                mRequestLog.add(call);
                mSessionLog.add(session);
                data = call(session, call, args);
            }
            reply.put("id", id);
            reply.put("result", Arrays.asList(0, data));
        } catch (RpcError e) {
            reply.put("id", id);
            reply.put("error", Map.of("code", e.mCode, "message", e.getMessage()));
        } catch (RuntimeException | IOException e) {
            reply.put("id", id);
            reply.put("error", Map.of("code", -32700, "message", "Parse error"));
        }
        send(exchange, 200, mJson.toJson(reply));
    }

    /** JSON numbers arrive as doubles; the reply echoes an integral id as an integer. */
    private static Object jsonId(Object id) {
        return id instanceof Double d && d == Math.rint(d) ? (Object) d.longValue() : id;
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] data = null;
        int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
        if (boundaryAt >= 0) {
            String boundary = type.substring(boundaryAt + 9).split(";")[0].replace("\"", "").trim();
            for (Part part : parseMultipart(body, boundary)) {
                if (part.fileName != null) {
                    fileName = part.fileName;
                    data = part.data;
                } else {
                    fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        }
        String session = fields.get("sessionid");
        synchronized (this) {
            mRequestLog.add("cgi-bin/cgi-upload");
            if (!isSessionValid(session)) {
                send(exchange, 403, "{\"code\":-32002,\"message\":\"Access denied\"}");
                return;
            }
            if (fileName != null) {
                mLastUpload = new Upload(session, fields.get("filename"), fileName, data);
            }
        }
        send(exchange, 200, "{\"code\":0}");
    }

    private record Part(String name, String fileName, byte[] data) {}

    /** Splits a multipart/form-data body into its parts (name, file name, bytes). */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            parts.add(new Part(headerParam(headers, "name"), headerParam(headers, "filename"),
                    Arrays.copyOfRange(body, headersEnd + 4, next)));
            pos = next + 2;
        }
        return parts;
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                for (String item : line.split(";")) {
                    String[] kv = item.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(key)) {
                        return kv[1].replace("\"", "");
                    }
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- JSON-RPC calls -----------------------------------------------------------------------

    private Object call(String session, String call, Map<?, ?> args) throws RpcError {
        if (call.equals("session/login")) {
            return login(args);
        }
        if (!isSessionValid(session)) {
            throw new RpcError(-32002, "Access denied");
        }
        switch (call) {
            case "session/access":
                touch(session);
                return Map.of("access", true);
            case "common/quick_state":
                return Map.of("state", mQuickState);
            case "common/quick_setup":
                mQuickState = "1".equals(str(args, "enable")) ? "1" : "0";
                return status(0);
            case "common/version_get":
                return Map.of("version", mVersion);
            case "common/model_get":
                return Map.of("model", mModel);
            case "common/wan_status_get":
                return Map.of("ipaddr", mWanIp);
            case "common/wan_flow_rate":
                // The app asks once a second, so each reply adds one second of traffic to the totals.
                mTotalUp += mUpRate;
                mTotalDown += mDownRate;
                return Map.of("up_speed", String.valueOf(mUpRate), "down_speed", String.valueOf(mDownRate),
                        "total_up", String.valueOf(mTotalUp), "total_down", String.valueOf(mTotalDown));
            case "common/mesh_reset":
                resetState();
                mSessions.clear();
                return status(0);
            case "userlist/userlist_get":
                return Map.of("status", 0, "userlist", mUsers);
            case "userlist/set_client_name":
                return status(setAlias(str(args, "mac"), str(args, "aliasname")));
            case "wireless/ssidkey_get":
                Map<String, Object> wireless = new LinkedHashMap<>(mWireless);
                wireless.put("status", 0);
                return wireless;
            case "wireless/ssidkey_set":
                for (String key : mWireless.keySet()) {
                    if (args.get(key) != null) {
                        mWireless.put(key, String.valueOf(args.get(key)));
                    }
                }
                return status(0);
            case "wireless/wifi_restart":
                mWifiRestarts++;
                return status(0);
            case "mesh/mesh_get":
                return Map.of("status", 0, "meshlist", mMeshNodes);
            case "mesh/mesh_unregister_node_get":
                // Starts the search for the node: 2 when the serial is already a node of the mesh.
                return status(findNode(str(args, "sn")) != null ? 2 : 0);
            case "mesh/mesh_set":
                return status(addNode(str(args, "sn")));
            case "mesh/set_location":
                Map<String, Object> node = findNode(str(args, "sn"));
                if (node == null) {
                    return status(2);
                }
                node.put("location", str(args, "location"));
                return status(0);
            case "advance.parent_control/get":
                return Map.of("group_list", mParentGroups);
            case "advance.filter_mac_address/set_switch":
                mFilterSwitch = str(args, "enable");
                return status(0);
            case "advance.filter_mac_address/add":
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("name", str(args, "name"));
                entry.put("mac", str(args, "mac"));
                mBlacklist.add(entry);
                return status(0);
            case "system.upgrade/start":
                if (mLastUpload == null) {
                    throw new RpcError(-32000, "No firmware image uploaded");
                }
                if (mLastUpload.size() == 0) {
                    // An empty image is refused.
                    return Map.of("code", 1);
                }
                mUpgradeStarts++;
                return Map.of("code", 0);
            default:
                throw new RpcError(-32601, "Method not found");
        }
    }

    private Object login(Map<?, ?> args) throws RpcError {
        if (!USERNAME.equals(str(args, "username")) || !PASSWORD.equals(str(args, "password"))) {
            throw new RpcError(-32000, "Invalid username or password");
        }
        int timeout = args.get("timeout") instanceof Number n ? n.intValue() : 300;
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            id.append(String.format("%02x", mRandom.nextInt(256)));
        }
        mSessions.put(id.toString(), new Session(timeout, 0));
        touch(id.toString());
        return Map.of("ubus_rpc_session", id.toString(), "timeout", timeout, "expires", timeout);
    }

    private boolean isSessionValid(String id) {
        Session session = id == null ? null : mSessions.get(id);
        return session != null && session.expiresAt() > System.currentTimeMillis();
    }

    private void touch(String id) {
        Session session = mSessions.get(id);
        mSessions.put(id, new Session(session.timeout(), System.currentTimeMillis() + session.timeout() * 1000L));
    }

    private int setAlias(String mac, String alias) {
        int status = 2;
        for (Map<String, Object> user : mUsers) {
            if (mac != null && mac.equalsIgnoreCase((String) user.get("mac"))) {
                user.put("aliasname", alias);
                status = 0;
            }
        }
        return status;
    }

    /** Joins a nearby unregistered node to the mesh: 0, or 2 when the serial is unknown. */
    private int addNode(String sn) {
        if (sn == null || !mUnregisteredSerials.remove(sn)) {
            return 2;
        }
        int n = mMeshNodes.size() + 1;
        mMeshNodes.add(node(sn, String.format("D8:32:14:00:00:%02X", n), "192.168.10." + n, "none", 1, 0, "normal"));
        return 0;
    }

    private Map<String, Object> findNode(String sn) {
        for (Map<String, Object> node : mMeshNodes) {
            if (((String) node.get("sn")).equalsIgnoreCase(sn)) {
                return node;
            }
        }
        return null;
    }

    private static Map<String, Object> status(int status) {
        return Map.of("status", status);
    }

    private static String str(Map<?, ?> args, String key) {
        Object value = args.get(key);
        return value == null ? null : String.valueOf(value);
    }

    // ---- For tests ----------------------------------------------------------------------------

    /** "object/method" of every call received, in order (uploads as "cgi-bin/cgi-upload"). */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(mRequestLog);
    }

    /** The session id each call of requestLog() carried, in the same order. */
    public synchronized List<String> sessionLog() {
        return new ArrayList<>(mSessionLog);
    }

    /** While set, /ubus answers HTTP 404, as a host that is not the router would. */
    public synchronized void setNotFound(boolean notFound) {
        mNotFound = notFound;
    }

    private synchronized boolean isNotFound() {
        return mNotFound;
    }

    public synchronized Upload lastUpload() {
        return mLastUpload;
    }

    public synchronized int upgradeStarts() {
        return mUpgradeStarts;
    }

    public synchronized int wifiRestarts() {
        return mWifiRestarts;
    }

    public synchronized String getQuickState() {
        return mQuickState;
    }

    public synchronized void setQuickState(String state) {
        mQuickState = state;
    }

    public synchronized void setVersion(String version) {
        mVersion = version;
    }

    public synchronized void setWanIp(String ip) {
        mWanIp = ip;
    }

    public synchronized void setFlowRates(int upKbps, int downKbps) {
        mUpRate = upKbps;
        mDownRate = downKbps;
    }

    /** Copies of the mesh nodes as sent by mesh/mesh_get. */
    public synchronized List<Map<String, Object>> getMeshNodes() {
        return copy(mMeshNodes);
    }

    /** Renames a node on the router's side, as another client of the router would. */
    public synchronized void setNodeLocation(String sn, String location) {
        findNode(sn).put("location", location);
    }

    /** Copies of the connected devices as sent by userlist/userlist_get. */
    public synchronized List<Map<String, Object>> getUsers() {
        return copy(mUsers);
    }

    /** A serial the router sees nearby and may join to the mesh. */
    public synchronized void addUnregisteredSerial(String sn) {
        mUnregisteredSerials.add(sn);
    }

    public synchronized Map<String, String> getWireless() {
        Map<String, String> copy = new LinkedHashMap<>();
        mWireless.forEach((k, v) -> copy.put(k, (String) v));
        return copy;
    }

    public synchronized String getFilterSwitch() {
        return mFilterSwitch;
    }

    public synchronized List<Map<String, Object>> getBlacklist() {
        return copy(mBlacklist);
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>();
        list.forEach(m -> copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(m))));
        return copy;
    }
}
