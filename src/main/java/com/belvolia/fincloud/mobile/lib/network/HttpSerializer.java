/*
 * Turns response text into objects of a given type, and objects into request text.
 */
package com.belvolia.fincloud.mobile.lib.network;

import java.lang.reflect.Type;

public interface HttpSerializer {
    <T> T deserialize(String content, Type expectedType);

    String serialize(Object content);
}
