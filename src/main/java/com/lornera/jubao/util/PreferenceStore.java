/*
 * Stores app-wide settings in one private SharedPreferences file named SP_GLOBAL_NAME, opened from
 * EkApp's context. Each name passes through CryptoUtils.hashKey before use. String values pass
 * through encrypt or decrypt with cryptKey and cryptIv, while ints and booleans are stored as they
 * are. The object methods turn values into JSON with JsonUtils and go through putString and
 * getString, so objects are encrypted too. Every write commits synchronously.
 */
package com.lornera.jubao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.appbase.EkApp;

/**
 * Global preferences with hashed keys; string values are stored encrypted.
 */
public class PreferenceStore {

    /**
     * Public and mutable, so assigning new values changes every later encrypt and decrypt call.
     * Strings written under the old pair may then fail to decrypt and come back empty.
     */
    public static String cryptKey = "YOUR_KEY";
    public static String cryptIv = "YOUR_IV_";


    public static <T> T getObject(String key, TypeReference<T> ref) {
        String json = getString(key);
        // An empty stored string gives null without calling fromJson.
        return CommonUtil.isEmpty(json) ? null : JsonUtils.<T>fromJson(json, ref);
    }


    /**
     * Returns true only when it writes. A null object, empty JSON or JSON equal to the stored
     * string all return false, so saving the same object twice returns true and then false.
     */
    public static <T> boolean putObject(String key, T object) {
        boolean result = false;
        if (object != null) {
            String newJson = JsonUtils.toJson(object);
            if (!CommonUtil.isEmpty(newJson)) {
                String old = getString(key);
                if (!newJson.equals(old)) {
                    putString(key, newJson);
                    result = true;
                }
            }
        }
        return result;
    }

    public static <T> T getObject(String key, Class<T> propertyType) {
        String json = getString(key);
        return CommonUtil.isEmpty(json) ? null : JsonUtils.<T>fromJson(json, propertyType);
    }

    /**
     * Writes without reading the old value first, unlike putObject, and reports nothing back.
     */
    public static<T> void putObjectIfPresent(String key, T object) {
        if (object != null) {
            String json = JsonUtils.toJson(object);
            if (!CommonUtil.isEmpty(json)) {
                putString(key, json);
            }
        }
    }


    public static void putString(String name, String value) {
        String key = CryptoUtils.hashKey(name);

        String encryValue=encrypt(value);

        // commit() writes synchronously before returning.
        SharedPreferences sp = EkApp.getAppContext().getSharedPreferences("SP_GLOBAL_NAME", Context.MODE_PRIVATE);
        sp.edit().putString(key, encryValue).commit();
    }


    public static String getString(String name) {
        String key = CryptoUtils.hashKey(name);
        SharedPreferences sp = EkApp.getAppContext().getSharedPreferences("SP_GLOBAL_NAME", Context.MODE_PRIVATE);
        // A missing key yields an empty string, which is still passed to decrypt.
        String rst = sp.getString(key, "");

        return decrypt(rst);
    }

    public static void remove(String name) {
        String key = CryptoUtils.hashKey(name);

        SharedPreferences sp = EkApp.getAppContext().getSharedPreferences("SP_GLOBAL_NAME", Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    /**
     * Stored unencrypted. A name written with putString holds a String, so reading it with getInt
     * throws ClassCastException.
     */
    public static void putInt(String name, int value) {
        String key = CryptoUtils.hashKey(name);
        SharedPreferences sp = EkApp.getAppContext().getSharedPreferences("SP_GLOBAL_NAME", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(String name, int defaultValue) {
        String key = CryptoUtils.hashKey(name);
        SharedPreferences sp = EkApp.getAppContext().getSharedPreferences("SP_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void putBoolean(String name, boolean value) {
        String key = CryptoUtils.hashKey(name);
        SharedPreferences sp = EkApp.getAppContext().getSharedPreferences("SP_GLOBAL_NAME", Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        String key = CryptoUtils.hashKey(name);
        SharedPreferences sp = EkApp.getAppContext().getSharedPreferences("SP_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }


    public static String encrypt(String content){
        String enResult="";
        try{
            enResult=CryptoUtils.aesEncrypt(content, cryptKey, cryptIv);
        }catch (Exception ex){}
        return enResult;
    }
    public static String decrypt(String content){
        String dncResult="";
        try{
            dncResult=CryptoUtils.aesDecrypt(content, cryptKey, cryptIv);
        }catch (Exception ex){}
        return dncResult;
    }

}
