/*
 * Marker interface with no members; TitledItem entries implement it.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu

interface ContextItem
