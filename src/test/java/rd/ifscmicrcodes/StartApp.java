/*
 * Launches the app's launcher activity under Robolectric and prints its first screen: the title,
 * then each visible text view's text or hint in view-tree order, then the visible items of the
 * menu that Screens.menu returns for the activity.
 */
package rd.ifscmicrcodes;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, under Robolectric (the app's host here), and prints what its
 * first screen shows. Not a test: `mvn -q test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component holds the activity's class name, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible in order, so the views and
        // menu exist before anything is printed.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView());
        Menu menu = Screens.menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                System.out.println("[menu] " + item.getTitle());
            }
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields are TextViews too, so an AppCompatButton prints as [Button].
            String kind = view.getClass().getSimpleName().replace("AppCompat", "");
            // Empty text falls back to the hint, and with neither nothing is printed.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("[" + kind + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
