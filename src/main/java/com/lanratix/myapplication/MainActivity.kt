/*
 * Hosts the app's main pages in a ViewPager2 and keeps the pager in step with a bottom navigation
 * bar. onCreate sets up the status bar, attaches NavPageAdapter and registers two listeners.
 * Selecting a menu item moves the pager to the page at that item's order. Swiping to a page checks
 * the menu item at that position. Both directions rely on menu order and page index being the same
 * numbers.
 */
package com.lanratix.myapplication

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.lanratix.myapplication.fragments.HomeFragment
import com.lanratix.myapplication.fragments.SetFragment
import com.zy.devicelibrary.UtilsApp

class MainActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called at the very start, before the layout and pages are set up.
        UtilsApp.init(application)
        setContentView(R.layout.activity_main)
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        val adapter = NavPageAdapter(this)
        findViewById<ViewPager2>(R.id.viewpager).setAdapter(adapter)

        findViewById<BottomNavigationView>(R.id.nav).setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener{
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                val vp: ViewPager2 = findViewById(R.id.viewpager)
                // item.order is used directly as the page index, so a menu item with order 1 opens
                // page 1.
                vp.setCurrentItem(item.order)
                return true
            }
        });

        findViewById<ViewPager2>(R.id.viewpager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // getItem(position) needs the menu to hold at least as many items as the pager has
                // pages.
                val menuItem = findViewById<BottomNavigationView>(R.id.nav).getMenu().getItem(position);
                menuItem.setChecked(true);
                super.onPageSelected(position)
            }
        })

    }

    class NavPageAdapter(context: MainActivity) : FragmentStateAdapter(context) {

        /**
         * Builds a fresh fragment for each position the pager asks for. Since getItemCount returns
         * 2, positions 0 and 1 are asked for, giving HomeFragment and then SetFragment.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> HomeFragment()
            1 -> SetFragment()
            2 -> SetFragment()
            else -> SetFragment()
        }




        override fun getItemCount(): Int = 2
    }
}
