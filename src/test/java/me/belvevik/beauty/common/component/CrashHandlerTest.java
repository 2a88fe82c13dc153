/*
 * Robolectric test that an exception escaping a plain thread reaches the app's crash handling. The
 * test checks that the exception is written to a crash_*.log file in FileUtils.getCrashDir and
 * that the crash_msg toast is shown. A temporary SecurityManager turns the handler's process exit
 * into an exception, so the test can read the log and the toast afterwards.
 */
package me.belvevik.beauty.common.component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import me.belvevik.beauty.common.R;
import me.belvevik.beauty.common.tool.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An uncaught exception is saved to the crash folder and its message shown. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsSavedAndShown() throws Exception {
        File dir = FileUtils.getCrashDir(RuntimeEnvironment.getApplication());
        // The handler ends the process after saving; the test keeps its JVM by refusing the exit.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit throws here, in the crashing thread, instead of stopping the JVM.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("broken screen");
            });
            thread.start();
            // The wait is bounded at 10 s so the test cannot hang on the thread.
            thread.join(10000);
        } finally {
            // Restored in finally so later tests run without the exit block.
            System.setSecurityManager(previous);
        }
        File[] logs = dir.listFiles((d, name) -> name.startsWith("crash_") && name.endsWith(".log"));
        // Exactly one matching log is expected, so the crash folder must hold no earlier crash
        // logs.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("IllegalStateException: broken screen"));
        // The toast may arrive later than the file; the test polls every 20 ms for up to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.crash_msg), ShadowToast.getTextOfLatestToast());
    }
}
