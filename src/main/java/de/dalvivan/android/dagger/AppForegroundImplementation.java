/*
 * Answers the foreground query by asking the application object, obtained by casting the
 * application context to Application.
 */
package de.dalvivan.android.dagger;

import android.content.Context;

import de.dalvivan.android.Application;
import de.dalvivan.android.utils.ExceptionUtils;

public class AppForegroundImplementation implements AppForeground {
    private Application application;

    private final Context context;

    public AppForegroundImplementation(Context context) {
        // If the application context is not an Application, the cast fails, the error is reported
        // and the field stays null.
        try {
            application = (Application) context.getApplicationContext();
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isForeground() {
        // With no application the query reports the context and answers false instead of throwing.
        if (application == null) {
            ExceptionUtils.logAndSend("weird context: " + context);
            return false;
        }

        return application.isForeground();
    }
}
