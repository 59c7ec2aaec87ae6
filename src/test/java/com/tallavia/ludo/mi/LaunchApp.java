/*
 * Runs as a single JUnit method so that Robolectric supplies Android, then replays the
 * comma-separated steps property against the launcher activity. After each step it prints the
 * visible texts of the game window and of any open dialog, along with the latest toast, the next
 * started intent and NativeGame.RECEIVED. Methods are found on RHPlatformHandler by reflection, so
 * any public static method taking no argument, one boolean or one String can be called.
 */
package com.tallavia.ludo.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavia.rhlibs.RHPlatformHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import nativegame.NativeGame;

/**
 * Not a test: starts the app under Robolectric the way Android does, on a 1080x2340 phone, and
 * prints what the screen shows after each step.
 * mvn -q test -Dtest=LaunchApp [-Dsteps=agree,showAbout,ok,loadRewardAd,showRewardAd,...]
 * A step is start (the launcher activity again), wait (while an ad plays), agree or ok (the dialog's positive button),
 * disagree or cancel (its negative button), or an RHPlatformHandler method, given an argument
 * after a colon: showToast:hello, setBannerAdVisible:true.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private Activity activity;

    @Test
    public void launch() throws Exception {
        // Sends Log output, including the XMManager lines, to standard output.
        ShadowLog.stream = System.out;
        // 360x780 dp at xxhdpi gives the 1080x2340 px screen.
        RuntimeEnvironment.setQualifiers("w360dp-h780dp-xxhdpi");
        step("start");
        // When the property is missing, the split yields one empty element, which is skipped
        // below.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.isEmpty()) {
                step(step);
            }
        }
    }

    private void step(String step) throws Exception {
        // A limit of 2 keeps any later colons inside the argument, so showToast:a:b passes "a:b".
        String[] parts = step.split(":", 2);
        // The dialog is read before the action, so ok and cancel press buttons on whatever dialog
        // was shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        switch (parts[0]) {
            case "wait":
                break;
            case "start":
                Context context = RuntimeEnvironment.getApplication();
                // The launch intent resolves the launcher activity from the manifest; activity
                // then points to the newest start.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                break;
            case "agree":
            case "ok":
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                break;
            case "disagree":
            case "cancel":
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                break;
            default:
                Object answer;
                if (parts.length == 1) {
                    // The target is null because the methods are static; an unknown name throws
                    // NoSuchMethodException and stops the run.
                    answer = RHPlatformHandler.class.getMethod(parts[0]).invoke(null);
                } else if (parts[1].equals("true") || parts[1].equals("false")) {
                    answer = RHPlatformHandler.class.getMethod(parts[0], boolean.class).invoke(null, Boolean.parseBoolean(parts[1]));
                } else {
                    answer = RHPlatformHandler.class.getMethod(parts[0], String.class).invoke(null, parts[1]);
                }
                // invoke returns null for void methods, so only methods that return a value print
                // an answer.
                if (answer != null) {
                    System.out.println(step + " answers: " + answer);
                }
        }
        // wait idles 5 seconds so a playing ad can finish; every other step idles 1 second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(step.equals("wait") ? 5 : 1));
        System.out.println("== after " + step + (activity.isFinishing() ? ": the game has left" : "")
                + (ShadowProcess.wasKilled(Process.myPid()) ? ": the process was killed" : ""));
        print(activity.getWindow().getDecorView(), "game");
        dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "dialog");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // getNextStartedActivity consumes the intent, so each started activity is printed only
        // once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started.getAction() + " " + started.getData());
        }
        System.out.println("native game received: " + NativeGame.RECEIVED);
    }

    private static void print(View view, String where) {
        // Walks the view tree recursively, skipping hidden and empty text views.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(where + ": [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), where);
            }
        }
    }
}
