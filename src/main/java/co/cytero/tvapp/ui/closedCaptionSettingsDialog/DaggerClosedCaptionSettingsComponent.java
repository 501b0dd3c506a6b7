/*
 * Wraps one caller-supplied CaptionsSettingService in a component: factory() returns a Factory
 * whose create() rejects null through Preconditions.checkNotNull and builds the component, and
 * captionsSettingService() returns that same instance on every call.
 */
package co.cytero.tvapp.ui.closedCaptionSettingsDialog;

import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService;

import dagger.internal.Preconditions;

public final class DaggerClosedCaptionSettingsComponent implements ClosedCaptionSettingsComponent {
  private final CaptionsSettingService captionSettingsService;

  private DaggerClosedCaptionSettingsComponent(CaptionsSettingService captionSettingsServiceParam) {
    this.captionSettingsService = captionSettingsServiceParam;
  }

  public static ClosedCaptionSettingsComponent.Factory factory() {
    return new Factory();
  }

  @Override
  public CaptionsSettingService captionsSettingService() {
    return captionSettingsService;
  }

  private static final class Factory implements ClosedCaptionSettingsComponent.Factory {
    @Override
    public ClosedCaptionSettingsComponent create(
        CaptionsSettingService captionSettingsServiceParam) {
      // Fails fast with a NullPointerException, so the component never holds a null service.
      Preconditions.checkNotNull(captionSettingsServiceParam);
      return new DaggerClosedCaptionSettingsComponent(captionSettingsServiceParam);
    }
  }
}
