/*
 * Reports on the event bus whether an access-token refresh succeeded; only this package can
 * construct it.
 */
package de.dalvivan.android.network.oauth;

import de.dalvivan.android.utils.EventBase;

public class RefreshAccessTokenResponseEvent extends EventBase {
	private boolean successful;

	RefreshAccessTokenResponseEvent(boolean success) {
		successful = success;
	}

	public boolean isSuccessful() {
		return successful;
	}
}
