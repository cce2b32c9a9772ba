// Stand-in for the Bosch WDW SDK's warning (com.bosch.wdw.WarningEvent), which no registry serves.
package com.bosch.wdw;

public class WarningEvent {

    public enum WarningType {
        NoWWD,
        IAmWWD,
        WWDInFront
    }

    private final WarningType currentWarningType;

    public WarningEvent(WarningType currentWarningType) {
        this.currentWarningType = currentWarningType;
    }

    public WarningType getCurrentWarningType() {
        return currentWarningType;
    }

    @Override
    public String toString() {
        return "WarningEvent{" + currentWarningType + "}";
    }
}
