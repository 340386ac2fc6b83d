/*
 * Gives the installer batch-config screen a typed reference to the single WebView in the
 * fragment_installer_batch_config layout; inflate builds the layout and bind checks that this view
 * exists before the private constructor runs.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Installer Batch Config to web view class
 */
public final class FragmentInstallerBatchConfigBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WebView webViewInstallerBatch;

    private FragmentInstallerBatchConfigBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull WebView webViewInstallerBatch
    ) {
        this.rootView = rootView;
        this.webViewInstallerBatch = webViewInstallerBatch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInstallerBatchConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the layout's own root comes back, then adds it to parent only
     * on request; a null parent with attachToParent true throws NullPointerException.
     */
    @NonNull
    public static FragmentInstallerBatchConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_installer_batch_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With one required view there is no labeled block: a missing WebView throws at once with its
     * resource name, and only afterwards is the root cast to ConstraintLayout.
     */
    @NonNull
    public static FragmentInstallerBatchConfigBinding bind(@NonNull View rootView) {
        int id = R.id.web_view_installer_batch;
        WebView webViewInstallerBatch = ViewBindings.findChildViewById(rootView, id);
        if (webViewInstallerBatch == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new FragmentInstallerBatchConfigBinding((ConstraintLayout) rootView,
                webViewInstallerBatch);
    }
}
