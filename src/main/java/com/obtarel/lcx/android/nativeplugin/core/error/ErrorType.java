package com.obtarel.lcx.android.nativeplugin.core.error;

/**
 * Error types reported to the game's callbacks by name.
 */
public enum ErrorType {
    SYSTEM_ERROR
}
