/*
 * Computes the 3D corners of a camera's view region in a frame whose origin lies on the ground
 * below the device, with y pointing up. Both region builders place one point at (0, installHeight,
 * 0) and get the other corners from calculatePointOfSphericalCoordinateSystem. That method turns a
 * vertical angle and a horizontal angle into a point, and it stretches downward rays so they meet
 * the ground.
 */
package com.garlenex.fourSecure.helpers.coordinate3d

import android.util.Log
import com.garlenex.fourSecure.models.ar.PyramidCoordinate3D
import com.garlenex.fourSecure.models.ar.TriangleCoordinate3D
import com.google.ar.sceneform.math.Vector3
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

object Coordinate3DCalculator {
    private val TAG = this::class.java.simpleName

    fun calculatePyramidCoordinate3D(
        installHeight: Float,
        minVerticalAngle: Double,
        maxVerticalAngle: Double,
        horizontalAngle: Double,
        maxVisualRange: Float
    ): PyramidCoordinate3D {
        // Splits the horizontal angle evenly on either side of the +z axis, e.g. 90 gives +45 and
        // -45.
        val alpha1 = horizontalAngle / 2
        val alpha2 = -alpha1

        val apexVector3 = Vector3(0f, installHeight, 0f)
        // The base points run max/-alpha, max/+alpha, min/+alpha, min/-alpha, so each point shares
        // an edge with the next and the fourth joins back to the first.
        val basePoint1Vector3 = calculatePointOfSphericalCoordinateSystem(
            installHeight,
            maxVerticalAngle,
            alpha2,
            maxVisualRange
        )
        val basePoint2Vector3 = calculatePointOfSphericalCoordinateSystem(
            installHeight,
            maxVerticalAngle,
            alpha1,
            maxVisualRange
        )
        val basePoint3Vector3 = calculatePointOfSphericalCoordinateSystem(
            installHeight,
            minVerticalAngle,
            alpha1,
            maxVisualRange
        )
        val basePoint4Vector3 = calculatePointOfSphericalCoordinateSystem(
            installHeight,
            minVerticalAngle,
            alpha2,
            maxVisualRange
        )

        Log.d(TAG, "calculatePyramidCoordinate3D")
        Log.d(TAG, "===========================================")
        Log.d(TAG, "apexVector3: $apexVector3")
        Log.d(TAG, "basePoint1Vector3: $basePoint1Vector3")
        Log.d(TAG, "basePoint2Vector3: $basePoint2Vector3")
        Log.d(TAG, "basePoint3Vector3: $basePoint3Vector3")
        Log.d(TAG, "basePoint4Vector3: $basePoint4Vector3")
        Log.d(TAG, "===========================================")

        return PyramidCoordinate3D(
            apexVector3, basePoint1Vector3, basePoint2Vector3, basePoint3Vector3, basePoint4Vector3
        )
    }

    fun calculateTriangleCoordinate3D(
        installHeight: Float,
        minVerticalAngle: Double,
        maxVerticalAngle: Double,
        maxVisualRange: Float
    ): TriangleCoordinate3D {
        val regionPoint1Vector3 = Vector3(0f, installHeight, 0f)
        // With no horizontal angle both points lie in the x = 0 plane, which gives a vertical
        // slice of the view along +z.
        val regionPoint2Vector3 = calculatePointOfSphericalCoordinateSystem(
            installHeight,
            minVerticalAngle,
            maxVisualRange = maxVisualRange
        )
        val regionPoint3Vector3 = calculatePointOfSphericalCoordinateSystem(
            installHeight,
            maxVerticalAngle,
            maxVisualRange = maxVisualRange
        )

        Log.d(TAG, "calculateTriangleCoordinate3D")
        Log.d(TAG, "===========================================")
        Log.d(TAG, "regionPoint1Vector3: $regionPoint1Vector3")
        Log.d(TAG, "regionPoint2Vector3: $regionPoint2Vector3")
        Log.d(TAG, "regionPoint3Vector3: $regionPoint3Vector3")
        Log.d(TAG, "===========================================")

        return TriangleCoordinate3D(regionPoint1Vector3, regionPoint2Vector3, regionPoint3Vector3)
    }

    fun calculatePointOfSphericalCoordinateSystem(
        installHeight: Float, // visual center
        verticalAngle: Double,
        horizontalAngle: Double? = null,
        maxVisualRange: Float // visual radius or max distance
    ): Vector3 {
        // Spherical Coordinate System
        var radius = maxVisualRange

        // A vertical angle of 0 maps to a polar angle of 180, so the ray points straight down, and
        // larger vertical angles tilt it toward the horizon.
        val polarAngle = 180 - verticalAngle

        val azimuthalAngle = horizontalAngle ?: 0.0

        // Convert to radian
        val theta = Math.toRadians(polarAngle).toFloat()
        val phi = Math.toRadians(azimuthalAngle).toFloat()

        // Pointing downwards: extend the radius so the point lies on the ground plane
        if (polarAngle >= 91.0 && polarAngle < 270.0) {
            // Polar angles from 91 up to 270 take this branch, e.g. h = 3 and vertical 60 give
            // polar 120 and radius 6, so y = 6·cos 120° = -3, the final y is 0 and z is about 5.2;
            // polar angles below 91 keep maxVisualRange.
            radius = abs(installHeight / cos(Math.toRadians(verticalAngle)).toFloat())
        }

        // The azimuth rotates about the y axis: phi 0 points along +z and positive angles move
        // toward +x.
        val x = radius * sin(theta) * sin(phi)
        val y = radius * cos(theta)
        val z = radius * sin(theta) * cos(phi)

        Log.d(TAG, "calculatePointOfSphericalCoordinateSystem")
        Log.d(TAG, "===========================================")
        Log.d(TAG, "radius: $radius")
        Log.d(TAG, "polarAngle: $polarAngle")
        Log.d(TAG, "azimuthalAngle: $azimuthalAngle")
        Log.d(TAG, "-------------------------------------------")
        Log.d(TAG, "x: $x")
        Log.d(TAG, "y: $y")
        Log.d(TAG, "z: $z")
        Log.d(TAG, "===========================================")

        // Adding installHeight moves the point from the device-centred sphere into the
        // ground-based frame.
        return Vector3(x, y + installHeight, z)
    }
}
