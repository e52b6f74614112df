package stubs;

import static stubs.StubServers.handle;
import static stubs.StubServers.reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game center's endpoints behind the SDK's float window and its panels
 * (https://game-center.example/api/...): the player's profile and avatar, the menu's links, the
 * messages, feedback, and the float-window usage reports. A player is the account (AccountStub)
 * that the access token of a login names; everything the run tells the server is kept in memory
 * and answered from.
 */
public final class FloatStub {
    /** The float menu's links, in order. */
    public static final List<String> links = new CopyOnWriteArrayList<>();
    /** The messages, oldest first. */
    public static final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** The usage reports received, inflated. */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private static int pictures;

    private FloatStub() {
    }

    static void register() {
        handle("/api/accounts/profile", r -> {
            AccountStub.Account p = player(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", p.userId);
            data.put("nickname", p.nickname);
            data.put("account", p.account);
            data.put("image_url", p.imageUrl);
            data.put("balance_youdou", String.valueOf(p.balance));
            data.put("pay_online", p.payOnline);
            return reply("success", "data", data);
        });
        handle("/api/accounts/uploadIcon", r -> {
            AccountStub.Account p = player(r);
            byte[] image = r.files.get("image");
            if (image == null || image.length == 0)
                return reply("error", "message", "no image");
            p.imageUrl = picture(image);
            return reply("success", "data", Map.of("url", p.imageUrl));
        });
        handle("/api/suspensionwindowlinks/index", r -> {
            player(r);
            List<Map<String, String>> data = new ArrayList<>();
            for (String link : links)
                data.add(Map.of("jump_link", link));
            return reply("success", "data", data);
        });
        handle("/api/informationsmessage/index", r -> {
            player(r);
            return reply("success", "data", messages);
        });
        handle("/api/gameFeedback/getFeedback", r -> reply("success", "data", player(r).feedback));
        handle("/api/gameFeedback/createFeedback", r -> {
            AccountStub.Account p = player(r);
            String message = r.param("message");
            if (message == null || message.isEmpty())
                return reply("error", "message", "empty message");
            Map<String, Object> item = entry(message, 0);
            item.put("category", Integer.parseInt(r.param("type")));
            p.feedback.add(item);
            return reply("success");
        });
        handle("/api/track/uploadSuspensionWindow", r -> {
            events.add(JSON.parseObject(r.inflatedBody()));
            return reply("success");
        });
    }

    /** The player that the request's access_token names; an unknown token is refused. */
    private static AccountStub.Account player(StubServers.Request r) {
        AccountStub.Account p = AccountStub.byToken(r.param("access_token"));
        if (p == null)
            throw new StubServers.Status(401);
        return p;
    }

    /** A conversation entry of the given type (0 the player's, -1 a reply), stamped now. */
    public static Map<String, Object> entry(String message, int type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("message", message);
        item.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        item.put("type", type);
        return item;
    }

    /** Adds a message as the newest and returns it. */
    public static Map<String, Object> message(String heading, String subheading, String createdAt, String url) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("heading", heading);
        item.put("subheading", subheading);
        item.put("created_at", createdAt);
        item.put("outer_url", url);
        messages.add(item);
        return item;
    }

    /** Keeps a picture and serves it; returns its URL. */
    public static synchronized String picture(byte[] image) {
        String path = "/pictures/" + (++pictures);
        handle(path, r -> image);
        return "http://game-center.example" + path;
    }
}
