// Stand-in for com.google.ar.sceneform.rendering.ViewRenderable (Sceneform, not served): holds the
// Android view (inflated from a layout) that a node would show in the AR scene.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import java.util.concurrent.CompletableFuture;

/**
 * Wraps an Android view, either passed in or inflated from a layout with no parent, in a future
 * that is already complete when build returns; an inflation error completes it exceptionally
 * instead.
 */
public class ViewRenderable extends Renderable {
    private final View view;

    private ViewRenderable(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        private View view;

        public Builder setView(Context context, int layoutResId) {
            this.context = context;
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setView(Context context, View view) {
            this.context = context;
            this.view = view;
            return this;
        }

        public CompletableFuture<ViewRenderable> build() {
            try {
                View built = view != null ? view : LayoutInflater.from(context).inflate(layoutResId, null);
                return CompletableFuture.completedFuture(new ViewRenderable(built));
            } catch (RuntimeException e) {
                CompletableFuture<ViewRenderable> future = new CompletableFuture<>();
                future.completeExceptionally(e);
                return future;
            }
        }
    }
}
