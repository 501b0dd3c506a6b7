package co.cytero.videoapp.ui;

/**
 * The navigation a screen's presenter may ask of its host activity. Each host says what it offers
 * through a sub-interface, such as MainRouter.
 */
public interface IRouter {
}
