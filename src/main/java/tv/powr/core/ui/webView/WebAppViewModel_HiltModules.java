/*
 * Registers WebAppViewModel with Hilt in two halves. BindsModule, installed in ViewModelComponent,
 * puts its DetailViewModelFactory into the assisted view-model map under the class-name key.
 * KeyModule, installed in ActivityRetainedComponent, adds the same key to the key set. Both string
 * literals must stay identical for the two entries to match up.
 */
package tv.powr.core.ui.webView;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = WebAppViewModel.class
)
public final class WebAppViewModel_HiltModules {
  private WebAppViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The map value is the assisted factory, not a WebAppViewModel, so whoever reads this entry
     * still has to supply an Activity through create to get the view model.
     */
    @Binds
    @IntoMap
    @StringKey("tv.powr.core.ui.webView.WebAppViewModel")
    @HiltViewModelAssistedMap
    public abstract Object bind(WebAppViewModel.DetailViewModelFactory webAppViewModel_DetailViewModelFactory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Hilt 2.50 keys view models by class name.
      return "tv.powr.core.ui.webView.WebAppViewModel";
    }
  }
}
