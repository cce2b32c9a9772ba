/*
 * Declares a singleton-scoped graph built from the breaking-news module and the app module, which
 * fills the injected fields of the news provider and the news view.
 */
package de.dalvivan.android.breakingnews.dagger;

import dagger.Component;

import de.dalvivan.android.breakingnews.data.BreakingNewsProvider;
import de.dalvivan.android.breakingnews.ui.BreakingNewsView;
import de.dalvivan.android.dagger.DaggerAppModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {BreakingNewsModule.class, DaggerAppModule.class})
public interface BreakingNewsComponent {
    void inject(BreakingNewsProvider target);
    void inject(BreakingNewsView target);

}
