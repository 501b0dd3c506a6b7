/*
 * Declares the single entry point through which a WebAppActivity receives its injected
 * dependencies.
 */
package tv.powr.core.ui;

public interface WebAppActivity_GeneratedInjector {
  void injectWebAppActivity(WebAppActivity webAppActivity);
}
