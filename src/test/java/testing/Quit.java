package testing;

import java.security.Permission;

/**
 * Quitting the game ends the process (System.exit); here the exit throws instead, so that a test
 * sees the app quit and the test run goes on (Java 17's SecurityManager).
 */
public final class Quit {
    private Quit() {
    }

    /** Whether the action quits the process. */
    @SuppressWarnings("removal")
    public static boolean quits(Runnable action) {
        // Granting every other permission keeps the rest of the run working while this manager is
        // set; only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // Any SecurityException from the action counts as a quit.
            return true;
        } finally {
            // Removed also when the action throws something else.
            System.setSecurityManager(null);
        }
    }
}
