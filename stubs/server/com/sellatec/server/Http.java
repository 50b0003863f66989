/*
 * Stand-in for the app's REST server (https://api.lessons.example), which can't be had here:
 * small request / response / error helpers (JDK and fastjson only).
 */
package com.sellatec.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** An error answer: status plus {"message": ...}, which the app shows as a toast. */
    static final class ApiException extends RuntimeException {
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request, already read: method, raw path, decoded query, headers we use, body, caller. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final String range;
        final byte[] body;
        /** The user the "Authorization: token <t>" header names, or null. */
        final Store.User user;

        Req(String method, String rawPath, String rawQuery, String range, byte[] body, Store.User user) {
            this.method = method;
            this.path = rawPath == null ? "" : rawPath;
            this.query = parseQuery(rawQuery);
            this.range = range;
            this.body = body;
            this.user = user;
        }

        /** The caller, or 401 {"message":"请先登录"}. */
        Store.User me() {
            if (user == null) {
                throw new ApiException(401, "请先登录");
            }
            return user;
        }

        /** Query parameter p: 1-based page, absent = 1. */
        int page() {
            String p = query.get("p");
            if (p == null || p.isEmpty()) {
                return 1;
            }
            if (!p.matches("0*[1-9]\\d{0,8}")) {
                throw new ApiException(400, "页码错误");
            }
            return Integer.parseInt(p);
        }

        /** The body as a JSON object, or 400. */
        JSONObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            Object parsed = text.isEmpty() ? null : JSON.parse(text);
            if (!(parsed instanceof JSONObject)) {
                throw new ApiException(400, "请求格式错误");
            }
            return (JSONObject) parsed;
        }

        private static Map<String, String> parseQuery(String rawQuery) {
            Map<String, String> out = new HashMap<String, String>();
            if (rawQuery == null || rawQuery.isEmpty()) {
                return out;
            }
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    out.put(k, v);
                }
            }
            return out;
        }
    }

    /** One answer: status, content type, extra headers, body. */
    static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body;
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** JSON answer; null values are written out (e.g. "source": null). */
        static Resp json(int status, Object value) {
            String text = JSON.toJSONString(value, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect);
            return new Resp(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp error(int status, String message) {
            return json(status, Store.obj("message", message));
        }

        static Resp noContent() {
            return new Resp(204, null, null);
        }
    }
}
