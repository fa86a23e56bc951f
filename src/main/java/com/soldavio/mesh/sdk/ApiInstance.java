package com.soldavio.mesh.sdk;

import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.utils.MessageEvent;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

/**
 * Network pieces shared by every call.
 */
public class ApiInstance {

    /**
     * Posts each exchange as MessageEvent 102 for the debug float view (never to Logcat, since the
     * bodies carry passwords) and turns a JSON-RPC "error" reply into an ApiResponseException.
     */
    public static class ApiResponseInterceptor implements Interceptor {

        private static final int DEBUG_MESSAGE_ACTION = 102;

        private final JsonAdapter<ErrorReply> mErrorAdapter = new Moshi.Builder().build().adapter(ErrorReply.class);

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return response;
            }
            MediaType contentType = responseBody.contentType();
            String reply = responseBody.string();

            EventBus.getDefault().post(new MessageEvent(DEBUG_MESSAGE_ACTION,
                    request.method() + " " + response.request().url() + "\n"
                            + requestText(request.body()) + "\n"
                            + response.code() + " " + reply));

            if (response.isSuccessful()) {
                ApiResponseError error = null;
                try {
                    ErrorReply errorReply = mErrorAdapter.fromJson(reply);
                    if (errorReply != null) {
                        error = errorReply.mError;
                    }
                } catch (IOException | JsonDataException e) {
                    // Not a JSON-RPC reply; the converter reports it
                }
                if (error != null) {
                    throw new ApiResponseException(error);
                }
            }
            return response.newBuilder().body(ResponseBody.create(contentType, reply)).build();
        }

        /**
         * The JSON of a request; uploads show only their type, not the file.
         */
        private static String requestText(RequestBody body) throws IOException {
            if (body == null) {
                return "";
            }
            MediaType contentType = body.contentType();
            if (contentType != null && "json".equals(contentType.subtype())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                return buffer.readUtf8();
            }
            return String.valueOf(contentType);
        }
    }

    /**
     * Only the "error" member of a reply; everything else is skipped.
     */
    static class ErrorReply {
        @Json(name = "error")
        ApiResponseError mError;
    }
}
