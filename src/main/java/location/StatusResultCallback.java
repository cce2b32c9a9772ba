/*
 * Forwards each Status it receives, together with the stored data and the task callback, to
 * pa.m_2.a.
 */
package location;

import com.google.android.gms.common.api.Status;

import tb.k_2;

final class StatusResultCallback extends pa.e_2.a_2 {
    final Object data;
    final k_2 callback;

    StatusResultCallback(ServiceClient client, Object data, k_2 callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void Q5(Status status) {
        pa.m_2.a(status, this.data, this.callback);
    }
}
