/*
 * Defers obtaining WdwDimensions: the object starts with only a context, and each getDimensions
 * call injects the field through the wdwComponent of DaggerSingleton.get(context) before returning
 * it.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.wdw.tracking.WdwDimensions;

import javax.inject.Inject;

public class LazyWdwDimensions {

    private final Context context;

    @Inject
    WdwDimensions dimensions;

    public LazyWdwDimensions(Context context) {
        this.context = context;
    }

    public WdwDimensions getDimensions() {
        DaggerSingleton.get(context).wdwComponent.inject(this);
        return this.dimensions;
    }
}
