/*
 * Lets a plug-in receive each event the game submits, by name and with its parameters.
 */
package com.evvivan.sdk.plugin.interfaces;

import com.evvivan.sdk.result.UserEventBean;

public interface OnSubmitEventInfoListener {
    void OnSubmitEventInfo(String event, UserEventBean userEventBean);
}
