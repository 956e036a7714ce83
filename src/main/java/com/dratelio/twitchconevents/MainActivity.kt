/*
 * The launcher screen: shows the fragment registered for the Nav path in the intent's data (a deep
 * link such as "/deepmap?map_region_id=3"), or for the first registered screen when the intent has
 * none.
 */
package com.dratelio.twitchconevents

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.pritelor.core.model.Product
import com.xomodigital.azimov.R
import com.xomodigital.azimov.pojo.Nav

open class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.main_content })
        if (savedInstanceState == null) open(startNav())
    }

    private fun startNav(): Nav? =
        intent?.data?.let { Nav(it) }
            ?: Product.getInstance().registeredScreenComponents.firstOrNull()?.let { Nav(it.path) }

    /** Shows the screen for [nav], or a note that nothing is registered for it. */
    fun open(nav: Nav?) {
        val className = nav?.fragmentClassName()
        if (className == null) {
            val note = TextView(this).apply {
                text = getString(R.string.no_screen_for_path, nav?.path ?: "")
                textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            findViewById<FrameLayout>(R.id.main_content).apply { removeAllViews(); addView(note) }
            return
        }
        val fragment: Fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putAll(nav.toBundle()) }
        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment).commit()
    }
}
