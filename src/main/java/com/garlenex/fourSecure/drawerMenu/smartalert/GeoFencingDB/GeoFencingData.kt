/*
 * Holds one user's geofence settings for a panel, as written to and read from one database row.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB

data class GeoFencingData(var userId: String, var mac: String, var panelName: String,
                          var lat : Float, var long : Float, var radius: Float, var isEnable: Int, var method : Int,
                          var isInGeofencingClient: Int)
