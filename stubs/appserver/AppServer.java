/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver) that answers the JSON requests PServerCall sends. It keeps
 * accounts in memory, opens new ones (refusing an email it holds), checks the password at sign-in,
 * keeps the password resets it was asked to send, stores an account's name, signs in the accounts of the sign-in
 * providers (checked with the providers' stand-in, signin.SignInProviders, and added when new),
 * answers the watch bound to an account, finds cities for the weather in cities.csv beside it, and
 * answers the newest firmware it was given for a watch type.
 * Point the app at it with ServerVal.baseUrl = server.baseUrl().
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signin.SignInProviders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {

    /** The answer's code when the email is unknown or the password is wrong. */
    public static final int WRONG_ACCOUNT = 1001;
    /** The answer's code when a request lacks what it needs. */
    public static final int WRONG_REQUEST = 1002;
    /** The answer's code when the email to register has an account already. */
    public static final int EMAIL_TAKEN = 1003;

    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> firmware = new ConcurrentHashMap<>();
    private final List<String> resets = new CopyOnWriteArrayList<>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private HttpServer server;

    /** Starts on a free port of the loopback address. */
    public AppServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/user/login", exchange -> answer(exchange, this::login));
        server.createContext("/user/register", exchange -> answer(exchange, this::register));
        server.createContext("/user/reset", exchange -> answer(exchange, this::reset));
        server.createContext("/user/name", exchange -> answer(exchange, this::setName));
        server.createContext("/user/third", exchange -> answer(exchange, this::thirdPartyLogin));
        server.createContext("/device/pair", exchange -> answer(exchange, this::pairDevice));
        server.createContext("/weather/city", exchange -> answer(exchange, this::findCities));
        server.createContext("/ota/check", exchange -> answer(exchange, this::checkFirmware));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The URL to give ServerVal.baseUrl, ending in "/". */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** How many requests have come in. */
    public int requestCount() {
        return requestCount.get();
    }

    /** The emails that a password reset was sent to, in order. */
    public List<String> resets() {
        return resets;
    }

    /** The first and last name that the account holds. */
    public String[] name(String email) throws JSONException {
        JSONObject account = accounts.get(email);
        return new String[]{account.getString("userName"), account.getString("nickName")};
    }

    public void addAccount(String email, String password, String userName, String nickName) throws JSONException {
        accounts.put(email, new JSONObject().put("password", password)
                .put("userName", userName).put("nickName", nickName));
    }

    /** Binds a watch to the account, as pairing on the phone does. */
    public void bindWatch(String email, String watchId, String mac, String deviceType) throws JSONException {
        accounts.get(email).put("watch", new JSONObject().put("watchId", watchId)
                .put("mac", mac).put("deviceType", deviceType));
    }

    /** Publishes [version] as the newest firmware of the watch type [type]. */
    public void addFirmware(String type, String version) {
        firmware.put(type, version);
    }

    private JSONObject checkFirmware(JSONObject request) throws JSONException {
        String version = firmware.get(request.optString("type"));
        return version == null ? result(WRONG_REQUEST, "unknown watch type", null)
                : result(0, "", new JSONObject().put("version", version));
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject account = accounts.get(request.optString("email"));
        if (account == null || !account.getString("password").equals(request.optString("password"))) {
            return result(WRONG_ACCOUNT, "wrong email or password", null);
        }
        return result(0, "", new JSONObject().put("userName", account.getString("userName"))
                .put("nickName", account.getString("nickName")));
    }

    /** A new account with no name yet, signed in as a login is. */
    private JSONObject register(JSONObject request) throws JSONException {
        String email = request.optString("email");
        if (email.isEmpty() || request.optString("password").isEmpty()) {
            return result(WRONG_REQUEST, "email and password wanted", null);
        }
        if (accounts.containsKey(email)) {
            return result(EMAIL_TAKEN, "email already registered", null);
        }
        addAccount(email, request.getString("password"), "", "");
        return login(request);
    }

    private JSONObject reset(JSONObject request) throws JSONException {
        String email = request.optString("email");
        if (!accounts.containsKey(email)) {
            return result(WRONG_ACCOUNT, "unknown account", null);
        }
        resets.add(email);
        return result(0, "", null);
    }

    private JSONObject setName(JSONObject request) throws JSONException {
        JSONObject account = accounts.get(request.optString("email"));
        if (account == null) {
            return result(WRONG_ACCOUNT, "unknown account", null);
        }
        account.put("userName", request.optString("userName")).put("nickName", request.optString("nickName"));
        return result(0, "", null);
    }

    /** A provider's token, or a WeChat code to redeem, for the account it stands for. */
    private JSONObject thirdPartyLogin(JSONObject request) throws JSONException {
        JSONObject who = !request.has("code") ? SignInProviders.checkToken(request.optString("token"))
                : "authorization_code".equals(request.optString("grantType"))
                ? SignInProviders.redeemCode(request.optString("appId"), request.optString("code")) : null;
        if (who == null) {
            return result(WRONG_ACCOUNT, "sign-in not valid", null);
        }
        String email = who.getString("email");
        boolean isNewUser = !accounts.containsKey(email);
        if (isNewUser) {
            // The provider's name, "First Last", as the account's first and last name.
            String name = who.getString("name");
            int space = name.lastIndexOf(' ');
            addAccount(email, "", space < 0 ? name : name.substring(0, space), space < 0 ? "" : name.substring(space + 1));
        }
        JSONObject account = accounts.get(email);
        return result(0, "", new JSONObject().put("email", email).put("isNewUser", isNewUser)
                .put("userName", account.getString("userName")).put("nickName", account.getString("nickName")));
    }

    private JSONObject pairDevice(JSONObject request) throws JSONException {
        JSONObject account = accounts.get(request.optString("email"));
        if (account == null) {
            return result(WRONG_ACCOUNT, "unknown account", null);
        }
        return result(0, "", account.optJSONObject("watch"));
    }

    /** The known cities whose name contains the name asked for, whatever its case. */
    private JSONObject findCities(JSONObject request) throws JSONException {
        String name = request.optString("name").trim().toLowerCase(Locale.ROOT);
        if (request.optString("key").isEmpty() || name.isEmpty()) {
            return result(WRONG_REQUEST, "key and name wanted", null);
        }
        JSONArray places = new JSONArray();
        try (BufferedReader cities = new BufferedReader(new InputStreamReader(
                AppServer.class.getResourceAsStream("cities.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = cities.readLine()) != null; ) {
                String[] city = line.split(";");
                if (line.startsWith("#") || city.length != 3 || !city[0].toLowerCase(Locale.ROOT).contains(name)) continue;
                places.put(new JSONObject().put("description", city[0]).put("place_id", city[1]).put("path", city[2]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result(0, "", places);
    }

    private static JSONObject result(int code, String msg, Object data) throws JSONException {
        JSONObject result = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? result : result.put("data", data);
    }

    private interface Handler {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        requestCount.incrementAndGet();
        byte[] body;
        int status = 200;
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = handler.handle(new JSONObject(request)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
