/*
 * Default HttpSerializer backed by one shared Gson that reads and writes dates as "yyyy-MM-dd
 * HH:mm:ss". It is used whenever a registered client has no serializer of its own. The holder
 * class is initialised only on the first getInstance call, so the instance is built once, lazily,
 * without locking.
 */
package com.belvolia.fincloud.mobile.lib.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.belvolia.fincloud.mobile.lib.app.LogUtil;

import java.lang.reflect.Type;

public class GsonSerializer implements HttpSerializer {
    private final Gson gsonInstance;

    private GsonSerializer() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gsonInstance = builder.create();
    }

    private static class Holder {
        private static final GsonSerializer instance = new GsonSerializer();
    }

    static GsonSerializer getInstance() {
        return Holder.instance;
    }

    @Override
    public <T> T deserialize(String content, Type expectedType) {
        // Parse errors are logged and give null rather than an exception, so callers must check
        // the result.
        T result = null;
        try {
            result = gsonInstance.fromJson(content, expectedType);
        } catch (JsonSyntaxException e) {
            LogUtil.e(e.getMessage());
        } catch (JsonParseException e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    @Override
    public String serialize(Object content) {
        return gsonInstance.toJson(content);
    }
}
