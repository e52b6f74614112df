package stubs;

import static stubs.StubServers.handle;
import static stubs.StubServers.reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pay server's stand-in (https://pay.example/api/payment/...) and the game center's pay
 * endpoints (payment/productsList, googlePlay/products, googlePlay/purchase). A billing service's
 * server is not rebuilt: ITEMS are this app's pay items, the cashier page makes an order for a
 * logged-in player (a token that AccountStub handed out), and an order stays unpaid until a test's own call settles
 * it. Google Play purchases reported to it are kept.
 */
public final class PayStub {
    /** The app's pay items: id, name, price, and the Google Play product each is sold as. */
    public static final Object[][] ITEMS = { { 1, "100 gems", "0.99", "gems_100" }, { 2, "600 gems", "4.99", "gems_600" } };
    /** Each order's state: 0 unpaid, 1 paid, -1 failed. */
    private static final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);
    /** The Google Play order ids credited so far. */
    private static final List<String> purchases = new ArrayList<>();

    private PayStub() {
    }

    /** A test's own call: the player paid the order (1), or its payment failed (-1). */
    public static void settle(String orderId, int state) {
        orders.replace(orderId, state);
    }

    static void register() {
        handle("/api/payment/cashier", PayStub::cashier);
        handle("/api/payment/search", r -> {
            Integer state = orders.get(String.valueOf(r.param("order_id")));
            return state == null ? reply("error", "message", "No such order")
                    : reply("success", "data", state, "message", state == -1 ? "The payment failed" : "");
        });
        handle("/api/payment/productsList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] item : ITEMS)
                list.add(reply(null, "id", item[0], "product_name", item[1], "product_price", item[2]));
            return isEmpty(r.param("app_key")) ? reply("error", "message", "Unknown app") : reply("success", "data", list);
        });
        handle("/api/googlePlay/products", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] item : ITEMS)
                list.add(reply(null, "id", item[0], "product_id", item[3]));
            return reply("success", "data", list);
        });
        handle("/api/googlePlay/purchase", r -> {
            String id = r.decrypted("id");
            synchronized (purchases) {
                if (isEmpty(r.decrypted("data")) || isEmpty(r.decrypted("signature")) || purchases.contains(id))
                    return reply("error", "message", "Purchase refused");
                purchases.add(id);
            }
            return reply("success");
        });
    }

    /** The cashier page: with a token and a known item it makes an unpaid order and tells the app. */
    private static String cashier(StubServers.Request r) {
        boolean known = false;
        for (Object[] item : ITEMS)
            known |= String.valueOf(item[0]).equals(r.param("item_id"));
        if (AccountStub.byToken(r.param("access_token")) == null || !known)
            return "<html><body>No order: log in and choose an item.</body></html>";
        String order = "order-" + nextOrder.getAndIncrement();
        orders.put(order, 0);
        return "<html><body>Order " + order + " waits for payment."
                + "<script>sysato.onOrderCreated('" + order + "', 0);</script></body></html>";
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
