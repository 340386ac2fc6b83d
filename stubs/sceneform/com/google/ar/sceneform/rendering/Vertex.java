// Stand-in for com.google.ar.sceneform.rendering.Vertex (Sceneform, not served): one vertex of a
// mesh (position, normal, texture coordinate).
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

/**
 * One mesh vertex: a position that is the origin unless set, plus an optional normal and texture
 * coordinate; unlike Sceneform's Vertex it carries no colour.
 */
public class Vertex {
    private final Vector3 position;
    private final Vector3 normal;
    private final UvCoordinate uvCoordinate;

    private Vertex(Builder builder) {
        position = builder.position;
        normal = builder.normal;
        uvCoordinate = builder.uvCoordinate;
    }

    public Vector3 getPosition() { return position; }
    public Vector3 getNormal() { return normal; }
    public UvCoordinate getUvCoordinate() { return uvCoordinate; }

    public static Builder builder() {
        return new Builder();
    }

    public static class UvCoordinate {
        public float x;
        public float y;

        public UvCoordinate(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Builder {
        private Vector3 position = Vector3.zero();
        private Vector3 normal;
        private UvCoordinate uvCoordinate;

        public Builder setPosition(Vector3 position) { this.position = position; return this; }
        public Builder setNormal(Vector3 normal) { this.normal = normal; return this; }
        public Builder setUvCoordinate(UvCoordinate uvCoordinate) { this.uvCoordinate = uvCoordinate; return this; }

        public Vertex build() {
            return new Vertex(this);
        }
    }
}
