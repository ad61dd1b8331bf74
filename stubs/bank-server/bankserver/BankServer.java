// Stand-in for the bank's server (which can't be had here). An HTTP server on the loopback
// address, built on the JDK's com.sun.net.httpserver only:
//   POST <any path>        the app's JSON request {"action","subAction","inputParam","entityId"};
//                          dispatched on "action" (entityId ignored); answered unwrapped
//                          {"status","msg","responseParameter"} computed from the bank's state
//   GET  /sms?mobile=N     the SMS the bank sent to N (all when no mobile), oldest first, as
//                          [{"mobile","text","time"}]
//   POST /sms/inbox?from=N an SMS a phone sends to the bank; the body is its text
//   GET  /sms/inbox        the SMS received, as [{"mobile","text","time"}]
//   GET  /banners/<file>   a banner image, from the banners/ folder beside the data file
// Run alone: java bankserver.BankServer <port, 0 = a free one> [bank-data.json]. In tests:
// BankServer.start(0), then url(), state(), sms(), receiveSms(..), stop().
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BankServer {
    private final HttpServer http;
    private final BankState state;
    /** The folder of the data file: the banner images are served from its banners/ folder. */
    private final Path dataDir;
    private final Map<String, ActionHandler> actions = new LinkedHashMap<>();
    private final List<Map<String, Object>> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean verbose;

    private BankServer(HttpServer http, BankState state, Path dataDir) {
        this.http = http;
        this.state = state;
        this.dataDir = dataDir;
        StartupLoginActions.register(actions);
        SettingsActions.register(actions);
        AccountActions.register(actions);
        DepositActions.register(actions);
        InfoActions.register(actions);
        TransferActions.register(actions);
        BillActions.register(actions);
        ServiceActions.register(actions);
        http.createContext("/", this::serve);
    }

    /** Starts a server on the loopback address with a fresh state from the default bank-data.json. */
    public static BankServer start(int port) throws IOException {
        return start(port, BankState.defaultDataFile());
    }

    /** Starts a server on the loopback address (port 0 = a free port) with a fresh state from dataFile. */
    public static BankServer start(int port, Path dataFile) throws IOException {
        BankState state = BankState.load(dataFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BankServer server = new BankServer(http, state, dataFile.toAbsolutePath().getParent());
        state.baseUrl = server.url();
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : BankState.defaultDataFile();
        BankServer server = start(port, data);
        server.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Bank server stand-in on " + server.url() + " (data " + data.toAbsolutePath() + ")");
        System.out.flush();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public BankState state() {
        return state;
    }

    public SmsCenter sms() {
        return state.sms;
    }

    /** A phone sends an SMS to the bank (what POST /sms/inbox does). */
    public void receiveSms(String fromNumber, String text) {
        state.sms.receive(fromNumber, text);
    }

    /** The SMS the bank sent to this mobile, oldest first. */
    public List<SmsCenter.Sms> smsTo(String mobile) {
        return state.sms.outbox(mobile);
    }

    /** The bodies of the action requests received so far, oldest first. */
    public List<Map<String, Object>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Adds or replaces the handler of an action. */
    public void handle(String action, ActionHandler handler) {
        synchronized (state) {
            actions.put(action, handler);
        }
    }

    /** Answers one request body as the HTTP endpoint does (for callers in the same JVM). */
    public Reply dispatch(Map<String, Object> body) {
        requests.add(body);
        Request request = new Request(body);
        String action = request.action();
        synchronized (state) {
            ActionHandler handler = actions.get(action);
            if (handler == null) {
                return Reply.fail("Service " + action + " is not available");
            }
            return handler.handle(state, request);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/sms") && method.equals("GET")) {
                send(ex, 200, Json.write(toMaps(state.sms.outbox(query.get("mobile")))));
            } else if (path.equals("/sms/inbox") && method.equals("GET")) {
                send(ex, 200, Json.write(toMaps(state.sms.inbox(query.get("from")))));
            } else if (path.equals("/sms/inbox") && method.equals("POST")) {
                String from = query.get("from");
                if (from == null || BankState.normaliseMobile(from).isEmpty()) {
                    send(ex, 400, Json.write(Reply.fail("from=<mobile number> is required").toMap()));
                    return;
                }
                receiveSms(from, readBody(ex).trim());
                send(ex, 200, Json.write(Reply.ok("SMS received").toMap()));
            } else if (method.equals("POST")) {
                Map<String, Object> body;
                try {
                    body = Json.parseObject(readBody(ex));
                } catch (IllegalArgumentException e) {
                    send(ex, 400, Json.write(Reply.fail("Bad request: " + e.getMessage()).toMap()));
                    return;
                }
                Reply reply = dispatch(body);
                if (verbose) {
                    System.out.println(new Request(body).action() + " -> " + reply.status + " " + reply.msg);
                }
                send(ex, 200, reply.toJson());
            } else if (method.equals("GET") && path.matches("/banners/[\\w.-]+\\.png")
                    && Files.isRegularFile(dataDir.resolve(path.substring(1)))) {
                send(ex, 200, Files.readAllBytes(dataDir.resolve(path.substring(1))), "image/png");
            } else if (method.equals("GET") && path.equals("/")) {
                send(ex, 200, Json.write(Reply.ok("Bank server stand-in").toMap()));
            } else {
                send(ex, 404, Json.write(Reply.fail("Not found").toMap()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Json.write(new Reply("99", "Internal error: " + e).toMap()));
        } finally {
            ex.close();
        }
    }

    private static List<Object> toMaps(List<SmsCenter.Sms> list) {
        List<Object> out = new ArrayList<>();
        for (SmsCenter.Sms s : list) {
            out.add(s.toMap());
        }
        return out;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
