package tv.powr;

public interface App_GeneratedInjector {
  /**
   * SingletonC implements this, so the root component performs member injection into App.
   */
  void injectApp(App app);
}
