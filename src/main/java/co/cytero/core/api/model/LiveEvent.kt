/*
 * Serializable, Gson-mapped live event whose state is recomputed on every read from its type, its
 * ended flag and its start and end strings, compared against currentDate. Events of type "link"
 * count as VOD and are judged by their end time instead of the ended flag. When a string parses to
 * null, that time check counts as not passed.
 */
package co.cytero.core.api.model

import co.cytero.videoapp.util.DateUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar
import java.util.Date

open class LiveEvent : Serializable {

    @SerializedName("is247")
    var is24by7LiveEvent: Boolean = false

    @SerializedName("ended")
    var ended: Boolean = false

    @SerializedName("start")
    var startTime: String = ""

    @SerializedName("end")
    var endTime: String = ""

    @SerializedName("type")
    var type: String = ""

    val isVOD: Boolean
        get() = type == LINK

    val isEventEnded: Boolean
        get() = if (isVOD) {
            isVodEnded
        } else {
            ended
        }

    val isEventStarted: Boolean
        get() {
            // For example, a non-VOD event flagged ended is not started even after its start time,
            // and a VOD event past its end time is not started either.
            return when {
                ended && !isVOD -> {
                    false
                }
                isVOD -> {
                    started() && !isVodEnded
                }
                else -> {
                    started()
                }
            }
        }

    protected fun started(): Boolean {
        val eventStartDate = liveEventStartDate
        return eventStartDate != null && currentDate > eventStartDate
    }

    private fun getParsedDate(textTime: String): Date? {
        return DateUtils.parseDate(textTime)
    }

    /**
     * Open, so a subclass may override the clock used by every time check.
     */
    protected open val currentDate: Date
        get() = Calendar.getInstance().time

    private val isVodEnded: Boolean
        get() {
            val eventEndDate = liveEventEndDate
            return eventEndDate != null && currentDate > eventEndDate
        }

    private val liveEventStartDate: Date?
        get() = getParsedDate(startTime)

    private val liveEventEndDate: Date?
        get() = getParsedDate(endTime)

    /**
     * Milliseconds since start, clamped at zero. A start of 10:00 with now at 10:05 gives 300000;
     * a time before the start, or a null start, gives 0.
     */
    val progressForVOD: Long
        get() {
            var result: Long = 0
            val eventStartDate = liveEventStartDate
            if (eventStartDate != null) {
                val progress = currentDate.time - eventStartDate.time
                if (progress > 0) {
                    result = progress
                }
            }
            return result
        }

    companion object {
        private const val LINK = "link"
    }
}
