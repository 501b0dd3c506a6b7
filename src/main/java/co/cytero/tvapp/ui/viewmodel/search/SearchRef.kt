package co.cytero.tvapp.ui.viewmodel.search

import android.os.Parcelable

/**
 * A reference to an item found by search, passed between screens by its uid.
 */
abstract class SearchRef(open val uid: String) : Parcelable
