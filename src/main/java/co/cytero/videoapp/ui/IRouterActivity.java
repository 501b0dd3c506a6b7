package co.cytero.videoapp.ui;

/**
 * An activity that gives its screens' presenters a router.
 */
public interface IRouterActivity<R extends IRouter> {
    R getRouter();
}
