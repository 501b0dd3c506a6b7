/*
 * Gson deserializer that turns the leftMenu array into a sorted LeftMenu. Each raw entry goes
 * through the context as a LeftMenuItem, and disabled entries are dropped. Known types pass
 * through unchanged, while other entries are expanded from their enabled tabs into discover or
 * epg/live items. All discover items then fold into the first one, and the result is ordered by
 * order.
 */
package co.cytero.core.api.model.serializer

import co.cytero.core.api.model.Category
import co.cytero.core.api.model.LeftMenu
import co.cytero.core.api.model.LeftMenuItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LeftMenuDeserializer : JsonDeserializer<LeftMenu> {

  override fun deserialize(
    json: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext
  ): LeftMenu {
    val leftMenu = LeftMenu()
    // Any parse failure is reported to Crashlytics instead of thrown, and the menu comes back
    // without setItems having been called.
    try {
      json.asJsonObject.getAsJsonArray("leftMenu")
        .map { context.deserialize<LeftMenuItem>(it, LeftMenuItem::class.java) }
        .let { leftMenu.setItems(parseLeftMenuCategories(it)) }
    } catch (ex: Exception) {
      FirebaseCrashlytics.getInstance().recordException(ex)
    }

    return leftMenu
  }

  /**
   * getOrPut keys on the literal type "discover", so at most one discover item reaches the result;
   * later ones only lend it their tabs.
   */
  private fun parseLeftMenuCategories(categories: List<LeftMenuItem>): List<LeftMenuItem> {
    val safeCategories = mutableListOf<LeftMenuItem>()
    val safeDiscoverCategories = mutableMapOf<String, LeftMenuItem>()
    categories.forEach {
      if (it.isEnabled) {
        createCategoriesFromCategory(it).forEach { subCategory ->
          if (subCategory.type == "discover") {
            // Later discover entries are merged into the first one
            safeDiscoverCategories.getOrPut(subCategory.type) { subCategory }.apply {
              // The item from getOrPut is not the current subCategory, so an earlier discover item
              // already sits in the list.
              if (this != subCategory) {
                copyTabs(subCategory)
              } else {
                safeCategories.add(subCategory)
              }
            }
          } else {
            safeCategories.add(subCategory)
          }
        }
      }
    }
    // Items are added in source order, and sortedBy is stable, so entries with equal order keep
    // that order.
    return safeCategories
      .sortedBy { item -> item.order }
  }

  private fun createCategoriesFromCategory(category: LeftMenuItem): List<LeftMenuItem> {
    // A null type is read as "" and so falls to the overlay expansion.
    return when (category.type.orEmpty()) {
      "directory", "epg", "live", "library", "channel" -> listOf(category)
      else -> getCategoriesFromOverlay(category)
    }
  }

  /**
   * All discover tabs of one category share a single item labelled and ordered like the category,
   * and each epg or live tab becomes its own item; tabs [discover A, live B, discover C, other D]
   * give a discover item holding A and C plus a live item for B, and D is dropped.
   */
  private fun getCategoriesFromOverlay(category: LeftMenuItem): List<LeftMenuItem> {
    var overlayDiscoverMenu: LeftMenuItem? = null
    val overlays = mutableSetOf<LeftMenuItem>()
    category.tabs
      .filter { it.isEnabled }
      .forEach {
        overlays.add(
          when (it.template.orEmpty()) {
            "discover" -> {
              val discoverMenu = overlayDiscoverMenu ?: LeftMenuItem(
                true,
                "",
                category.order,
                category.label,
                "discover"
              )
              overlayDiscoverMenu = discoverMenu
              discoverMenu.addTab(it)
              discoverMenu
            }
            "epg", "live" -> it.toLeftMenuItem(category.order)
            else -> null
          } ?: return@forEach
        )
      }
    return overlays.toList()
  }

  /**
   * The new item takes the enabled flag, id, label and template of the tab, uses the parent's
   * order, and holds that tab as its only tab.
   */
  private fun Category.toLeftMenuItem(order: Int) =
    LeftMenuItem(isEnabled, id, order, label, template).apply {
      addTab(this@toLeftMenuItem)
    }
}
