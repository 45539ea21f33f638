/*
 * Stand-in for the LianLian quick-pay helper code (vendor payment SDK), written from BankActivity's calls.
 */
package com.lornera.jubao.control.lianlian;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * JSON and signing-text helpers for the pay order.
 */
public class BaseHelper {

	public static String toJSONString(Object obj) {
		return new Gson().toJson(obj);
	}

	/** The answer text as JSON; an empty object when it is not JSON. */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** The order's non-empty fields but sign, sorted by name, as name=value joined by "&". */
	public static String sortParam(PayOrder order) {
		JsonObject json = new Gson().toJsonTree(order).getAsJsonObject();
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
			String value = entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString();
			if (!"sign".equals(entry.getKey()) && value.length() > 0) {
				sorted.put(entry.getKey(), value);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
