/*
 * Wraps a Gson element so that missing or wrongly typed keys give empty nodes, "" or 0 instead of
 * null. Each accessor builds a new node, so a chain such as
 * getNode("a").getNode("b").getString("c") never meets a null.
 */
package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * A node of a parsed JSON document, read by key or index; a missing key reads as an empty node,
 * whose text is "" and number 0.
 */
public class JsonNode {

    private final JsonElement element;

    private JsonNode(JsonElement element) {
        // Turning null into JsonNull is what makes a missing key an empty node; every later
        // isJsonObject or isJsonArray check on it is false.
        this.element = element == null ? JsonNull.INSTANCE : element;
    }

    public static JsonNode parse(String json) {
        return new JsonNode(JsonParser.parseString(json));
    }

    private JsonElement get(String key) {
        return element.isJsonObject() ? element.getAsJsonObject().get(key) : null;
    }

    public String getString(String key) {
        JsonElement value = get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    public double getDouble(String key) {
        JsonElement value = get(key);
        return value == null || !value.isJsonPrimitive() ? 0 : value.getAsDouble();
    }

    public JsonNode getNode(String key) {
        return new JsonNode(get(key));
    }

    public JsonNode getElement(int index) {
        // Unlike the key readers, index access has no guard: it throws on a non-array or on an
        // index out of range.
        return new JsonNode(element.getAsJsonArray().get(index));
    }

    public ArrayList<JsonNode> getNodeList() {
        ArrayList<JsonNode> nodes = new ArrayList<>();
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                nodes.add(new JsonNode(item));
            }
        }
        return nodes;
    }

    public ArrayList<String> getStringList() {
        ArrayList<String> texts = new ArrayList<>();
        for (JsonNode node : getNodeList()) {
            // Each item must be a primitive; ["a", 3] gives "a" and "3".
            texts.add(node.element.getAsString());
        }
        return texts;
    }
}
