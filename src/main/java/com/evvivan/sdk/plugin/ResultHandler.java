/*
 * Callback receiving a Result, used by initialize and the exit dialog.
 */
package com.evvivan.sdk.plugin;

import com.evvivan.sdk.result.Result;

public interface ResultHandler {
	void onHandleResult(Result result);
}
