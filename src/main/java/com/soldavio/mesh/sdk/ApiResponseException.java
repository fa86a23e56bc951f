package com.soldavio.mesh.sdk;

import com.soldavio.mesh.sdk.pojo.ApiResponseError;

import java.io.IOException;

/**
 * A JSON-RPC "error" reply. It is an IOException, so Retrofit hands it to onFailure.
 */
public class ApiResponseException extends IOException {

    private final ApiResponseError mApiResponseError;

    public ApiResponseException(ApiResponseError apiResponseError) {
        super(apiResponseError.getMessage());
        this.mApiResponseError = apiResponseError;
    }

    public ApiResponseError getApiResponseError() {
        return mApiResponseError;
    }
}
