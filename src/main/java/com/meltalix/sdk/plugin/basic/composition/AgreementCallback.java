/*
 * Receives the user's acceptance from AgreementDialog's Agree button.
 */
package com.meltalix.sdk.plugin.basic.composition;

public interface AgreementCallback {
	void onAgree();
}
