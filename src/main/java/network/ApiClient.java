package network;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.misanor.rscb.R;

import org.json.JSONObject;

/**
 * Sends the app's JSON requests to the bank's server (one POST endpoint) and delivers each reply,
 * as a JSONObject, to the listeners given. Before a reply or an error is delivered,
 * currentRequest names the tag of the request it answers.
 */
public final class ApiClient {
    /** Set by a test or the start command to point the app at another server. */
    public static final String URL_PROPERTY = "bank.url";

    public static ApiClient instance;
    public static RequestInfo currentRequest;
    public static String encryptedSession;

    private final Context appContext;
    private final RequestQueue queue;
    private final String url;

    /** The request being answered: action holds the tag it was sent under. */
    public static final class RequestInfo {
        public final String action;

        RequestInfo(String action) {
            this.action = action;
        }
    }

    private ApiClient(Context context) {
        appContext = context.getApplicationContext();
        queue = Volley.newRequestQueue(appContext);
        url = System.getProperty(URL_PROPERTY, context.getString(R.string.base_url));
    }

    public static synchronized ApiClient getInstance(Context context) {
        // A new application object (a new process) gets a client of its own.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * Posts body; the reply goes to listener, a failure (no connection, an HTTP error, a reply
     * that isn't JSON) to errorListener. The caller shows its own progress and messages, on the
     * activity and view it passes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sendRequest(String tag, JSONObject body, final Response.Listener listener,
                            final Response.ErrorListener errorListener, Activity activity, View rootView) {
        final RequestInfo info = new RequestInfo(tag);
        currentRequest = info;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                response -> {
                    currentRequest = info;
                    listener.onResponse(response);
                },
                error -> {
                    currentRequest = info;
                    errorListener.onErrorResponse(error);
                });
        // A payment must not be sent twice, so there is no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        request.setShouldCache(false);
        request.setTag(tag);
        queue.add(request);
    }
}
