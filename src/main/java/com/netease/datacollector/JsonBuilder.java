package com.netease.datacollector;

import android.content.Context;

import java.util.Map;

/**
 * Builds JSON text by string concatenation. Field order is fixed by the call order.
 */
class JsonBuilder {

    /**
     * The backslash must be replaced first. Otherwise the backslashes added for quotes and control
     * characters would be doubled again. Example: a"b becomes a\"b, not a\\"b.
     */
    private static String escapeJson(String unescaped) {
        return unescaped
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\u0027")
                .replace("\n", "\\n")
                .replace("\t", "\\t")
                .replace("\b", "\\b")
                .replace("\r", "\\r")
                .replace("\f", "\\f");
    }

    /**
     * A null value becomes a bare JSON null. Any other value is wrapped in quotes as given;
     * escaping is left to the caller.
     */
    private static String appendString(String name, String value, boolean first) {
        return appendRaw(name, value != null ? String.format("\"%s\"", value) : "null", first);
    }

    /**
     * first controls the leading comma. Exactly one field per object, its first, must pass true.
     */
    private static String appendRaw(String name, String value, boolean first) {
        StringBuilder nextPart = new StringBuilder();
        if (!first) {
            nextPart.append(",");
        }
        nextPart.append(String.format("%s:%s", String.format("\"%s\"", name), value));
        return nextPart.toString();
    }

    /**
     * Header object sent ahead of the events. uploadNum is the first field, so it alone passes
     * true.
     */
    static String buildHeaderJson(long uploadNum, long persistedTime, long timestamp, String appKey, String sdkVersion, String sdkChannel, Context context, String customDid) {
        String fields = "{" +
                appendLong("uploadNum", uploadNum, true) +
                appendLong("uploadTime", timestamp, false) +
                appendLong("persistedTime", persistedTime, false) +
                appendString("appKey", appKey, false) +
                appendString("sdkVersion", sdkVersion, false) +
                appendString("sdkChannel", sdkChannel, false) +
                appendString("deviceAdid", DeviceInfo.getDeviceAdid(), false) +
                appendString("devicePlatform", DeviceInfo.getDevicePlatform(context), false) +
                appendString("deviceOs", DeviceInfo.getDeviceOs(), false) +
                appendString("deviceOsVersion", DeviceInfo.getDeviceOsVersion(), false) +
                appendString("deviceModel", DeviceInfo.getDeviceModel(), false) +
                appendString("deviceResolution", DeviceInfo.getDeviceResolution(context), false) +
                appendString("localeLanguage", DeviceInfo.getLocaleLanguage(), false) +
                appendString("localeCountry", DeviceInfo.getLocaleCountry(), false) +
                appendString("ssdkType", "Android", false) +
                appendString("ssdkVersion", String.valueOf(5), false) +
                appendString("customDid", customDid, false) +
                "}";
        return fields;
    }

    private static String appendLong(String key, long value, boolean first) {
        return appendRaw(key, Long.toString(value), first);
    }

    private static String appendDouble(String key, double value, boolean first) {
        return appendRaw(key, Double.toString(value), first);
    }

    static String buildEventJson(
        String eventName,
        long eventTimeStamp,
        long duration,
        String userId,
        double latitude,
        double longitude,
        String category,
        String label,
        Map<String, String> attributes,
        String sdkChannel) {

        StringBuilder rawData = new StringBuilder();
        rawData.append("{");
        rawData.append(appendString("eventId", escapeJson(eventName), true));
        rawData.append(appendLong("occurTime", eventTimeStamp, false));
        rawData.append(appendLong("costTime", duration, false));
        rawData.append(appendString("userId", userId, false));
        // Coordinates are written only when both are nonzero. Non-location events pass 0.0, so
        // these fields are left out for them.
        if (latitude != 0 && longitude != 0) {
            rawData.append(appendDouble("latitude",latitude, false));
            rawData.append(appendDouble("longitude",longitude, false));
        }
        rawData.append(appendString("category", category != null ? escapeJson(category) : null, false));
        rawData.append(appendString("label", label != null ? escapeJson(label) : null, false));
        rawData.append(appendString("sdkChannel", sdkChannel, false));

        // A null map leaves out the attributes key. An empty map writes "attributes":{}.
        if (attributes != null) {
            rawData.append(String.format(",\"%s\":{", "attributes"));
            int count = 0;
            for (String keyObj : attributes.keySet()) {
                // A null key or value is written as the quoted string "null", not as a JSON null.
                String key = "null", value = "null";
                if (keyObj != null) key = keyObj;
                String valueObj = attributes.get(keyObj);
                if (valueObj != null) value = valueObj;
                // count == 0 keeps the first entry of the nested object free of a leading comma.
                rawData.append(appendString(escapeJson(key), escapeJson(value), count == 0));
                count++;
            }
            rawData.append("}");
        }
        rawData.append("}");
        return rawData.toString();
    }
}
