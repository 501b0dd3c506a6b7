package co.cytero.core.api.model.response

import co.cytero.core.api.model.progress.HistoryProgress

/**
 * The user's saved watch progress, by content type.
 */
class GetHistoryProgressResponse : HistoryProgress()
