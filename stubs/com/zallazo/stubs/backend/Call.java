/*
 * Part of the stand-in for the app's school server (see BackendServer): one request to it, with its JSON
 * body, query and path values, and the signed-in user when the path needs one.
 */
package com.zallazo.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Call {
    final String method;
    final String path;
    /** The Authorization header, or the token header of the /api paths: "Bearer <jwt>" or the bare jwt. */
    final String token;
    final JsonObject body;
    /** The path segments after a route that ends in '/'. */
    final List<String> params = new ArrayList<>();
    JsonObject user;
    private final Map<String, String> mQuery = new HashMap<>();

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        token = authorization != null ? authorization : exchange.getRequestHeaders().getFirst("token");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                mQuery.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement parsed;
        try {
            parsed = text.isBlank() ? null : JsonParser.parseString(text);
        } catch (JsonParseException e) {
            parsed = null;
        }
        body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A body value as text ("" when absent); the app sends numbers both as numbers and as strings. */
    String str(String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    long num(String key) {
        return (long) dbl(key);
    }

    double dbl(String key) {
        String text = str(key).trim();
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Refusal(4000, key + " 不是数字");
        }
    }

    boolean has(String key) {
        return !str(key).isEmpty();
    }

    String query(String key) {
        return mQuery.getOrDefault(key, "");
    }

    long queryNum(String key) {
        try {
            return Long.parseLong(query(key).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(4000, key + " 不是数字");
        }
    }

    String param(int index) {
        return index < params.size() ? params.get(index) : "";
    }

    /** An answer with a non-zero code; the data is "" so that beans expecting an object reach onFailure. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }
}
