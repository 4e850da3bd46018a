/*
 * Gathers a snapshot of device, app, network and locale details once, in the constructor, and
 * serializes it as JSON. Region-dependent values first check whether Capabilities names the WW
 * region: there fixed Google and FCM names are used and the extra identifiers stay null, while
 * other regions ask CNWrapper or the TelephonyManager. Those lookups catch every exception and
 * store null. The advertising ID starts null and is filled in later through setAdvertisingId.
 * toJsonString writes every non-null field, while frequentlyDeviceInfoToJsonString writes a fixed
 * subset of five.
 */
package com.obtarel.lcx.android.nativeplugin.core.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obtarel.lcx.android.nativeplugin.core.CNWrapper;
import com.obtarel.lcx.android.nativeplugin.core.utility.PublishRegion;
import com.obtarel.lcx.android.nativeplugin.core.utility.PushProviderType;
import com.obtarel.lcx.android.nativeplugin.core.utility.StoreType;
import com.google.gson.Gson;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements Serializable {
    private String advertisingId;
    private String appVersion;
    private String carrier;
    private String deviceName;
    private String locale;
    private String manufacturer;
    private String networkType;
    private String osVersion;
    private String timezone;
    private String affCode;
    private String androidId;
    private String packageName;
    private String paymentStoreType;
    private String pushProviderType;
    private String countryCode;
    private String mac;
    private String imsi;
    private String imei;

    public DeviceInfo(Activity activity, Capabilities capabilities ) {
        // Left null here; callers supply it later via setAdvertisingId, and until then both JSON
        // outputs leave it out.
        advertisingId = null;
        appVersion = getAppVersion(activity);
        carrier = getCarrier(activity);
        deviceName = getDeviceName();
        locale = getLocale(activity);
        manufacturer = getManufacturer(activity);
        networkType = getNetworkType(activity);
        osVersion = getOsVersion();
        timezone = getTimezone();
        packageName = getPackageName(activity);
        paymentStoreType = getPaymentStoreType(activity,capabilities);
        pushProviderType = getPushProviderType(activity, capabilities);
        mac = getMac(activity,capabilities);
        imei = getImei(activity,capabilities);
        imsi = getImsi(activity,capabilities);
        androidId = getAndroidId(activity);
        affCode = getAffCode(activity,capabilities);
        countryCode = getCountryCode(activity, capabilities);
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    private String getAppVersion(Context cx) {
        PackageManager packageManager = cx.getPackageManager();
        PackageInfo packageInfo;
        // Stays the empty string if the package lookup fails; it can also be null when the package
        // declares no versionName.
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(cx.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private String getCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = telephonyManager.getNetworkOperatorName();
        // Null and empty operator names are both reported as "UNKNOWN".
        if(carrierName == null || "".equals(carrierName)) {
            carrierName = "UNKNOWN";
        }
        return carrierName;
    }

    private String getDeviceName() {
        return Build.MODEL;
    }

    private String getLocale(Context context) {
        // Uses the process default locale as a BCP 47 tag, such as "ja-JP", not the context's
        // configuration.
        return Locale.getDefault().toLanguageTag();
    }

    private String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    /**
     * Reports "wifi" when the active network is connected over Wi-Fi, "wwan" for any other
     * connected transport, and "unknown" when there is no connectivity service or no connected
     * network.
     */
    private String getNetworkType(Context context) {
        final String WIFI = "wifi";
        final String WWAN = "wwan";
        final String UNKNOWN = "unknown";
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // From API 23 the transport comes from the active network's NetworkCapabilities; older
            // versions use the legacy network type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
                if (networkInfo != null && networkInfo.isConnected() && nc != null) {
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return WIFI;
                    }
                    return WWAN;
                }
            } else {
                if(networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return WIFI;
                    }
                    return WWAN;
                }
            }
        }
        return UNKNOWN;
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private String getTimezone() {
        return TimeZone.getDefault().getID();
    }


    private String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    private String getPaymentStoreType(Activity activity,Capabilities capabilities) {
        try {
            // Any exception, such as a null capabilities object, makes the store type null.
            if(PublishRegion.getPublishRegionType(capabilities.getPublishRegion()) == PublishRegion.WW) {
                return StoreType.GOOGLE.name();
            } else {
                return CNWrapper.getInstance().getPaymentStoreType(activity);
            }
        }catch (Exception e) {
            return null;
        }
    }

    private String getPushProviderType(Activity activity, Capabilities capabilities) {
        try {
            if(PublishRegion.getPublishRegionType(capabilities.getPublishRegion()) == PublishRegion.WW) {
                return PushProviderType.FCM.name();
            } else {
                return CNWrapper.getInstance().getPushProviderType(activity);
            }
        }catch (Exception e) {
            return null;
        }
    }

    private String getAffCode(Activity activity, Capabilities capabilities) {
        try {
            if(PublishRegion.getPublishRegionType(capabilities.getPublishRegion()) == PublishRegion.WW) {
                // No aff code is reported for the WW region.
                return null;
            } else {
                return CNWrapper.getInstance().getAffCode(activity);
            }
        }catch (Exception e) {
            return null;
        }
    }

    private String getCountryCode(Activity activity, Capabilities capabilities) {
        // Taken from the default locale, not from capabilities or telephony; it is an empty string
        // when the locale has no country.
        return Locale.getDefault().getCountry();
    }
    /**
     * Tries the wlan0 interface first and, when that yields null or empty, falls back to the Wi-Fi
     * connection info.
     */
    private String getMac(Context context, Capabilities capabilities) {
        this.mac = getLocalMacAddress();
        if(TextUtils.isEmpty(this.mac)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            this.mac = wifiManager.getConnectionInfo().getMacAddress();
        }
        return this.mac;
    }

    /**
     * Returns null if no interface is named wlan0 (case-insensitive), if it has no hardware
     * address, or if enumeration throws.
     */
    private static String getLocalMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and
                    // 0xFF give "0A:FF:", trimmed to "0A:FF" below.
                    macAddress.append(String.format("%02X:",b));
                }
                // Guards against an empty byte array, which leaves nothing to delete.
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return null;
    }

    private String getImei(Activity activity, Capabilities capabilities) {
        try {
            if(PublishRegion.getPublishRegionType(capabilities.getPublishRegion()) == PublishRegion.WW) {
                return null;
            } else {
                return CNWrapper.getInstance().getImei(activity);
            }
        }catch (Exception e) {
            return null;
        }

    }

    private String getImsi(Activity activity, Capabilities capabilities) {
        try {
            if(PublishRegion.getPublishRegionType(capabilities.getPublishRegion()) == PublishRegion.WW) {
                return null;
            } else {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // Only non-WW regions read the subscriber ID; a SecurityException or a missing
                // service ends in null through the catch below.
                return tm.getSubscriberId();
            }
        }catch (Exception e) {
            return null;
        }
    }

    private String getAndroidId(Activity activity) {
        // Read from secure settings each time a DeviceInfo is built.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gson leaves out null fields by default, so region-dependent values that came back null do
     * not appear as keys.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Writes a reduced object from the values captured at construction, not fresh readings;
     * org.json's put removes a key whose value is null, so advertisingId is absent until
     * setAdvertisingId gives it a value.
     */
    public String frequentlyDeviceInfoToJsonString() throws JSONException {
        JSONObject deviceInfoJson = new JSONObject();
        deviceInfoJson.put("advertisingId",advertisingId);
        deviceInfoJson.put("carrier",carrier);
        deviceInfoJson.put("locale",locale);
        deviceInfoJson.put("networkType",networkType);
        deviceInfoJson.put("timezone",timezone);
        return deviceInfoJson.toString();
    }
}
