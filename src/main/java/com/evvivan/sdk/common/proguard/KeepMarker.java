package com.evvivan.sdk.common.proguard;

/**
 * Marker: instances keep their names when the app is shrunk.
 */
public interface KeepMarker {
}
