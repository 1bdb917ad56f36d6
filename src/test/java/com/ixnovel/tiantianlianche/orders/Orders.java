/*
 * Shared helpers for the order tests. login signs the seeded student in and keeps the bearer token
 * in a static field; http sends the test's own requests with that token; order, status and bean
 * read an order back from the server. bean turns the server JSON into the OrderBean the screens
 * take, and withOrder puts it in an intent under KEY_ORDER_INFO. Every helper that talks to the
 * server depends on login having run earlier in the same test.
 */
package com.ixnovel.tiantianlianche.orders;

import static com.ixnovel.tiantianlianche.TestSupport.HOST;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.model.OrderItem;
import com.ixnovel.tiantianlianche.util.ProgressUtil;

import org.robolectric.RuntimeEnvironment;

/** What the order tests share: the seeded student signed in, the server's view of an order, screens and views. */
final class Orders {

    /**
     * Authorization value from the last login; because it is static, it carries over between tests
     * until login replaces it.
     */
    private static String sAuthorization;

    private Orders() {
    }

    /** Signs the seeded student 13800000001 in as LoginActivity does: the bearer token and the stored info. */
    static void login() {
        // A progress dialog a screen of an earlier test left up (its reply never came) is not this test's.
        ProgressUtil.progressDialog = null;
        // The token TestSupport.login returns is kept for http.
        sAuthorization = TestSupport.login("13800000001", "123456");
    }

    /** A request of the signed-in student, from the test itself. */
    static String http(String method, String url, String form) {
        return TestSupport.http(method, url, sAuthorization, form);
    }

    /** The order as the server has it now (GET /api/Order). */
    static JsonObject order(String orderId) {
        // Fetches the whole order list and scans it for the order id, compared as a string.
        JsonArray all = JsonParser.parseString(http("GET", HOST + "/api/Order", null)).getAsJsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("OrderId").getAsString().equals(orderId)) return e.getAsJsonObject();
        }
        // A missing order fails the test with its id instead of returning null.
        throw new AssertionError("no order " + orderId);
    }

    static int status(String orderId) {
        return order(orderId).get("Status").getAsInt();
    }

    /** The order as the lists hand it to the next screen (KEY_ORDER_INFO). */
    static OrderBean bean(String orderId) {
        // Parsed through the OrderItem model and wrapped in OrderBean, as the lists do before
        // passing an order on.
        return new OrderBean(new Gson().fromJson(order(orderId), OrderItem.class));
    }

    static Intent withOrder(Class<? extends Activity> screen, String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("KEY_ORDER_INFO", bean(orderId));
        return intent;
    }

    /**
     * Reads the title bar text, txt_title, which these screens share.
     */
    static String title(Activity a) {
        return TestSupport.text(a, R.id.txt_title);
    }
}
