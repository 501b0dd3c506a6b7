package co.cytero.core.api.model

/**
 * Menu entry for the live schedule; it holds no items, only the category id and title.
 */
class LiveScheduleCategoryContent(
    override var categoryId: String?,
    override var title: String?
) : Content()
