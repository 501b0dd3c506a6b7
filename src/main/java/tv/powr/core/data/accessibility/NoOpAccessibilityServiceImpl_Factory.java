/*
 * Supplies NoOpAccessibilityServiceImpl, which needs no dependencies, so create() returns one
 * shared factory from InstanceHolder. That holder is initialized on first access, yet every get()
 * still constructs a fresh instance.
 */
package tv.powr.core.data.accessibility;

import dagger.internal.Factory;

public final class NoOpAccessibilityServiceImpl_Factory implements Factory<NoOpAccessibilityServiceImpl> {
  @Override
  public NoOpAccessibilityServiceImpl get() {
    return newInstance();
  }

  public static NoOpAccessibilityServiceImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoOpAccessibilityServiceImpl newInstance() {
    return new NoOpAccessibilityServiceImpl();
  }

  private static final class InstanceHolder {
    private static final NoOpAccessibilityServiceImpl_Factory INSTANCE = new NoOpAccessibilityServiceImpl_Factory();
  }
}
