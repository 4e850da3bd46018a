package com.obtarel.lcx.android.nativeplugin.core.utility;

/**
 * The region a build is published in. CN is the region that CNWrapper serves.
 */
public enum PublishRegion {
    WW,
    CN;

    /**
     * Gives the constant of that name; a name no constant has throws IllegalArgumentException,
     * and null throws NullPointerException.
     */
    public static PublishRegion getPublishRegionType(String publishRegion) {
        return valueOf(publishRegion);
    }
}
