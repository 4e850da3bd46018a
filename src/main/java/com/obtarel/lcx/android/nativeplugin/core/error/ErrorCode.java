package com.obtarel.lcx.android.nativeplugin.core.error;

/**
 * Error codes reported to the game's callbacks by name.
 */
public enum ErrorCode {
    CORE_LOAD_JSON_ERROR
}
