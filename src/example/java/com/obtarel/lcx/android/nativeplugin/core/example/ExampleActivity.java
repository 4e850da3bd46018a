/*
 * Plays the game's side against the plugin core: parses a capabilities JSON, builds device info
 * from it, and prints both along with the frequently changing device facts. It then shows an
 * announcement whose callback prints its four reported values. Screen changes are passed on to the
 * announcement provider so that an open dialog can follow them.
 */
package com.obtarel.lcx.android.nativeplugin.core.example;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obtarel.lcx.android.nativeplugin.core.announcement.AnnouncementProvider;
import com.obtarel.lcx.android.nativeplugin.core.model.Capabilities;
import com.obtarel.lcx.android.nativeplugin.core.model.DeviceInfo;

import org.json.JSONException;

/**
 * Example only: does the game's part, making the calls that the game's scripts make through the
 * engine's Android player, and prints what the plugin core gives back.
 */
public class ExampleActivity extends Activity {
    private static final String CAPABILITIES =
            "{\"PublishRegion\":\"WW\",\"LCXServerDomain\":\"lcx.example.test\",\"SignInMockMode\":false,"
                    + "\"PurchaseMockMode\":false,\"LogLevel\":2,\"Sandbox\":true}";
    private static final String ANNOUNCEMENT =
            "{\"announcementTitle\":\"Maintenance\",\"announcementContent\":\"Servers stop at 3:00.\",\"canSkip\":true}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Capabilities capabilities = Capabilities.fromJsonString(CAPABILITIES);
        System.out.println("Capabilities: " + capabilities.toJsonString());
        // DeviceInfo is built from the parsed capabilities, and their PublishRegion of WW decides
        // which region fields it fills.
        DeviceInfo deviceInfo = new DeviceInfo(this, capabilities);
        System.out.println("DeviceInfo: " + deviceInfo.toJsonString());
        try {
            System.out.println("Frequently changing DeviceInfo: " + deviceInfo.frequentlyDeviceInfoToJsonString());
        } catch (JSONException e) {
            // The JSON error is a checked exception, so it is rethrown unchecked; a failure here
            // stops onCreate instead of going unnoticed.
            throw new IllegalStateException(e);
        }
        AnnouncementProvider.getInstance().showAnnouncement(this, ANNOUNCEMENT,
                (result, errorMessage, errorType, errorCode) -> System.out.println("Announcement callback: "
                        + result + ", " + errorMessage + ", " + errorType + ", " + errorCode));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the provider resize an open announcement to 80% of the new screen width, as the
        // announcement tests check.
        AnnouncementProvider.getInstance().onConfigurationChanged(newConfig);
    }
}
