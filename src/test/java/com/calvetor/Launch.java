package com.calvetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetor.net.HttpClient;
import com.calvetor.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part (not a test; run by name, see README): starts the server stand-in, launches the
 * app as a launcher does (the MAIN/LAUNCHER intent resolved through the manifest, on the real
 * EwinApplication), follows the screens it opens and prints each. With -Dlaunch.account and
 * -Dlaunch.password it types them into the log-in screen (and -Dlaunch.company the company code)
 * and presses the button, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("launch.port", 0));
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.getBaseUrl());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            String account = System.getProperty("launch.account");
            for (int screens = 0; intent != null && screens < 5; screens++) {
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                settle(2000);
                print(activity);
                View login = activity.findViewById(R.id.login_button);
                boolean typed = account != null && login != null;
                if (typed) {
                    type(activity, R.id.login_company_code, System.getProperty("launch.company", "1001"));
                    type(activity, R.id.login_account, account);
                    type(activity, R.id.login_password, System.getProperty("launch.password", ""));
                    System.out.println("(pressing the log-in button)");
                    login.performClick();
                    settle(3000);
                    account = null;
                }
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null && typed) {
                    print(activity);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper (animations, posted callbacks, server answers) for the given time. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        System.out.println("==== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof AdapterView) {
            System.out.println(indent + view.getClass().getSimpleName() + " with " + ((AdapterView<?>) view).getCount() + " items");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
