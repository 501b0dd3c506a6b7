/*
 * Wraps the Play services app set id lookup in an RxJava Single and maps the library's result type
 * to the app's own AppSetIdInfo.
 */
package tv.powr.common

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdClient
import com.google.android.gms.tasks.Task
import io.reactivex.Single
import java.util.concurrent.CancellationException

class AppSetIdServiceImpl(private val context: Context) : AppSetIdService {
    override fun getAppSetIdInfo(): Single<AppSetIdInfo> {
        // The Task's completion listener drives the emitter, and onErrorReturnItem at the end
        // turns any failure into a fallback item, so subscribers get a value instead of an error.
        return Single.create<AppSetIdInfo> { emitter ->
            val client: AppSetIdClient = AppSet.getClient(context.applicationContext)
            val task: Task<com.google.android.gms.appset.AppSetIdInfo> = client.appSetIdInfo
            task.addOnCompleteListener { future ->
                val e = future.exception
                if (e == null) {
                    // A cancelled task carries no exception, so this check keeps it from reaching
                    // the result branch.
                    if (future.isCanceled) {
                        // tryOnError skips the emission if the subscriber has already disposed,
                        // rather than sending it to RxJava's global error handler.
                        emitter.tryOnError(
                            CancellationException("This $future has been canceled.")
                        )
                    } else {
                        emitter.onSuccess(future.result.toInfo())
                    }
                } else {
                    emitter.tryOnError(e)
                }
            }
        }.onErrorReturnItem(AppSetIdInfo(""))
    }

    /**
     * Only the id is copied into the app's own AppSetIdInfo.
     */
    private fun com.google.android.gms.appset.AppSetIdInfo.toInfo() = AppSetIdInfo(id)
}
