package com.garlenex.fourSecure.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.garlenex.fourSecure.R
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.net.JarURLConnection

/**
 * Every view binding class inflates its own layout through its own static inflate(), in an
 * AppCompat activity with the app theme. The bindings' own checks are the assertions: bind()
 * throws for an id that the layout lacks, a cast throws for a view of the wrong type, and the
 * inflater throws for a tag it cannot build. Only resources are under test, so a plain
 * Application stands in for MyApplication. SpinnerTextLeftAlignedBinding, which nothing calls, is
 * the one left out: its layout is the plain TextView row that the platform ArrayAdapters using it
 * as their drop-down view cast it to, not the binding's LinearLayout with a separator.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {

    private val pkg = "com.garlenex.fourSecure.databinding"
    private val followsItsAdapters = "$pkg.SpinnerTextLeftAlignedBinding"

    /** Names of the binding classes on the class path, read from the package's folder or jar. */
    private fun bindingClassNames(): List<String> {
        val path = pkg.replace('.', '/')
        val names = sortedSetOf<String>()
        val urls = javaClass.classLoader!!.getResources(path)
        for (url in urls) {
            when (url.protocol) {
                "file" -> File(url.toURI()).listFiles().orEmpty().map { it.name }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .map { it.name }.filter { it.startsWith("$path/") && it.indexOf('/', path.length + 1) < 0 }
                    .map { it.substringAfterLast('/') }
                else -> emptyList()
            }.filter { it.endsWith("Binding.class") && '$' !in it }
                .forEach { names += "$pkg.${it.removeSuffix(".class")}" }
        }
        return names.toList()
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val inflater = activity.layoutInflater

        val names = bindingClassNames()
        assertTrue("no binding classes found under $pkg", names.size > 300)
        val failures = mutableListOf<String>()
        for (name in names) {
            val cls = Class.forName(name, true, javaClass.classLoader)
            if (!ViewBinding::class.java.isAssignableFrom(cls) || name == followsItsAdapters) continue
            val inflates = cls.methods.filter { it.name == "inflate" && Modifier.isStatic(it.modifiers) }
            try {
                val plain = inflates.firstOrNull { it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java)) }
                val merge = inflates.firstOrNull {
                    it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java))
                }
                val binding = when {
                    plain != null -> plain.invoke(null, inflater)
                    // a <merge> layout: its views go straight into the given parent
                    merge != null -> merge.invoke(null, inflater, LinearLayout(activity))
                    else -> { failures += "$name: no inflate(LayoutInflater[, ViewGroup])"; continue }
                } as ViewBinding
                if (binding.root == null) failures += "$name: null root"
            } catch (e: InvocationTargetException) {
                val cause = e.targetException
                failures += "$name: $cause${cause.cause?.let { " / caused by $it" } ?: ""}"
            }
        }
        if (failures.isNotEmpty()) {
            fail("${failures.size} of ${names.size} bindings did not inflate:\n" + failures.joinToString("\n"))
        }
    }
}
