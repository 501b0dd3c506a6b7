package co.cytero.videoapp.repositories

/**
 * The screen orientation state the phone activities share; BaseActivity receives it.
 */
interface IOrientationRepository
