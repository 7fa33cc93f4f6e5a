/*
 * Wraps a plugin call's outcome as a Status plus a payload, keeping a string form in message, the
 * raw value in data and its kind in resultType. Each constructor picks the type code from its
 * argument and uses TYPE_NULL when a reference argument is null. parseAsType and parseAsClass read
 * message with Gson, so they suit results from fromObject, whose message is JSON, and JsonObject
 * or JsonArray payloads.
 */
package com.evvivan.sdk.plugin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 插件返回结果
 *
 */
public class PluginResult {

	/** 返回的数据类型 */
	public static final int TYPE_STRING = 1;

	public static final int TYPE_JSON_OBJECT = 2;

	public static final int TYPE_JSON_ARRAY = 3;

	public static final int TYPE_NUMBER = 4;

	public static final int TYPE_BOOLEAN = 5;

	public static final int TYPE_NULL = 6;

	public static final int TYPE_MAP = 7;

	public static final int TYPE_OBJECT = 8;

	public enum Status {

		/** 成功 */
		OK,

		/** 错误 */
		ERROR,
		CANCEL,

		WAIT;
	}

	private final Status status;
	private final int resultType;
	private String message;
	private Object data;

	/**
	 * Indexed by Status ordinal, so entries must stay in enum order. A new Status without a
	 * matching entry makes the one-argument constructor throw ArrayIndexOutOfBoundsException.
	 */
	private static String[] STATUS_MESSAGES = new String[] {
            "OK",
            "Error",
            "Cancel",
            "Wait"
    };

	public PluginResult(Status status) {
		// Example: Status.CANCEL gives message "Cancel" and TYPE_STRING.
		this(status, STATUS_MESSAGES[status.ordinal()]);
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.resultType = message == null ? TYPE_NULL
				: TYPE_STRING;
		this.message = message;
		this.data = message;
	}

    public static PluginResult fromObject(Object object) {
        return new PluginResult(Status.OK, new Gson().toJson(object));
    }

    public String getMessage() {
        return message;
    }

    public Object parseAsType(Type type) {
        return new Gson().fromJson(getMessage(), type);
    }

    public Object parseAsClass(Class<?> cls) {
        return new Gson().fromJson(getMessage(), cls);
    }

	public PluginResult(Status status, JsonArray message) {
		this.status = status;
		this.resultType = message == null ? TYPE_NULL
				: TYPE_JSON_ARRAY;
		this.message = message != null ? message.toString() : null;
		this.data = message;
	}

	public PluginResult(Status status, JsonObject message) {
		this.status = status;
		this.resultType = message == null ? TYPE_NULL
				: TYPE_JSON_OBJECT;
		this.message = message != null ? message.toString() : null;
		this.data = message;
	}

	public PluginResult(Status status, Object obj) {
		this.status = status;
		this.resultType = obj == null ? TYPE_NULL
				: TYPE_OBJECT;
		// Chosen when no more specific overload matches; message comes from toString, so parsing
		// works only if that text is JSON.
		this.message = obj != null ? obj.toString() : null;
		this.data = obj;
	}

	public PluginResult(Status status, Map<String, Object> message) {
		this.status = status;
		this.resultType = message == null ? TYPE_NULL
				: TYPE_MAP;
		// Map.toString gives text like "{a=1}" rather than JSON.
		this.message = message != null ? message.toString() : null;
		this.data = message;
	}

	public PluginResult(Status status, int code) {
		this.status = status;
		// Integer and float payloads share TYPE_NUMBER; data holds the boxed value.
		this.resultType = TYPE_NUMBER;
		this.message = String.valueOf(code);
		this.data = code;
	}

	public PluginResult(Status status, float value) {
		this.status = status;
		this.resultType = TYPE_NUMBER;
		this.message = String.valueOf(value);
		this.data = value;
	}

	public PluginResult(Status status, boolean value) {
		this.status = status;
		this.resultType = TYPE_BOOLEAN;
		this.message = String.valueOf(value);
		this.data = value;
	}

	public int getResultType() {
		return resultType;
	}

	public Object getData() {
		return data;
	}

	public Status getStatus() {
		return status;
	}

}
