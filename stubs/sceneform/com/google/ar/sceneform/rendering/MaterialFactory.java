// Stand-in for com.google.ar.sceneform.rendering.MaterialFactory (Sceneform, not served): the
// futures complete at once with a material that records the colour (nothing is rendered).
package com.google.ar.sceneform.rendering;

import android.content.Context;
import java.util.concurrent.CompletableFuture;

public final class MaterialFactory {
    private MaterialFactory() {
    }

    public static CompletableFuture<Material> makeOpaqueWithColor(Context context, Color color) {
        return CompletableFuture.completedFuture(new Material(color, false));
    }

    public static CompletableFuture<Material> makeTransparentWithColor(Context context, Color color) {
        return CompletableFuture.completedFuture(new Material(color, true));
    }
}
