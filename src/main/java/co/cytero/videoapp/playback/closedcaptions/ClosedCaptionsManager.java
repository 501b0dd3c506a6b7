/*
 * Keeps the user's closed caption choice in the default shared preferences and applies it to a
 * CyteroTrackSelector. setSelector stores the selector and runs init, which reads the saved
 * language. When no caption id has been saved, init takes the language from the system captioning
 * settings, but only if captioning is enabled and a locale is set. changeCCSettings persists a new
 * id and language and forwards them to the selector when one is present. getSuitableSubtitles
 * picks the HLS subtitle rendition whose format id matches a stored id.
 */
package co.cytero.videoapp.playback.closedcaptions;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import co.cytero.common.utils.Prefs;
import co.cytero.videoapp.CyteroApplication;

import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ClosedCaptionsManager {
    public static final String KEY_SUBTITLES_ID = "KEY_SUBTITLES_ID";
    public static final String KEY_SUBTITLES_LANG = "KEY_SUBTITLES_LANG";
    public static final String KEY_SUBTITLES_AUTO_SELECTED_ID = "KEY_SUBTITLES_AUTO_SELECTED_ID";
    public static final String VALUE_SUBTITLES_ID_OFF = "OFF";

    private CyteroTrackSelector mCyteroTrackSelector;

    /**
     * The selector must be non-null, because init calls it without a check.
     */
    public void setSelector(CyteroTrackSelector trackSelector) {
        mCyteroTrackSelector = trackSelector;
        init();
    }

    private String getSelectedFormatsId() {
        return Prefs.defaultPrefs().getString(KEY_SUBTITLES_ID, null);
    }

    private String getSelectedFormatsLang() {
        return Prefs.defaultPrefs().getString(KEY_SUBTITLES_LANG, null);
    }

    private String getAutoSelectedFormatsId() {
        return Prefs.defaultPrefs().getString(KEY_SUBTITLES_AUTO_SELECTED_ID, null);
    }

    private void saveSelectedFormatsId(String formatId) {
        Prefs.defaultPrefs().edit().putString(KEY_SUBTITLES_ID, formatId).apply();
    }

    private void saveSelectedFormatsLang(String formatId) {
        Prefs.defaultPrefs().edit().putString(KEY_SUBTITLES_LANG, formatId).apply();
    }

    private void init() {
        String mSubtitleFormatId = null;
        String selectedFormatsId = getSelectedFormatsId();
        String lang = getSelectedFormatsLang();
        // Without a saved choice, follow the system captioning language
        if (selectedFormatsId == null) {
            final Object captioningService = CyteroApplication.getInstance().getSystemService(Context.CAPTIONING_SERVICE);
            if (captioningService instanceof CaptioningManager) {
                CaptioningManager manager = (CaptioningManager) captioningService;
                if (manager.isEnabled()) {
                    Locale locale = manager.getLocale();
                    if (locale != null) {
                        lang = locale.getLanguage();
                    }
                }
            }
        }
        // A saved language is kept whenever a caption id is stored, and the system locale only
        // replaces it when no id is stored.
        mCyteroTrackSelector.selectSubtitle(lang, mSubtitleFormatId);
    }

    public void changeCCSettings(String closedCaptionId, String language) {
        saveSelectedFormatsId(closedCaptionId);
        saveSelectedFormatsLang(language);
        // The preferences are saved even before any selector is set, so a later setSelector call
        // picks up the choice through init.
        if (mCyteroTrackSelector != null) {
            mCyteroTrackSelector.selectSubtitle(language, closedCaptionId);
        }
    }

    public HlsMultivariantPlaylist.Rendition getSuitableSubtitles(List<HlsMultivariantPlaylist.Rendition> subtitles) {
        String hlsSubtitleId = getSelectedFormatsId();
        String autoSelectedId = getAutoSelectedFormatsId();

        // A stored auto-selected id alone decides the match, and the saved user id is then
        // ignored. For example, auto id "b" with saved id "a" returns only a rendition with id
        // "b", or null. With neither id stored, a rendition whose format id is null still matches,
        // since Objects.equals treats two nulls as equal.
        for (HlsMultivariantPlaylist.Rendition rendition : subtitles) {
            if (autoSelectedId != null) {
                if (Objects.equals(rendition.format.id, autoSelectedId)) {
                    return rendition;
                }
            } else if (Objects.equals(rendition.format.id, hlsSubtitleId)) {
                return rendition;
            }
        }

        // Returned when nothing matches, including for an empty list.
        return null;
    }
}
