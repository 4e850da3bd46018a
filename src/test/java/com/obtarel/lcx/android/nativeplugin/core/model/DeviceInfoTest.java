/*
 * Checks which device facts DeviceInfo reports for each publish region, with the package manager,
 * settings, telephony and connectivity faked by Robolectric shadows. WW gives the GOOGLE store and
 * FCM push and none of the CN ids. CN reads the store, push provider and affiliate code from
 * manifest meta-data and adds IMEI and IMSI. A region that is neither leaves all of these out. The
 * frequently changing facts form a separate, smaller JSON, and the network type follows the active
 * transport.
 */
package com.obtarel.lcx.android.nativeplugin.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Activity activity;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is the shadow of the activity's own TelephonyManager, so values set on it are what
        // DeviceInfo reads.
        telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private static Set<String> keys(JSONObject object) {
        Set<String> keys = new HashSet<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private JSONObject deviceInfo(String publishRegion) throws Exception {
        // Only the region varies; the domain, mock flags and log level stay fixed.
        Capabilities capabilities = new Capabilities(publishRegion, "lcx.example.test", false, false, 0);
        return new JSONObject(new DeviceInfo(activity, capabilities).toJsonString());
    }

    @Test
    public void wwRegionGivesGoogleAndFcmAndNoCnIds() throws Exception {
        // A version name written straight into the shadow's package info becomes appVersion.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.3.1";
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        telephony.setImei("490154203237518");
        telephony.setSubscriberId("310150123456789");
        JSONObject info = deviceInfo("WW");

        assertEquals("2.3.1", info.getString("appVersion"));
        assertEquals("9774d56d682e549c", info.getString("androidId"));
        assertEquals("GOOGLE", info.getString("paymentStoreType"));
        assertEquals("FCM", info.getString("pushProviderType"));
        // With no operator name set, carrier reads UNKNOWN; the CN test sets a name and gets it
        // back.
        assertEquals("UNKNOWN", info.getString("carrier"));
        assertEquals(activity.getPackageName(), info.getString("packageName"));
        assertTrue(keys(info).containsAll(Arrays.asList("deviceName", "locale", "manufacturer", "networkType",
                "osVersion", "timezone", "countryCode", "mac")));
        // IMEI and IMSI are set above, so their absence shows that WW leaves them out rather than
        // lacking data; advertisingId is absent because none was set.
        assertFalse(info.has("affCode"));
        assertFalse(info.has("imei"));
        assertFalse(info.has("imsi"));
        assertFalse(info.has("advertisingId"));
    }

    @Test
    public void cnRegionReadsTheChannelMetaDataAndTelephony() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("lcx_payment_store_type", "HUAWEI");
        metaData.putString("lcx_push_provider_type", "JPUSH");
        // Stored as an int: CNWrapper.getMetaData turns the value into text with String.valueOf,
        // so affCode reads "1024".
        metaData.putInt("lcx_aff_code", 1024);
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        telephony.setImei("490154203237518");
        telephony.setSubscriberId("460001234567890");
        telephony.setNetworkOperatorName("China Mobile");
        JSONObject info = deviceInfo("CN");

        assertEquals("HUAWEI", info.getString("paymentStoreType"));
        assertEquals("JPUSH", info.getString("pushProviderType"));
        assertEquals("1024", info.getString("affCode"));
        assertEquals("490154203237518", info.getString("imei"));
        assertEquals("460001234567890", info.getString("imsi"));
        assertEquals("China Mobile", info.getString("carrier"));
    }

    @Test
    public void unknownRegionLeavesTheRegionFieldsOut() throws Exception {
        telephony.setImei("490154203237518");
        telephony.setSubscriberId("460001234567890");
        // JP is neither WW nor CN, and telephony data is present, so only the region explains the
        // missing fields.
        JSONObject info = deviceInfo("JP");

        for (String key : new String[] {"paymentStoreType", "pushProviderType", "affCode", "imei", "imsi"}) {
            assertFalse(key, info.has(key));
        }
        // Fields that do not depend on the region are still written, so the object is built rather
        // than left empty.
        assertTrue(info.has("packageName"));
    }

    @Test
    public void frequentlyChangingFactsHoldExactlyTheirKeys() throws Exception {
        // A null server domain does not stop the frequently changing facts from being built.
        DeviceInfo deviceInfo = new DeviceInfo(activity, new Capabilities("WW", null, false, false, 0));
        JSONObject before = new JSONObject(deviceInfo.frequentlyDeviceInfoToJsonString());
        // There are exactly four keys before an advertising id exists; setting one adds a fifth
        // and nothing else.
        assertEquals(new HashSet<>(Arrays.asList("carrier", "locale", "networkType", "timezone")), keys(before));

        deviceInfo.setAdvertisingId("38400000-8cf0-11bd-b23e-10b96e40000d");
        JSONObject after = new JSONObject(deviceInfo.frequentlyDeviceInfoToJsonString());
        assertEquals(new HashSet<>(Arrays.asList("advertisingId", "carrier", "locale", "networkType", "timezone")), keys(after));
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", after.getString("advertisingId"));
        assertEquals("UNKNOWN", after.getString("carrier"));
    }

    @Test
    public void networkTypeFollowsTheActiveTransport() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The untouched default network reports wwan.
        assertEquals("wwan", deviceInfo("WW").getString("networkType"));

        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Giving the active network a Wi-Fi transport switches the result to wifi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        assertEquals("wifi", deviceInfo("WW").getString("networkType"));

        // With no active network info, the type is unknown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("unknown", deviceInfo("WW").getString("networkType"));
    }
}
