/*
 * A Dagger members injector for a single field. The constructor or create keeps one provider, and
 * each injectMembers call asks that provider once and writes the result through
 * injectQualitySource.
 */
package co.cytero.videoapp.ui.fragment.quality;

import co.cytero.core.data.playback.quality.GlobalQualitiesSource;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the qualities source of a QualityDialogFragment.
 */
public final class QualityDialogFragment_MembersInjector implements MembersInjector<QualityDialogFragment> {
  private final Provider<GlobalQualitiesSource> qualitySourceProvider;

  public QualityDialogFragment_MembersInjector(Provider<GlobalQualitiesSource> qualitySourceProvider) {
    this.qualitySourceProvider = qualitySourceProvider;
  }

  public static MembersInjector<QualityDialogFragment> create(
      Provider<GlobalQualitiesSource> qualitySourceProvider) {
    return new QualityDialogFragment_MembersInjector(qualitySourceProvider);
  }

  @Override
  public void injectMembers(QualityDialogFragment instance) {
    injectQualitySource(instance, qualitySourceProvider.get());
  }

  public static void injectQualitySource(QualityDialogFragment instance,
      GlobalQualitiesSource qualitySource) {
    // This is a direct field write, so the fragment's qualitySource must be visible from this
    // package, and it is replaced on every call.
    instance.qualitySource = qualitySource;
  }
}
