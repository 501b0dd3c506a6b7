package co.cytero.core.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Ads settings of the consumer or of a channel, built by AdsConfigDeserializer.
 */
public class AdsConfig implements Serializable {
    /**
     * Videos between two ads; the list is used in turn, one entry per ad.
     */
    private final List<Integer> mFrequency;
    /**
     * Ad break offsets in seconds; null when the JSON has none.
     */
    private final List<Float> mOffsets;
    private final boolean mEnabled;
    private final AdsSource mSource;

    public AdsConfig(List<Integer> frequency, List<Float> offsets, boolean enabled, AdsSource source) {
        mFrequency = frequency;
        mOffsets = offsets;
        mEnabled = enabled;
        mSource = source;
    }

    public List<Integer> getFrequency() {
        return mFrequency;
    }

    public List<Float> getOffsets() {
        return mOffsets;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public AdsSource getSource() {
        return mSource;
    }

    @Override
    public String toString() {
        return String.format("AdsConfig:[Enabled:[%s], Frequency:%s, Offsets:%s, Source:%s]",
                mEnabled, mFrequency, mOffsets, mSource);
    }
}
