/*
 * Holds a controller id bound to its UI variant and settings. The constructor passes each argument
 * with its name to s_2.f before assigning the three final fields.
 */
package app.settings;

import dk.f1_2;

import qp.s_2;

import zj.d_2;

/**
 * Holds a controller id together with its UI variant and settings.
 */
public final class ControllerConfig {

    private final String controllerId;

    /**
     * uiVariant has no getter, so it is read only inside this class.
     */
    private final d_2 uiVariant;

    private final f1_2 settings;

    public ControllerConfig(String controllerId,
                            d_2 uiVariant,
                            f1_2 settings) {
        s_2.f(controllerId, "controllerId");
        s_2.f(uiVariant, "uiVariant");
        s_2.f(settings, "settings");
        this.controllerId = controllerId;
        this.uiVariant = uiVariant;
        this.settings = settings;
    }

    public final String getControllerId() {
        return this.controllerId;
    }


    public final f1_2 getSettings() {
        return this.settings;
    }
}
