package com.garlenex.fourSecure;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import java.io.File;
import com.garlenex.fourSecure.services.localization.LocalizationManager;
import com.squareup.leakcanary.AndroidHeapDumper;
import com.squareup.leakcanary.HeapDumper;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * On a device each process starts MyApplication once, and LeakCanary 1.x allows one install per
 * process. Robolectric makes a new Application for every test in one process: a new test is a new
 * process here, so what MyApplication.onCreate finds at a process start is put back before the real
 * install runs: no watcher installed yet, and the translations still the local ones (a login in an
 * earlier test may have switched them to the downloaded ones, which wraps the app's context).
 * Registered for every test in robolectric.properties.
 */
@Implements(LeakCanary.class)
public class ShadowLeakCanary {

    @Implementation
    protected static RefWatcher install(Application application) {
        reflector(InternalsReflector.class).setInstalledRefWatcher(null);
        LocalizationManager.INSTANCE.setResourceType(LocalizationManager.ResourceType.Local);
        return reflector(LeakCanaryReflector.class).install(application);
    }

    /**
     * The watcher stays installed, but no heap is dumped: Robolectric's activity controllers keep
     * every destroyed screen of a test reachable, so LeakCanary takes each one for a leak, and its
     * dumper (written against the support library, which this build does not carry) would end
     * the test's looper. "Retry later" is the dumper's own answer when it cannot dump.
     */
    @Implements(AndroidHeapDumper.class)
    public static class NoHeapDump {
        @Implementation
        protected File dumpHeap() {
            return HeapDumper.RETRY_LATER;
        }
    }

    @ForType(LeakCanary.class)
    interface LeakCanaryReflector {
        @Static
        @Direct
        RefWatcher install(Application application);
    }

    @ForType(LeakCanaryInternals.class)
    interface InternalsReflector {
        @Static
        @Accessor("installedRefWatcher")
        void setInstalledRefWatcher(RefWatcher watcher);
    }
}
