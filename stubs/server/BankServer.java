package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoUtils;

/**
 * Stand-in for the bank's server, which cannot be had here. It listens on 127.0.0.1, knows the
 * customers in stubs/customers.json and keeps everything else in memory for one run. Every reply it
 * answers is HTTP 200 with {"data": CryptoUtils.encrypt(json)}, json holding status_code ("1" on
 * success) and, on failure, a message; a request body over MAX_BODY gets 413. OTPs go to a
 * stand-in SMS: printed, and kept for lastSms.
 *
 * Run alone: java -cp target/classes:<android-all jar> server.BankServer 8089 (from the project).
 */
public final class BankServer {

    public static final int MAX_BODY = 1024 * 1024;

    private final HttpServer http;
    private final JSONArray customers;
    private final String terms;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sms = new HashMap<>();
    private final Set<String> otpVerified = new HashSet<>();
    private final Map<String, String> mpins = new HashMap<>();
    private final Map<String, JSONArray> cheques = new HashMap<>();
    private int lastRefNo = 100000;

    public BankServer(int port) throws IOException, JSONException {
        customers = new JSONArray(Files.readString(Path.of("stubs", "customers.json")));
        terms = Files.readString(Path.of("stubs", "terms.txt"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        BankServer server = new BankServer(Integer.parseInt(args[0]));
        System.out.println("Bank stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The stand-in SMS: the last OTP sent to a number, or null. */
    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > MAX_BODY) {
                exchange.sendResponseHeaders(413, -1);
                return;
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            // "action/mobile" is an endpoint with an encrypted "data" field; any other path is a
            // form that names its action and mobile number.
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, Object> reply;
            try {
                reply = path.length == 2
                        ? endpoint(path[0], path[1], new JSONObject(form.containsKey("data") ? CryptoUtils.decrypt(form.get("data")) : "{}"))
                        : action(form.get("action"), form.get("mobile_no"));
            } catch (JSONException e) {
                reply = failure("Bad request: " + e.getMessage());
            }
            byte[] out = new JSONObject().put("data", CryptoUtils.encrypt(reply)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private Map<String, Object> action(String action, String mobile) throws JSONException {
        JSONObject customer = customer(mobile);
        if (customer == null) {
            return failure("The mobile number " + mobile + " is not registered with the bank");
        }
        Map<String, Object> reply = success();
        switch (String.valueOf(action)) {
            case "check-mobile":
                reply.put("is_mpin", mpins.containsKey(mobile));
                reply.put("bank_region", customer.getString("bank_region"));
                return reply;
            case "send-otp":
                String otp = String.format("%06d", random.nextInt(1000000));
                sms.put(mobile, otp);
                System.out.println("SMS to " + mobile + ": your OTP is " + otp);
                return reply;
            case "get-tmc":
                reply.put("tmc", terms);
                return reply;
            case "get-customer-history":
                reply.put("history", cheques.getOrDefault(mobile, new JSONArray()));
                return reply;
            case "get-accounts":
                reply.put("acc_nos", customer.getJSONArray("accounts"));
                return reply;
            default:
                return failure("Unknown action " + action);
        }
    }

    private Map<String, Object> endpoint(String action, String mobile, JSONObject data) throws JSONException {
        JSONObject customer = customer(mobile);
        if (customer == null) {
            return failure("The mobile number " + mobile + " is not registered with the bank");
        }
        Map<String, Object> reply = success();
        switch (action) {
            case "verify-otp":
                if (!data.optString("otp").equals(sms.get(mobile))) {
                    return failure("The OTP is wrong");
                }
                sms.remove(mobile);
                otpVerified.add(mobile);
                return reply;
            case "set-mpin":
                if (!otpVerified.contains(mobile)) {
                    return failure("Verify the OTP before setting an MPIN");
                }
                mpins.put(mobile, data.getString("mpin"));
                otpVerified.remove(mobile);
                return reply;
            case "verify-mpin":
                if (!data.optString("mpin").equals(mpins.get(mobile))) {
                    return failure("The MPIN is wrong");
                }
                reply.put("bank_region", customer.getString("bank_region"));
                return reply;
            case "forgot-mpin":
                mpins.remove(mobile);
                return reply;
            case "save-cheque":
                String refNo = String.valueOf(++lastRefNo);
                JSONObject cheque = new JSONObject();
                for (String key : new String[]{"cheque_no", "cheque_date", "payee_name", "cheque_amt", "acc_no"}) {
                    cheque.put(key, data.getString(key));
                }
                cheque.put("ref_no", refNo);
                cheques.computeIfAbsent(mobile, number -> new JSONArray()).put(cheque);
                reply.put("ref_no", refNo);
                return reply;
            default:
                return failure("Unknown action " + action);
        }
    }

    private JSONObject customer(String mobile) throws JSONException {
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getString("mobile_no").equals(mobile)) {
                return customers.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, Object> success() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status_code", "1");
        return reply;
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status_code", "0");
        reply.put("message", message);
        return reply;
    }
}
