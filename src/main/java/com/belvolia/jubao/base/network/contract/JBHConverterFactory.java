/*
 * Converts Retrofit bodies for the main API. Requests are serialized with the shared Gson into a
 * JSON string and packed with the encrypt and token flags into a form body, which JBHHttpContract
 * later unpacks, encrypts and signs. Responses are parsed as a JSON envelope whose string field
 * "data" is AES-decrypted with the global key and IV, parsed as JSON and put back. The whole
 * envelope is then mapped to the target type. Methods with encryptOut = false are read directly.
 */
package com.belvolia.jubao.base.network.contract;

import android.util.Log;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.belvolia.fincloud.mobile.lib.tools.SecurityHelper;
import com.belvolia.jubao.base.context.BaseAppContext;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

public class JBHConverterFactory extends Converter.Factory {
    private final Gson gson;

    private JBHConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JBHConverterFactory create(Gson gson) {
        return new JBHConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved once per Retrofit method and reused for every call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Flags come only from the method annotations; parameter annotations are not consulted.
        JBHContractMark mark = parseContractMark(methodAnnotations);
        return new RequestConverter(gson, adapter, mark);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        JBHContractMark mark = parseContractMark(annotations);

        return new ResponseConverter(gson, adapter, mark);
    }

    private JBHContractMark parseContractMark(Annotation[] annotations) {
        JBHContractMark mark = new JBHContractMark();
        // With no HttpContractMark present, the defaults stand: encrypt both ways, no token.
        if (annotations != null) {
            for (Annotation a : annotations) {
                if (a instanceof HttpContractMark) {
                    HttpContractMark contractMark = (HttpContractMark) a;
                    mark.setEncryptRequest(contractMark.encryptIn());
                    mark.setEncryptResponse(contractMark.encryptOut());
                    mark.setWithToken(contractMark.withToken());
                }
            }

        }

        return mark;
    }

    /**
     * Does no encryption itself. It only packages the JSON so the interceptor can find the flags
     * and payload by name.
     */
    private class RequestConverter<T> implements Converter<T, RequestBody> {

        private JBHContractMark mark;
        private final TypeAdapter<T> adapter;
        private final Gson gson;

        RequestConverter(Gson gson, TypeAdapter<T> adapter, JBHContractMark mark) {
            this.gson = gson;
            this.adapter = adapter;
            this.mark = mark;
        }

        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), Charset.forName("utf-8"));
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter into the buffer. Without it,
            // readString could return an incomplete or empty payload.
            jsonWriter.close();

            FormBody.Builder mBuilder = new FormBody.Builder();

            // Field order does not matter, because the interceptor matches by name. A default mark
            // yields encrypt-request=true, with-token=false and data={...}.
            mBuilder.add(JBHContractMark.MARK_ENCRYPT_REQUEST, mark.requestMark());
            mBuilder.add(JBHContractMark.MARK_WITH_TOKEN, mark.tokenMark());
            mBuilder.add("data", buffer.readString(Charset.forName("utf-8")));

            return mBuilder.build();

        }
    }

    private class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private JBHContractMark mark;

        ResponseConverter(Gson gson, TypeAdapter<T> adapter, JBHContractMark mark) {
            this.gson = gson;
            this.adapter = adapter;
            this.mark = mark;
        }

        public T convert(ResponseBody value) throws IOException {

            // Decryption is decided per method. When it is off, the body is streamed straight into
            // the adapter below.
            if (mark.isEncryptResponse()) {
                JsonObject object = null;
                try {
                    JsonParser jsonParser = new JsonParser();
                    object = jsonParser.parse(value.charStream()).getAsJsonObject();
                    JsonElement data = object.get("data");
                    // A missing or JSON-null "data" is not decrypted, and the envelope is mapped
                    // as received.
                    if (data == null || data.isJsonNull()) {
                        return adapter.fromJsonTree(object);
                    }
                    // Example: {"code":1000,"data":"…"} decrypts to the text {"id":7}, which is
                    // trimmed, parsed and swapped in, so the adapter reads
                    // {"code":1000,"data":{"id":7}}.
                    String raw = SecurityHelper.aesDencrypt(
                            data.getAsString(),
                            BaseAppContext.getGlobalConfig().getJBHApiAesKey(),
                            BaseAppContext.getGlobalConfig().getJBHApiAesIv()).trim();

                    data = jsonParser.parse(raw);

                    object.add("data", data);

                    // Logs the decrypted payload under the shared HTTP tag.
                    Log.d(JBHHttpContract.HTTP_TAG, data.toString());
                    return adapter.fromJsonTree(object);


                } catch (Exception e) {
                    Log.e("ConverterFactory", "response convert: ", e);
                } finally {
                    // Closes the body on every exit from the try, including the early return for
                    // an empty "data".
                    value.close();
                }
                // The body is closed now: an envelope whose "data" could not be decrypted is read
                // as it came.
                if (object != null) return adapter.fromJsonTree(object);

            }


            // On the unencrypted path the adapter reads the stream directly, and the finally
            // closes the body.
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                return adapter.read(jsonReader);
            } finally {
                value.close();
            }

        }
    }


}
