/*
 * Holds one lazily created, process-wide instance that carries the current Consumer and two
 * repositories, which the application's component injects into public fields. Construction runs
 * reload, so getCachedSeries can use the cache repository from the first call.
 */
package co.cytero.videoapp.data;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.api.model.Consumer;
import co.cytero.core.api.model.VideoItem;
import co.cytero.videoapp.CyteroApplication;

import javax.inject.Inject;

public class DataProvider {
    @Inject
    public IDataRepository mDataRepository;

    @Inject
    public ICacheRepository mCacheRepository;

    private Consumer mConsumer;

    public static DataProvider getInstance() {
        // Double-checked locking on the volatile field lets only the first caller construct the
        // instance, and later calls take no lock.
        if (mInstance == null){
            synchronized (DataProvider.class) {
                if (mInstance == null)
                    mInstance = new DataProvider();
            }
        }
        return mInstance;
    }

    private static volatile DataProvider mInstance;

    private DataProvider() {reload();}

    public Consumer getConsumer() {
        return mConsumer;
    }

    public void reload() {
        CyteroApplication.getInstance().getAppComponent().inject(this);

        setConsumer(null);
    }

    public void setConsumer(Consumer mConsumer) {
        this.mConsumer = mConsumer;
    }

    public VideoItem getCachedSeries(String mItemUid) {
        return mCacheRepository.getItemByUid(mItemUid);
    }
}
