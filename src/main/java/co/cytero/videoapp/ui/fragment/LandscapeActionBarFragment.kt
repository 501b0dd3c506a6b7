package co.cytero.videoapp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.cytero.videoapp.R

/**
 * Landscape variant of the action bar: no logo and no right-hand icon row, and a close button that
 * goes back.
 */
class LandscapeActionBarFragment : BaseActionBarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_action_bar, container, false)
        initViews(view)
        return view
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        rootView.findViewById<View>(R.id.logo).visibility = View.GONE
        rootView.findViewById<View>(R.id.right_buttons).visibility = View.GONE
        rootView.findViewById<View>(R.id.btn_close).apply {
            visibility = View.VISIBLE
            setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
    }
}
