// Stand-in for com.google.ar.sceneform.Node (Sceneform, not served): a node of the scene tree with
// its name, renderable, local transform, enabled flag, parent and children. Nothing is drawn.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Node {
    private String name = "Node";
    private Renderable renderable;
    private Node parent;
    private final List<Node> children = new ArrayList<>();
    private Vector3 localPosition = Vector3.zero();
    private Vector3 localScale = Vector3.one();
    private Quaternion localRotation = Quaternion.identity();
    private boolean enabled = true;

    public Node() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public Renderable getRenderable() { return renderable; }
    public void setRenderable(Renderable renderable) { this.renderable = renderable; }

    public Vector3 getLocalPosition() { return new Vector3(localPosition); }
    public void setLocalPosition(Vector3 position) { localPosition = new Vector3(position); }

    public Vector3 getLocalScale() { return new Vector3(localScale); }
    public void setLocalScale(Vector3 scale) { localScale = new Vector3(scale); }

    public Quaternion getLocalRotation() { return localRotation; }
    public void setLocalRotation(Quaternion rotation) { localRotation = rotation; }

    /** The position in the scene: the local positions of this node and its ancestors added up. */
    public Vector3 getWorldPosition() {
        return parent == null ? getLocalPosition() : Vector3.add(parent.getWorldPosition(), localPosition);
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public Node getParent() { return parent; }

    /** Moves this node under the new parent (null detaches it). */
    public void setParent(Node newParent) {
        if (parent != null) {
            parent.children.remove(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.children.add(this);
        }
    }

    public void addChild(Node child) {
        child.setParent(this);
    }

    public void removeChild(Node child) {
        if (child.parent == this) {
            child.setParent(null);
        }
    }

    public List<Node> getChildren() {
        return Collections.unmodifiableList(new ArrayList<>(children));
    }

    /** This node or the first descendant (depth first) with this name, else null. */
    public Node findByName(String name) {
        if (name.equals(this.name)) {
            return this;
        }
        for (Node child : children) {
            Node found = child.findByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
