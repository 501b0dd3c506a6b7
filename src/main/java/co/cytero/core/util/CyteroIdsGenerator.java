package co.cytero.core.util;

import java.util.UUID;

public class CyteroIdsGenerator {

    /**
     * A new random id on each call, prefixed with the microsite it was made for, e.g.
     * "mysite_0f8fad5b-d9cb-469f-a165-70867728950e". Callers store it and reuse it.
     */
    public static String createAnonymousId(String microsite) {
        return microsite + "_" + UUID.randomUUID();
    }
}
