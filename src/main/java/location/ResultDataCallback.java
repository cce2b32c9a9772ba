/*
 * Result callback that passes the result's status, the stored data and the task callback to
 * pa.m_2.a; its c method does nothing.
 */
package location;

import tb.k_2;

final class ResultDataCallback extends ResultCallbackBase {
    final Object data;
    final k_2 callback;

    ResultDataCallback(Object data, k_2 callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void c() {
    }

    @Override
    public final void q4(ResultWrapper wrapper) {
        pa.m_2.a(wrapper.getStatus(), this.data, this.callback);
    }
}
