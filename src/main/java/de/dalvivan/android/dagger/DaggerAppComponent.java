/*
 * Builds the app-wide object graph for AppComponent: a chain of providers runs from the
 * application context through remote settings and MP3 settings to an Mp3Factory, which inject
 * hands to a SmallHotButtonView. The graph is wired once in the constructor from a Builder that
 * must be given a DaggerAppModule; later inject calls only read from the providers.
 */
package de.dalvivan.android.dagger;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.strip.SmallHotButtonView;
import de.dalvivan.android.hotbuttons.strip.SmallHotButtonView_MembersInjector;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.mp3.Mp3Factory_Factory;
import de.dalvivan.android.mp3.Mp3Settings;
import de.dalvivan.android.mp3.Mp3Settings_Factory;
import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.settings.remote.RemoteSettingsService_Factory;
import de.dalvivan.android.settings.remote.RemoteSettings_Factory;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    private Provider<Context> provideAppContextProvider;

    private Provider remoteSettingsServiceProvider;

    private Provider<RemoteSettings> remoteSettingsProvider;

    private Provider<Mp3Settings> mp3SettingsProvider;

    private Provider<Mp3Factory> mp3FactoryProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters, because each provider is built from ones created before it. DoubleCheck wraps
     * every provider except the context one, so each of those objects is created on first use and
     * then reused for the life of this component.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideAppContextProvider = DaggerAppModule_ProvideAppContextFactory.create(builder.daggerAppModule);
        this.remoteSettingsServiceProvider =
                DoubleCheck.provider(RemoteSettingsService_Factory.create(provideAppContextProvider));
        this.remoteSettingsProvider =
                DoubleCheck.provider(
                        RemoteSettings_Factory.create(provideAppContextProvider, remoteSettingsServiceProvider));
        this.mp3SettingsProvider =
                DoubleCheck.provider(Mp3Settings_Factory.create(remoteSettingsProvider));
        this.mp3FactoryProvider =
                DoubleCheck.provider(Mp3Factory_Factory.create(mp3SettingsProvider));
    }

    @Override
    public void inject(SmallHotButtonView smallHotButtonView) {
        injectSmallHotButtonView(smallHotButtonView);
    }

    /**
     * Every injected view receives the same Mp3Factory because its provider is cached.
     */
    private SmallHotButtonView injectSmallHotButtonView(SmallHotButtonView instance) {
        SmallHotButtonView_MembersInjector.injectFactory(instance, mp3FactoryProvider.get());
        return instance;
    }

    public static final class Builder {
        private DaggerAppModule daggerAppModule;

        private Builder() {
        }

        public Builder daggerAppModule(DaggerAppModule daggerAppModule) {
            // A null module fails here at once rather than later at build.
            this.daggerAppModule = Preconditions.checkNotNull(daggerAppModule);
            return this;
        }

        public AppComponent build() {
            // Throws if daggerAppModule was never called, so build cannot produce a graph without
            // a context.
            Preconditions.checkBuilderRequirement(daggerAppModule, DaggerAppModule.class);
            return new DaggerAppComponent(this);
        }
    }
}
