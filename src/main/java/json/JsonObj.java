package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object from the server, read by key; a missing key reads as null.
 */
public class JsonObj {

    private final JSONObject object;

    public JsonObj(JSONObject object) {
        this.object = object;
    }

    public static JsonObj parse(String text) {
        try {
            return new JsonObj(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            // new JSONObject(null) throws NullPointerException, so both malformed and null text
            // give an empty object.
            return new JsonObj(new JSONObject());
        }
    }

    public boolean has(String key) {
        return object.has(key);
    }

    public Iterator keys() {
        return object.keys();
    }

    /**
     * The value as text; numbers are given in their JSON form.
     */
    public String getString(String key) {
        Object value = object.opt(key);
        // JSON null reads the same as a missing key, as null.
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /**
     * The raw JSON text of the value, arrays included (["..."]).
     */
    public String getValue(String key) {
        return getString(key);
    }

    /**
     * The first element of an array value (as in non_field_errors), or the value itself.
     */
    public String getFirstString(String key) {
        // An empty array gives null, and a value that is not an array is read as text.
        JSONArray array = object.optJSONArray(key);
        if (array != null) {
            return array.length() > 0 ? array.optString(0) : null;
        }
        return getString(key);
    }

    public JsonObj getJsonObj(String key) {
        return new JsonObj(object.optJSONObject(key));
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
