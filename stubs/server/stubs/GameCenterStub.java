package stubs;

import static stubs.StubServers.handle;
import static stubs.StubServers.reply;

/**
 * The game center's endpoints (https://game-center.example/api/...), answering from what the
 * run tells it and keeps.
 */
public final class GameCenterStub {
    /** What payment/checkPaymentType answers: the pay channel the server picks. */
    public static volatile String paymentType = "web";

    private GameCenterStub() {
    }

    static void register() {
        handle("/api/payment/checkPaymentType", r -> reply("success", "data", paymentType));
        // The SDK's analytics upload: the rows arrive deflated and stay in the request log.
        handle("/api/track/upload", r -> reply("success"));
    }
}
