/*
 * Binds one channel to a program-guide row made of its number, its logo and a strip of program and
 * gap cells. Each cell's width is proportional to its duration, counted in half-hour steps of
 * intervalSize pixels. Each cell also gets a BorderDrawable divider on its right edge. Focus
 * gains, clicks and long clicks report the channel through the callbacks.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.cytero.extenstions.ViewUtils
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgProgram
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import com.bumptech.glide.Glide

internal class ChannelViewHolder(
    view: View,
    private val intervalSize: Int,
    private val onClick: (EpgViewData.Channel) -> Unit,
    private val onFocus: (EpgViewData.Channel) -> Unit,
    private val onLongClick: (EpgViewData.Channel) -> Boolean
) : BaseViewHolder<EpgViewData.Channel>(view) {

    companion object {

        /**
         * Equals 1,800,000, which is 30 minutes when program start and end are in milliseconds.
         */
        private const val INTERVAL = 30L * 60 * 1000
    }

    private val number: TextView = view.findViewById(R.id.channel_number)
    private val logo: ImageView = view.findViewById(R.id.channel_logo)
    private val programs: ViewGroup = view.findViewById(R.id.programs)

    override fun bind(item: EpgViewData.Channel) {
        number.text = item.number
        ViewUtils.setVisible(number, item.number != null)
        addPrograms(item.programs)
        Glide.with(logo).load(item.logo).into(logo)

        itemView.setOnClickListener { onClick(item) }
        itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                onFocus(item)
            }
        }
        itemView.setOnLongClickListener { onLongClick(item) }
    }

    private fun addPrograms(items: List<EpgProgram>) {
        val inflater = LayoutInflater.from(itemView.context)
        // Cells left from a previously bound channel are removed first, so a recycled row does not
        // pile up cells.
        programs.removeAllViews()

        items.forEach {
            val view: View = when (it) {
                is EpgProgram.Program -> {
                    inflater.inflate(R.layout.tv_epg_program, programs, false).apply {
                        ViewUtils.find<TextView>(this, R.id.title).text = it.title
                    }
                }

                is EpgProgram.Space -> {
                    inflater.inflate(R.layout.item_epg_space, programs, false)
                }
            }

            // Converts the duration into a count of intervals. For example, a 45-minute program
            // gives 2,700,000 / 1,800,000 = 1.5, so with an intervalSize of 200 the cell is 300
            // pixels wide. The conversion to an integer truncates toward zero.
            val intervals = (it.end - it.start).toDouble() / INTERVAL
            view.layoutParams.width = (intervalSize * intervals).toInt()
            val borderWidth = view.resources.getDimensionPixelSize(R.dimen.tv_epg_border_width)

            // The divider is borderWidth wide and as tall as the height set by the inflated cell
            // layout.
            view.background = BorderDrawable.create(
                ContextCompat.getColor(
                    view.context,
                    R.color.tv_epg_program_border_color
                ),
                borderWidth,
                view.layoutParams.height
            )

            programs.addView(view)
        }

        programs.requestLayout()
    }

    override fun unbind() {
        super.unbind()
        Glide.with(logo).clear(logo)
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
    }
}
