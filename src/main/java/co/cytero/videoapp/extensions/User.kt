/*
 * Adds User helpers that turn the raw date-of-birth string into a Calendar and the raw gender
 * value into a Gender.
 */
package co.cytero.videoapp.extensions

import co.cytero.core.api.model.User
import co.cytero.videoapp.ui.userinfo.edit.details.Gender
import co.cytero.videoapp.util.DateUtils
import java.util.Calendar

val User.parsedDateOfBirth: Calendar?
    get() = dateOfBirth?.let {
        DateUtils.USER_DETAILS_DATE_FORMAT.parse(it)?.time
    }?.let {
        Calendar.getInstance().apply {
            timeInMillis = it
        }
    }

/**
 * Both a missing gender and an unrecognised value fall back to Gender.Unspecified, so the result
 * is never null.
 */
fun User.getParsedGender() = gender?.let { value ->
    Gender.values().find { it.apiValue == value } ?: Gender.Unspecified
} ?: Gender.Unspecified
