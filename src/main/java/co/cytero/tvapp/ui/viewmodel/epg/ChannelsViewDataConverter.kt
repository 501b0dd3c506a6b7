/*
 * Flattens categories into one EPG row list, with a header for each category followed by its
 * channels, and each channel carries its programs clipped to the visible timeline. convert calls
 * toChannels for each category, and toChannels calls toPrograms for each channel. toPrograms fills
 * the gaps between programs with Space entries. mapDuration turns start and end timestamps into
 * the duration label that both entry kinds carry.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import co.cytero.core.data.epg.TimelineProvider
import co.cytero.core.data.epg.entities.Category
import co.cytero.core.data.epg.entities.Channel
import co.cytero.core.data.epg.entities.Program
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgProgram
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.videoapp.R

interface ChannelsViewDataConverter {

    fun convert(categories: List<Category>,
                timeline: TimelineProvider.Timeline,
                hideChannelNumber: Boolean): List<EpgViewData>

    class Impl(private val stringResources: StringResources,
               private val timeFormatter: TimeDateFormatter
    ) : ChannelsViewDataConverter {

        override fun convert(categories: List<Category>,
                             timeline: TimelineProvider.Timeline,
                             hideChannelNumber: Boolean): List<EpgViewData> {

            val result = mutableListOf<EpgViewData>()
            categories.forEach {
                result += EpgViewData.Header(it.uid, it.title)
                result += toChannels(it.channels, timeline, it.uid, hideChannelNumber)
            }
            return result
        }

        private fun toChannels(channels: List<Channel>,
                               timeline: TimelineProvider.Timeline,
                               categoryId: String,
                               hideChannelNumber: Boolean) = channels.map {
            // The channel number is zero-padded to at least three digits, so 7 becomes "007" and
            // 1234 stays "1234"; with hideChannelNumber set it is null.
            EpgViewData.Channel(
                    it.id,
                    categoryId,
                    if (hideChannelNumber) null else CHANNEL_NUMBER_PATTERN.format(it.number),
                    it.title,
                    it.thumbnail,
                    it.accessType,
                    toPrograms(it.programs, timeline)
            )
        }

        private fun toPrograms(programs: List<Program>, timeline: TimelineProvider.Timeline): List<EpgProgram> {

            val result = mutableListOf<EpgProgram>()

            // Holds the real end of the previous kept program, so each gap is measured against the
            // entry before it in list order; the input's order decides where spaces appear.
            var lastProgramEndTime = timeline.start

            // Keeps only programs that overlap the window, so a program ending exactly at
            // timeline.start or starting exactly at timeline.end is dropped.
            programs
                    .filter { it.endTime > timeline.start && it.startTime < timeline.end }
                    .forEachIndexed { index, program ->

                        // check if any data is missing
                        val firstIteration = index == 0
                        val spaceStart = if (firstIteration) timeline.start else lastProgramEndTime
                        val spaceEnd = program.startTime

                        // Only a positive gap makes a Space: with a timeline of 1000–5000, a
                        // previous program ending at 2000 and the next starting at 2500 give a
                        // Space from 2000 to 2500.
                        if (spaceEnd - spaceStart > 0) {
                            result.add(EpgProgram.Space(spaceStart,
                                    spaceEnd,
                                    mapDuration(spaceStart, spaceEnd)))
                        }

                        // A negative gap means the program began before the timeline start or
                        // before the previous one ended, so its start is raised to spaceStart: a
                        // 500–2000 program in a 1000–5000 timeline becomes 1000–2000.
                        val programStart = if (spaceEnd - spaceStart < 0) spaceStart else program.startTime
                        val programEnd = if (program.endTime < timeline.end) program.endTime else timeline.end

                        // Start and end are clamped to the window, but the label uses the
                        // program's real times, so the clipped 1000–2000 entry above is still
                        // labelled from 500 to 2000.
                        result.add(EpgProgram.Program(programStart,
                                programEnd,
                                mapDuration(program.startTime, program.endTime),
                                program.title,
                                program.description,
                                program.category))

                        lastProgramEndTime = program.endTime
                    }

            // A channel with nothing in the window gets one Space spanning the whole timeline, so
            // every channel row has at least one entry.
            return if (result.isEmpty())
                listOf(EpgProgram.Space(
                        timeline.start,
                        timeline.end,
                        mapDuration(timeline.start, timeline.end)))
            else result
        }

        private fun mapDuration(startTime: Long, endTime: Long): String {

            val durationStart = timeFormatter.formatTime(startTime)
            val durationEnd = timeFormatter.formatTime(endTime)

            return stringResources.getString(R.string.epg_duration_template, durationStart, durationEnd)
        }

        companion object {
            private const val CHANNEL_NUMBER_PATTERN = "%03d"
        }
    }
}
