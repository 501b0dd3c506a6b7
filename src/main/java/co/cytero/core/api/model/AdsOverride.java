/*
 * Gson-mapped holder for a list of float offsets read from the JSON key offsets, exposed
 * read-only.
 */
package co.cytero.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdsOverride implements Serializable {
    @SerializedName("offsets")
    private List<Float> mOffsets;

    public List<Float> getOffsets() {
        return mOffsets;
    }
}
