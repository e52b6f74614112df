package testing;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The activities an activity started, also when it was made in an earlier test of the class:
 * Robolectric gives each test a new instrumentation, and the activity keeps the one it was made
 * with (as the agent keeps the first game activity for the whole process).
 */
public final class Started {
    private Started() {
    }

    /** The intents started since the last call, oldest first. */
    public static List<Intent> by(Activity activity) {
        // The instrumentation the activity was made with, which may be an earlier test's, not
        // Robolectric's current one.
        Object instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
        List<Intent> started = new ArrayList<>();
        // Each call takes one intent off that instrumentation's list until it gives null, so the
        // next call sees only later starts.
        for (Intent intent; (intent = ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation),
                "getNextStartedActivity")) != null; )
            started.add(intent);
        return started;
    }

    /** The last one started since the last call. */
    public static Intent last(Activity activity) {
        List<Intent> started = by(activity);
        // Null when nothing was started since the last call.
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }
}
