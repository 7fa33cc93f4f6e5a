/*
 * Carries an outcome as public fields. The constructors set only the code, or the code and the
 * error text, so data stays null until it is assigned.
 */
package com.evvivan.sdk.result;

import com.evvivan.sdk.common.proguard.Keep;

/**
 * A result handed to the game's listeners: a code, its data and an error message.
 */
public class Result implements Keep {
    public int code;
    public String data;
    public String err_msg;

    public Result() {
    }

    public Result(int code) {
        this.code = code;
    }

    public Result(int code, String errMsg) {
        this.code = code;
        this.err_msg = errMsg;
    }
}
