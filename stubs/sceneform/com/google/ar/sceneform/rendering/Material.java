// Stand-in for com.google.ar.sceneform.rendering.Material (Sceneform, not served). There is no
// renderer here: a material only records its colour and whether it is transparent.
package com.google.ar.sceneform.rendering;

public class Material {
    private final Color color;
    private final boolean transparent;

    Material(Color color, boolean transparent) {
        this.color = color;
        this.transparent = transparent;
    }

    public Color getColor() { return color; }
    public boolean isTransparent() { return transparent; }

    public Material makeCopy() {
        return new Material(color, transparent);
    }
}
