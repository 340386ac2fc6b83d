/*
 * Bundles an apex and four base points as Sceneform vectors, compared by value.
 */
package com.garlenex.fourSecure.models.ar

import com.google.ar.sceneform.math.Vector3

data class PyramidCoordinate3D(val apexVector3: Vector3, val basePoint1Vector3: Vector3, val basePoint2Vector3: Vector3, val basePoint3Vector3: Vector3, val basePoint4Vector3: Vector3)
