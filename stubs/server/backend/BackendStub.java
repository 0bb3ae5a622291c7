/*
 * Stand-in for the app's backend server, which can't be had here: the HTTP API under /api/ that
 * the pages call, and the thumbnails that its data names. It runs on the JDK's HttpServer at
 * 127.0.0.1:80; stubs/hosts points the hosts in the app's code here. Its catalogue is
 * stubs/backend-data.json, its images stubs/images/. Orders and payments live in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {

    static final Path HOME = Paths.get(System.getProperty("backend.home", "stubs"));

    /** The catalogue: for each brand id, its "packages" and its "logos" (each with an industry). */
    public static JSONObject data;
    /** Stored orders by id; a reported payment is kept in the order under "payment". */
    public static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static int nextOrderId = 1001;
    private static HttpServer server;

    /** Starts the server once; a copy already bound by another class loader serves as well. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.createContext("/", BackendStub::handle);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendStub::stop));
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reloads the catalogue and forgets every order. */
    public static synchronized void reset() throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(HOME.resolve("backend-data.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        orders.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            if (path.startsWith("/images/")) {
                Path image = HOME.resolve("images").resolve(Paths.get(path).getFileName().toString());
                body = Files.readAllBytes(image);
                type = "image/png";
            } else {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = answer(path, formJson(form)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            status = path.startsWith("/images/") ? 404 : 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The form field "json", parsed; an empty object when the form has none. */
    private static JSONObject formJson(String form) throws JSONException {
        for (String pair : form.split("&")) {
            if (pair.startsWith("json=")) {
                return new JSONObject(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8));
            }
        }
        return new JSONObject();
    }

    static synchronized String answer(String path, JSONObject json) throws JSONException {
        String[] parts = path.split("/");
        if (parts.length < 3 || !parts[1].equals("api")) {
            throw new IllegalArgumentException("unknown path " + path);
        }
        String call = parts[2];
        String arg = parts.length > 3 ? parts[3] : "";
        switch (call) {
            case "get_package":
                return brand(arg).getJSONArray("packages").toString();
            case "get_portfolio":
                return logos(brand(arg), null).toString();
            case "get_portfolio_industry": {
                Set<String> industries = new LinkedHashSet<>();
                JSONArray logos = brand(arg).getJSONArray("logos");
                for (int i = 0; i < logos.length(); i++) {
                    industries.add(logos.getJSONObject(i).getString("industry"));
                }
                return new JSONArray(industries).toString();
            }
            case "get_portfolio_by_industry":
                return logos(brand(json.getString("category_id")), json.getString("industry")).toString();
            case "order_package":
                return order(json).toString();
            case "submit_payment_detail":
                return payment(json).toString();
            default:
                throw new IllegalArgumentException("unknown call " + call);
        }
    }

    private static JSONObject brand(String id) throws JSONException {
        if (!data.has(id)) {
            throw new IllegalArgumentException("unknown brand " + id);
        }
        return data.getJSONObject(id);
    }

    /** The brand's logos, of one industry or all when industry is null, without their industry. */
    private static JSONArray logos(JSONObject brand, String industry) throws JSONException {
        JSONArray all = brand.getJSONArray("logos");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject logo = all.getJSONObject(i);
            if (industry == null || industry.equals(logo.getString("industry"))) {
                result.put(new JSONObject().put("logo_id", logo.getString("logo_id"))
                        .put("logo_title", logo.getString("logo_title"))
                        .put("logo_img_thumb", logo.getString("logo_img_thumb")));
            }
        }
        return result;
    }

    private static JSONObject order(JSONObject json) throws JSONException {
        JSONObject customer = json.optJSONObject("customer");
        JSONArray packages = json.optJSONArray("packages");
        if (customer == null) {
            return failed("Customer details are missing");
        }
        for (String field : new String[]{"email", "full_name", "phone", "payment_method"}) {
            if (customer.optString(field).trim().isEmpty()) {
                return failed("Customer " + field + " is missing");
            }
        }
        if (packages == null || packages.length() == 0) {
            return failed("No package was ordered");
        }
        for (int i = 0; i < packages.length(); i++) {
            String id = packages.getJSONObject(i).optString("package_id");
            if (!packageExists(id)) {
                return failed("Package " + id + " is not available");
            }
        }
        String orderId = String.valueOf(nextOrderId++);
        orders.put(orderId, new JSONObject(json.toString()));
        return new JSONObject().put("status", "SUCCESS").put("msg", "Your order has been placed")
                .put("order_id", orderId);
    }

    private static boolean packageExists(String id) throws JSONException {
        for (Iterator<String> brands = data.keys(); brands.hasNext(); ) {
            JSONArray packages = data.getJSONObject(brands.next()).getJSONArray("packages");
            for (int i = 0; i < packages.length(); i++) {
                if (packages.getJSONObject(i).getString("package_id").equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JSONObject payment(JSONObject json) throws JSONException {
        JSONObject order = orders.get(json.optString("order_id"));
        if (order == null) {
            return failed("Order " + json.optString("order_id") + " was not found");
        }
        order.put("payment", json);
        return new JSONObject().put("status", "SUCCESS")
                .put("msg", "Payment " + json.optString("payment_status") + " for order " + json.getString("order_id"));
    }

    private static JSONObject failed(String why) throws JSONException {
        return new JSONObject().put("status", "FAILED").put("msg", why);
    }
}
