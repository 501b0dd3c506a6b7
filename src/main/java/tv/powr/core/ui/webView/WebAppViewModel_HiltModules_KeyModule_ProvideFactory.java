/*
 * Exposes KeyModule.provide() as a Factory<String>. create() returns one shared instance from
 * InstanceHolder, and every get() returns the same class-name key that KeyModule adds to the
 * view-model key set.
 */
package tv.powr.core.ui.webView;

import dagger.internal.Factory;

public final class WebAppViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WebAppViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return WebAppViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final WebAppViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebAppViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
