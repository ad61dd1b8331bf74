// Stand-in for the bank's server (which can't be had here): one request as the app sends it,
// {"action":..,"subAction":..,"inputParam":{..},"entityId":..}, with lenient readers for the
// inputParam values (the app puts strings, sometimes nested objects, and leaves keys out).
package bankserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    /** The whole body as parsed. */
    public final Map<String, Object> body;
    /** body.inputParam, or an empty map when absent. */
    public final Map<String, Object> input;

    @SuppressWarnings("unchecked")
    public Request(Map<String, Object> body) {
        this.body = body;
        Object in = body.get("inputParam");
        this.input = in instanceof Map ? (Map<String, Object>) in : new LinkedHashMap<>();
    }

    /** The outer "action", falling back to "subAction" when the action is missing. */
    public String action() {
        String a = text(body.get("action"));
        return a.isEmpty() ? text(body.get("subAction")) : a;
    }

    /** inputParam[key] as trimmed text; "" when absent or null. */
    public String str(String key) {
        return text(input.get(key));
    }

    /** inputParam[key], else the same key at the top level of the body, as trimmed text. */
    public String strOrTop(String key) {
        String v = str(key);
        return v.isEmpty() ? text(body.get(key)) : v;
    }

    /** True when inputParam[key] holds a non-empty value other than the literal "null". */
    public boolean has(String key) {
        String v = str(key);
        return !v.isEmpty() && !v.equalsIgnoreCase("null");
    }

    /** inputParam[key] as an object; empty when absent or not an object. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> obj(String key) {
        Object v = input.get(key);
        return v instanceof Map ? (Map<String, Object>) v : Collections.emptyMap();
    }

    /** The mobile number the request is about (inputParam.mobileNo, else top-level), normalised. */
    public String mobile() {
        return BankState.normaliseMobile(strOrTop("mobileNo"));
    }

    static String text(Object v) {
        return v == null ? "" : v.toString().trim();
    }
}
