/*
 * Checks three building blocks on their own: CredentialEncoder gives one fixed value per PIN and
 * different values for different PINs, SessionStore returns null for a key never set or cleared,
 * and ApiClient hands each reply to the listener while currentRequest names the request it
 * answers. The last test runs a local HTTP server on a free port and points ApiClient at it
 * through a system property, pumping the main looper until both replies arrive.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.Response;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import network.ApiClient;
import security.CredentialEncoder;
import session.SessionStore;

/** The rules the jobs rest on: one encoding per PIN, absent keys, replies tagged with their request. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void encoderGivesOneValuePerPin() {
        // The same PIN encoded twice gives equal values.
        assertEquals(CredentialEncoder.encode("1357"), CredentialEncoder.encode("1357"));
        // Fixes the exact output for one PIN, so a change in the encoding fails here.
        assertEquals("03a8b86d25d6a428f0d77f506bb86cd40a0c2ffc0652853bf4ed4cd6b1577faf", CredentialEncoder.encode("1234"));
        // PINs differing in one digit give different values.
        assertNotEquals(CredentialEncoder.encode("1357"), CredentialEncoder.encode("1358"));
    }

    @Test
    public void sessionStoreGivesNullForAbsentKey() {
        // The store is a singleton, so the key must be absent at the start and again after clear.
        assertNull(SessionStore.getInstance().getValue("FKDC"));
        SessionStore.getInstance().putString("FKDC", "9876543210");
        assertEquals("9876543210", SessionStore.getInstance().getValue("FKDC"));
        SessionStore.getInstance().clear();
        assertNull(SessionStore.getInstance().getValue("FKDC"));
    }

    @Test
    public void apiClientDeliversReplyUnderItsTag() throws Exception {
        // Port 0 lets the system choose a free port, read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // the reply names the request's action, so each reply can be matched to its request
            String action = body.replaceAll(".*\"action\":\"([^\"]*)\".*", "$1");
            byte[] reply = ("{\"status\":\"00\",\"msg\":\"" + action + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is known in advance, so it is sent as the content length.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        // The property is set before any request, so ApiClient sends both to this server.
        System.setProperty(ApiClient.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            List<String> seen = new ArrayList<>();
            // currentRequest is read when the listener runs, so each line shows which request
            // ApiClient holds as current for that reply.
            Response.Listener<Object> listener = reply -> seen.add(ApiClient.currentRequest.action + "="
                    + ((JSONObject) reply).optString("msg"));
            ApiClient client = ApiClient.getInstance(ApplicationProvider.getApplicationContext());
            // Tag and action differ so the check can tell that the tag is what currentRequest
            // carries.
            client.sendRequest("FirstTag", new JSONObject().put("action", "First"), listener, null, null, null);
            client.sendRequest("SecondTag", new JSONObject().put("action", "Second"), listener, null, null, null);
            long deadline = System.currentTimeMillis() + 10_000;
            // Replies are delivered on the main looper, which runs only when idled here; the loop
            // gives up after ten seconds.
            while (seen.size() < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Sorting allows the replies to arrive in either order.
            seen.sort(null);
            assertEquals(List.of("FirstTag=First", "SecondTag=Second"), seen);
        } finally {
            // Cleared in finally so the URL does not carry over to later tests.
            System.clearProperty(ApiClient.URL_PROPERTY);
            server.stop(0);
        }
    }
}
