// Stand-in for androidx.media3:media3-cast, which no registry here serves. No cast device is ever found.
// Converts media items for the receiver. With no device nothing is ever converted, so it asks
// nothing of its implementations.
package androidx.media3.cast;

import androidx.media3.common.util.UnstableApi;

@UnstableApi
public interface MediaItemConverter {
}
