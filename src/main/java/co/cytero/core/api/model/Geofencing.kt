package co.cytero.core.api.model

import java.io.Serializable

/**
 * A geofencing rule of the consumer. The app reads none of its values.
 */
class Geofencing : Serializable
