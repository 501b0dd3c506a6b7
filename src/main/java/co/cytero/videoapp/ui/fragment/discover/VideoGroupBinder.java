/*
 * Base for the binders that fill one row of the discover list, with type choosing the row's layout
 * in VideoGroupAdapter. Subscriptions added to disposables are cleared on unbind, which leaves the
 * binder usable for another bind. dispose ends them permanently, and after that
 * CompositeDisposable disposes any new addition immediately.
 */
package co.cytero.videoapp.ui.fragment.discover;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class VideoGroupBinder implements Disposable {
    static final int TYPE_VIDEO = 1;
    static final int TYPE_FEATURED = 2;
    static final int TYPE_PLAYLISTS = 3;

    final int type;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public VideoGroupBinder(int type) {
        this.type = type;
    }

    abstract void bind(RecyclerView.ViewHolder vh, InnerDiscoveryCallbacks discoveryCallbacks);

    /**
     * Ignores the payloads and performs a full bind, unless a subclass overrides this method.
     */
    void bind(RecyclerView.ViewHolder vh, InnerDiscoveryCallbacks discoveryCallbacks, List<Object> payloads) {
        bind(vh, discoveryCallbacks);
    }

    public void unbind(RecyclerView.ViewHolder vh) {
        this.disposables.clear();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }
}
