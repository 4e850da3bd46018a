package com.obtarel.lcx.android.nativeplugin.core.example;

import android.app.Dialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Example only: runs ExampleActivity under Robolectric, which sets Android up only through its
 * JUnit runner, and taps the announcement's button once, as a player would. Its name matches no
 * test pattern, so a plain mvn test leaves it out; start it with mvn -B test -Dtest=ExampleLaunch.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLaunch {

    @Test
    public void run() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog.getContext();
        dialog.findViewById(context.getResources().getIdentifier("announcement_button_positive", "id",
                context.getPackageName())).performClick();
    }
}
