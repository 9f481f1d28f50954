/*
 * Stand-in backend: stands for the customer, OTP and top-up servers that the app talks to, which
 * can't be had here. One small server answers every host the app names (see stubs/hosts) on
 * 127.0.0.1, port 80 for http and port 443 for https (stubs/keystore.p12, password changeit).
 * Its state is in memory: customers (name, mobile, password, code, verified), the OTP sent to
 * each mobile, and each customer's recharges. An OTP goes to the SMS outbox: printed here and
 * readable with GET /outbox?mobile=N.
 *
 * Run from the project root (ports 80 and 443 need root): java stubs/Backend.java
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request's query and body parameters are read, then the first known key found, checked in a
 * fixed order, picks one action, which runs while holding the lock on customers, and the answer is
 * JSON built by hand through reply, field and quote. Sign-up gives the customer a random UUID
 * code, and log-in returns that code once the OTP is verified. Top-up and history find the
 * customer by that code. Every stored recharge carries the fixed status Success and a price taken
 * from the plan text by PRICE. Signing up again with a mobile that is not yet verified replaces
 * that customer, its code and its OTP.
 */
public class Backend {

    static class Customer {
        String name, mobile, password, code;
        boolean verified;
        List<String> recharges = new ArrayList<>();
    }

    static final Map<String, Customer> customers = new HashMap<>();
    static final Map<String, String> outbox = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    /** A plan's price: the amount after its first "$", else its first number that stands alone. */
    static final Pattern PRICE = Pattern.compile("^(?:.*?\\$\\s*(\\d+(?:\\.\\d+)?)|.*?\\b(\\d+(?:\\.\\d+)?)\\b)");

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("keystore", "stubs/keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Backend::handle);
            server.start();
        }
        System.out.println("Stand-in backend listening on 127.0.0.1:80 and 127.0.0.1:443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String reply;
        int status = 200;
        synchronized (customers) {
            if (exchange.getRequestURI().getPath().equals("/outbox")) {
                reply = outbox.get(p.get("mobile"));
                if (reply == null) {
                    status = 404;
                    reply = "no OTP for this mobile";
                }
            } else if (p.containsKey("uacname")) {
                reply = signUp(p.get("uacname"), p.get("pbcmnod"), p.get("uacpass"));
            } else if (p.containsKey("mapvuroptvc")) {
                reply = verify(p.get("mapvurmobno"), p.get("mapvuroptvc"));
            } else if (p.containsKey("jmvulogin")) {
                reply = logIn(p.get("jmvulogin"), p.get("jmvupass"));
            } else if (p.containsKey("ichpmnoctrld")) {
                reply = topUp(p);
            } else if (p.containsKey("regvuidvdm")) {
                reply = history(p.get("regvuidvdm"));
            } else {
                status = 404;
                reply = reply("ERROR", "Unknown request.", "");
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String signUp(String name, String mobile, String password) {
        if (blank(name) || blank(mobile) || blank(password)) {
            return reply("ERROR", "Name, mobile number and password are required.", "");
        }
        Customer c = customers.get(mobile);
        if (c != null && c.verified) {
            return reply("ERROR", "This mobile number is already registered.", "");
        }
        c = new Customer();
        c.name = name;
        c.mobile = mobile;
        c.password = password;
        c.code = UUID.randomUUID().toString();
        customers.put(mobile, c);
        String otp = String.format("%06d", random.nextInt(1000000));
        outbox.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your JRecharge OTP is " + otp);
        return reply("OK", "Account created. Enter the OTP sent to " + mobile + ".",
                field("uacname", name) + field("pbcmnod", mobile) + field("vguidcode", c.code));
    }

    static String verify(String mobile, String otp) {
        Customer c = customers.get(mobile);
        if (c == null || !otp.equals(outbox.get(mobile))) {
            return reply("ERROR", "Invalid OTP.", "");
        }
        c.verified = true;
        outbox.remove(mobile);
        return reply("OK", "Your mobile number is verified. Please log in.", "");
    }

    static String logIn(String mobile, String password) {
        Customer c = customers.get(mobile);
        if (c == null || !c.password.equals(password)) {
            return reply("ERROR", "Invalid mobile number or password.", "");
        }
        if (!c.verified) {
            return reply("ERROR", "Please verify your mobile number first.", "");
        }
        return reply("OK", "You have successfully logged in.", field("vguidcode", c.code));
    }

    static String topUp(Map<String, String> p) {
        Customer c = byCode(p.get("regvuidvdm"));
        if (c == null) {
            return reply("ERROR", "Please log in again.", "");
        }
        String mobile = p.get("ichpmnoctrld"), provider = p.get("sgdmtserprovd"), plan = p.get("icchptpkgmd");
        if (blank(mobile) || blank(provider) || blank(p.get("sgdmtcatmvd")) || blank(plan)) {
            return reply("ERROR", "Missing recharge details.", "");
        }
        Matcher price = PRICE.matcher(plan);
        String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        c.recharges.add("{" + field("company", provider) + field("mobile", mobile) + field("date", date)
                + field("price", price.find() ? "$" + (price.group(1) != null ? price.group(1) : price.group(2)) : "")
                + field("plan", plan) + "\"Recharge_Status\":\"Success\"}");
        return reply("OK", "Recharge successfully Done!", "");
    }

    static String history(String code) {
        Customer c = byCode(code);
        if (c == null) {
            return reply("ERROR", "Please log in again.", "");
        }
        return reply("OK", c.recharges.size() + " recharges.", "\"history\":[" + String.join(",", c.recharges) + "],");
    }

    static Customer byCode(String code) {
        for (Customer c : customers.values()) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** {"status":..,"results":{fields.., "msg":..}}; each field ends with a comma. */
    static String reply(String status, String msg, String fields) {
        return "{\"status\":" + quote(status) + ",\"results\":{" + fields + "\"msg\":" + quote(msg) + "}}";
    }

    static String field(String key, String value) {
        return quote(key) + ":" + quote(value) + ",";
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The query's params, then the body's: multipart/form-data fields or a URL-encoded form, in UTF-8. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        urlEncoded(exchange.getRequestURI().getRawQuery(), p);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/form-data") && b >= 0) {
            for (String part : body.split(Pattern.quote("--" + type.substring(b + 9)))) {
                int end = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (end >= 0 && name.find() && name.start() < end && !part.substring(0, end).contains("filename=")) {
                    String value = part.substring(end + 4);
                    p.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                }
            }
        } else {
            urlEncoded(body, p);
        }
        return p;
    }

    static void urlEncoded(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
