package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Android's part in a run of the app under Robolectric (for StartApp and the tests): it starts
 * the launcher activity and then each activity the app starts, on top, the one below pausing;
 * it closes the ones that finish, the one below resuming; and it lets time pass on the main
 * looper as it does on the wall clock, 50 ms a step.
 */
public final class Screens {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app asked of Android beside its own activities (an install, the home screen). */
    public final List<Intent> asked = new ArrayList<>();
    /** Print each activity that starts or closes. */
    public boolean print;

    /** Starts the launcher activity, with the extras given (none when null). */
    public Screens launch(Intent extras) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null)
            intent.putExtras(extras);
        start(intent);
        return this;
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Steps until the top activity is one of that type; fails after 10 s. */
    public <T extends Activity> T until(Class<T> type) throws Exception {
        until(() -> !stack.isEmpty() && type.isInstance(top()) && !top().isFinishing());
        return type.cast(top());
    }

    /** Steps until the condition holds; fails after 10 s. */
    public void until(BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); step())
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out, top is " + (stack.isEmpty() ? null : top()));
    }

    /** 50 ms pass; then the activities the app started start, and the finished ones close. */
    public void step() throws Exception {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; )
            start(intent);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                show("(" + gone.get().getClass().getSimpleName() + " closes)");
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(i - 1).resume().windowFocusChanged(true);
                    show("\n== back to " + top().getClass().getSimpleName());
                }
                gone.pause().stop().destroy();
            }
        }
    }

    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            asked.add(intent);
            show("android: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
            return;
        }
        // Only pauses the activity below. Android would also stop it once an opaque activity
        // covers it, so here onStop comes only when that activity itself closes.
        if (!stack.isEmpty())
            stack.get(stack.size() - 1).pause();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        show("\n== " + type.getSimpleName());
        // Every intent for this package pushes a new activity; launch modes and flags such as
        // FLAG_ACTIVITY_CLEAR_TOP are ignored, unlike Android.
        stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
    }

    private void show(String line) {
        if (print)
            System.out.println(line);
    }
}
