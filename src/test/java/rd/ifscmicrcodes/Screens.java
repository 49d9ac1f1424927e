/*
 * Test helpers that start the app from its manifest launcher entry and turn each started intent
 * into a real Robolectric activity, so tests move between screens as a user does. The first launch
 * also copies the feed files to a temporary directory, starts FeedServer on a free port, and
 * points the JVM's HTTPS proxy and trust store at it. feedData guards that setup, so it runs once
 * per JVM. Other helpers read adapters, mimic dropdown picks, run the main looper until a
 * condition holds, and detect calls to System.exit.
 */
package rd.ifscmicrcodes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import feed.FeedServer;
import rd.ifscmicrcodes.activity.SearchByActivity;

/** Drives the app as a user does: launcher, taps, picks, menus; and the feed stand-in. */
final class Screens {
    /** The feed stand-in's data file: a copy of stubs/feed's, which a test may rewrite. */
    static Path feedData;

    /** Starts the app from the manifest's launcher entry, with the feed stand-in as HTTPS proxy. */
    static SearchByActivity launchHub() throws Exception {
        // feedData is null only before the first launch, so the copy, the server start and the
        // proxy settings happen once and later launches reuse them.
        if (feedData == null) {
            Path dir = Files.createTempDirectory("feed");
            Path stub = Paths.get("stubs/feed/feed");
            Files.createDirectories(dir.resolve("icons"));
            // The stream from Files.list holds the directory open, hence the try-with-resources;
            // the method-reference cast lets the for loop walk it.
            try (var icons = Files.list(stub.resolve("icons"))) {
                for (Path icon : (Iterable<Path>) icons::iterator) {
                    Files.copy(icon, dir.resolve("icons").resolve(icon.getFileName()));
                }
            }
            feedData = Files.copy(stub.resolve("apps.tsv"), dir.resolve("apps.tsv"));
            // Port 0 lets the server bind any free port, which it returns for the proxy setting.
            int port = FeedServer.start(0, feedData);
            // Routing every HTTPS request through this local port sends the app's feed and icon
            // requests to FeedServer, and the trust store lets the JVM accept FeedServer's
            // certificate.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(port));
            System.setProperty("javax.net.ssl.trustStore", FeedServer.trustStore.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", FeedServer.PASSWORD);
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher activity is read from the manifest, so if it stops being SearchByActivity
        // the cast below throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and are laid out when this returns.
        return (SearchByActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** Taps the view and starts the screen that the tap asked for. */
    static <T extends Activity> T open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // A click that starts no screen fails in next with its assertion message.
        return next(from);
    }

    /** Starts the screen that the activity asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Building from the started intent keeps its extras, such as SearchBy and condition,
            // for the new screen's onCreate.
            return (T) Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Menu menu(Activity activity) {
        // PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, standing in for the
        // options menu a real tap would open.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        // A null adapter yields an empty list, e.g. a result screen whose list was never given
        // one.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** The result screen's rows. */
    static List<String> rows(Activity details) {
        return items(((ListView) details.findViewById(R.id.lvbanks)).getAdapter());
    }

    /** Picks an entry of the field's dropdown, as a tap on it does. */
    static void pick(AutoCompleteTextView field, String value) {
        // A value not offered gives position -1, which is still passed to the listener.
        int position = items(field.getAdapter()).indexOf(value);
        // Passing false skips filtering, so no dropdown opens; the listener call then does what a
        // tap on the entry does, such as filling the next field's list.
        field.setText(value, false);
        if (field.getOnItemClickListener() != null) {
            field.getOnItemClickListener().onItemClick(null, field, position, position);
        }
    }

    /** Runs the main looper, with its clock, until the condition holds or ten seconds pass. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds; each round advances the paused looper's clock
        // and also sleeps in real time, so replies from other threads can post back.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * A private type, so only an exit stopped by this helper counts, not some other
     * SecurityException.
     */
    private static class ExitCalled extends SecurityException {
    }

    /** Whether the action calls System.exit; the exit is stopped, so the test JVM goes on. */
    @SuppressWarnings("removal")
    static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // The empty permission checks let everything else run as it would with no manager
        // installed; only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            // The exit may arrive wrapped by code that caught and rethrew it, so the whole cause
            // chain is searched; any other exception is rethrown unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitCalled) {
                    return true;
                }
            }
            throw e;
        } finally {
            // The previous manager is restored even when the action throws, so later code sees the
            // setup it had before.
            System.setSecurityManager(previous);
        }
    }
}
