/*
 * Inflates the layout given to the constructor as the whole content of a leanback branded
 * fragment, without attaching it to the container.
 */
package co.cytero.tvapp.ui.brand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.leanback.app.BrandedSupportFragment

/**
 * A leanback branded page whose content is the given layout.
 */
abstract class BaseBrandFragment(@LayoutRes private val layout: Int) : BrandedSupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layout, container, false)
}
