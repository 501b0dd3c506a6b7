package co.cytero.videoapp.ui.userinfo.edit.details

import androidx.annotation.StringRes
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R

/**
 * Genders the profile offers, with the value the profile routes send and read ("gender").
 * Unspecified stands for a missing or unknown value.
 */
enum class Gender(val apiValue: String, @StringRes private val nameRes: Int) {
    Unspecified("unspecified", R.string.gender_unspecified),
    Female("female", R.string.gender_female),
    Male("male", R.string.gender_male),
    Other("other", R.string.gender_other);

    /**
     * The name shown in the spinner.
     */
    val displayName: String
        get() = CyteroApplication.getInstance().getString(nameRes)

    /**
     * The name shown as the user's choice; null while nothing has been chosen.
     */
    val selectedName: String?
        get() = if (this == Unspecified) null else displayName
}
