package com.bradania.android.sdk.drivetest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradania.android.sdk.Public.Model.SCellInfo;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One cell in a trace: the cell snapshot plus the raw signal-strength text. An instance made with
 * the no-arg constructor serves as the Gson serializer for this type.
 */
public class TraceCellInfo implements JsonSerializer<TraceCellInfo> {
    private SCellInfo cellInfo;
    private String signalStrength;

    /**
     * This constructor is for the serializer instance and leaves both fields null.
     */
    public TraceCellInfo() {
    }

    public TraceCellInfo(SCellInfo cellInfo, String signalStrength) {
        this.cellInfo = cellInfo;
        this.signalStrength = signalStrength;
    }

    /**
     * Writes the cell's fields flat in one object, without the values marked unavailable
     * (Integer.MAX_VALUE or Long.MAX_VALUE), and the text under "signalStrength".
     */
    @Override
    public JsonElement serialize(TraceCellInfo src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        if (src.cellInfo != null) {
            // The cell goes through the Gson's own adapters; a result that is not an object adds
            // no cell fields.
            JsonElement cellJson = context.serialize(src.cellInfo);
            if (cellJson.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : cellJson.getAsJsonObject().entrySet()) {
                    if (!isUnavailable(entry.getValue())) {
                        json.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        if (src.signalStrength != null) {
            // This is added last, so it replaces a cell field that is also named signalStrength.
            json.addProperty("signalStrength", src.signalStrength);
        }
        return json;
    }

    private static boolean isUnavailable(JsonElement value) {
        // Objects, arrays, strings and booleans are always kept.
        if (!value.isJsonPrimitive()) return false;
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (!primitive.isNumber()) return false;
        // getAsLong truncates, so a fractional value just above Integer.MAX_VALUE is dropped too.
        long number = primitive.getAsLong();
        return number == Integer.MAX_VALUE || number == Long.MAX_VALUE;
    }
}
