package com.android.tiku.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: the JSON store (routes, envelopes and collections of
 * records) and the small evaluator that answers a request from it.
 * <p>
 * Store file: {@code {"envelopes": {name: template}, "defaultEnvelope": name,
 * "routes": [route...], "collections": {name: [record...]}}}. A route is
 * {@code {"host": "tikuapi.example" | ["a","b"] | "*", "method": "GET" | "*",
 * "path": "/mobile/v2/lessons/{lid}" ("{x}" captures a parameter, a last "**" matches the rest),
 * "envelope": name (optional), "answer": template}}. Routes are tried in order.
 * <p>
 * Templates are JSON evaluated against the request. Strings: {@code "$param.x"} (a query, path
 * or body parameter; {@code "$param.x|default"} gives a default), {@code "$record.f"} /
 * {@code "$parent.f"} (the record being joined, and the one above it), {@code "$params"},
 * {@code "$body"}, {@code "$now"} (ms), {@code "$nowSec"}, {@code "$randomDigits"} (six random digits, as a
 * code sent by SMS); {@code "$$..."} is a literal "$".
 * Objects with an operator key:
 * {@code $list, $get, $count, $sum, $avg, $max, $min} ($get may give a {@code default}; with {@code where}, {@code sort},
 * {@code page: {offset, limit} | {page, pageSize}}, {@code join: {field: template}},
 * {@code field}; in place of a collection's name a template giving a list, e.g. {@code "$var.q.topic_list"}), {@code $insert} (with {@code record}, optional {@code unique: [fields]} to update
 * a matching record instead), {@code $update} (with {@code where}, {@code set}),
 * {@code $delete} (with {@code where}), {@code $calc} ({@code op}: add, sub, mul, div, pct,
 * round; {@code args}), {@code $merge} (list of objects), {@code $seq} (list, answers the last),
 * {@code $if} (with {@code then}, {@code else}), {@code $each} (a list or comma-separated
 * string; evaluates {@code do} once per element, which is {@code "$item"} there), {@code $fail} ({@code {code, msg, data}}: answers
 * that status, with no data unless given), {@code $let} (named values, {@code "$var.name.f"},
 * for the template in {@code in}), {@code $concat} (a list joined to a string), {@code $join} (a list's
 * values joined with {@code sep}),
 * {@code $not}, {@code $eq} (a pair), {@code $and}, {@code $or}. Other objects and arrays are evaluated member by member.
 * <p>
 * A where clause maps a field (dotted path) to a value template or to
 * {@code {"eq"|"ne"|"in"|"notIn"|"gt"|"gte"|"lt"|"lte"|"contains": template, "unless": value}}; a
 * condition whose value evaluates to null (an absent parameter) or to its {@code unless} value is
 * left out. Values compare loosely (12 equals "12"); an array field matches when any element does.
 * <p>
 * Records in the collections may hold templates as well (e.g. times relative to {@code "$now"});
 * they are evaluated once when the store is loaded.
 * <p>
 * Envelopes are templates where {@code "$data"}, {@code "$code"} and {@code "$msg"} are the
 * answer, the status code (0 unless a {@code $fail}) and its message; the envelope "text" answers
 * the data as plain text.
 */
public class Store {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private final JsonObject root;
    private final JsonObject collections;
    private final List<String> unmatched = new ArrayList<>();

    /** A store over the given JSON (the object is used as the in-memory copy). */
    public Store(JsonObject root) {
        this.root = root;
        if (!root.has("collections")) {
            root.add("collections", new JsonObject());
        }
        this.collections = root.getAsJsonObject("collections");
        // Records may hold templates too (e.g. times relative to "$now"): they are evaluated once,
        // when the store is loaded.
        Ctx load = new Ctx(new java.util.HashMap<>(), JsonNull.INSTANCE, null, "/");
        for (Map.Entry<String, JsonElement> coll : collections.entrySet()) {
            JsonArray records = coll.getValue().getAsJsonArray();
            for (int i = 0; i < records.size(); i++) {
                records.set(i, eval(records.get(i), load));
            }
        }
    }

    /**
     * Loads a store from a class-path resource, with the parts it names in {@code "parts"} (files
     * beside it whose routes and collections are added to its own; a part not present is skipped).
     */
    public static Store fromResource(String resource) {
        JsonObject root = readResource(resource);
        if (root == null) {
            throw new IllegalArgumentException("no store resource " + resource);
        }
        JsonElement parts = root.remove("parts");
        if (parts != null) {
            String folder = resource.substring(0, resource.lastIndexOf('/') + 1);
            for (JsonElement name : parts.getAsJsonArray()) {
                JsonObject part = readResource(folder + name.getAsString());
                if (part != null) {
                    addPart(root, part);
                }
            }
        }
        return new Store(root);
    }

    private static JsonObject readResource(String resource) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            return null;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void addPart(JsonObject root, JsonObject part) {
        if (part.has("routes")) {
            root.getAsJsonArray("routes").addAll(part.getAsJsonArray("routes"));
        }
        if (part.has("collections")) {
            if (!root.has("collections")) {
                root.add("collections", new JsonObject());
            }
            JsonObject collections = root.getAsJsonObject("collections");
            for (Map.Entry<String, JsonElement> c : part.getAsJsonObject("collections").entrySet()) {
                if (collections.has(c.getKey())) {
                    collections.getAsJsonArray(c.getKey()).addAll(c.getValue().getAsJsonArray());
                } else {
                    collections.add(c.getKey(), c.getValue());
                }
            }
        }
    }

    /** The records of a collection (the live in-memory list; created empty when absent). */
    public synchronized JsonArray collection(String name) {
        JsonElement c = collections.get(name);
        if (c == null || !c.isJsonArray()) {
            c = new JsonArray();
            collections.add(name, c);
        }
        return c.getAsJsonArray();
    }

    /** Requests that no route matched, as "host METHOD path". */
    public synchronized List<String> getUnmatched() {
        return new ArrayList<>(unmatched);
    }

    /** One response: HTTP status, content type and body. */
    public static final class Answer {
        public final int httpCode;
        public final String contentType;
        public final String body;

        Answer(int httpCode, String contentType, String body) {
            this.httpCode = httpCode;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Thrown by {@code $fail}: the request is answered with this status and no data. */
    static final class Fail extends RuntimeException {
        final JsonElement code;
        final String msg;
        final JsonElement data;

        Fail(JsonElement code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** Answers one request from the routes and the collections. */
    public synchronized Answer answer(String host, String method, String path,
                                      Map<String, String> params, JsonElement body) {
        JsonArray routes = root.has("routes") ? root.getAsJsonArray("routes") : new JsonArray();
        String cleanPath = normalizePath(path);
        for (JsonElement r : routes) {
            JsonObject route = r.getAsJsonObject();
            if (!hostMatches(route.get("host"), host) || !methodMatches(route.get("method"), method)) {
                continue;
            }
            Map<String, String> captured = new java.util.LinkedHashMap<>();
            if (!pathMatches(normalizePath(route.get("path").getAsString()), cleanPath, captured)) {
                continue;
            }
            for (Map.Entry<String, String> e : captured.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
            Ctx ctx = new Ctx(params, body, host, cleanPath);
            String envelopeName = route.has("envelope") ? route.get("envelope").getAsString()
                    : root.has("defaultEnvelope") ? root.get("defaultEnvelope").getAsString() : "raw";
            JsonElement data;
            JsonElement code = new JsonPrimitive(0);
            String msg = "";
            try {
                data = eval(route.get("answer"), ctx);
            } catch (Fail f) {
                data = f.data;
                code = f.code;
                msg = f.msg;
            }
            return wrap(envelopeName, data, code, msg);
        }
        unmatched.add(host + " " + method + " " + cleanPath);
        return new Answer(404, "application/json; charset=utf-8",
                "{\"error\":\"no route for " + host + " " + method + " " + cleanPath + "\"}");
    }

    private Answer wrap(String envelopeName, JsonElement data, JsonElement code, String msg) {
        if ("text".equals(envelopeName)) {
            String text = data == null || data.isJsonNull() ? ""
                    : data.isJsonPrimitive() ? data.getAsString() : GSON.toJson(data);
            return new Answer(200, "text/plain; charset=utf-8", text);
        }
        JsonElement envelope = "raw".equals(envelopeName) || !root.has("envelopes")
                ? null : root.getAsJsonObject("envelopes").get(envelopeName);
        JsonElement out = envelope == null ? data : fillEnvelope(envelope, data, code, msg);
        return new Answer(200, "application/json; charset=utf-8", GSON.toJson(out));
    }

    private static JsonElement fillEnvelope(JsonElement t, JsonElement data, JsonElement code, String msg) {
        if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString()) {
            switch (t.getAsString()) {
                case "$data":
                    return data;
                case "$code":
                    return code;
                case "$msg":
                    return new JsonPrimitive(msg);
                default:
                    return t;
            }
        }
        if (t.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fillEnvelope(e.getValue(), data, code, msg));
            }
            return out;
        }
        return t;
    }

    // ---- route matching -------------------------------------------------------------------

    private static String normalizePath(String p) {
        String s = p.replaceAll("/{2,}", "/");
        if (!s.startsWith("/")) {
            s = "/" + s;
        }
        if (s.length() > 1 && s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static boolean hostMatches(JsonElement spec, String host) {
        if (spec == null || spec.isJsonNull()) {
            return true;
        }
        if (spec.isJsonArray()) {
            for (JsonElement e : spec.getAsJsonArray()) {
                if (hostMatches(e, host)) {
                    return true;
                }
            }
            return false;
        }
        String s = spec.getAsString();
        if ("*".equals(s)) {
            return true;
        }
        if (host == null) {
            return false;
        }
        if (s.startsWith("*.")) {
            return host.endsWith(s.substring(1));
        }
        return s.equalsIgnoreCase(host);
    }

    private static boolean methodMatches(JsonElement spec, String method) {
        if (spec == null || spec.isJsonNull()) {
            return true;
        }
        String s = spec.getAsString();
        return "*".equals(s) || s.equalsIgnoreCase(method);
    }

    private static boolean pathMatches(String pattern, String path, Map<String, String> captured) {
        String[] p = pattern.split("/");
        String[] a = path.split("/");
        for (int i = 0; i < p.length; i++) {
            if ("**".equals(p[i]) && i == p.length - 1) {
                return true;
            }
            if (i >= a.length) {
                return false;
            }
            if (p[i].startsWith("{") && p[i].endsWith("}")) {
                captured.put(p[i].substring(1, p[i].length() - 1), a[i]);
            } else if (!p[i].equals(a[i])) {
                return false;
            }
        }
        return p.length == a.length;
    }

    // ---- evaluation -----------------------------------------------------------------------

    /** What a template is evaluated against: the request and the records being joined. */
    private static final class Ctx {
        final Map<String, String> params;
        final JsonElement body;
        final String host;
        final String path;
        final List<JsonObject> records = new ArrayList<>();
        final List<JsonElement> items = new ArrayList<>();
        final Map<String, JsonElement> vars = new java.util.HashMap<>();

        Ctx(Map<String, String> params, JsonElement body, String host, String path) {
            this.params = params;
            this.body = body == null ? JsonNull.INSTANCE : body;
            this.host = host;
            this.path = path;
        }

        JsonObject record(int up) {
            int i = records.size() - 1 - up;
            return i >= 0 ? records.get(i) : null;
        }
    }

    JsonElement eval(JsonElement t, Ctx c) {
        if (t == null || t.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (t.isJsonPrimitive()) {
            JsonPrimitive p = t.getAsJsonPrimitive();
            return p.isString() && p.getAsString().startsWith("$") ? ref(p.getAsString(), c) : p;
        }
        if (t.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : t.getAsJsonArray()) {
                out.add(eval(e, c));
            }
            return out;
        }
        JsonObject o = t.getAsJsonObject();
        for (String key : o.keySet()) {
            if (key.startsWith("$")) {
                return op(key, o, c);
            }
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            out.add(e.getKey(), eval(e.getValue(), c));
        }
        return out;
    }

    private JsonElement ref(String s, Ctx c) {
        if (s.startsWith("$$")) {
            return new JsonPrimitive(s.substring(1));
        }
        String def = null;
        int bar = s.indexOf('|');
        if (bar > 0) {
            def = s.substring(bar + 1);
            s = s.substring(0, bar);
        }
        JsonElement v;
        if (s.startsWith("$param.")) {
            String value = c.params.get(s.substring(7));
            v = value == null || value.isEmpty() ? JsonNull.INSTANCE : typed(value);
        } else if (s.startsWith("$record.")) {
            v = field(c.record(0), s.substring(8));
        } else if (s.startsWith("$parent.")) {
            v = field(c.record(1), s.substring(8));
        } else if ("$record".equals(s)) {
            v = c.record(0) == null ? JsonNull.INSTANCE : c.record(0);
        } else if (s.startsWith("$var.")) {
            String rest = s.substring(5);
            int dot = rest.indexOf('.');
            JsonElement var = c.vars.get(dot < 0 ? rest : rest.substring(0, dot));
            if (dot >= 0) {
                var = var != null && var.isJsonObject()
                        ? field(var.getAsJsonObject(), rest.substring(dot + 1)) : JsonNull.INSTANCE;
            }
            v = var;
        } else if ("$item".equals(s)) {
            v = c.items.isEmpty() ? JsonNull.INSTANCE : c.items.get(c.items.size() - 1);
        } else if (s.startsWith("$item.")) {
            JsonElement item = c.items.isEmpty() ? null : c.items.get(c.items.size() - 1);
            v = item != null && item.isJsonObject() ? field(item.getAsJsonObject(), s.substring(6)) : JsonNull.INSTANCE;
        } else if ("$params".equals(s)) {
            JsonObject all = new JsonObject();
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                all.add(e.getKey(), typed(e.getValue()));
            }
            v = all;
        } else if ("$body".equals(s)) {
            v = c.body;
        } else if ("$now".equals(s)) {
            v = new JsonPrimitive(System.currentTimeMillis());
        } else if ("$nowSec".equals(s)) {
            v = new JsonPrimitive(System.currentTimeMillis() / 1000);
        } else if ("$randomDigits".equals(s)) {
            v = new JsonPrimitive(String.format(java.util.Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000)));
        } else if ("$host".equals(s)) {
            v = new JsonPrimitive(c.host == null ? "" : c.host);
        } else if ("$path".equals(s)) {
            v = new JsonPrimitive(c.path);
        } else {
            v = new JsonPrimitive(s);
        }
        if ((v == null || v.isJsonNull()) && def != null) {
            v = typed(def);
        }
        return v == null ? JsonNull.INSTANCE : v;
    }

    /** A parameter as JSON: plain integers and decimals become numbers, the rest strings. */
    private static JsonElement typed(String value) {
        if (value.matches("-?(0|[1-9]\\d{0,17})(\\.\\d+)?")) {
            return numberJson(new BigDecimal(value));
        }
        if ("true".equals(value) || "false".equals(value)) {
            return new JsonPrimitive(Boolean.valueOf(value));
        }
        return new JsonPrimitive(value);
    }

    private static JsonElement field(JsonObject record, String path) {
        JsonElement cur = record;
        for (String part : path.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) {
                return JsonNull.INSTANCE;
            }
            cur = cur.getAsJsonObject().get(part);
        }
        return cur == null ? JsonNull.INSTANCE : cur;
    }

    private JsonElement op(String key, JsonObject o, Ctx c) {
        switch (key) {
            case "$list":
                return list(o, c);
            case "$get": {
                JsonArray all = select(name(o, key), o, c, false);
                return all.size() > 0 ? all.get(0) : o.has("default") ? eval(o.get("default"), c) : JsonNull.INSTANCE;
            }
            case "$count":
                return new JsonPrimitive(select(name(o, key), o, c, false).size());
            case "$sum":
            case "$avg":
            case "$max":
            case "$min":
                return aggregate(key, o, c);
            case "$insert":
                return insert(o, c);
            case "$update":
                return update(o, c);
            case "$delete":
                return delete(o, c);
            case "$calc":
                return calc(o, c);
            case "$merge": {
                JsonObject out = new JsonObject();
                for (JsonElement part : o.getAsJsonArray("$merge")) {
                    JsonElement v = eval(part, c);
                    if (v.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                            out.add(e.getKey(), e.getValue());
                        }
                    }
                }
                return out;
            }
            case "$seq": {
                JsonElement last = JsonNull.INSTANCE;
                for (JsonElement step : o.getAsJsonArray("$seq")) {
                    last = eval(step, c);
                }
                return last;
            }
            case "$each": {
                JsonArray results = new JsonArray();
                for (JsonElement item : items(eval(o.get("$each"), c))) {
                    c.items.add(item);
                    try {
                        results.add(eval(o.get("do"), c));
                    } finally {
                        c.items.remove(c.items.size() - 1);
                    }
                }
                return results;
            }
            case "$let": {
                Map<String, JsonElement> saved = new java.util.HashMap<>(c.vars);
                try {
                    for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("$let").entrySet()) {
                        c.vars.put(e.getKey(), eval(e.getValue(), c));
                    }
                    return eval(o.get("in"), c);
                } finally {
                    c.vars.clear();
                    c.vars.putAll(saved);
                }
            }
            case "$concat": {
                StringBuilder sb = new StringBuilder();
                for (JsonElement part : o.getAsJsonArray("$concat")) {
                    JsonElement v = eval(part, c);
                    sb.append(v.isJsonNull() ? "" : v.isJsonPrimitive() ? canon(v) : v.toString());
                }
                return new JsonPrimitive(sb.toString());
            }
            case "$join": {
                List<String> parts = new ArrayList<>();
                for (JsonElement part : items(eval(o.get("$join"), c))) {
                    parts.add(canon(part));
                }
                return new JsonPrimitive(String.join(eval(o.get("sep"), c).getAsString(), parts));
            }
            case "$not":
                return new JsonPrimitive(!truthy(eval(o.get("$not"), c)));
            case "$eq": {
                JsonArray pair = o.getAsJsonArray("$eq");
                return new JsonPrimitive(looseEquals(eval(pair.get(0), c), eval(pair.get(1), c)));
            }
            case "$and":
            case "$or": {
                boolean and = "$and".equals(key);
                for (JsonElement part : o.getAsJsonArray(key)) {
                    if (truthy(eval(part, c)) != and) {
                        return new JsonPrimitive(!and);
                    }
                }
                return new JsonPrimitive(and);
            }
            case "$if":
                return truthy(eval(o.get("$if"), c)) ? eval(o.get("then"), c) : eval(o.get("else"), c);
            case "$fail": {
                JsonObject f = o.getAsJsonObject("$fail");
                JsonElement msg = eval(f.get("msg"), c);
                throw new Fail(eval(f.get("code"), c), msg.isJsonNull() ? "" : msg.getAsString(),
                        eval(f.get("data"), c));
            }
            default:
                throw new IllegalArgumentException("unknown operator " + key);
        }
    }

    private static String name(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private JsonElement list(JsonObject o, Ctx c) {
        JsonArray all = select(name(o, "$list"), o, c, true);
        return all;
    }

    /** Filters, sorts, pages and joins the records of a collection; returns copies. */
    private JsonArray select(String coll, JsonObject o, Ctx c, boolean paged) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : coll.startsWith("$") ? items(eval(new JsonPrimitive(coll), c)) : collection(coll)) {
            if (e.isJsonObject() && matches(e.getAsJsonObject(), o.get("where"), c)) {
                hits.add(e.getAsJsonObject());
            }
        }
        sort(hits, o.get("sort"));
        if (paged && o.has("page")) {
            JsonObject page = o.getAsJsonObject("page");
            int from;
            int size;
            if (page.has("pageSize")) {
                size = intOf(eval(page.get("pageSize"), c), 10);
                int pageNo = intOf(eval(page.get("page"), c), 1);
                int base = page.has("firstPage") ? page.get("firstPage").getAsInt() : 1;
                from = Math.max(0, pageNo - base) * size;
            } else {
                from = intOf(eval(page.get("offset"), c), 0);
                size = intOf(eval(page.get("limit"), c), 10);
            }
            int to = Math.min(hits.size(), from + Math.max(0, size));
            hits = from >= hits.size() ? new ArrayList<>() : hits.subList(from, to);
        }
        JsonArray out = new JsonArray();
        for (JsonObject record : hits) {
            JsonObject copy = record.deepCopy();
            if (o.has("join")) {
                c.records.add(copy);
                try {
                    for (Map.Entry<String, JsonElement> j : o.getAsJsonObject("join").entrySet()) {
                        copy.add(j.getKey(), eval(j.getValue(), c));
                    }
                } finally {
                    c.records.remove(c.records.size() - 1);
                }
            }
            if (o.has("field")) {
                out.add(field(copy, o.get("field").getAsString()));
            } else {
                out.add(copy);
            }
        }
        return out;
    }

    private static int intOf(JsonElement v, int def) {
        try {
            return v == null || v.isJsonNull() ? def : v.getAsInt();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void sort(List<JsonObject> hits, JsonElement spec) {
        if (spec == null || spec.isJsonNull()) {
            return;
        }
        List<String> keys = new ArrayList<>();
        if (spec.isJsonArray()) {
            for (JsonElement e : spec.getAsJsonArray()) {
                keys.add(e.getAsString());
            }
        } else {
            keys.add(spec.getAsString());
        }
        Comparator<JsonObject> cmp = (a, b) -> 0;
        for (String k : keys) {
            final boolean desc = k.startsWith("-");
            final String f = desc ? k.substring(1) : k;
            Comparator<JsonObject> one = (a, b) -> compare(field(a, f), field(b, f));
            cmp = cmp.thenComparing(desc ? one.reversed() : one);
        }
        Collections.sort(hits, cmp);
    }

    private boolean matches(JsonObject record, JsonElement where, Ctx c) {
        if (where == null || where.isJsonNull()) {
            return true;
        }
        for (Map.Entry<String, JsonElement> cond : where.getAsJsonObject().entrySet()) {
            JsonElement actual = field(record, cond.getKey());
            JsonElement spec = cond.getValue();
            String opName = "eq";
            JsonElement expectedT = spec;
            JsonElement unless = null;
            if (spec.isJsonObject() && !hasOperator(spec.getAsJsonObject())) {
                JsonObject so = spec.getAsJsonObject();
                for (String k : so.keySet()) {
                    if (!"unless".equals(k)) {
                        opName = k;
                        expectedT = so.get(k);
                    }
                }
                unless = so.get("unless");
            }
            JsonElement expected = eval(expectedT, c);
            if (expected.isJsonNull() || (unless != null && looseEquals(expected, unless))) {
                continue;
            }
            if (!test(opName, actual, expected)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasOperator(JsonObject o) {
        for (String k : o.keySet()) {
            if (k.startsWith("$")) {
                return true;
            }
        }
        return false;
    }

    private static boolean test(String op, JsonElement actual, JsonElement expected) {
        if (actual != null && actual.isJsonArray() && !"contains".equals(op) && !"notIn".equals(op)) {
            for (JsonElement a : actual.getAsJsonArray()) {
                if (test(op, a, expected)) {
                    return true;
                }
            }
            return false;
        }
        switch (op) {
            case "eq":
                return looseEquals(actual, expected);
            case "ne":
                return !looseEquals(actual, expected);
            case "in": {
                for (JsonElement e : items(expected)) {
                    if (looseEquals(actual, e)) {
                        return true;
                    }
                }
                return false;
            }
            case "notIn":
                return !test("in", actual, expected);
            case "gt":
                return compare(actual, expected) > 0;
            case "gte":
                return compare(actual, expected) >= 0;
            case "lt":
                return compare(actual, expected) < 0;
            case "lte":
                return compare(actual, expected) <= 0;
            case "contains":
                if (actual != null && actual.isJsonArray()) {
                    for (JsonElement a : actual.getAsJsonArray()) {
                        if (looseEquals(a, expected)) {
                            return true;
                        }
                    }
                    return false;
                }
                return actual != null && !actual.isJsonNull()
                        && canon(actual).contains(canon(expected));
            default:
                throw new IllegalArgumentException("unknown condition " + op);
        }
    }

    /** A list value: an array's elements, or the parts of a comma-separated string. */
    private static List<JsonElement> items(JsonElement v) {
        List<JsonElement> out = new ArrayList<>();
        if (v == null || v.isJsonNull()) {
            return out;
        }
        if (v.isJsonArray()) {
            v.getAsJsonArray().forEach(out::add);
        } else if (v.isJsonPrimitive()) {
            for (String part : v.getAsString().split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(typed(part.trim()));
                }
            }
        } else {
            out.add(v);
        }
        return out;
    }

    private static String canon(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber() || (p.isString() && p.getAsString().matches("-?\\d+(\\.\\d+)?"))) {
                return new BigDecimal(p.getAsString()).stripTrailingZeros().toPlainString();
            }
            return p.getAsString();
        }
        return e.toString();
    }

    private static boolean looseEquals(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) {
            return b == null || b.isJsonNull();
        }
        return canon(a).equals(canon(b));
    }

    private static int compare(JsonElement a, JsonElement b) {
        BigDecimal x = number(a);
        BigDecimal y = number(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return canon(a).compareTo(canon(b));
    }

    private static BigDecimal number(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? null : new BigDecimal(canon(e));
        } catch (NumberFormatException notNumber) {
            return null;
        }
    }

    private static boolean truthy(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return false;
        }
        if (v.isJsonArray()) {
            return v.getAsJsonArray().size() > 0;
        }
        if (v.isJsonPrimitive()) {
            JsonPrimitive p = v.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                return p.getAsBigDecimal().signum() != 0;
            }
            return !p.getAsString().isEmpty();
        }
        return true;
    }

    private JsonElement aggregate(String key, JsonObject o, Ctx c) {
        // select projects each hit onto "field".
        JsonArray values = select(name(o, key), o, c, false);
        BigDecimal result = null;
        int n = 0;
        for (JsonElement value : values) {
            BigDecimal v = number(value);
            if (v == null) {
                continue;
            }
            n++;
            if (result == null) {
                result = v;
            } else if ("$max".equals(key)) {
                result = result.max(v);
            } else if ("$min".equals(key)) {
                result = result.min(v);
            } else {
                result = result.add(v);
            }
        }
        if (result == null) {
            return new JsonPrimitive(0);
        }
        if ("$avg".equals(key)) {
            result = result.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP);
        }
        return numberJson(result);
    }

    private JsonElement calc(JsonObject o, Ctx c) {
        String opName = o.get("$calc").getAsString();
        List<BigDecimal> args = new ArrayList<>();
        for (JsonElement a : o.getAsJsonArray("args")) {
            BigDecimal v = number(eval(a, c));
            args.add(v == null ? BigDecimal.ZERO : v);
        }
        BigDecimal r;
        switch (opName) {
            case "add":
                r = BigDecimal.ZERO;
                for (BigDecimal a : args) {
                    r = r.add(a);
                }
                break;
            case "sub":
                r = args.get(0).subtract(args.get(1));
                break;
            case "mul":
                r = BigDecimal.ONE;
                for (BigDecimal a : args) {
                    r = r.multiply(a);
                }
                break;
            case "div":
                r = args.get(1).signum() == 0 ? BigDecimal.ZERO
                        : args.get(0).divide(args.get(1), 4, RoundingMode.HALF_UP);
                break;
            case "pct":
                r = args.get(1).signum() == 0 ? BigDecimal.ZERO
                        : args.get(0).multiply(BigDecimal.valueOf(100))
                        .divide(args.get(1), 0, RoundingMode.HALF_UP);
                break;
            case "round":
                r = args.get(0).setScale(args.size() > 1 ? args.get(1).intValue() : 0, RoundingMode.HALF_UP);
                break;
            default:
                throw new IllegalArgumentException("unknown $calc " + opName);
        }
        return numberJson(r);
    }

    /** A number as JSON: whole numbers without a fraction or exponent, others in plain form. */
    private static JsonPrimitive numberJson(BigDecimal v) {
        BigDecimal stripped = v.stripTrailingZeros();
        if (stripped.scale() <= 0) {
            return new JsonPrimitive(stripped.toBigIntegerExact());
        }
        return new JsonPrimitive(new BigDecimal(stripped.toPlainString()));
    }

    private JsonElement insert(JsonObject o, Ctx c) {
        JsonArray coll = collection(name(o, "$insert"));
        JsonElement made = eval(o.get("record"), c);
        if (!made.isJsonObject()) {
            throw new IllegalArgumentException("$insert record is not an object");
        }
        JsonObject record = made.getAsJsonObject();
        if (o.has("unique")) {
            for (JsonElement e : coll) {
                JsonObject old = e.getAsJsonObject();
                boolean same = true;
                for (JsonElement k : o.getAsJsonArray("unique")) {
                    same &= looseEquals(field(old, k.getAsString()), field(record, k.getAsString()));
                }
                if (same) {
                    for (Map.Entry<String, JsonElement> f : record.entrySet()) {
                        old.add(f.getKey(), f.getValue());
                    }
                    return old.deepCopy();
                }
            }
        }
        String idField = o.has("id") ? o.get("id").getAsString() : "id";
        if (!record.has(idField) || record.get(idField).isJsonNull()) {
            long max = 0;
            for (JsonElement e : coll) {
                BigDecimal v = number(field(e.getAsJsonObject(), idField));
                if (v != null) {
                    max = Math.max(max, v.longValue());
                }
            }
            record.addProperty(idField, max + 1);
        }
        coll.add(record);
        return record.deepCopy();
    }

    private JsonElement update(JsonObject o, Ctx c) {
        int n = 0;
        for (JsonElement e : collection(name(o, "$update"))) {
            JsonObject record = e.getAsJsonObject();
            if (!matches(record, o.get("where"), c)) {
                continue;
            }
            c.records.add(record);
            try {
                JsonElement set = eval(o.get("set"), c);
                for (Map.Entry<String, JsonElement> f : set.getAsJsonObject().entrySet()) {
                    record.add(f.getKey(), f.getValue());
                }
            } finally {
                c.records.remove(c.records.size() - 1);
            }
            n++;
        }
        return new JsonPrimitive(n);
    }

    private JsonElement delete(JsonObject o, Ctx c) {
        JsonArray coll = collection(name(o, "$delete"));
        int n = 0;
        for (int i = coll.size() - 1; i >= 0; i--) {
            if (matches(coll.get(i).getAsJsonObject(), o.get("where"), c)) {
                coll.remove(i);
                n++;
            }
        }
        return new JsonPrimitive(n);
    }
}
