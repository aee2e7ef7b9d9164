// Stand-in for the app's backend (everything under Constant.Main_Url) and for the IP-info service:
// a small HTTP server that keeps its state in memory, seeded from the data below.
// Run on its own: java -cp <classes and gson> backend.BackendServer [port]
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    // id, name, email, password, points
    static final Object[][] USERS = {
            {"1", "Alice", "alice@example.com", "secret", 300},
            {"2", "Bob", "bob@example.com", "hunter2", 20},
    };
    // id, title, description, time, steps, reward, action_text, icon path, url
    static final String[][] TASKS = {
            {"1", "Install Example App", "Install it and open it once", "5 sec", "Install, open", "50", "Install", "icons/1.png", "https://play.example/app1"},
            {"2", "Visit our site", "Stay on the page a minute", "1 min", "Open, wait", "20", "Visit", "icons/2.png", "https://site.example/"},
    };
    static final Object[][] REWARDS = {{100, "$1"}, {1000, "$10"}};
    // name, image path, type
    static final String[][] METHODS = {{"bKash", "icons/bkash.png", "phone"}, {"PayPal", "icons/paypal.png", "email"}};
    static final String APP_LINK = "https://play.example/clixjob";
    static final int QUIZ_REWARD = 5;

    private final HttpServer server;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Set<String> claims = new HashSet<>();
    public final List<Map<String, String>> requests = new ArrayList<>();

    public BackendServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL that Constant.Main_Url takes: set it as the system property main_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/fxx/";
    }

    public synchronized void reset() {
        users.clear();
        claims.clear();
        requests.clear();
        for (Object[] u : USERS) {
            Map<String, Object> user = new HashMap<>();
            user.put("name", u[1]);
            user.put("email", u[2]);
            user.put("password", u[3]);
            user.put("points", u[4]);
            users.put((String) u[0], user);
        }
    }

    public synchronized int points(String userId) {
        return (int) users.get(userId).get("points");
    }

    private synchronized Map<String, Object> answer(String endpoint, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, Object> user = users.get(p.get("user_id"));
        switch (endpoint) {
            case "json":
                r.put("timezone", ZoneId.systemDefault().getId());
                return r;
            case "login.php":
                for (Map.Entry<String, Map<String, Object>> e : users.entrySet()) {
                    if (e.getValue().get("email").equals(p.get("email")) && e.getValue().get("password").equals(p.get("password"))) {
                        r.put("success", true);
                        r.put("user_id", e.getKey());
                        return r;
                    }
                }
                return fail(r, "Invalid email or password");
            case "get_app_link.php":
                r.put("error", false);
                r.put("app_link", APP_LINK);
                return r;
            case "get_methodList.php":
                List<Map<String, String>> methods = new ArrayList<>();
                for (String[] m : METHODS)
                    methods.add(Map.of("name", m[0], "image", url() + m[1], "type", m[2]));
                r.put("success", true);
                r.put("methods", methods);
                return r;
        }
        if (user == null)
            return fail(r, "User not found");
        int points = (int) user.get("points");
        switch (endpoint) {
            case "get_user_points.php":
                r.put("success", true);
                r.put("name", user.get("name"));
                r.put("points", points);
                return r;
            case "get_tasks.php":
                List<Map<String, String>> tasks = new ArrayList<>();
                for (String[] t : TASKS) {
                    if (!claims.contains(p.get("user_id") + ":" + t[0]))
                        tasks.add(Map.of("id", t[0], "title", t[1], "description", t[2], "time", t[3], "steps", t[4],
                                "reward", t[5], "action_text", t[6], "icon", url() + t[7], "url", t[8]));
                }
                r.put("success", true);
                r.put("tasks", tasks);
                return r;
            case "claim_task.php":
                for (String[] t : TASKS) {
                    if (t[0].equals(p.get("task_id"))) {
                        if (!claims.add(p.get("user_id") + ":" + t[0]))
                            return fail(r, "Task already claimed");
                        user.put("points", points + Integer.parseInt(t[5]));
                        r.put("success", true);
                        r.put("message", "Task claimed: +" + t[5] + " points");
                        return r;
                    }
                }
                return fail(r, "Task not found");
            case "get_rewardList.php":
                List<Map<String, Object>> rewards = new ArrayList<>();
                for (Object[] w : REWARDS)
                    rewards.add(Map.of("coin", w[0], "amount", w[1]));
                r.put("success", true);
                r.put("points", points);
                r.put("rewards", rewards);
                return r;
            case "reward_add.php":
                int coin = Integer.parseInt(p.get("coin"));
                if (points < coin)
                    return fail(r, "Not enough points");
                user.put("points", points - coin);
                requests.add(p);
                r.put("success", true);
                r.put("message", "Request sent: " + p.get("amount") + " to " + p.get("number"));
                return r;
            case "quizadd.php":
                user.put("points", points + QUIZ_REWARD);
                r.put("success", true);
                r.put("message", "Right! +" + QUIZ_REWARD + " points");
                return r;
        }
        return null;
    }

    private static Map<String, Object> fail(Map<String, Object> r, String message) {
        r.put("success", false);
        r.put("message", message);
        return r;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, Object> reply = path.length == 0 ? null : answer(path[path.length - 1], params);
        byte[] out = reply == null ? new byte[0] : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.url());
    }
}
