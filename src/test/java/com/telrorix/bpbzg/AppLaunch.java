/*
 * Drives the app as a script under Robolectric. run starts SdkServer and the launcher activity,
 * then takes one command per line; after each command, settle runs the main looper while follow
 * mirrors what the app did. activities is the host's back stack with the top at its head, and
 * start, follow and back keep each activity's lifecycle in step with its place. Toasts and dialogs
 * are printed once each, by comparing counts with what Robolectric has recorded. find looks in
 * showing dialogs before the top activity, so commands act on what is in front.
 */
package com.telrorix.bpbzg;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zensavia.sdk.utils.SdkUtils;
import com.zensavia.ui.http.HttpRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

/**
 * The start: the host's part. Launches the manifest's launcher activity with the SDK server
 * stand-in running, plays the H5 page's part from the commands in the file named by
 * -Dcommands=FILE, and prints what the app shows.
 * Run: mvn -B test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false -Dcommands=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppLaunch {
    /**
     * push puts each new controller at the head, so peek gives the top and iteration runs from top
     * to bottom.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Toasts already printed; a Robolectric running total above this number means new toasts.
     */
    private int toastsShown;
    /**
     * Index of the next shown dialog that has not yet been printed.
     */
    private int dialogsShown;
    /**
     * Dialogs that have been printed but not yet seen closed, each labelled with its first text.
     */
    private final Map<Dialog, String> openDialogs = new LinkedHashMap<>();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The server takes the port of the base URL that the app reads from meta-data, so the
        // app's requests reach it.
        SdkServer.start(Uri.parse(SdkUtils.getMetaDataValue(app, "SDK_BASE_URL")).getPort());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        // Settling first lets the launch play out before any command runs.
        settle();
        String file = System.getProperty("commands");
        List<String> commands = file == null ? Collections.emptyList() : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        try {
            // System.exit from the app ends the run with a line instead of killing the test JVM (Java 17).
            System.setSecurityManager(new SecurityManager() {
                // Left empty so every other check passes and only exit is refused.
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    // The exception unwinds the app's call back to the command loop, which ends
                    // the run.
                    throw new SecurityException("System.exit(" + status + ")");
                }
            });
        } catch (UnsupportedOperationException e) {
            // Newer Java throws instead of installing the manager; the script still runs, without
            // that guard.
            System.out.println("[host] this Java cannot catch System.exit: a quit ends the run at once");
        }
        try {
            for (String line : commands) {
                if (line.isBlank()) {
                    continue;
                }
                System.out.println("[host] > " + line);
                try {
                    command(line.trim());
                    settle();
                } catch (SecurityException e) {
                    System.out.println("[host] the app ended: " + e.getMessage());
                    return;
                } catch (Exception e) {
                    // Other errors are printed, and the script continues with the next line.
                    System.out.println("[host] " + line + " failed: " + e);
                }
            }
        } finally {
            if (System.getSecurityManager() != null) {
                System.setSecurityManager(null);
            }
        }
    }

    private void command(String line) throws Exception {
        // Splits at the first space only: "type a b" gives verb type and arg "a b". A line with no
        // space gives a null arg.
        int space = line.indexOf(' ');
        String verb = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? null : line.substring(space + 1);
        switch (verb) {
            case "back":
                // With an empty stack, peek gives null and the line fails as an error.
                activities.peek().get().onBackPressed();
                break;
            case "type":
                EditText edit = find(EditText.class, null);
                if (edit == null) {
                    System.out.println("[host] nothing to type into");
                } else {
                    edit.setText(arg);
                }
                break;
            case "click":
                // Matches a shown TextView, buttons included, whose whole text equals arg. A bare
                // click takes the first shown TextView.
                TextView button = find(TextView.class, arg);
                if (button == null) {
                    System.out.println("[host] no button " + arg);
                } else {
                    button.performClick();
                }
                break;
            case "submit":
                // submit {…} is the page's role report; submit k=v&… a web form
                if (arg != null && !arg.startsWith("{")) {
                    submit(arg);
                    break;
                }
                callJavaFunc(verb, arg);
                break;
            default:
                callJavaFunc(verb, arg);
        }
    }

    private void callJavaFunc(String funcName, String funcParam) {
        // Every MainActivity on the stack gets the call, top first. With none on the stack, the
        // command does nothing.
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() instanceof MainActivity) {
                ((MainActivity) controller.get()).callJavaFunc(funcName, funcParam);
            }
        }
    }

    /** Posts the form of the page that the top activity's WebView shows: its query and the fields. */
    private void submit(String fields) throws Exception {
        WebView webView = find(activities.peek().get().getWindow().getDecorView(), WebView.class, null);
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // The page's own query goes first. Example: a page at …/identify?user_token=t with fields
        // name=x posts user_token=t&name=x to …/identify.
        String form = page.getEncodedQuery() == null ? fields : page.getEncodedQuery() + "&" + fields;
        System.out.println("[webview] page answers " + GameTestBase.postForm(page.buildUpon().clearQuery().build().toString(), form));
    }

    private void start(Intent intent) throws Exception {
        // Only explicit intents can be started here, because the class comes from the component
        // name.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[host] start " + type.getName());
        if (!activities.isEmpty()) {
            // The old top is paused before the new activity is set up through resume, and stopped
            // afterwards. Index 1 below is that old top.
            activities.peek().pause();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        if (activities.size() > 1) {
            ArrayList<ActivityController<? extends Activity>> list = new ArrayList<>(activities);
            list.get(1).stop();
        }
    }

    /** Runs the main looper and follows the activities until the app is idle and the server has answered. */
    private void settle() throws Exception {
        int quiet = 0;
        // Ends after three quiet rounds in a row, or after 200 rounds. Each round idles 3 s of
        // looper time and sleeps 30 ms of real time so that OkHttp's threads can finish their
        // calls.
        for (int round = 0; round < 200 && quiet < 3; round++) {
            int before = SdkServer.requests.get();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            boolean changed = follow();
            Thread.sleep(30);
            boolean busy = HttpRequestManager.getInstance().getClient().dispatcher().runningCallsCount() > 0;
            // A round is quiet only when follow saw nothing new, no call is running and the
            // server's request count held; anything else resets the count. Example: a request sent
            // in round 1 keeps rounds busy until its answer runs, and then three empty rounds end
            // settle.
            quiet = changed || busy || before != SdkServer.requests.get() ? 0 : quiet + 1;
        }
    }

    private boolean follow() throws Exception {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            changed = true;
            if (next.getComponent() == null) {
                // Implicit intents, such as links meant for another app, name no component and are
                // only printed.
                System.out.println("[host] intent " + next.getAction() + " " + next.getData());
            } else {
                start(next);
            }
        }
        // A copy is iterated because finished controllers are removed from the stack.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                changed = true;
                // The top activity is still resumed, so it is paused and stopped before destroy.
                // Lower activities were already stopped when they were covered.
                boolean top = controller == activities.peek();
                activities.remove(controller);
                System.out.println("[host] finished " + controller.get().getClass().getName());
                (top ? controller.pause().stop() : controller).destroy();
                if (top && !activities.isEmpty()) {
                    // The uncovered activity becomes the top again through restart and resume.
                    activities.peek().restart().resume();
                }
            }
        }
        // If several toasts appeared since the last check, only the latest text is printed, but
        // the count still catches up.
        if (toastsShown < ShadowToast.shownToastCount()) {
            changed = true;
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Robolectric keeps every shown dialog in this list, so each index past dialogsShown is a
        // new dialog.
        while (dialogsShown < dialogs.size()) {
            changed = true;
            Dialog dialog = dialogs.get(dialogsShown++);
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("[dialog] " + texts);
            // A dialog without text gets an empty label in its close line.
            openDialogs.put(dialog, texts.isEmpty() ? "" : texts.get(0));
        }
        for (Dialog dialog : new ArrayList<>(openDialogs.keySet())) {
            if (!dialog.isShowing()) {
                System.out.println("[dialog closed] " + openDialogs.remove(dialog));
            }
        }
        return changed;
    }

    private <T extends View> T find(Class<T> type, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The newest showing dialog is searched first, since it lies on top. If no dialog holds a
        // match, the top activity's window is searched.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                T found = find(dialogs.get(i).getWindow().getDecorView(), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return find(activities.peek().get().getWindow().getDecorView(), type, text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Searches depth-first, parent before children. isShown skips views that are hidden
        // themselves or under a hidden parent. A text filter casts to TextView, so it suits only
        // TextView types.
        if (type.isInstance(view) && view.isShown() && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
