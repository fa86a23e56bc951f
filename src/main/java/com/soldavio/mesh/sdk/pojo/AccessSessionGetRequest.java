package com.soldavio.mesh.sdk.pojo;

/**
 * session/access keeps the session alive; it has no params of its own.
 */
public class AccessSessionGetRequest extends HttpRequestBody {

    public AccessSessionGetRequest(String sessionKey, String object, String method) {
        super(sessionKey, object, method);
    }

    @Override
    public AccessSessionGetRequest getRequestParams() {
        return this;
    }
}
