/*
 * A Dagger Factory with no dependencies. Each get() calls TVDetailsModule.provideRouter and
 * rejects a null result, and create() returns one shared factory.
 */
package tv.powr.series.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TVDetailsModule_ProvideRouterFactory implements Factory<DetailsRouterImpl> {
  @Override
  public DetailsRouterImpl get() {
    return provideRouter();
  }

  public static TVDetailsModule_ProvideRouterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DetailsRouterImpl provideRouter() {
    return Preconditions.checkNotNullFromProvides(TVDetailsModule.provideRouter());
  }

  /**
   * The holder builds INSTANCE when create() first loads this class.
   */
  private static final class InstanceHolder {
    private static final TVDetailsModule_ProvideRouterFactory INSTANCE = new TVDetailsModule_ProvideRouterFactory();
  }
}
