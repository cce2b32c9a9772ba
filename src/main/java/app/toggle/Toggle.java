/*
 * Describes a single on/off control with a readable, settable state, a listener for changes, and
 * disposal.
 */
package app.toggle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface Toggle {


    boolean getCurrentState();

    void setCurrentState(boolean value);


    void setListener(Function1 < ? super Boolean, Unit > listener);

    void dispose();

}
