package co.cytero.core.api.model

/**
 * Menu entry for My Library; it holds no items, only the category id and title.
 */
class MyLibraryCategoryContent(
    override var categoryId: String?,
    override var title: String?
) : Content()
