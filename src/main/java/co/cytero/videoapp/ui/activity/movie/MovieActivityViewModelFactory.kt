/*
 * Creates a MovieActivityViewModel from the stored arguments for any requested class; asking for
 * another class fails only where the result is used.
 */
package co.cytero.videoapp.ui.activity.movie

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MovieActivityViewModelFactory(private val arguments: Bundle) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MovieActivityViewModel(arguments) as T
}
