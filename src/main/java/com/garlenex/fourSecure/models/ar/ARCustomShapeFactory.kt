/*
 * Builds Sceneform ModelRenderables from hand-built vertex lists, with no shared state between
 * methods. Each method gives every vertex a position, a fixed normal and a UV coordinate. It then
 * lists each triangle twice, once in each winding, in a single submesh that uses the given
 * material. The vertices and submesh are wrapped in a RenderableDefinition, and the caller's
 * thread blocks on the resulting future until the renderable is ready. An interrupted or failed
 * build is rethrown as an AssertionError that carries the original exception as its cause.
 */
package com.garlenex.fourSecure.models.ar

import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.RenderableDefinition
import com.google.ar.sceneform.rendering.Vertex
import com.google.ar.sceneform.utilities.AndroidPreconditions
import java.util.concurrent.ExecutionException

/**
 * Create Renderable objects(in this case, triangle shape, cube shape and square pyramid shape 3D object)
 * */
object ARCustomShapeFactory {
    private const val TAG = "ShapeFactory"

    /**
     * Make triangular shape 3D object
     * @param point0 first point object positions (X,Y,Z)
     * @param point1 second point object positions (X,Y,Z)
     * @param point2 third point object positions (X,Y,Z)
     * @param material The material which building the entire shape
     * @return triangular shape 3D object
     * */
    fun makeTriangle(point0: Vector3,
                     point1: Vector3,
                     point2: Vector3,
                     material: Material?): ModelRenderable {
        // Every vertex gets world up as its normal, whatever the three points are, so lighting
        // treats the triangle as facing up even when it is tilted.
        val normal = Vector3.up()
        // These UVs map point0 to the top middle of the texture, point1 to the bottom right and
        // point2 to the bottom left (triangleUvs2 and triangleUvs1 are swapped on purpose in the
        // builders below).
        val triangleUvs0 = Vertex.UvCoordinate(0.5f, 1.0f)
        val triangleUvs1 = Vertex.UvCoordinate(0.0f, 0.0f)
        val triangleUvs2 = Vertex.UvCoordinate(1.0f, 0.0f)

        val vertices: List<Vertex> =
            ArrayList(
                listOf(
                    Vertex.builder()
                        .setPosition(point0)
                        .setNormal(normal)
                        .setUvCoordinate(triangleUvs0)
                        .build(),
                    Vertex.builder()
                        .setPosition(point1)
                        .setNormal(normal)
                        .setUvCoordinate(triangleUvs2)
                        .build(),
                    Vertex.builder()
                        .setPosition(point2)
                        .setNormal(normal)
                        .setUvCoordinate(triangleUvs1)
                        .build()
                )
            )

        // Capacity matches the six indices added: one triangle listed twice.
        val subMeshTriangleIndices: MutableList<Int> = ArrayList(6)

        // The first triple (0,2,1) and the second (0,1,2) describe the same triangle in opposite
        // windings, so one copy faces each side and the triangle stays visible from both sides
        // when back faces are culled.
        subMeshTriangleIndices.add(0)
        subMeshTriangleIndices.add(2)
        subMeshTriangleIndices.add(1)
        subMeshTriangleIndices.add(0)
        subMeshTriangleIndices.add(1)
        subMeshTriangleIndices.add(2)

        // A single submesh holds all indices, so the whole shape uses the one material passed in;
        // a null material is handed to the builder as is.
        val submesh: RenderableDefinition.Submesh = RenderableDefinition.Submesh.builder()
            .setTriangleIndices(subMeshTriangleIndices)
            .setMaterial(material)
            .build()

        // The builder returns a future; get() blocks until the renderable is built, and any
        // failure surfaces as the AssertionError below instead of a checked exception.
        return try {
            val renderableFuture = ModelRenderable.builder()
                .setSource(
                    RenderableDefinition.builder()
                        .setVertices(vertices)
                        .setSubmeshes(listOf(submesh))
                        .build()
                ).build()

            renderableFuture.get()
        } catch (ex: InterruptedException) {
            throw AssertionError("Error creating renderable.", ex)
        } catch (ex: ExecutionException) {
            throw AssertionError("Error creating renderable.", ex)
        }
    }

    /**
     * Make Cube Shape 3D object
     * @param size The size(width, height, length)
     * @param center The center coordinate of(X,Y,Z)
     * @param material The material which building the entire shape
     * @return Cube shape 3D object
     * */
    fun makeCube(size: Vector3, center: Vector3?, material: Material?): ModelRenderable {
        // Fails early if the device's Android API level is below Sceneform's minimum, before any
        // geometry is built.
        AndroidPreconditions.checkMinAndroidApiLevel()

        // Corners sit at center plus or minus half of each dimension; for example, size (2,4,6) at
        // center (0,0,0) gives corners[0] = (-1,-2,3) and corners[6] = (1,2,-3).
        val halfSize: Vector3 = size.scaled(0.5f)
        // Indices 0 to 3 are the lower ring (y minus half height) and 4 to 7 the upper ring
        // directly above them, so corner k+4 sits above corner k; corners 0, 1, 4 and 5 are on the
        // +z side, and 2, 3, 6 and 7 are on the -z side.
        val corners =
            arrayOf(
                    Vector3.add(center, Vector3(-halfSize.x, -halfSize.y, halfSize.z)),
                    Vector3.add(center, Vector3(halfSize.x, -halfSize.y, halfSize.z)),
                    Vector3.add(center, Vector3(halfSize.x, -halfSize.y, -halfSize.z)),
                    Vector3.add(center, Vector3(-halfSize.x, -halfSize.y, -halfSize.z)),
                    Vector3.add(center, Vector3(-halfSize.x, halfSize.y, halfSize.z)),
                    Vector3.add(center, Vector3(halfSize.x, halfSize.y, halfSize.z)),
                    Vector3.add(center, Vector3(halfSize.x, halfSize.y, -halfSize.z)),
                    Vector3.add(center, Vector3(-halfSize.x, halfSize.y, -halfSize.z))
            )

        // Each face's four vertices take one of these fixed direction vectors as their normal, set
        // per face rather than computed from the corner positions.
        val up = Vector3.up()
        val down = Vector3.down()
        val front = Vector3.forward()
        val back = Vector3.back()
        val left = Vector3.left()
        val right = Vector3.right()

        // Within each face, the vertices at offsets 0 to 3 get uv01, uv11, uv10 and uv00, so every
        // face is textured with the whole image.
        val uv00 = Vertex.UvCoordinate(0.0f, 0.0f)
        val uv10 = Vertex.UvCoordinate(1.0f, 0.0f)
        val uv01 = Vertex.UvCoordinate(0.0f, 1.0f)
        val uv11 = Vertex.UvCoordinate(1.0f, 1.0f)

        // Four vertices per face: bottom, left, front, back, right, top
        val vertices: List<Vertex> = ArrayList(
            listOf(
                Vertex.builder().setPosition(corners[0]).setNormal(down).setUvCoordinate(uv01).build(),
                Vertex.builder().setPosition(corners[1]).setNormal(down).setUvCoordinate(uv11).build(),
                Vertex.builder().setPosition(corners[2]).setNormal(down).setUvCoordinate(uv10).build(),
                Vertex.builder().setPosition(corners[3]).setNormal(down).setUvCoordinate(uv00).build(),

                Vertex.builder().setPosition(corners[7]).setNormal(left).setUvCoordinate(uv01).build(),
                Vertex.builder().setPosition(corners[4]).setNormal(left).setUvCoordinate(uv11).build(),
                Vertex.builder().setPosition(corners[0]).setNormal(left).setUvCoordinate(uv10).build(),
                Vertex.builder().setPosition(corners[3]).setNormal(left).setUvCoordinate(uv00).build(),

                Vertex.builder().setPosition(corners[4]).setNormal(front).setUvCoordinate(uv01).build(),
                Vertex.builder().setPosition(corners[5]).setNormal(front).setUvCoordinate(uv11).build(),
                Vertex.builder().setPosition(corners[1]).setNormal(front).setUvCoordinate(uv10).build(),
                Vertex.builder().setPosition(corners[0]).setNormal(front).setUvCoordinate(uv00).build(),

                Vertex.builder().setPosition(corners[6]).setNormal(back).setUvCoordinate(uv01).build(),
                Vertex.builder().setPosition(corners[7]).setNormal(back).setUvCoordinate(uv11).build(),
                Vertex.builder().setPosition(corners[3]).setNormal(back).setUvCoordinate(uv10).build(),
                Vertex.builder().setPosition(corners[2]).setNormal(back).setUvCoordinate(uv00).build(),

                Vertex.builder().setPosition(corners[5]).setNormal(right).setUvCoordinate(uv01).build(),
                Vertex.builder().setPosition(corners[6]).setNormal(right).setUvCoordinate(uv11).build(),
                Vertex.builder().setPosition(corners[2]).setNormal(right).setUvCoordinate(uv10).build(),
                Vertex.builder().setPosition(corners[1]).setNormal(right).setUvCoordinate(uv00).build(),

                Vertex.builder().setPosition(corners[7]).setNormal(up).setUvCoordinate(uv01).build(),
                Vertex.builder().setPosition(corners[6]).setNormal(up).setUvCoordinate(uv11).build(),
                Vertex.builder().setPosition(corners[5]).setNormal(up).setUvCoordinate(uv10).build(),
                Vertex.builder().setPosition(corners[4]).setNormal(up).setUvCoordinate(uv00).build()
            )
        )

        // Six faces times two triangles times two windings times three indices gives 72 entries.
        val triangleIndices: MutableList<Int> = ArrayList(72)
        for (i in 0 until 6) {
            // Face i owns vertices 4i to 4i+3; for example, face 2 (front) uses vertices 8 to 11,
            // and its indices come out as 11,10,9, 9,8,11, 8,9,10, 10,11,8.
            val bottomleftIndex = i * 4 + 3
            val bottomRightIndex = i * 4 + 2
            val topRightIndex = i * 4 + 1
            val topLeftIndex = i * 4

            // These two triangles, (3,2,1) and (1,0,3) relative to the face, split the quad along
            // the diagonal between offsets 1 and 3.
            triangleIndices.add(bottomleftIndex)
            triangleIndices.add(bottomRightIndex)
            triangleIndices.add(topRightIndex)

            triangleIndices.add(topRightIndex)
            triangleIndices.add(topLeftIndex)
            triangleIndices.add(bottomleftIndex)

            // The same two triangles again in reverse winding, so each face is also drawn when
            // seen from inside the cube.
            triangleIndices.add(topLeftIndex)
            triangleIndices.add(topRightIndex)
            triangleIndices.add(bottomRightIndex)

            triangleIndices.add(bottomRightIndex)
            triangleIndices.add(bottomleftIndex)
            triangleIndices.add(topLeftIndex)
        }

        // All 24 vertices share one submesh and one material, so a single material colors all six
        // faces.
        val submesh = RenderableDefinition.Submesh.builder()
            .setTriangleIndices(triangleIndices)
            .setMaterial(material)
            .build()

        // Blocks the calling thread on the future in the same way as makeTriangle, wrapping an
        // interrupt or build failure in an AssertionError.
        return try {
            val renderableFuture = ModelRenderable.builder()
                .setSource(
                    RenderableDefinition.builder()
                        .setVertices(
                            vertices
                        )
                        .setSubmeshes(
                            listOf(
                                submesh
                            )
                        ).build()
                )
                .build()

            renderableFuture.get()
        } catch (ex: InterruptedException) {
            throw AssertionError("Error creating renderable.", ex)
        } catch (ex: ExecutionException) {
            throw AssertionError("Error creating renderable.", ex)
        }
    }

    /**
     * Make square pyramid shape 3D object (four side faces, no base)
     * @param apexPoint the apex of the pyramid
     * @param point1 first base corner
     * @param point2 second base corner
     * @param point3 third base corner
     * @param point4 fourth base corner
     * @param material The material which building the entire shape
     * @return square pyramid shape 3D object
     * */
    fun makeSquarePyramid(apexPoint: Vector3,
                          point1: Vector3,
                          point2: Vector3,
                          point3: Vector3,
                          point4: Vector3,
                          material: Material?): ModelRenderable {
        // Each side face gets one fixed axis as its normal (forward, right, back, left in that
        // order), not a normal computed from the given points, so shading only matches when the
        // base corners lie along those directions.
        val forward = Vector3.forward()
        val back = Vector3.back()
        val left = Vector3.left()
        val right = Vector3.right()

        // In each side face, the apex maps to the top middle of the texture, the first base corner
        // to the bottom left and the second to the bottom right.
        val uvFirst = Vertex.UvCoordinate(0.5f, 1.0f)
        val uvSecond = Vertex.UvCoordinate(0.0f, 0.0f)
        val uvThird = Vertex.UvCoordinate(1.0f, 0.0f)

        // Twelve vertices, three per side face: apex with point1/point2, apex with point2/point3,
        // apex with point3/point4, and apex with point4/point1, which closes the ring. The base
        // corners therefore need to be given in order around the base, or the side faces cross
        // each other. The apex is duplicated so each face can carry its own normal.
        val vertices: List<Vertex> = ArrayList(
            listOf(
                Vertex.builder()
                    .setPosition(apexPoint)
                    .setNormal(forward)
                    .setUvCoordinate(uvFirst)
                    .build(),
                Vertex.builder()
                    .setPosition(point1)
                    .setNormal(forward)
                    .setUvCoordinate(uvSecond)
                    .build(),
                Vertex.builder()
                    .setPosition(point2)
                    .setNormal(forward)
                    .setUvCoordinate(uvThird)
                    .build(),

                Vertex.builder()
                    .setPosition(apexPoint)
                    .setNormal(right)
                    .setUvCoordinate(uvFirst)
                    .build(),
                Vertex.builder()
                    .setPosition(point2)
                    .setNormal(right)
                    .setUvCoordinate(uvSecond)
                    .build(),
                Vertex.builder()
                    .setPosition(point3)
                    .setNormal(right)
                    .setUvCoordinate(uvThird)
                    .build(),

                Vertex.builder()
                    .setPosition(apexPoint)
                    .setNormal(back)
                    .setUvCoordinate(uvFirst)
                    .build(),
                Vertex.builder()
                    .setPosition(point3)
                    .setNormal(back)
                    .setUvCoordinate(uvSecond)
                    .build(),
                Vertex.builder()
                    .setPosition(point4)
                    .setNormal(back)
                    .setUvCoordinate(uvThird)
                    .build(),

                Vertex.builder()
                    .setPosition(apexPoint)
                    .setNormal(left)
                    .setUvCoordinate(uvFirst)
                    .build(),
                Vertex.builder()
                    .setPosition(point4)
                    .setNormal(left)
                    .setUvCoordinate(uvSecond)
                    .build(),
                Vertex.builder()
                    .setPosition(point1)
                    .setNormal(left)
                    .setUvCoordinate(uvThird)
                    .build()
            )
        )

        // Four faces times two windings times three indices gives 24 entries.
        val subMeshTriangleIndices: MutableList<Int> = ArrayList(24)
        // Face i owns vertices 3i to 3i+2; for example, i = 1 adds 3,5,4 and then 3,4,5.
        for (i in 0..3) {
            subMeshTriangleIndices.add(i * 3)
            subMeshTriangleIndices.add(i * 3 + 2)
            subMeshTriangleIndices.add(i * 3 + 1)

            // The same triangle in the opposite winding, so each side face is drawn from both the
            // outside and the inside of the pyramid.
            subMeshTriangleIndices.add(i * 3)
            subMeshTriangleIndices.add(i * 3 + 1)
            subMeshTriangleIndices.add(i * 3 + 2)
        }

        // There is no base triangle, so the pyramid is open underneath.
        val submesh = RenderableDefinition.Submesh.builder()
            .setTriangleIndices(subMeshTriangleIndices)
            .setMaterial(material)
            .build()

        // Blocks on the build future like the other factory methods and rethrows an interrupt or
        // failure as an AssertionError.
        return try {
            val renderableFuture = ModelRenderable.builder()
                .setSource(
                    RenderableDefinition.builder()
                        .setVertices(vertices)
                        .setSubmeshes(listOf(submesh))
                        .build()
                ).build()

            renderableFuture.get()
        } catch (ex: InterruptedException) {
            throw AssertionError("Error creating renderable.", ex)
        } catch (ex: ExecutionException) {
            throw AssertionError("Error creating renderable.", ex)
        }
    }
}
