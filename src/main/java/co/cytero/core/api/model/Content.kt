package co.cytero.core.api.model

/**
 * One entry of the TV browse menu: a category's content or a placeholder for a screen of its own.
 */
abstract class Content {
    abstract var categoryId: String?
    abstract var title: String?
}
