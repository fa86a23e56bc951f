package com.soldavio.mesh.sdk.pojo;

/**
 * Base of every JSON-RPC request body. The session, object and method go in front of the params
 * array, so they are transient and never appear inside the params object itself.
 */
public class HttpRequestBody {

    private transient String mSessionKey;

    private transient String mObject;

    private transient String mMethod;

    public HttpRequestBody(String sessionKey, String object, String method) {
        this.mSessionKey = sessionKey;
        this.mObject = object;
        this.mMethod = method;
    }

    /**
     * The object whose JSON becomes the params. A plain request has only transient fields, so it
     * is sent as {}.
     */
    public HttpRequestBody getRequestParams() {
        return this;
    }

    /**
     * The JSON-RPC "params" array: session, object, method, params.
     */
    public Object[] toArrayRequestBody() {
        return new Object[]{mSessionKey, mObject, mMethod, getRequestParams()};
    }
}
