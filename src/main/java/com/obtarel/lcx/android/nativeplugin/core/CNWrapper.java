package com.obtarel.lcx.android.nativeplugin.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * Device facts of the CN region. Each CN channel build declares its store, push provider and
 * affiliate code as meta-data of its manifest's application.
 */
public class CNWrapper {
    private static CNWrapper cnWrapper = new CNWrapper();
    private CNWrapper() {}

    public static CNWrapper getInstance() {
        return cnWrapper;
    }

    public String getPaymentStoreType(Activity activity) throws PackageManager.NameNotFoundException {
        return getMetaData(activity, "lcx_payment_store_type");
    }

    public String getPushProviderType(Activity activity) throws PackageManager.NameNotFoundException {
        return getMetaData(activity, "lcx_push_provider_type");
    }

    public String getAffCode(Activity activity) throws PackageManager.NameNotFoundException {
        return getMetaData(activity, "lcx_aff_code");
    }

    public String getImei(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
    }

    /**
     * A value the manifest does not declare gives null. A numeric value, which the manifest
     * stores as a number, is given as its text.
     */
    private String getMetaData(Activity activity, String name) throws PackageManager.NameNotFoundException {
        Bundle metaData = activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        Object value = metaData == null ? null : metaData.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
