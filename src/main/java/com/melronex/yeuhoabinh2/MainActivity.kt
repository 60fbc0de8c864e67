/*
 * Builds a row with one button per label of R.array.tabs and puts the chosen tab's fragment into
 * the container. Each click makes a new fragment from tabs and passes it the tab's index. While
 * the shared resultScreen flag is set, back presses go to the shown fragment; otherwise they go to
 * the activity.
 */
package com.melronex.yeuhoabinh2

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrivik.boitinhyeutheoten.R
import com.melronex.yeuhoabinh2.base.BaseFragmentCore
import com.melronex.yeuhoabinh2.base.IOnBackPressed
import com.melronex.yeuhoabinh2.fragments.*

class MainActivity : FragmentActivity(), BaseFragmentCore.FragmentNavigation {

    /** One per label of R.array.tabs, in the same order. */
    private val tabs = arrayOf<(Int) -> Fragment>(
        { Tab1Fragment.newInstance(it) }, { Tab2Fragment.newInstance(it) },
        { Tab3Fragment.newInstance(it) }, { Tab4Fragment.newInstance(it) },
        { Tab5Fragment.newInstance(it) }, { Tab6Fragment.newInstance(it) },
        { Tab7Fragment.newInstance(it) }, { Tab10Fragment.newInstance(it) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bar = findViewById<LinearLayout>(R.id.tabs)
        resources.getStringArray(R.array.tabs).forEachIndexed { i, label ->
            bar.addView(Button(this).apply {
                text = label
                // tabs[i] needs R.array.tabs to have no more labels than tabs has entries.
                setOnClickListener { pushFragment(tabs[i](i)) }
            })
        }
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment that was shown.
        if (savedInstanceState == null) pushFragment(tabs[0](0))
    }

    override fun pushFragment(fragment: Fragment) {
        // replace keeps one tab in the container at a time, and with no back stack entry, back
        // never returns to an earlier tab.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    /** On a result page, back goes to the shown fragment, which steps through its WebView first. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        val shown = supportFragmentManager.findFragmentById(R.id.container)
        if (resultScreen && shown is IOnBackPressed) shown.callBackPress() else super.onBackPressed()
    }
}
