/*
 * Drives the app screen by screen from one loop, with a stack of ActivityControllers and, in step
 * with it, the intents that opened them. Each round either builds the screen the last intent names
 * or acts on the current one: the log-in form first, then the next tap, then a camera request.
 * After any action it lets the looper run, unwinds finished screens while handing their results
 * down, and prints what is shown. The loop stops when a round neither opens a screen nor acts, or
 * after 30 rounds.
 */
package com.calvetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part (not a test; run by name, see README): starts the server stand-in, launches the
 * app as a launcher does (the MAIN/LAUNCHER intent resolved through the manifest, on the real
 * EwinApplication), follows the screens it opens and prints each. With -Dlaunch.account and
 * -Dlaunch.password it types them into the log-in screen (and -Dlaunch.company the company code)
 * and presses the button, as a user would; -Dlaunch.taps="巡检|..." then taps, one after another, the
 * first shown text that holds each part (a list's row as the list does), printing each screen reached; a
 * screen that finishes hands its result back to the one below; the system camera (ACTION_IMAGE_CAPTURE)
 * answers with a small photo.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // launch.port picks the server port, 0 when unset; the base URL goes under
        // HttpClient.BASE_URL_PROPERTY before any screen is built, for the app's HTTP client to
        // read.
        StandInServer server = StandInServer.start(Integer.getInteger("launch.port", 0));
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.getBaseUrl());
        try {
            // The launcher activity is found through the package manager, as a home screen would
            // find it; its component is then set explicitly so the loop's getComponent check opens
            // it.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            String account = System.getProperty("launch.account");
            Deque<String> taps = new ArrayDeque<>();
            // Parts are split on "|" and empty ones dropped, so "a||b" gives two taps and an unset
            // property gives none.
            for (String tap : System.getProperty("launch.taps", "").split("\\|")) {
                if (!tap.isEmpty()) {
                    taps.add(tap);
                }
            }
            // the screens opened so far, each with the intent that opened it (back stack)
            Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
            // opened runs in step with stack: its top is the intent that started stack's top, and
            // both are pushed and popped together.
            Deque<Intent> opened = new ArrayDeque<>();
            Activity activity = null;
            int toasts = 0;
            // screens counts rounds, not screens opened, so acting rounds also use up the limit of
            // 30.
            for (int screens = 0; intent != null && screens < 30; screens++) {
                // A screen is built only in the first round or for an intent with a component; the
                // empty Intent set at the end of an acting round has none, so it only keeps the
                // loop going on the same screen.
                if (activity == null || intent.getComponent() != null) {
                    // A screen that already finished is left as is; one still running is paused
                    // and stopped as if covered by the new one.
                    if (activity != null && !activity.isFinishing()) {
                        stack.peek().pause().stop();
                    }
                    stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup());
                    activity = stack.peek().get();
                    opened.push(intent);
                    settle(2000);
                    print(activity);
                }
                // Reading the next started intent also takes it off the shadow's queue, so each
                // started intent is handled once.
                intent = shadowOf(activity).getNextStartedActivity();
                View login = activity.findViewById(R.id.login_button);
                boolean typed = false;
                // The log-in form is filled only while nothing else was started and account is
                // still set; clearing account afterwards makes this happen once per run. The
                // company code defaults to "1001" and the password to "".
                if (intent == null && account != null && login != null) {
                    type(activity, R.id.login_company_code, System.getProperty("launch.company", "1001"));
                    type(activity, R.id.login_account, account);
                    type(activity, R.id.login_password, System.getProperty("launch.password", ""));
                    System.out.println("(pressing the log-in button)");
                    login.performClick();
                    account = null;
                    typed = true;
                } else if (intent == null && login == null && !taps.isEmpty()) {
                    String tap = taps.poll();
                    System.out.println("(tapping \"" + tap + "\")");
                    // a shown dialog first, then the screen
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // The latest dialog is searched only while it is showing; otherwise the
                    // activity's whole window is searched.
                    View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                            : activity.getWindow().getDecorView();
                    // An exact match anywhere wins over a containing one: "巡检" picks a view
                    // reading exactly 巡检 before one reading 巡检任务.
                    typed = tap(window, tap, true) || tap(window, tap, false);
                    if (!typed) {
                        System.out.println("(nothing shown holds \"" + tap + "\")");
                    }
                } else if (intent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                    // the system camera: a small photo written to EXTRA_OUTPUT
                    System.out.println("(the camera takes a photo)");
                    // The path of the EXTRA_OUTPUT Uri is written to directly, so the app must
                    // pass a file-path Uri there; an 8x8 JPEG at quality 80 keeps the file small.
                    try (FileOutputStream photo = new FileOutputStream(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                        Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, photo);
                    }
                    // The current screen gets the result for the camera intent, as if the camera
                    // had returned RESULT_OK with no data.
                    shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
                    typed = true;
                }
                if (typed) {
                    // Three seconds gives the action's server calls and posted work time to finish
                    // before the next intent is read.
                    settle(3000);
                    intent = shadowOf(activity).getNextStartedActivity();
                    // Unwinding repeats while screens finish without starting another, but never
                    // pops the bottom screen.
                    while (intent == null && activity.isFinishing() && stack.size() > 1) {
                        // back to the screen below, with the result this one set
                        Activity done = stack.pop().get();
                        activity = stack.peek().get();
                        // opened.pop() is the intent the finished screen was started with, which
                        // lets receiveResult match the request that started it; the finished
                        // screen's result code and intent are passed down.
                        shadowOf(activity).receiveResult(opened.pop(), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                        if (!activity.isFinishing()) {
                            // Only a screen still running is brought back to the foreground; a
                            // finishing one is left for the next unwind step.
                            stack.peek().restart().resume();
                        }
                        settle(1000);
                        intent = shadowOf(activity).getNextStartedActivity();
                    }
                    // Only the newest toast text is printed, even if several appeared since the
                    // last check.
                    if (ShadowToast.shownToastCount() > toasts) {
                        toasts = ShadowToast.shownToastCount();
                        System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
                    }
                    // When no new screen was started, the current screen and any showing dialog
                    // are printed, and an empty Intent keeps the loop on this screen for the next
                    // tap.
                    if (intent == null) {
                        print(activity);
                        Dialog shown = ShadowDialog.getLatestDialog();
                        if (shown != null && shown.isShowing()) {
                            System.out.println("  ---- dialog:");
                            print(shown.getWindow().getDecorView(), "    ");
                        }
                        intent = new Intent();
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Taps the first shown text that is (exact) or holds the given words: a list's row as a list
     * does, else the view.
     */
    private static boolean tap(View view, String words, boolean exact) {
        // Hidden or gone views and everything inside them are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Only TextViews are matched, which includes buttons by their label.
        if (view instanceof TextView && (exact ? text.equals(words) : text.contains(words))) {
            if (view.isClickable()) {
                view.performClick();
                return true;
            }
            // A match that is not clickable counts as part of a list row when an ancestor sits
            // directly in an AdapterView. The list's own item click is then fired at that row's
            // position, so its OnItemClickListener runs as for a real tap.
            for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    // performItemClick returns false when the list has no item click listener,
                    // which ends the search as not tapped.
                    return list.performItemClick(row, position, list.getItemIdAtPosition(position));
                }
            }
            // Outside lists, the first clickable view, starting from the match and walking up, is
            // clicked; if none is clickable, the search goes on into children.
            for (View clicked = view; clicked != null; clicked = clicked.getParent() instanceof View ? (View) clicked.getParent() : null) {
                if (clicked.isClickable()) {
                    return clicked.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), words, exact)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper (animations, posted callbacks, server answers) for the given time. */
    private static void settle(long millis) throws InterruptedException {
        // The deadline is wall-clock time. Each step advances the main looper by 100 ms and then
        // sleeps 20 ms so threads outside the looper can progress. settle(2000) therefore runs at
        // most about 100 steps, up to roughly 10 s of looper time.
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
            // Text wins over hint; a hint is shown in parentheses, and a view with neither prints
            // nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Lists print their item count here; their rows are printed too when visited as children.
        if (view instanceof AdapterView) {
            System.out.println(indent + view.getClass().getSimpleName() + " with " + ((AdapterView<?>) view).getCount() + " items");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output lists views flat rather than
                // nested.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
