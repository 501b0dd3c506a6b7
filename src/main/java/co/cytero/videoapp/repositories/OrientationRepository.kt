/*
 * Implements the member-less IOrientationRepository, so its instances carry no state or behaviour.
 */
package co.cytero.videoapp.repositories

class OrientationRepository : IOrientationRepository
