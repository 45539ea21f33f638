/*
 * Converts between JSON text and Java objects through one static Jackson ObjectMapper that every
 * method shares. Parsing methods log errors instead of throwing and return null or a partly filled
 * result. Several methods reconfigure the shared mapper, and those settings stay in effect for all
 * later calls. After any Class-based read, single values are accepted as one-element arrays
 * everywhere; after the first toJson, null fields are left out of all serialization. The
 * parseResult family reads a code/msg/remark/data envelope into ApiResponse.
 */
package com.lornera.jubao.util;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.lornera.jubao.config.ApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Json序列化数据转换
 */
public class JsonUtils {
    /**
     * 全局序列化对象
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * 使用泛型方法，把json字符串转换为相应的JavaBean对象。
     */
    public static <T> T fromJson(String jsonStr, TypeReference<T> valueTypeRef) {
        T result = null;

        // Input that CommonUtil.isEmpty treats as empty skips parsing and yields null.
        if (!CommonUtil.isEmpty(jsonStr)) {
            try {
                result = mapper.readValue(jsonStr, valueTypeRef);
            } catch (JsonParseException e) {
                Log.e("JsonHelper", e.toString());
            } catch (JsonMappingException e) {
                Log.e("JsonHelper", e.toString());
            } catch (IOException e) {
                Log.e("JsonHelper", e.toString());
            } catch (Exception e) {
                Log.e("JsonHelper", "Json解析错误：" + jsonStr);
            }
        }

        return result;
    }

    public static <T> T fromJson(String jsonStr, Class<T> clazz) {
        T result = null;

        if (!CommonUtil.isEmpty(jsonStr)) {
            try {
                // This setting is written into the shared mapper and never reset, so it also
                // affects later TypeReference reads.
                mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                result = mapper.readValue(jsonStr, clazz);
            } catch (JsonParseException e) {
                Log.e("JsonHelper", e.toString());
            } catch (JsonMappingException e) {
                Log.e("JsonHelper", e.toString());
            } catch (IOException e) {
                Log.e("JsonHelper", e.toString());
            } catch (Exception e) {
                Log.e("JsonHelper", "Json解析错误：" + jsonStr);
            }
        }

        return result;
    }

    public static <T> T fromJsonField(String jsonStr, String name, Class<T> clazz) {
        T result = null;

        if (!CommonUtil.isEmpty(jsonStr)) {
            try {
                JsonNode node = mapper.readTree(jsonStr);
                // Only a top-level field is looked up; a missing field or a JSON null leaves the
                // result null.
                JsonNode fieldNode = node.get(name);
                if (fieldNode != null && !fieldNode.isNull()) {
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                    result = mapper.convertValue(fieldNode, clazz);
                }
            } catch (JsonProcessingException e) {
                Log.e("JsonHelper", e.toString());
            } catch (Exception e) {
                Log.e("JsonHelper", e.toString());
            }
        }

        return result;
    }

    /**
     * 将java实体对象转换为json字符串
     */
    public static String toJson(Object obj) {
        String resultJson = null;

        if (obj != null) {
            try {
                // These inclusion settings persist on the shared mapper; a null object returns
                // null without applying them.
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
                resultJson = mapper.writeValueAsString(obj);
            } catch (JsonProcessingException e) {
                Log.e("JsonHelper", e.toString());
            }
        }

        return resultJson;
    }


    public static <T> ApiResponse<List<T>> parseListResult(String jsonStr, Class<T> clazz) {

        ApiResponse<List<T>> result = null;

        if (!CommonUtil.isEmpty(jsonStr)) {
            try {
                JsonNode node = mapper.readTree(jsonStr);
                // The response object exists before the envelope is read. A missing code, msg or
                // remark therefore throws a NullPointerException, which is caught and logged, and
                // the caller gets an ApiResponse with unset fields rather than null. A JSON null
                // value gives the text "null".
                result = new ApiResponse<List<T>>();

                result.code = node.get("code").asText();
                result.msg = node.get("msg").asText();
                result.remark = node.get("remark").asText();

                JsonNode arrNode = node.get("data");
                // A data value that is absent, null or not an array leaves data null. If an
                // element fails to convert, the error is caught and the elements already added are
                // kept.
                if (arrNode != null && !arrNode.isNull() && arrNode.isArray()) {
                    result.data = new ArrayList<T>();
                    Iterator<JsonNode> it = arrNode.elements();
                    while (it.hasNext()) {
                        JsonNode modelNode = it.next();
                        T instance = mapper.convertValue(modelNode, clazz);
                        result.data.add(instance);
                    }
                }

            } catch (JsonProcessingException e) {
                Log.e("JsonHelper", e.toString());
            } catch (Exception e) {
                Log.e("JsonHelper", e.toString());
            }
        }

        return result;
    }

    public static <T> T fromJsonSafe(String jsonStr, TypeReference<?> typeReference) {
        T result = null;

        // Only null is screened out, so an empty string reaches readValue, fails and is logged.
        // The cast is unchecked, so a mismatched T shows up at the caller as a ClassCastException.
        if (jsonStr != null) {
            try {
                result = (T) mapper.readValue(jsonStr, typeReference);
            } catch (JsonParseException e) {
                Log.e("JsonHelper", e.toString());
            } catch (JsonMappingException e) {
                Log.e("JsonHelper", e.toString());
            } catch (IOException e) {
                Log.e("JsonHelper", e.toString());
            } catch (Exception e) {
                Log.e("JsonHelper", "Json解析错误：" + jsonStr);
            }
        }

        return result;
    }


    public static <T> ApiResponse<T> parseResult(String jsonStr, Class<T> clazz) {
        ApiResponse<T> result = null;

        if (!CommonUtil.isEmpty(jsonStr)) {
            try {
                JsonNode node = mapper.readTree(jsonStr);
                result = new ApiResponse<T>();

                result.code = node.get("code").asText();
                // Both message and msg receive the msg text here, whereas parseListResult and
                // parseResultNoRemark fill only msg.
                result.message = result.msg = node.get("msg").asText();
                result.remark = node.get("remark").asText();

                JsonNode dataNode = node.get("data");
                if (dataNode != null && !dataNode.isNull()) {
                    result.data = mapper.convertValue(dataNode, clazz);
                }
            } catch (JsonProcessingException e) {
                Log.e("JsonHelper", e.toString());
            } catch (Exception e) {
                Log.e("JsonHelper", e.toString());
            }
        }

        return result;
    }

    public static <T> ApiResponse<T> parseResultNoRemark(String jsonStr, Class<T> clazz) {
        ApiResponse<T> result = null;

        if (!CommonUtil.isEmpty(jsonStr)) {
            try {
                // Uses the same envelope as parseResult, but remark is never read, so responses
                // without it still parse.
                JsonNode node = mapper.readTree(jsonStr);
                result = new ApiResponse<T>();

                result.code = node.get("code").asText();
                result.msg = node.get("msg").asText();

                JsonNode dataNode = node.get("data");
                if (dataNode != null && !dataNode.isNull()) {
                    result.data = mapper.convertValue(dataNode, clazz);
                }
            } catch (JsonProcessingException e) {
                Log.e("JsonHelper", e.toString());
            } catch (Exception e) {
                Log.e("JsonHelper", e.toString());
            }
        }

        return result;
    }

    public static <T> T fromJsonNode(String json, Class<T> clazz) {
        T result = null;

        if (!CommonUtil.isEmpty(json)) {
            try {
                // Reading into a tree first lets a literal JSON null come back as a null result.
                JsonNode node = mapper.readTree(json);
                if (node != null && !node.isNull()) {
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                    result = mapper.convertValue(node, clazz);
                }
            } catch (JsonProcessingException e) {
                Log.e("JsonHelper", e.toString());
            } catch (Exception e) {
                Log.e("JsonHelper", e.toString());
            }
        }

        return result;
    }

    /**
     * parse, parseObject and fromJsonType all forward to fromJson with the TypeReference.
     */
    public static <T> T parse(String jsonStr, TypeReference<T> valueTypeRef) {
        return fromJson(jsonStr, valueTypeRef);
    }

    public static <T> T parseObject(String jsonStr, TypeReference<T> valueTypeRef) {
        return fromJson(jsonStr, valueTypeRef);
    }

    public static <T> T fromJsonType(String jsonStr, TypeReference<T> valueTypeRef) {
        return fromJson(jsonStr, valueTypeRef);
    }
}
