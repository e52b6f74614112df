package stubs;

import static stubs.StubServers.handle;
import static stubs.StubServers.reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game center's account endpoints (accounts/login for both login types, register,
 * fastRegister, check, users/modifyPassword). It reads the "data" field that the app encrypted
 * with the request's "s", keeps accounts and tokens in memory, and refuses a wrong password, a
 * taken account, an unknown token or a missing app key.
 */
public final class AccountStub {
    /**
     * One account: its id, password (null for Facebook and guest accounts), nickname, and the
     * profile that the float window's endpoints (FloatStub) read and change.
     */
    public static final class Account {
        public final String userId;
        public String password;
        public String nickname;
        /** The account name the profile shows. */
        public String account;
        public String imageUrl = "";
        public int balance;
        /** The profile's pay switch: "1" shows the menu's pay controls, "0" hides them. */
        public String payOnline = "1";
        /** The feedback conversation: the player's messages (type 0) and the replies (type -1). */
        public final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();

        public Account(String password, String nickname) {
            this.userId = Integer.toString(nextId.incrementAndGet());
            this.password = password;
            this.nickname = nickname;
        }
    }

    /** Accounts by login name (a Facebook account under "facebook:" and its id). */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The user id of each token handed out. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1000);
    /** How long a login lasts, in seconds. */
    static final long LIFETIME = 7 * 24 * 3600;

    private AccountStub() {
    }

    static void register() {
        handle("/api/accounts/login", r -> {
            JSONObject data = JSON.parseObject(r.decrypted("data"));
            if ("2".equals(data.getString("type")))
                return loggedIn(accounts.computeIfAbsent("facebook:" + data.getString("facebook_id"),
                        k -> new Account(null, data.getString("nickname"))));
            Account account = accounts.get(String.valueOf(data.getString("id")));
            if (account == null || account.password == null || !account.password.equals(data.getString("password")))
                return reply("error", "message", "Wrong account or password");
            return loggedIn(account);
        });
        handle("/api/accounts/register", r -> {
            JSONObject data = JSON.parseObject(r.decrypted("data"));
            Account account = new Account(data.getString("password"), data.getString("nickname"));
            if (accounts.putIfAbsent(data.getString("email"), account) != null)
                return reply("error", "message", "This account already exists");
            return loggedIn(account);
        });
        handle("/api/accounts/fastRegister", r -> {
            String appKey = JSON.parseObject(r.decrypted("data")).getString("app_key");
            if (appKey == null || appKey.isEmpty() || appKey.equals("null"))
                return reply("error", "message", "Unknown app");
            Account account = new Account(null, null);
            accounts.put("guest:" + account.userId, account);
            return loggedIn(account);
        });
        handle("/api/accounts/check", r -> {
            Account account = byToken(r.param("access_token"));
            return account == null ? reply("error", "message", "Unknown token") : loggedIn(account);
        });
        handle("/api/users/modifyPassword", r -> {
            JSONObject data = JSON.parseObject(r.decrypted("data"));
            for (Account account : accounts.values())
                if (account.userId.equals(data.getString("id")) && account.password != null
                        && account.password.equals(data.getString("oldpassword"))) {
                    account.password = data.getString("newpassword");
                    return reply("success");
                }
            return reply("error", "message", "Wrong password");
        });
    }

    /** The account that a token handed out belongs to, or null. */
    public static Account byToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        for (Account account : accounts.values())
            if (account.userId.equals(userId))
                return account;
        return null;
    }

    /** A new token for the account, with the expiry and the sign a game server would check. */
    private static Map<String, Object> loggedIn(Account account) throws Exception {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.userId);
        long expires = System.currentTimeMillis() / 1000 + LIFETIME;
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((account.userId + ":" + expires + ":" + token).getBytes(StandardCharsets.UTF_8));
        JSONObject data = new JSONObject();
        data.put("user_id", account.userId);
        data.put("timestamp", expires);
        data.put("sign", String.format("%032x", new BigInteger(1, digest)));
        data.put("access_token", token);
        return reply("success", "data", data);
    }
}
