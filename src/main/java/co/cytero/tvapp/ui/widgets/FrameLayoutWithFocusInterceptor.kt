package co.cytero.tvapp.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A frame whose focus moves can be redirected: the interceptor gets the focused view and the
 * direction, and the view it returns gets focus. When it returns null, focus moves as usual.
 */
class FrameLayoutWithFocusInterceptor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var focusInterceptor: ((View?, Int) -> View?)? = null

    fun setFocusInterceptor(interceptor: ((View?, Int) -> View?)?) {
        focusInterceptor = interceptor
    }

    override fun focusSearch(focused: View?, direction: Int): View? =
        focusInterceptor?.invoke(focused, direction) ?: super.focusSearch(focused, direction)
}
