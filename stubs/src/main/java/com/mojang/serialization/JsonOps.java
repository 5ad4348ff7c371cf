// Plain stand-in for the host class com.mojang.serialization.JsonOps.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike DataFixerUpper's JsonOps, which implements the full DynamicOps create and get methods for
 * each value kind and also offers a compressed instance, this stub only converts between Gson
 * elements and the plain Java tree.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
    protected JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement fromTree(Object tree) {
        if (tree == null) return JsonNull.INSTANCE;
        if (tree instanceof Boolean b) return new JsonPrimitive(b);
        if (tree instanceof Number n) return new JsonPrimitive(n);
        if (tree instanceof String s) return new JsonPrimitive(s);
        if (tree instanceof int[] || tree instanceof long[] || tree instanceof byte[]) return fromTree(Codec.asList(tree));
        if (tree instanceof List<?> l) { JsonArray a = new JsonArray(); for (Object o : l) a.add(fromTree(o)); return a; }
        if (tree instanceof Map<?, ?> m) { JsonObject o = new JsonObject(); m.forEach((k, v) -> o.add((String) k, fromTree(v))); return o; }
        throw new IllegalArgumentException("Not a tree value: " + tree);
    }
    @Override public Object toTree(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) { Map<String, Object> m = new LinkedHashMap<>(); e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), toTree(x.getValue()))); return m; }
        if (e.isJsonArray()) { List<Object> l = new ArrayList<>(); e.getAsJsonArray().forEach(x -> l.add(toTree(x))); return l; }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString();
    }
}
