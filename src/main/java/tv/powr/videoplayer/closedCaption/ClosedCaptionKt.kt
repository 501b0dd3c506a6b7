@file:JvmName("ClosedCaptionKt")

package tv.powr.videoplayer.closedCaption

/**
 * To better support edge cases, Closed Captions are compared by id if both
 * captions are locally identified or both are remotely identified, otherwise by
 * language and label, where an empty label on either side matches any label
 */
fun ClosedCaption.isEqual(closedCaption: ClosedCaption?) =
    when {
        // A null caption never matches.
        closedCaption == null -> false
        // Same-kind ids decide alone: differing values give false even if language and label
        // agree. Mixed kinds or None fall through.
        this.id is ClosedCaption.Id.Local && closedCaption.id is ClosedCaption.Id.Local ->
            this.id == closedCaption.id
        this.id is ClosedCaption.Id.Remote && closedCaption.id is ClosedCaption.Id.Remote ->
            this.id == closedCaption.id
        (this.label == closedCaption.label ||
                this.label.isEmpty() ||
                closedCaption.label.isEmpty()
                ) &&
                this.language == closedCaption.language
        -> true
        else -> false
    }
