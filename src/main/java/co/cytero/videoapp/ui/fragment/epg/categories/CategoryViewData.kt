/*
 * Defines the immutable row model for a category, its mapping from Category, and a diff callback
 * that identifies rows by uid and compares them by full equality.
 */
package co.cytero.videoapp.ui.fragment.epg.categories

import androidx.recyclerview.widget.DiffUtil
import co.cytero.core.data.epg.entities.Category

data class CategoryViewData(val uid: String, val title: String, val isSelected: Boolean)

val diffUtil: DiffUtil.ItemCallback<CategoryViewData> =
    object : DiffUtil.ItemCallback<CategoryViewData>() {
        override fun areItemsTheSame(oldItem: CategoryViewData, newItem: CategoryViewData): Boolean {
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: CategoryViewData, newItem: CategoryViewData): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: CategoryViewData, newItem: CategoryViewData): Any? {
            // Returning the old item as the payload lets a partial rebind see the previous state,
            // such as the prior isSelected value.
            return oldItem
        }
    }

fun Category.toViewData(isSelected: Boolean) = CategoryViewData(uid, title, isSelected)
