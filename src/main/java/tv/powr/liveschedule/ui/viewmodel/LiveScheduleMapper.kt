/*
 * Builds UI sections from live schedules: every event dated today or earlier is merged into one
 * section dated today, each later day keeps its own section, and sections with no items are
 * removed. Within a section, events are ordered by their parsed start time and turned into
 * thumbnails. The thumbnails' group and extra info text depends on the appearance config and on
 * whether the event has started or ended.
 */
package tv.powr.liveschedule.ui.viewmodel

import android.content.Context
import co.cytero.common.patterns.hash64Bit
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.settings.AppearanceConfig
import co.cytero.videoapp.util.FormatUtil
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.Instant
import org.joda.time.LocalDate
import tv.powr.core.ui.adapters.SectionViewData
import tv.powr.core.ui.adapters.ThumbnailViewData
import tv.powr.liveschedule.domain.LiveSchedule

/**
 * Transforms schedule data into section data presented in the UI.
 */
class LiveScheduleMapper(
    private val context: Context,
    private val dateFormat: DateFormat = android.text.format.DateFormat.getMediumDateFormat(context)
) : (List<LiveSchedule>) -> List<SectionViewData> {

    /**
     * Captured once when the mapper is built, so a mapper kept past midnight still treats the
     * earlier day as today, both for merging and for the "Today" title.
     */
    private val currentDate = Instant.now().toDateTime().toLocalDate()

    // Events without a start time sort first.
    private val comparator: Comparator<VideoItem> = Comparator { item1, item2 ->
        val item1StartDate: Date? = item1.liveEvent?.startTime?.let {
            // Start times are parsed again on every comparison, so sorting n events parses up to
            // about 2·n·log n strings.
            FormatUtil.getInputSimpleDateFormat().parse(it)
        }
        val item2StartDate: Date? = item2.liveEvent?.startTime?.let {
            FormatUtil.getInputSimpleDateFormat().parse(it)
        }
        // compareValues orders a null Date before any non-null one.
        compareValues(item1StartDate, item2StartDate)
    }

    /**
     * Transforms schedule data into section data presented in the UI. The function merges all
     * schedule entries with dates up to and including today into a single "Today" section, which
     * comes first. Future entries are mapped into their own sections. Sections without items are
     * dropped.
     */
    override fun invoke(schedules: List<LiveSchedule>): List<SectionViewData> =
        schedules
            .filter { it.startDate <= currentDate }
            .flatMap { it.events }
            .let { LiveSchedule(startDate = currentDate, events = it) }
            .let { todaySchedule ->
                listOf(todaySchedule)
                    .plus(schedules.filter { it.startDate > currentDate })
            }
            .map { it.mapLiveSchedule() }
            .filter { it.items.isNotEmpty() }

    /**
     * The section id hashes the date string, so the merged section is keyed by currentDate. For
     * example, entries for yesterday and today collapse into one section with today's id.
     */
    private fun LiveSchedule.mapLiveSchedule(): SectionViewData = SectionViewData(
        startDate.toString().hash64Bit(),
        this@LiveScheduleMapper.formatTitle(startDate),
        this.events.sortedWith(comparator).map { liveEvent ->
            ThumbnailViewData(
                id = liveEvent.uid.hash64Bit(),
                uid = liveEvent.uid,
                title = liveEvent.title!!,
                groupInfo = this@LiveScheduleMapper.formatGroupInfo(liveEvent),
                extraInfo = this@LiveScheduleMapper.formatExtraInfo(liveEvent),
                thumbnail = liveEvent.thumbnail,
                isLive = liveEvent.isLiveEventStarted
            )
        }
    )

    /**
     * Only the merged first section can match currentDate, because the other sections come from
     * schedules dated after it.
     */
    private fun formatTitle(startDate: LocalDate): String = if (startDate == currentDate) {
        context.resources.getString(R.string.live_schedule_today)
    } else {
        dateFormat.format(startDate.toDate())
    }

    /**
     * Under the CYTERO appearance, both extra and group info are null.
     */
    private fun formatExtraInfo(liveEvent: VideoItem): String? = if (AppearanceConfig.get() == AppearanceConfig.CYTERO) {
        null
    } else {
        val date = FormatUtil.formatExtraInfoForLiveEvent(liveEvent)
        val liveMessage = when {
            // The ended check comes before the started check, so an event flagged as both started
            // and ended shows the ended text. Locale.ROOT keeps the upper-casing independent of
            // the device locale.
            liveEvent.isLiveEventEnded -> context.getString(R.string.ended).uppercase(Locale.ROOT)
            liveEvent.isLiveEventStarted -> context.getString(R.string.now)
            else -> date.ifEmpty {
                context.getString(R.string.not_available)
            }
        }
        // The result is the live title, then a single space, then the chosen message.
        context.resources.getString(R.string.live_title) + " " + liveMessage
    }

    private fun formatGroupInfo(liveEvent: VideoItem): String? = if (AppearanceConfig.get() == AppearanceConfig.CYTERO) {
        null
    } else {
        // The 24/7 prefix is added only when the flag is true; a missing liveEvent or a false flag
        // gives no prefix.
        val prefix = if (liveEvent.liveEvent?.is24by7LiveEvent == true) {
            context.getString(R.string.twenty_four_on_seven) + " "
        } else {
            ""
        }
        prefix + context.getString(R.string.live_event)
    }
}
