package stubserver;

import com.brivovia.payment.sdk.ShadowNativeApi;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the payment gateway (POST /sdk/api.htm), a billing service that can't be had here.
 * A request is the form field "d": the NativeApi stand-in's envelope around the request JSON (app_id,
 * version, secure_mode, biz_id, service, req_data, sign). It checks the request's SHA1withRSA sign
 * with the client's public key, answers by the last part of the service name, and signs
 * {status, secure_mode, rsp_data} with a key pair of its own (the client has its public key in
 * assets/payment/sdk_keys.json). It keeps the orders it creates; an order stays unpaid (status
 * "1", its pay page is not served) until a test pays it with pay(tradeId), as a player would on
 * that page. The update check answers "no update" unless a test offers one (offerUpdate): then it
 * names the package, which GET UPDATE_PATH serves.
 */
public class GatewayStub {

    public static final String PATH = "/sdk/api.htm";
    public static final String UPDATE_PATH = "/update/resource.zip";

    private static final String GATEWAY_PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAO03QV0ySfUEN8kXCF74xaEA35mQJhpq07Zw+meroNdKk0+clpkbo1gS5GlzFnlrgEn/AmIfvlaOiQuMZ3D75lFKKh89kInUb7lyhBl5DdJVgHuQhKuJyttj1lc3R9bpmMqxFuhQVGYOcLl1e7OJD2d+LMuG9s1ArO+PljXZCG5tAgMBAAECgYAhYEXlG/9F5xsGQyRdYHlGBv5u99Y0n1U8dTb2QTK3N/n0GJ8j2byo1remkpfV66c4QhYOwlKgkRt9MXsYbYjhH8UKabZiFlmOObEQUI0H/ts+EebAQftB9dNUr8eUCi0TumkkNwS2FcWmlL9jZjD/LX3ZGjOzkD3+d860fl5VIQJBAPy/ynWXWqodrB5IQ6OWfAkN6R27gWdw7XCsOCK8+IbYBHMyA0ffciOu+Yenwlp4fDIJVPqEGzib79OLyRKLXekCQQDwRFGmm7Z132593qnXNKLJu+xXDkoRmJdwXcYKylba4QmNhW3X38fmUneKYfjbLekI+tRpuOnyerMdbXI2/OXlAkBAjDaHW3UDFvra7PehMpBQu6W6OyWsJjHtYX4gmQQbY9WXGcGuvEjpBgmh9Fz1P+nv2WRDajONfH1+GCfsvXzpAkBh0N6Q/snMuTbphZINrD8t9BTm6EldWosk0viCghfUKlPSSuUKQu/GJALI0tQWn11FK6D4nbCY6D0tmNYr7s/FAkAr5XaWP+pbYZtfmX571uHpcMhG4kQNnSylssk8AOD4Y5V4t3DEMx41dxOpk7G0YehKHtyqxF7g7dvO+EwDvU8m";
    private static final String CLIENT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMhE4oxjn0eBMMZsIa+jgdLdbG+7bTCdsSButxdjtyBYtYLIpp9UvjumrWw2N3Q8gglbeYEs0et8reIDKJRGUz8WRWOFLCPv71j94eR5DkPXWLYRNGOojtmNQF84yk5S5YoMhaYTMIbau6cBLmTTjquOXN4EIa7W/OnW71aCge6wIDAQAB";

    private final String baseUrl;
    private final List<String> services = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private volatile String payTypes = "301,201";
    private volatile String showType = "0";
    private volatile JSONArray products;
    private final Map<String, JSONObject> promos = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private volatile String apiUrl;
    private volatile boolean breakSignatures;
    private int nextOrder = 1;
    private volatile JSONObject update;
    private volatile byte[] updatePackage;

    GatewayStub(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The services asked for, by the last part of their names, in order. */
    public List<String> services() {
        synchronized (services) {
            return new ArrayList<>(services);
        }
    }

    public Map<String, JSONObject> orders() {
        synchronized (orders) {
            return new LinkedHashMap<>(orders);
        }
    }

    /** The player pays the order on its pay page: its status becomes "00". */
    public void pay(String tradeId) throws org.json.JSONException {
        orders.get(tradeId).put("order_status", "00");
    }

    /**
     * The update check offers this package as version, forced or in the background, with the md5
     * it states (null: the package's own).
     */
    public void offerUpdate(String version, byte[] zip, boolean force, String md5) throws Exception {
        String digest = md5;
        if (digest == null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(zip)) {
                hex.append(String.format("%02x", b));
            }
            digest = hex.toString();
        }
        updatePackage = zip;
        update = new JSONObject().put("check_result", 1).put("ver", version).put("update_type", force ? 1 : 0)
                .put("down_url", baseUrl + UPDATE_PATH).put("down_size", zip.length).put("down_md5", digest);
    }

    void handleUpdate(HttpExchange exchange) throws IOException {
        byte[] body = updatePackage;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The pay type codes authorisation offers, comma separated. */
    public void setPayTypes(String payTypes) {
        this.payTypes = payTypes;
    }

    /** The products authorisation hands out (price_info entries), none when null. */
    public void setProducts(JSONArray products) {
        this.products = products;
    }

    /** How authorisation asks the pay types shown: "0" the first at once, "1" a list to choose from. */
    public void setShowType(String showType) {
        this.showType = showType;
    }

    /** A promotion for a product that a promo code, redeemed in the Play Store, grants (pop_window, exchange, act_status, texts). */
    public void setPromo(String productId, JSONObject activity) {
        promos.put(productId, activity);
    }

    /** An api_url that authorisation hands out. */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /** Signs every answer wrongly, as a forged gateway would. */
    public void setBreakSignatures(boolean breakSignatures) {
        this.breakSignatures = breakSignatures;
    }

    void handle(HttpExchange exchange) throws IOException {
        String form = new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String d = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("d=")) {
                d = URLDecoder.decode(pair.substring(2), "UTF-8");
            }
        }
        byte[] envelope = d == null ? new byte[0] : d.getBytes(StandardCharsets.US_ASCII);
        byte[] plain = d == null ? null : ShadowNativeApi.unwrap(envelope);
        String reply;
        try {
            if (plain == null) {
                reply = fail("4000", "no request");
            } else {
                reply = answer(new JSONObject(new String(plain, StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            reply = fail("5000", String.valueOf(e.getMessage()));
        }
        byte[] body = ShadowNativeApi.wrap(ShadowNativeApi.seqOf(envelope), reply.getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(JSONObject request) throws Exception {
        String service = request.optString("service");
        String name = service.substring(service.lastIndexOf('.') + 1);
        services.add(name);
        if (!verify(request)) {
            return fail("4003", "bad sign");
        }
        JSONObject req = new JSONObject(request.optString("req_data", "{}"));
        JSONObject rsp = new JSONObject();
        switch (name) {
            case "auth":
                JSONArray types = new JSONArray();
                for (String t : payTypes.split(",")) {
                    types.put(t);
                }
                rsp.put("pay_type_info", new JSONArray().put(new JSONObject().put("id", 1).put("type_list", types)).toString());
                rsp.put("show_type", showType);
                if (products != null) {
                    rsp.put("price_info", products);
                }
                rsp.put("show_sort", payTypes);
                if (payTypes.contains("201")) {
                    // Google Play's key for the app's purchases; only its presence is checked here.
                    rsp.put("gp_pub_key", "local-play-public-key");
                }
                if (apiUrl != null) {
                    rsp.put("api_url", apiUrl);
                }
                break;
            case "create":
                String tradeId;
                synchronized (this) {
                    tradeId = "T" + (nextOrder++);
                }
                JSONObject order = new JSONObject(req.toString());
                JSONObject item = new JSONObject(req.optString("pay_info", "{}"));
                order.put("prd_id", item.optString("prd_id")).put("order_amt", item.optString("amount"))
                        .put("currency", item.optString("currency"));
                order.put("trade_id", tradeId).put("order_status", "1")
                        .put("order_time", String.valueOf(System.currentTimeMillis()));
                orders.put(tradeId, order);
                rsp.put("trade_id", tradeId).put("pay_url", baseUrl + "/pay/" + tradeId)
                        .put("order_time", order.getString("order_time"))
                        .put("order_amt", order.optString("order_amt")).put("pay_mode", "1");
                break;
            case "query":
                JSONObject found = orders.get(req.optString("trade_id"));
                if (found == null) {
                    return fail("4004", "no such order");
                }
                rsp = new JSONObject(found.toString());
                break;
            case "verify":
                // A Play purchase settles the order it names: it is paid.
                JSONObject purchase = new JSONObject(req.optString("inapp_purchase_data", "{}"));
                JSONObject settled = orders.get(purchase.optString("obfuscatedProfileId", req.optString("trade_id")));
                String product = purchase.has("productIds") ? purchase.getJSONArray("productIds").optString(0) : "";
                if (settled == null && promos.containsKey(product)) {
                    // A redeemed promo code: its product is granted as a paid order of its own.
                    synchronized (this) {
                        tradeId = "T" + (nextOrder++);
                    }
                    settled = new JSONObject().put("trade_id", tradeId).put("prd_id", product)
                            .put("order_time", String.valueOf(System.currentTimeMillis()));
                    orders.put(tradeId, settled);
                }
                if (settled == null) {
                    return fail("4004", "no such order");
                }
                settled.put("order_status", "00");
                rsp = new JSONObject(settled.toString());
                break;
            case "activity":
                // The promotions running for the products asked about.
                JSONObject running = new JSONObject();
                JSONArray asked = new JSONArray(req.optString("prd_ids", "[]"));
                for (int i = 0; i < asked.length(); i++) {
                    running.putOpt(asked.getString(i), promos.get(asked.getString(i)));
                }
                rsp.put("activity_info", running.toString());
                break;
            case "check":
                if (update != null) {
                    rsp = new JSONObject(update.toString());
                }
                break;
            default:
                // URL check and notify sync: accepted, nothing to add
                break;
        }
        return signed(rsp.toString());
    }

    private static String signData(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            sb.append(sb.length() == 0 ? "" : "&").append(key).append('=').append(value == null ? "" : value);
        }
        return sb.toString();
    }

    private static boolean verify(JSONObject request) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("sign")) {
                params.put(key, request.optString(key));
            }
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(CLIENT_PUBLIC_KEY)));
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initVerify(key);
        signature.update(signData(params).getBytes(StandardCharsets.UTF_8));
        try {
            return signature.verify(Base64.getDecoder().decode(request.optString("sign")));
        } catch (IllegalArgumentException | java.security.SignatureException e) {
            return false;
        }
    }

    private String signed(String rspData) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", "ok");
        params.put("secure_mode", "RSA");
        params.put("rsp_data", rspData);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(GATEWAY_PRIVATE_KEY)));
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(key);
        signature.update(signData(params).getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signature.sign());
        if (breakSignatures) {
            sign = Base64.getEncoder().encodeToString(new byte[128]);
        }
        return new JSONObject().put("status", "ok").put("secure_mode", "RSA").put("rsp_data", rspData)
                .put("sign", sign).toString();
    }

    private static String fail(String code, String msg) {
        try {
            return new JSONObject().put("status", "fail").put("error_code", code).put("error_msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
