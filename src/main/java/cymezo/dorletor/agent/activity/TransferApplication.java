package cymezo.dorletor.agent.activity;

import android.app.Application;

/**
 * GameApplication's base: a channel build may put its SDK's Application here.
 */
public class TransferApplication extends Application {
}
