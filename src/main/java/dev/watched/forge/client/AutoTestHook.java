/*
 * Starts an optional test driver, looked up by class name at run time, when the watched.autotest
 * system property is present.
 */
package dev.watched.forge.client;

import dev.watched.Watched;

final class AutoTestHook {

    private AutoTestHook() {
    }

    /** Starts the test driver reflectively when -Dwatched.autotest is set. */
    static void maybeStart() {
        // A build without the driver class logs an error instead of failing.
        if (System.getProperty("watched.autotest") == null) return;
        try {
            Class.forName("dev.watched.forge.autotest.AutoTest")
                    .getMethod("start").invoke(null);
        } catch (final ReflectiveOperationException e) {
            Watched.LOGGER.error("The Watched test driver is not part of this build", e);
        }
    }
}
