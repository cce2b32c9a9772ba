/*
 * Result callback holding a task callback and an mb.h0_2 holder. Its c method calls d on the
 * holder, and q4 passes the result's status and the task callback to pa.m_2.b.
 */
package location;

import tb.k_2;

final class ListenerRemovalCallback extends ResultCallbackBase {
    final k_2 callback;
    final mb.h0_2 holder;

    ListenerRemovalCallback(k_2 callback, mb.h0_2 holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final void c() {
        this.holder.d();
    }

    @Override
    public final void q4(ResultWrapper wrapper) {
        pa.m_2.b(wrapper.getStatus(), this.callback);
    }
}
