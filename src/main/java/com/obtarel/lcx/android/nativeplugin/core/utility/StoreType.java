package com.obtarel.lcx.android.nativeplugin.core.utility;

/**
 * Payment store of the WW region.
 */
public enum StoreType {
    GOOGLE
}
