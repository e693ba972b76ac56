package result;

import json.JsonObj;

import retrofit2.Response;

/**
 * Reads the JSON error body of a failed response; an unreadable body gives an empty object.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    public static JsonObj parseError(Response<?> response) {
        try {
            // A null error body throws, and the body can be read only once; both cases end in an
            // empty object.
            return JsonObj.parse(response.errorBody().string());
        } catch (Exception e) {
            return JsonObj.parse(null);
        }
    }
}
