package co.cytero.core.api.model;

import java.util.Map;

/**
 * An ad to request: its network (source), the network's tag id and optional parameters.
 */
public interface AdsItem {
    String getSource();

    String getId();

    String getDoubleClickSz();

    Map<String, String> getExtraParams();

    boolean isVast();

    boolean isVmap();
}
