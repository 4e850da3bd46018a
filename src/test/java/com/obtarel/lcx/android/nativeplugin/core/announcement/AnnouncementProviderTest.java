/*
 * Checks the announcement dialog end to end under Robolectric: each test shows an announcement
 * through the provider singleton, finds views and colours by resource name, and checks what the
 * callback receives. A skippable announcement offers only an OK button, which closes the dialog. A
 * forced one offers only Close, which also finishes the activity and kills the process. A null
 * JSON yields an error report and no dialog, a screen change resizes the content, and touching a
 * button recolours its label.
 */
package com.obtarel.lcx.android.nativeplugin.core.announcement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementProviderTest {
    /**
     * canSkip true selects the positive-button layout; FORCED below sets it false.
     */
    private static final String SKIPPABLE =
            "{\"announcementTitle\":\"Maintenance\",\"announcementContent\":\"Servers stop at 3:00.\",\"canSkip\":true}";
    private static final String FORCED =
            "{\"announcementTitle\":\"Service ended\",\"announcementContent\":\"Thank you for playing.\",\"canSkip\":false}";

    private Activity activity;
    /**
     * JUnit makes a fresh instance for each test, so the list starts empty and its size counts the
     * callbacks of one test; each entry keeps the four arguments in call order.
     */
    private final List<String[]> reports = new ArrayList<>();
    private final AnnouncementProvider.AnnouncementProviderCallback callback =
            (result, errorMessage, errorType, errorCode) -> reports.add(new String[] {result, errorMessage, errorType, errorCode});

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Expects the provider to show its dialog during the call; the cast fails if the latest dialog
     * is of another class.
     */
    private AnnouncementDialog show(String json) {
        AnnouncementProvider.getInstance().showAnnouncement(activity, json, callback);
        AnnouncementDialog dialog = (AnnouncementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private <T extends View> T view(AnnouncementDialog dialog, String name) {
        // Looks the id up by name, as ResourceUtility does, so the test keeps working whatever id
        // the build assigns.
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private int color(String name) {
        return activity.getColor(activity.getResources().getIdentifier(name, "color", activity.getPackageName()));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and (1,1) lies inside the button, so the event
        // reaches its touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void skippableAnnouncementShowsOnlyThePositiveButton() {
        AnnouncementDialog dialog = show(SKIPPABLE);
        assertEquals("Maintenance", ((TextView) view(dialog, "announcement_dialog_title")).getText().toString());
        assertEquals("Servers stop at 3:00.", ((TextView) view(dialog, "announcement_dialog_msg")).getText().toString());
        Button positive = view(dialog, "announcement_button_positive");
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals("OK", positive.getText().toString());
        assertEquals(View.GONE, view(dialog, "announcement_button_negative").getVisibility());

        positive.performClick();
        assertEquals(1, reports.size());
        assertArrayEquals(new String[] {"OK", null, null, null}, reports.get(0));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forcedAnnouncementShowsOnlyTheNegativeButtonAndClosesTheApp() {
        AnnouncementDialog dialog = show(FORCED);
        assertEquals(View.GONE, view(dialog, "announcement_button_positive").getVisibility());
        Button negative = view(dialog, "announcement_button_negative");
        assertEquals(View.VISIBLE, negative.getVisibility());
        assertEquals("Close", negative.getText().toString());

        negative.performClick();
        assertEquals(1, reports.size());
        // Close still reports OK, the same result as the skippable case.
        assertArrayEquals(new String[] {"OK", null, null, null}, reports.get(0));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void missingJsonReportsAnErrorAndShowsNoDialog() {
        AnnouncementProvider.getInstance().showAnnouncement(activity, null, callback);
        assertEquals(1, reports.size());
        assertArrayEquals(new String[] {null, "announcementJsonString is null", "SYSTEM_ERROR", "CORE_LOAD_JSON_ERROR"},
                reports.get(0));
        // Robolectric clears its dialog record between tests, so null here means this call showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void screenChangeResizesTheContentToEightyPercent() {
        AnnouncementDialog dialog = show(SKIPPABLE);
        View dialogView = (View) view(dialog, "announcement_dialog_title").getParent();
        int before = dialogView.getLayoutParams().width;
        // The cast truncates: a 320-pixel-wide display gives (int) (320 * 0.8) = 256.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8), before);

        // Changes the screen to 411dp wide, so the recomputed width must differ from the one
        // measured before.
        RuntimeEnvironment.setQualifiers("w411dp-h731dp");
        AnnouncementProvider.getInstance().onConfigurationChanged(activity.getResources().getConfiguration());
        // Reads the metrics after the change, through the dialog's own context.
        int widthPixels = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (widthPixels * 0.8), dialogView.getLayoutParams().width);
        assertTrue(dialogView.getLayoutParams().width != before);
    }

    @Test
    public void touchRecoloursTheLabelAndTheClickGoesThrough() {
        AnnouncementDialog dialog = show(SKIPPABLE);
        Button positive = view(dialog, "announcement_button_positive");
        int normal = color("lcx_update_dialog_button_text_color_normal");
        int pressed = color("lcx_update_dialog_button_text_color_pressed");
        assertTrue(normal != pressed);

        touch(positive, MotionEvent.ACTION_DOWN);
        assertEquals(pressed, positive.getCurrentTextColor());
        touch(positive, MotionEvent.ACTION_UP);
        // The button's click is posted on touch up, so the queued work must run before the report
        // and the dismissal can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(normal, positive.getCurrentTextColor());
        assertEquals(1, reports.size());
        assertFalse(dialog.isShowing());
    }
}
