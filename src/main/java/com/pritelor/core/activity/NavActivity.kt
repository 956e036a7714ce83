/*
 * A screen opened on top of the current one for a Nav: the link comes in the "navigation" extra
 * (a Uri, possibly built by joining text, so it is encoded again), and the screen shows the
 * fragment registered for its path, with an up button.
 */
package com.pritelor.core.activity

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.IntentCompat
import com.dratelio.twitchconevents.MainActivity
import com.xomodigital.azimov.pojo.Nav

open class NavActivity : MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        IntentCompat.getParcelableExtra(intent, EXTRA_NAVIGATION, Uri::class.java)?.let { intent.data = Nav(it).toUri() }
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val EXTRA_NAVIGATION = "navigation"
    }
}
