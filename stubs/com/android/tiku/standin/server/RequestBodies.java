package com.android.tiku.standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: reads a request body (form, JSON or multipart) into
 * the request's parameters, the way the real servers take posted values.
 */
final class RequestBodies {

    private RequestBodies() {
    }

    /**
     * Adds the body's fields to params (query parameters already there win) and returns the body as
     * JSON (an object of the fields; JsonNull when empty).
     */
    static JsonElement parse(String contentType, byte[] body, Map<String, String> params) {
        if (body == null || body.length == 0) {
            return JsonNull.INSTANCE;
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            return multipart(contentType, body, params);
        }
        String trimmed = text.trim();
        if (type.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                JsonElement json = JsonParser.parseString(trimmed);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (!params.containsKey(e.getKey())) {
                            JsonElement v = e.getValue();
                            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                }
                return json;
            } catch (RuntimeException notJson) {
                // falls through to a form body
            }
        }
        Map<String, String> form = new java.util.LinkedHashMap<>();
        StandInServer.parseForm(text, form);
        JsonObject out = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!params.containsKey(e.getKey())) {
                params.put(e.getKey(), e.getValue());
            }
            out.addProperty(e.getKey(), e.getValue());
        }
        return out;
    }

    /** Text parts become parameters; a file part becomes "filename (N bytes)". */
    private static JsonElement multipart(String contentType, byte[] body, Map<String, String> params) {
        JsonObject out = new JsonObject();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so offsets stay byte offsets.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            if (name == null) {
                continue;
            }
            String filename = headerValue(headers, "filename");
            String value = filename != null
                    ? filename + " (" + content.length() + " bytes)"
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
            out.addProperty(name, value);
        }
        return out;
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
