/*
 * Checks that capabilities survive a round trip through their JSON under the keys the game uses.
 * It also checks that a null string gives default values along with a single warning.
 */
package com.obtarel.lcx.android.nativeplugin.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CapabilitiesTest {

    @Test
    public void jsonStringReadsBackToTheSameValues() throws Exception {
        // The arguments are region, server domain, sign-in mock, purchase mock and log level;
        // sandbox is set separately.
        Capabilities capabilities = new Capabilities("CN", "lcx.example.test", true, false, 3);
        capabilities.setSandbox(true);
        String json = capabilities.toJsonString();

        // Reading the string as a plain JSONObject pins the key names, not only the round trip.
        JSONObject object = new JSONObject(json);
        assertEquals("CN", object.getString("PublishRegion"));
        assertEquals("lcx.example.test", object.getString("LCXServerDomain"));
        assertTrue(object.getBoolean("SignInMockMode"));
        assertFalse(object.getBoolean("PurchaseMockMode"));
        assertEquals(3, object.getInt("LogLevel"));
        assertTrue(object.getBoolean("Sandbox"));

        Capabilities read = Capabilities.fromJsonString(json);
        assertEquals("CN", read.getPublishRegion());
        assertEquals("lcx.example.test", read.getLCXServerDomain());
        assertTrue(read.isSignInMockMode());
        assertFalse(read.isPurchaseMockMode());
        assertEquals(3, read.getLogLevel());
        assertTrue(read.isSandbox());
    }

    @Test
    public void nullStringGivesDefaultsAndWarns() {
        // A null string is not an error: every field keeps its default, which is null, false or 0.
        Capabilities capabilities = Capabilities.fromJsonString(null);

        assertNull(capabilities.getPublishRegion());
        assertNull(capabilities.getLCXServerDomain());
        assertFalse(capabilities.isSignInMockMode());
        assertFalse(capabilities.isPurchaseMockMode());
        assertEquals(0, capabilities.getLogLevel());
        assertFalse(capabilities.isSandbox());
        // Robolectric's log starts empty in each test, so a count of 1 means exactly one warning
        // under the tag Capabilities.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Capabilities");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("Capability does not exist.", logs.get(0).msg);
    }
}
