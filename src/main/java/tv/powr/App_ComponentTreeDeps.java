package tv.powr;

/**
 * Has no members and carries no state or behaviour of its own.
 */
public final class App_ComponentTreeDeps {
}
