package co.cytero.core.api.model

/**
 * Menu entry for the EPG guide; it holds no items, only the category id and title.
 */
class EpgCategoryContent(
    override var categoryId: String?,
    override var title: String?
) : Content()
