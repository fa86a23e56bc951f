/*
 * Converts Retrofit calls to and from the router's JSON-RPC form using one Moshi instance. For a
 * body declared as Object[], it writes an envelope with jsonrpc 2.0, an increasing id, method
 * "call" and the array's elements as params. For any reply type other than ResponseBody, it reads
 * the result array, skips its status element and parses the second element with the adapter for
 * the declared type.
 */
package com.soldavio.mesh.sdk.jsonrpc;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Wraps the request array (session, object, method, params) into a JSON-RPC "call" request and
 * unwraps result[1] of the reply into the method's response type. JSON-RPC errors are turned into
 * exceptions earlier, by ApiInstance.ApiResponseInterceptor.
 */
public final class JsonRPCConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Static, so it is shared by all factory instances and threads; incrementAndGet gives 1 for
     * the first request, then 2, 3 and so on.
     */
    private static final AtomicInteger sRequestId = new AtomicInteger();

    private final Moshi mMoshi;

    private JsonRPCConverterFactory(Moshi moshi) {
        this.mMoshi = moshi;
    }

    public static JsonRPCConverterFactory create() {
        // A plain Moshi with no custom adapters, so request and reply classes are mapped by
        // reflection through their @Json names, and transient fields are skipped.
        return new JsonRPCConverterFactory(new Moshi.Builder().build());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // This is an identity check: only a parameter declared exactly as Object[] is claimed.
        // Returning null lets Retrofit try its other converters, as happens for the multipart
        // parts.
        if (type != Object[].class) {
            return null;
        }
        return new JsonRPCRequestConverter(mMoshi);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Raw bodies are left to Retrofit; every other declared type, including lists, gets an
        // adapter from Moshi.
        if (type == ResponseBody.class) {
            return null;
        }
        return new JsonRPCResponseConverter<>(mMoshi.adapter(type));
    }

    private static final class JsonRPCRequestConverter implements Converter<Object[], RequestBody> {
        private final Moshi mMoshi;

        JsonRPCRequestConverter(Moshi moshi) {
            this.mMoshi = moshi;
        }

        @SuppressWarnings("unchecked")
        @Override
        public RequestBody convert(Object[] params) throws IOException {
            Buffer buffer = new Buffer();
            JsonWriter writer = JsonWriter.of(buffer);
            writer.beginObject();
            writer.name("jsonrpc").value("2.0");
            // Ids only need to differ between requests; the response converter skips the reply's
            // id and never matches it.
            writer.name("id").value(sRequestId.incrementAndGet());
            writer.name("method").value("call");
            writer.name("params");
            writer.beginArray();
            for (Object param : params) {
                if (param == null) {
                    // Written explicitly, since the writer drops nulls only inside objects
                    writer.nullValue();
                } else {
                    // The adapter comes from the runtime class, so a subclass such as
                    // LoginGetRequest writes its own fields. For example, the array [key, object,
                    // method, request] becomes params [key, object, method,
                    // {"username":..,"password":..,"timeout":..}].
                    JsonAdapter<Object> adapter = (JsonAdapter<Object>) mMoshi.adapter(param.getClass());
                    adapter.toJson(writer, param);
                }
            }
            writer.endArray();
            writer.endObject();
            writer.close();
            // readByteString drains the buffer into an immutable ByteString, which the body can
            // write more than once.
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    private static final class JsonRPCResponseConverter<T> implements Converter<ResponseBody, T> {
        private final JsonAdapter<T> mAdapter;

        JsonRPCResponseConverter(JsonAdapter<T> adapter) {
            this.mAdapter = adapter;
        }

        /**
         * Returns null when the reply has no result data, as for a bare status code.
         */
        @Override
        public T convert(ResponseBody value) throws IOException {
            // Stays null when the reply has no result key, when result is not an array, or when
            // the array holds only the status element.
            T result = null;
            try (JsonReader reader = JsonReader.of(value.source())) {
                reader.beginObject();
                while (reader.hasNext()) {
                    // nextName is called once per key, so the name is consumed even when peek
                    // fails. The value is then skipped in the else branch, as happens for a
                    // non-array "result".
                    if ("result".equals(reader.nextName()) && reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.beginArray();
                        // result[0] is the status code of the call
                        if (reader.hasNext()) {
                            reader.skipValue();
                        }
                        if (reader.hasNext()) {
                            result = mAdapter.fromJson(reader);
                        }
                        // Trailing elements are skipped so that endArray meets the closing bracket
                        // instead of throwing.
                        while (reader.hasNext()) {
                            reader.skipValue();
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } finally {
                // Closes the body even when parsing throws, for example on a reply that is not a
                // JSON object.
                value.close();
            }
            return result;
        }
    }
}
