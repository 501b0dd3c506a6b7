/*
 * Value object for one navigation transition from prev to current, where either side may be null,
 * such as when the stack is empty before or after the move.
 */
package co.cytero.videoapp.ui.viewmodel.navigation

class NavigationStateChange(val prev: NavigationState?, val current:NavigationState?) {
    override fun equals(other: Any?): Boolean {
        return other is NavigationStateChange && other.current==current&& other.prev==prev
    }
    override fun toString(): String {
        return "NavigationStateChange: [$prev] -> [$current]"
    }
    override fun hashCode(): Int {
        var result = prev?.hashCode() ?: 0
        result = 31 * result + (current?.hashCode() ?: 0)
        return result
    }
}
