/*
 * Subclasses declare public annotated fields. The JSONObject constructor walks getFields, which
 * includes inherited public fields, and fills each one whose type it knows, while toJSONObject
 * walks the same fields the other way. The String constructor only parses the text first, and both
 * string outputs share toJSONObject.
 */
package com.tencent.imsdk.tool.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the public fields marked {@link JsonProp} (int, long, String, List of String)
 * from and to JSON by reflection.
 */
public class JsonSerializable {

    public JsonSerializable() {
    }

    public JsonSerializable(JSONObject jsonObject) throws JSONException {
        for (Field field : getClass().getFields()) {
            JsonProp prop = field.getAnnotation(JsonProp.class);
            if (prop == null) {
                continue;
            }
            String key = prop.name();
            Class<?> type = field.getType();
            try {
                // An absent key leaves the field as it was, except an int marked JsonInt, which
                // gets its def value.
                if (!jsonObject.has(key)) {
                    JsonInt def = field.getAnnotation(JsonInt.class);
                    if (def != null && type == int.class) {
                        field.setInt(this, def.def());
                    }
                } else if (type == int.class) {
                    field.setInt(this, jsonObject.getInt(key));
                } else if (type == long.class) {
                    field.setLong(this, jsonObject.getLong(key));
                } else if (type == String.class) {
                    field.set(this, jsonObject.getString(key));
                } else if (type == List.class) {
                    JSONArray array = jsonObject.getJSONArray(key);
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    field.set(this, list);
                }
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
        }
    }

    public JsonSerializable(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }

    private JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        for (Field field : getClass().getFields()) {
            JsonProp prop = field.getAnnotation(JsonProp.class);
            if (prop == null) {
                continue;
            }
            try {
                Object value = field.get(this);
                // Lists become JSONArray; null fields are omitted, and ints and longs are stored
                // boxed.
                if (value instanceof List) {
                    value = new JSONArray((List<?>) value);
                }
                if (value != null) {
                    json.put(prop.name(), value);
                }
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
        }
        return json;
    }

    /** The fields as JSON text, or "{}" when one cannot be written. */
    public String toJSONString() {
        try {
            return toJSONObject().toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The fields as JSON text for the engine. */
    public String toUnityString() throws JSONException {
        return toJSONObject().toString();
    }
}
