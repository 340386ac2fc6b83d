// Stand-in for com.google.ar.sceneform.rendering.RenderableDefinition (Sceneform, not served): a
// mesh given as vertices and submeshes (triangle indices with a material each).
package com.google.ar.sceneform.rendering;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a mesh as the vertex and submesh lists handed to the builders, stored as given without
 * copying; submesh triangle indices are not checked against the vertex count.
 */
public class RenderableDefinition {
    private final List<Vertex> vertices;
    private final List<Submesh> submeshes;

    private RenderableDefinition(List<Vertex> vertices, List<Submesh> submeshes) {
        this.vertices = vertices;
        this.submeshes = submeshes;
    }

    public List<Vertex> getVertices() { return vertices; }
    public List<Submesh> getSubmeshes() { return submeshes; }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private List<Vertex> vertices = new ArrayList<>();
        private List<Submesh> submeshes = new ArrayList<>();

        public Builder setVertices(List<Vertex> vertices) { this.vertices = vertices; return this; }
        public Builder setSubmeshes(List<Submesh> submeshes) { this.submeshes = submeshes; return this; }

        public RenderableDefinition build() {
            return new RenderableDefinition(vertices, submeshes);
        }
    }

    public static class Submesh {
        private final List<Integer> triangleIndices;
        private final Material material;

        private Submesh(List<Integer> triangleIndices, Material material) {
            this.triangleIndices = triangleIndices;
            this.material = material;
        }

        public List<Integer> getTriangleIndices() { return triangleIndices; }
        public Material getMaterial() { return material; }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private List<Integer> triangleIndices = new ArrayList<>();
            private Material material;

            public Builder setTriangleIndices(List<Integer> triangleIndices) { this.triangleIndices = triangleIndices; return this; }
            public Builder setMaterial(Material material) { this.material = material; return this; }

            public Submesh build() {
                return new Submesh(triangleIndices, material);
            }
        }
    }
}
