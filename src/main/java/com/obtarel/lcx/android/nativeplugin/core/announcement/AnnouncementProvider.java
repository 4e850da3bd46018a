/*
 * Turns an announcement JSON string into an AnnouncementDialog and reports the user's choice
 * through a callback. One shared instance is used; showAnnouncement switches to the UI thread,
 * parses the JSON with Gson and builds the dialog, keeping it so onConfigurationChanged can
 * forward resizes. A skippable announcement gets only a positive listener that reports success;
 * otherwise only a negative listener is set, which reports success and then exits the app.
 */
package com.obtarel.lcx.android.nativeplugin.core.announcement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.obtarel.lcx.android.nativeplugin.core.error.ErrorCode;
import com.obtarel.lcx.android.nativeplugin.core.error.ErrorType;
import com.obtarel.lcx.android.nativeplugin.core.model.Announcement;
import com.obtarel.lcx.android.nativeplugin.core.utility.Util;
import com.google.gson.Gson;

/**
 * アナウンスダイアログ処理
 **/
public class AnnouncementProvider {
    public interface AnnouncementProviderCallback{
        /**
         * result is "OK" after a button press; on failure it is null and the three error strings
         * are filled in.
         */
        void onCheckAnnouncement(String result,String errorMessage,String errorType,String errorCode);
    }

    private static AnnouncementProvider announcementProvider = new AnnouncementProvider();
    private AnnouncementDialog announcementDialog;
    private AnnouncementProvider() {}

    public static AnnouncementProvider getInstance() {
        return announcementProvider;
    }

    public void showAnnouncement(final Activity activity,final String announcementJson, final AnnouncementProviderCallback callback) {
        // Parsing and dialog creation both run on the UI thread, where the dialog's views are
        // created and shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(announcementJson)) {
                    Gson gson = new Gson();
                    Announcement announcement = gson.fromJson(announcementJson, Announcement.class);
                    showDialog(activity,announcement,callback);
                }else {
                    // Null and empty strings both take this path, and no dialog is shown.
                    callback.onCheckAnnouncement(null,"announcementJsonString is null",ErrorType.SYSTEM_ERROR.name(),ErrorCode.CORE_LOAD_JSON_ERROR.name());
                }
            }
        });

    }
    private void showDialog(final Activity activity,Announcement announcement,final AnnouncementProviderCallback callback){
        DialogInterface.OnClickListener positiveListener = null;
        DialogInterface.OnClickListener negativeListener = null;
        // Exactly one of the two listeners ends up non-null, which decides which button
        // AnnouncementDialog makes visible.
        if(announcement.isCanSkip()) {
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onCheckAnnouncement("OK",null,null,null);
                }
            };
        } else {
            negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onCheckAnnouncement("OK",null,null,null);
                    Util.exitApp(activity);
                }
            };
        }
        // Replaces any earlier dialog reference, so only the latest dialog receives configuration
        // changes.
        announcementDialog = new AnnouncementDialog(activity,announcement.getAnnouncementTitle(),announcement.getAnnouncementContent(),positiveListener,negativeListener);
        announcementDialog.show();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if(announcementDialog != null) {
            announcementDialog.onConfigurationChanged(newConfig);
        }
    }
}
