/*
 * Event carrying a ProviderType, mock or fused, the type that
 * LocationApiWrapper.updateLocationProvider switches on to swap implementations.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import de.dalvivan.android.utils.EventBase;

public class LocationApiChangedEvent extends EventBase {

    public final ProviderType providerType;

    public LocationApiChangedEvent(ProviderType providerType) {
        this.providerType = providerType;
    }

    public enum ProviderType {
        MOCK_API,
        FUSED_API
    }
}
