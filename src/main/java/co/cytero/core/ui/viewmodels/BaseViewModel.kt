package co.cytero.core.ui.viewmodels

import co.cytero.extenstions.rx2.Disposables

/**
 * Base of the view models: holds their subscriptions and child disposables, clear() ends those
 * made so far, and dispose() ends them all for good.
 */
abstract class BaseViewModel : Disposables.Impl()
