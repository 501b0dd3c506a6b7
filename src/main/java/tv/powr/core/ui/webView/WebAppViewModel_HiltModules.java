package tv.powr.core.ui.webView;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WebAppViewModel_HiltModules {
  private WebAppViewModel_HiltModules() {
  }

  /**
   * Registers the assisted factory, not the view model, because the view model needs an Activity
   * only known when it is requested.
   */
  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WebAppViewModel.class)
    public abstract Object bind(WebAppViewModel.DetailViewModelFactory webAppViewModel_DetailViewModelFactory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WebAppViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters, so the value is always true.
      return true;
    }
  }
}
