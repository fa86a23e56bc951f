package com.soldavio.mesh.sdk;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends every request to the base URL chosen last, keeping the request's path. Until a host is
 * set, requests go to Retrofit's base URL unchanged.
 */
public class HostSelectionInterceptor implements Interceptor {

    private volatile HttpUrl mHost;

    public void setHost(String baseUrl) {
        mHost = baseUrl == null ? null : HttpUrl.parse(baseUrl);
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl host = mHost;
        if (host != null) {
            HttpUrl newUrl = request.url().newBuilder()
                    .scheme(host.scheme())
                    .host(host.host())
                    .port(host.port())
                    .build();
            request = request.newBuilder().url(newUrl).build();
        }
        return chain.proceed(request);
    }
}
