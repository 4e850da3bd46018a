package com.obtarel.lcx.android.nativeplugin.core.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds resources by name in the app's package. The plugin's resources are merged into the
 * game's app, so their ids are not known when the plugin is compiled.
 */
public class ResourceUtility {
    private ResourceUtility() {
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static View getLayoutForView(Context context, String name) {
        return LayoutInflater.from(context).inflate(getIdentifier(context, name, "layout"), null);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getColor(Context context, String name) {
        return context.getColor(getIdentifier(context, name, "color"));
    }
}
