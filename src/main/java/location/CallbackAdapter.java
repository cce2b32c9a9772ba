/*
 * Callback taking a client, listener key, flag and task source.
 */
package location;

import tb.k_2;

interface CallbackAdapter {
	void runOperation
	(LocationClient client, com.google.android.gms.common.api.internal.d_2.a_2 listenerKey, boolean flag, k_2 source);
}
