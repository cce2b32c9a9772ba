/*
 * An event that asks for hybrid content to open, carrying the entry point to open it at.
 */
package de.dalvivan.android.hybrid.events;

import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.utils.EventBase;

public class RequestHybridOpenEvent extends EventBase {
    public final HybridEntryPoint entryPoint;

    public RequestHybridOpenEvent(HybridEntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }
}
