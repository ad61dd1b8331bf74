// Stand-in for the bank's server (which can't be had here): one reply, sent unwrapped as
// {"status":..,"msg":..,"responseParameter":{..}} plus any top-level extras (login's "sessionId",
// bill payments' "bbpsResponse"). Status "00" is success, "01" a known failure with its message.
package bankserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public final String status;
    public final String msg;
    /** responseParameter; null leaves the key out of the reply. */
    public Map<String, Object> params;
    /** Keys written at the top level, after status, msg and responseParameter. */
    public final Map<String, Object> top = new LinkedHashMap<>();

    public Reply(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /** Status "00" with an (empty) responseParameter. */
    public static Reply ok(String msg) {
        Reply r = new Reply("00", msg);
        r.params = new LinkedHashMap<>();
        return r;
    }

    /** Status "01", a known failure, without responseParameter. */
    public static Reply fail(String msg) {
        return new Reply("01", msg);
    }

    /** Any status; with an (empty) responseParameter. */
    public static Reply status(String status, String msg) {
        Reply r = new Reply(status, msg);
        r.params = new LinkedHashMap<>();
        return r;
    }

    /** Puts a responseParameter entry (creating responseParameter if needed). */
    public Reply param(String key, Object value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /** Puts a top-level entry. */
    public Reply top(String key, Object value) {
        top.put(key, value);
        return this;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        if (params != null) {
            m.put("responseParameter", params);
        }
        m.putAll(top);
        return m;
    }

    public String toJson() {
        return Json.write(toMap());
    }
}
