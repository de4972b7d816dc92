/*
 * Robolectric tests for the data binding mapper and MaterialThemeOverlay. The first inflates each
 * app layout under a Material light theme and checks which binding class the mapper returns and
 * how it treats wrong or missing tags; the second compares colorBackground resolved from wrapped
 * contexts against plain Theme.Material.Light to show which theme won.
 */
package com.quatano.mokshavideosaver

import android.R.attr.colorBackground
import android.R.style.Theme_Material
import android.R.style.Theme_Material_Light
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import com.quatano.mokshavideosaver.databinding.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class LibraryCallsTest {
    private val app: Context get() = getApplication()

    @Test
    fun dataBinderMapperBindsEachLayoutAndRejectsBadTags() {
        // Resolves to the mapper in this test's own package, not the merged one in
        // androidx.databinding.
        val mapper = DataBinderMapperImpl()
        // A Material light theme, so the layouts' Material views can inflate.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, Theme_Material_Light))
        mapOf(
            R.layout.activity_main to ActivityMainBinding::class, R.layout.activity_social_types to ActivitySocialTypesBinding::class,
            R.layout.activity_whatsapp to ActivityWhatsappBinding::class, R.layout.fragment_home to FragmentHomeBinding::class,
            R.layout.fragment_recycler_view to FragmentRecyclerViewBinding::class, R.layout.fragment_settings to SettingsBinding::class,
            R.layout.fragment_whatsapp_image to FileListBinding::class, R.layout.items_file_view to VideoItemBinding::class,
            R.layout.items_whatsapp_view to DownloadItemBinding::class, R.layout.native_ad_unit to NativeAdBinding::class,
            R.layout.native_banner_ad_unit to NativeAdSmallBinding::class
        ).forEach { (layout, type) ->
            val view = inflater.inflate(layout, null)
            val binding = mapper.getDataBinder(null, view, layout)
            assertTrue("$layout", type.isInstance(binding))
            // The binding wraps the inflated view itself rather than a copy.
            assertSame(view, binding.root)
        }
        val view = inflater.inflate(R.layout.native_ad_unit, null)
        // A tag naming another layout makes the mapper throw IllegalArgumentException; with no tag
        // at all it throws a RuntimeException.
        view.tag = "layout/native_banner_ad_unit_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.native_ad_unit) }
        view.tag = null
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.native_ad_unit) }
        // custom_tab has no binding, so the mapper gives null.
        assertNull(mapper.getDataBinder(null, inflater.inflate(R.layout.custom_tab, null), R.layout.custom_tab))
    }

    private fun attrs(vararg pairs: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Reads colorBackground from the context's theme and recycles the array after copying the
     * value.
     */
    private fun background(c: Context) = c.obtainStyledAttributes(intArrayOf(colorBackground)).run { getColor(0, 0).also { recycle() } }

    @Test
    fun themeOverlayWrapsTheContextAndReappliesTheViewTheme() {
        val dark = "@android:style/Theme.Material"
        val light = "@android:style/Theme.Material.Light"
        val lightBg = background(ContextThemeWrapper(app, Theme_Material_Light))
        // A Material view from the app's layouts takes the overlay's context.
        val nav = BottomNavigationView(app, attrs(R.attr.materialThemeOverlay to dark))
        // The dark overlay becomes the context's theme id, and the resolved background differs
        // from the light one.
        assertEquals(Theme_Material, (nav.context as ContextThemeWrapper).themeResId)
        assertNotEquals(lightBg, background(nav.context))
        // The view's own theme wins over the overlay; android:theme before app:theme.
        for (own in listOf(arrayOf(android.R.attr.theme to light, R.attr.theme to dark), arrayOf(R.attr.theme to light))) {
            // In each case the wrapper's id stays the dark overlay, yet the light view theme is
            // applied over it with force, so the background matches light; in the first case
            // android:theme light beats app:theme dark.
            val c = MaterialThemeOverlay.wrap(app, attrs(R.attr.materialThemeOverlay to dark, *own), 0, 0)
            assertEquals(Theme_Material, (c as ContextThemeWrapper).themeResId)
            assertEquals(lightBg, background(c))
        }
        // No overlay, or the overlay already applied: the context comes back as it is.
        assertSame(app, MaterialThemeOverlay.wrap(app, attrs(android.R.attr.theme to light), 0, 0))
        val applied = ContextThemeWrapper(app, Theme_Material)
        // A wrapper already holding the overlay id comes back as it is, with no second wrapper.
        assertSame(applied, MaterialThemeOverlay.wrap(applied, attrs(R.attr.materialThemeOverlay to dark), 0, 0))
    }
}
