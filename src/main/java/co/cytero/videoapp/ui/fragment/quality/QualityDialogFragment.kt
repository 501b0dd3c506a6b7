/*
 * Bottom sheet for choosing video quality. Injection runs in onAttach, and the list is built in
 * onViewCreated. Each tap stores the choice in the global source, rebuilds the adapter so the
 * check mark moves, and notifies a parent QualityListener. The sheet then dismisses after a short
 * delay. The dialog opens fully expanded and cannot be dragged.
 */
package co.cytero.videoapp.ui.fragment.quality

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.cytero.core.data.playback.quality.GlobalQualitiesSource
import co.cytero.core.data.playback.quality.Quality
import co.cytero.extenstions.find
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import javax.inject.Inject

class QualityDialogFragment : BottomSheetDialogFragment(), QualityListener {

    @Inject
    lateinit var qualitySource: GlobalQualitiesSource
    private lateinit var qualityRecycler: RecyclerView

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so qualitySource is set before onClick can touch
        // the lateinit field.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_quality, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        qualityRecycler = view.find<RecyclerView>(R.id.qualityRecycler).apply {
            layoutManager = LinearLayoutManager(view.context)
        }

        refreshAdapter()
    }

    override fun onClick(quality: Int) {
        // A value of 0 maps to Quality.Auto, and any other value is passed as a height, for
        // example 720 becomes Quality.Manual(720).
        qualitySource.setQuality(if (quality == 0) Quality.Auto else Quality.Manual(quality))
        // A fresh adapter makes every row bind again, so each holder recomputes its check mark.
        refreshAdapter()
        (parentFragment as? QualityListener)?.onClick(quality)

        // Dismissal waits 150 ms, so the refreshed list with the new check mark stays visible
        // briefly.
        Handler().postDelayed({
            dismiss()
        }, 150)
    }

    private fun refreshAdapter() {
        // qualityRecycler is lateinit, so this must run only after onViewCreated has assigned it.
        qualityRecycler.adapter = QualityAdapter(this, qualities)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            (this as? BottomSheetDialog)?.also { dialog ->
                dialog.behavior.apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // With dragging off, a swipe down cannot collapse or close the sheet.
                    isDraggable = false
                }
            }
        }
    }

    companion object {
        // 0 stands for automatic quality
        private val qualities = listOf(0, 1080, 720, 460, 270, 180)
    }
}
