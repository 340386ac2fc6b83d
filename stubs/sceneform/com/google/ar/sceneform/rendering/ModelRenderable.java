// Stand-in for com.google.ar.sceneform.rendering.ModelRenderable (Sceneform, not served). A model
// built from a RenderableDefinition keeps its mesh as data; loading a model file (setSource with a
// Uri) needs Sceneform's renderer, which is not here, so that future fails with that reason.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    private final RenderableDefinition definition;

    ModelRenderable(RenderableDefinition definition) {
        this.definition = definition;
    }

    /** The mesh of a model built from a definition, else null. */
    public RenderableDefinition getDefinition() {
        return definition;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private RenderableDefinition definition;
        private Uri sourceUri;

        public Builder setSource(RenderableDefinition definition) {
            this.definition = definition;
            return this;
        }

        public Builder setSource(Context context, Uri sourceUri) {
            this.sourceUri = sourceUri;
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            if (definition != null) {
                return CompletableFuture.completedFuture(new ModelRenderable(definition));
            }
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            future.completeExceptionally(new UnsupportedOperationException(
                    "Sceneform renderer not available: cannot load model " + sourceUri));
            return future;
        }
    }
}
