/*
 * Holds region, server domain, mock-mode flags, log level and sandbox flag, and converts them to
 * and from JSON with Gson. Gson uses field names as keys, so the capitalized names are the JSON
 * keys.
 */
package com.obtarel.lcx.android.nativeplugin.core.model;

import com.obtarel.lcx.android.nativeplugin.core.utility.LCXLog;
import com.google.gson.Gson;

public class Capabilities  {
    private static final String TAG = Capabilities.class.getSimpleName();
    private String PublishRegion;
    private String LCXServerDomain;
    private boolean SignInMockMode;
    private boolean PurchaseMockMode;
    private int LogLevel;
    /**
     * Not set by the public constructor; it stays false until setSandbox is called or the JSON
     * supplies it.
     */
    private boolean Sandbox;

    /**
     * Used when fromJsonString gets no string: strings stay null, flags false and LogLevel 0.
     */
    private Capabilities() {
    }

    public Capabilities(String publishRegion, final String lcxServerDomain, final boolean signInMockMode, final boolean purchaseMockMode, int logLevel) {
        this.PublishRegion = publishRegion;
        this.LCXServerDomain = lcxServerDomain;
        this.SignInMockMode = signInMockMode;
        this.PurchaseMockMode = purchaseMockMode;
        this.LogLevel = logLevel;
    }

    public String getPublishRegion() {
        return PublishRegion;
    }

    public String getLCXServerDomain() {
        return LCXServerDomain;
    }

    public boolean isSignInMockMode() {
        return SignInMockMode;
    }

    public boolean isPurchaseMockMode() {
        return PurchaseMockMode;
    }

    public int getLogLevel() {
        return LogLevel;
    }

    public void setSandbox(boolean sandbox) { Sandbox = sandbox; }

    public boolean isSandbox() { return Sandbox; }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * A null string logs a warning and yields a default instance rather than null; any non-null
     * string goes to Gson unchanged.
     */
    public static Capabilities fromJsonString(String capabilityString) {
        Gson gson = new Gson();
        Capabilities capabilities = null;
        if(capabilityString != null) {
            capabilities = gson.fromJson(capabilityString,Capabilities.class);
        }else {
            LCXLog.w(TAG,"Capability does not exist.");
            capabilities = new Capabilities();
        }
        return capabilities;
    }
}
