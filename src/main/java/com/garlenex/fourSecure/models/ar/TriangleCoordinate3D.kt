/*
 * Bundles three Sceneform vector points into one triangle record, compared by value.
 */
package com.garlenex.fourSecure.models.ar

import com.google.ar.sceneform.math.Vector3

data class TriangleCoordinate3D(
    val point1Vector3: Vector3,
    val point2Vector3: Vector3,
    val point3Vector3: Vector3
)
