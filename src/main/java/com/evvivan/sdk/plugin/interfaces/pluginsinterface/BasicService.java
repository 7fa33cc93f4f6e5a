/*
 * Declares a single start-up call that takes a context; the outcome goes back through the handler
 * rather than as a return value.
 */
package com.evvivan.sdk.plugin.interfaces.pluginsinterface;

import android.content.Context;

import com.evvivan.sdk.plugin.ResultHandler;

/**
 * The basic service BaseSdk starts; it reports the start-up result to the handler.
 */
public interface BasicService {
    void initialize(Context context, ResultHandler handler);
}
