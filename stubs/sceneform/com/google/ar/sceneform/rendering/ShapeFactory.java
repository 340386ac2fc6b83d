// Stand-in for com.google.ar.sceneform.rendering.ShapeFactory (Sceneform, not served): builds the
// meshes of a cube and a cylinder as ModelRenderables (data only; nothing is rendered).
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds cube and cylinder meshes as one-submesh ModelRenderables with vertex positions only:
 * unlike Sceneform, which gives each cube face its own vertices with normals and texture
 * coordinates, there are none here.
 */
public final class ShapeFactory {
    private static final int CYLINDER_SEGMENTS = 24;

    private ShapeFactory() {
    }

    public static ModelRenderable makeCube(Vector3 size, Vector3 center, Material material) {
        Vector3 half = size.scaled(0.5f);
        List<Vertex> vertices = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            float x = (i & 1) == 0 ? -half.x : half.x;
            float y = (i & 2) == 0 ? -half.y : half.y;
            float z = (i & 4) == 0 ? -half.z : half.z;
            vertices.add(Vertex.builder().setPosition(Vector3.add(center, new Vector3(x, y, z))).build());
        }
        List<Integer> indices = new ArrayList<>();
        int[][] faces = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        for (int[] f : faces) {
            Collections.addAll(indices, f[0], f[1], f[2], f[0], f[2], f[3]);
        }
        return build(vertices, indices, material);
    }

    /**
     * Only the side wall is built, 24 quads between bottom vertex 2i and top vertex 2i+1, with no
     * top or bottom caps, unlike Sceneform's cylinder.
     */
    public static ModelRenderable makeCylinder(float radius, float height, Vector3 center, Material material) {
        List<Vertex> vertices = new ArrayList<>();
        for (int i = 0; i < CYLINDER_SEGMENTS; i++) {
            double angle = 2 * Math.PI * i / CYLINDER_SEGMENTS;
            float x = (float) (radius * Math.cos(angle));
            float z = (float) (radius * Math.sin(angle));
            vertices.add(Vertex.builder().setPosition(Vector3.add(center, new Vector3(x, -height / 2, z))).build());
            vertices.add(Vertex.builder().setPosition(Vector3.add(center, new Vector3(x, height / 2, z))).build());
        }
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < CYLINDER_SEGMENTS; i++) {
            int b0 = 2 * i, t0 = b0 + 1, b1 = (2 * i + 2) % (2 * CYLINDER_SEGMENTS), t1 = b1 + 1;
            Collections.addAll(indices, b0, t0, b1, b1, t0, t1);
        }
        return build(vertices, indices, material);
    }

    private static ModelRenderable build(List<Vertex> vertices, List<Integer> indices, Material material) {
        RenderableDefinition.Submesh submesh = RenderableDefinition.Submesh.builder()
                .setTriangleIndices(indices).setMaterial(material).build();
        return new ModelRenderable(RenderableDefinition.builder()
                .setVertices(vertices).setSubmeshes(Collections.singletonList(submesh)).build());
    }
}
