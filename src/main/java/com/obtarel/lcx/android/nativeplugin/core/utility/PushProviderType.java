package com.obtarel.lcx.android.nativeplugin.core.utility;

/**
 * Push provider of the WW region.
 */
public enum PushProviderType {
    FCM
}
