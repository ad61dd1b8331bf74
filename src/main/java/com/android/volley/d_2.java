/*
 * Holds the outcome of one request: either a result with its cache entry, or an error with both of
 * those null, plus a mutable flag d that starts false.
 */
package com.android.volley;

public final class d_2<T> {
    public boolean d = false;
    public final T a;
    public final Cache.Entry b;
    public final VolleyError c;

    public d_2(T result, Cache.Entry entry) {
        this.a = result;
        this.b = entry;
        this.c = null;
    }

    public d_2(VolleyError error) {
        this.a = null;
        this.b = null;
        this.c = error;
    }

    public interface a_2 {
        void d(VolleyError error);
    }

    public interface b_2<T> {
        void i(T response);
    }
}
