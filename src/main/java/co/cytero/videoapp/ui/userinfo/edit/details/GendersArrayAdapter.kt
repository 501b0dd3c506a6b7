/*
 * A spinner adapter over every Gender constant, whose rows show each constant's localized name.
 */
package co.cytero.videoapp.ui.userinfo.edit.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * The spinner's genders, in Gender order, so a position is also Gender.values() index.
 */
class GendersArrayAdapter(context: Context) :
    ArrayAdapter<Gender>(context, android.R.layout.simple_spinner_item, Gender.values()) {

    init {
        // The open dropdown uses the platform dropdown row layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    /**
     * ArrayAdapter would fill the TextView with toString(), which for an enum is the constant
     * name, such as Female. The text is therefore replaced with displayName.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply { text = getItem(position)?.displayName }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getDropDownView(position, convertView, parent) as TextView).apply { text = getItem(position)?.displayName }
}
