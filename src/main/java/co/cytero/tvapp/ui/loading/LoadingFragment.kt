package co.cytero.tvapp.ui.loading

import androidx.fragment.app.Fragment
import co.cytero.videoapp.R

/**
 * Shows only a progress indicator while a page loads.
 */
class LoadingFragment : Fragment(R.layout.tv_view_overlay_progress)
