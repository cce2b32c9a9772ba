/*
 * A Dagger MembersInjector that fills BoardingActivity's two @Inject fields from providers.
 * injectMembers asks each provider once per call, collection first and settings second. The fields
 * are package-private so that this class in the same package can assign them directly.
 */
package de.dalvivan.android.boarding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoardingActivity_MembersInjector implements MembersInjector<BoardingActivity> {
  private final Provider<BoardingSlideCollection> boardingSlideCollectionProvider;

  private final Provider<BoardingSettings> boardingSettingsProvider;

  public BoardingActivity_MembersInjector(
      Provider<BoardingSlideCollection> boardingSlideCollectionProvider,
      Provider<BoardingSettings> boardingSettingsProvider) {
    this.boardingSlideCollectionProvider = boardingSlideCollectionProvider;
    this.boardingSettingsProvider = boardingSettingsProvider;
  }

  /**
   * Factory used by the component. It only stores the providers and asks them for nothing until
   * injectMembers runs.
   */
  public static MembersInjector<BoardingActivity> create(
      Provider<BoardingSlideCollection> boardingSlideCollectionProvider,
      Provider<BoardingSettings> boardingSettingsProvider) {
    return new BoardingActivity_MembersInjector(boardingSlideCollectionProvider, boardingSettingsProvider);
  }

  /**
   * Each call pulls fresh values from the providers. Whether they are shared instances depends on
   * how the component scopes them.
   */
  @Override
  public void injectMembers(BoardingActivity instance) {
    injectBoardingSlideCollection(instance, boardingSlideCollectionProvider.get());
    injectBoardingSettings(instance, boardingSettingsProvider.get());
  }

  /**
   * Static so the component can inject an already obtained value without going through a provider.
   */
  public static void injectBoardingSlideCollection(BoardingActivity instance,
      BoardingSlideCollection boardingSlideCollection) {
    instance.boardingSlideCollection = boardingSlideCollection;
  }

  public static void injectBoardingSettings(BoardingActivity instance,
      BoardingSettings boardingSettings) {
    instance.boardingSettings = boardingSettings;
  }
}
