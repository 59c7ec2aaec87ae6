/*
 * Starts AppActivity under Robolectric and checks, through RHPlatformHandler, RHPrivacyManager and
 * XMManager, what the activity sets up. That covers the window flags, the privacy gate, login, the
 * settings its IRHAppHanlder answers, and the about, rate, toast and exit flows. The static
 * helpers start, startAgreed, idle and press are shared with AdsTest. UI work is posted to the
 * main looper, so callers idle before they read dialogs, toasts, logs or intents. press acts on
 * the latest dialog, so the order in which dialogs appear matters.
 */
package com.tallavia.ludo.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavia.rhlibs.RHPlatformHandler;
import com.tallavia.rhlibs.RHPrivacyManager;
import com.tallavia.rhlibs.XMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets posted work run, so the privacy dialog is already showing when start returns.
        idle();
        return activity;
    }

    /** Starts the game and agrees to the privacy notice, so login and ad init follow. */
    static AppActivity startAgreed() {
        AppActivity activity = start();
        // Clicks agree on the privacy dialog, which stores consent and calls the listener that
        // leads to login and ad setup.
        press(AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    static void idle() {
        // Runs main-looper tasks due within the next 100 ms; that is enough for runOnUiThread
        // posts, but not for ad play time, which AdsTest waits out separately.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startSetsTheWindowUpAndChecksPrivacy() {
        AppActivity activity = start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondInstanceStopsAfterCreate() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // With the activity marked as not the task root, the assertions expect no keep-screen-on
        // flag and no dialog, meaning setup stops right after create.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        idle();
        assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreeingLogsInAndLaterStartsSkipTheDialog() {
        AppActivity activity = startAgreed();
        assertFalse(RHPrivacyManager.getInstance(activity).isNeedShowPrivacy());
        assertTrue(ShadowLog.getLogsForTag("XMManager").get(0).msg.startsWith("login succeeded, uid "));

        // Forgets earlier dialogs so the null check sees only the second start; consent survives
        // because it sits in shared preferences.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // The second log line comes from the second start, which logs in without asking again.
        assertEquals(2, ShadowLog.getLogsForTag("XMManager").size());
    }

    @Test
    public void disagreeingLeavesTheGame() {
        AppActivity activity = start();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(RHPrivacyManager.getInstance(activity).isNeedShowPrivacy());
    }

    @Test
    public void loginBeforeConsentIsRefused() {
        start();
        XMManager.xmLogin();
        idle();
        // Before consent the login reports code -1, which is logged as a warning.
        assertEquals("login failed, code -1", ShadowLog.getLogsForTag("XMManager").get(0).msg);
    }

    @Test
    public void gameSettingsAreTheActivityAnswers() {
        start();
        assertEquals("", RHPlatformHandler.getGameTitleStr());
        assertEquals("8+", RHPlatformHandler.getGameAgeStr());
        assertTrue(RHPlatformHandler.isShowSplashScene());
        assertTrue(RHPlatformHandler.isShowAboutBtn());
        assertTrue(RHPlatformHandler.isShowRateBtn());
        assertFalse(RHPlatformHandler.isShowMoreGameBtn());
        assertTrue(RHPlatformHandler.isShowBanner());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void tallScreenHoldsABanner() {
        // 360x780 dp at xxhdpi is 1080x2340 px, a ratio of about 0.46, and the window reports no
        // cutout.
        start();
        assertTrue(RHPlatformHandler.isCanHoldBanner());
        assertFalse(RHPlatformHandler.isBangsScreen());
    }

    @Test
    public void defaultScreenHoldsNoBanner() {
        start();
        // The default Robolectric screen gives a width-to-height ratio of at least 0.57.
        assertFalse(RHPlatformHandler.isCanHoldBanner());
    }

    @Test
    public void aboutPanelShowsTheVersion() {
        startAgreed();
        RHPlatformHandler.showAbout();
        idle();
        // The message comes from about_msg, filled with the activity's empty title and the build
        // version.
        assertEquals("\n备案号：\n版本：1.1.0", latestMessage());
    }

    @Test
    public void rateGameOpensTheStorePage() {
        AppActivity activity = start();
        RHPlatformHandler.rateGame();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The package name is read back through PackageManager, so it matches the application id.
        assertEquals("market://details?id=com.tallavia.ludo.mi", intent.getDataString());
    }

    @Test
    public void toastShowsLongAndDropsEmptyText() {
        start();
        // Both calls return at the guard before anything is posted, so the toast count stays at
        // zero.
        RHPlatformHandler.showToast("");
        RHPlatformHandler.showToast(null);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        RHPlatformHandler.showToast("你好");
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void exitConfirmedKillsTheProcessAndCancelKeepsTheGame() {
        AppActivity activity = startAgreed();
        RHPlatformHandler.showExitView();
        idle();
        // The first exit dialog is cancelled and must leave both the process and the activity
        // alive; the second is confirmed and must kill the process.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());

        RHPlatformHandler.showExitView();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
