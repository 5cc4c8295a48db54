/*
 * Declares Marker, an interface with no members, so implementing it requires nothing.
 */
package app.marker

interface Marker
