/*
 * Hosts the app's main screen: a bottom navigation bar drives a ViewPager2 of three tab fragments,
 * and selecting a page ticks the matching menu item back. init runs SDK setup, builds the tabs
 * once, then schedules an upgrade check only if both listed permissions are held. observe reacts
 * to the shared appViewModel's LiveData: a null token logs the user out, scanned QR text is routed
 * to a web or result screen, and a boolean shows or hides the navigation bar.
 */
package com.zenlemex.xcapp.module.main

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.common.initFragment
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.model.QRResultBean
import com.zenlemex.xcapp.module.main.contacts.ContactsFragment
import com.zenlemex.xcapp.module.main.inspection.InspectionFragment
import com.zenlemex.xcapp.module.main.mine.MineFragment
import com.zenlemex.xcapp.module.web.WebFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.evrorel.track.TrackManager
import com.evrorel.track.db.TrackDB
import com.tencent.bugly.beta.Beta
import app.config.AppUrls
import app.util.lazy.AppConfig
import app.init.SdkInitializer
import app.session.UserSession
import app.util.ext.hasPermission
import app.util.ext.navigateTo
import app.util.ext.showToast
import java.util.Timer
import java.util.TimerTask

class MainFragment : BaseFragment() {

    private val homeFragment by lazy {
        WebFragment(AppUrls.h5Host) //初始化需要加载的 home 页面
    }

    private val inspectorFragment by lazy {
        InspectionFragment()
    }

    private val contactsFragment by lazy {
        ContactsFragment()
    }


    private val mineFragment by lazy {
        MineFragment()
    }

    /**
     * Guards initView so the menu is inflated and the pager and listeners are set up only once per
     * instance, even if init runs again.
     */
    private var isLoaded = false;

    /**
     * Order matters: init reads index 0 as phone state and index 1 as storage.
     */
    private val mPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)


    private var fragmentList: MutableList<Fragment> ?= null

    override fun initViewModel() {

    }

    override fun getDataBindingConfig(): DataBindingConfig? {
        return null //不启用 AndroidX DataBinding API
    }

    override fun getLayoutId(): Int? {
        return R.layout.main_fragment_main
    }


    override fun init(savedInstanceState: Bundle?) {
        SdkInitializer.init()
        initView()
        if (hasPermission(mContext, mPermissions[0]) && hasPermission(mContext, mPermissions[1])) {
            scheduleUpgradeCheck()
        } else {
            // With only one permission held, the toast names the other, missing one.
            if (hasPermission(mContext, mPermissions[0])) {
                showToast("缺少SD卡存储权限")
            } else if (hasPermission(mContext, mPermissions[1])) {
                showToast("缺少手机状态权限")
            } else {
                showToast("缺少手机状态和SD卡存储权限")
            }
        }
    }


    override fun observe() {
        // A null token means the session ended. Any unfinished track recording is stopped, and the
        // token and user are cleared from AppConfig, the LiveData and the persisted session before
        // leaving for login.
        appViewModel.tokenLiveData.observe(this, Observer {
            if (it == null) {
                if (TrackDB.getInstance().queryUnFinishedTrack() != null) {
                    TrackManager.getInstance().stopRecord()
                }

                AppConfig.token = null
                appViewModel.userLiveData.value = null
                UserSession.instance.saveTokenInfo(null)
                UserSession.instance.saveUser(null)
                (mActivity as MainActivity).navigateToLogin()
            }
        })

        appViewModel.qrResultLiveData().observe(this, Observer {
            var qrResultBean: QRResultBean? = null
            // Malformed JSON is swallowed so the text falls through to the URL and plain-text
            // branches below.
            try {
                qrResultBean = Gson().fromJson(it, object : TypeToken<QRResultBean>() {}.type)
            } catch (exception: JsonSyntaxException) {
            }
            if (qrResultBean != null) {
                navController.navigateTo(R.id.action_mainFragment_to_loadedWebFragment, bundleOf("loadUrl" to qrResultBean.validateUrl))
            } else if (it!!.startsWith("http")) {
                val endIdx = it.indexOf('/', 8)
                navController.navigateTo(R.id.action_menuMainFragment_to_webFragment, bundleOf("loadUrl" to (if (endIdx > 0) it.substring(0, endIdx) else it)))
            } else {
                navController.navigateTo(R.id.action_mainFragment_to_simpleResultFragment, bundleOf("content" to it))
            }
        })
        
        appViewModel.navBarLiveData().observe(this, Observer {
            requireView().findViewById<BottomNavigationView>(R.id.btnNav).apply {
                visibility = if (it) View.VISIBLE else View.GONE;
            }
        })
    }

    /**
     * Passes this host's show/hide state on to every tab, so each page sees it too.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragmentList?.forEach { fragment ->
            fragment.onHiddenChanged(hidden)
        }
    }

    override fun initView() {
        if (isLoaded) {
            return
        }
        isLoaded = true
        if (fragmentList == null) {
            fragmentList = mutableListOf<Fragment>()
            fragmentList!!.apply {
                // These positions must match the itemId mapping in the listener below.
                // onPageSelected also checks menu.getItem(position), so menu_main must list its
                // items as inspector, contacts, mine.
                add(0, inspectorFragment)
                add(1, contactsFragment)
                add(2, mineFragment)
            }
        }

        requireView().findViewById<BottomNavigationView>(R.id.btnNav).inflateMenu(R.menu.menu_main)
        requireView().findViewById<BottomNavigationView>(R.id.btnNav).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.btmContacts -> requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(1, false)
                R.id.btmInspector -> requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(0, false)
                R.id.btmMine -> requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(2, false)
            }
            return@setOnNavigationItemSelectedListener true
        }
        requireView().findViewById<ViewPager2>(R.id.vpHome).initFragment(this, fragmentList!!)
        // A limit equal to the page count (3) keeps every tab's page alive instead of recreating
        // it when switching.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = fragmentList!!.size
        requireView().findViewById<ViewPager2>(R.id.vpHome).isUserInputEnabled = false; //禁止手动滑动
        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeps the navigation bar's checked item in step with the pager when the page
                    // changes from code.
                    requireView().findViewById<BottomNavigationView>(R.id.btnNav).menu.getItem(position).isChecked = true;
                }
            })
        }


    }

    private fun scheduleUpgradeCheck() {
        // Runs the task once, 1000 ms later, on the Timer's own background thread rather than the
        // main thread.
        Timer().schedule(UpgradeCheckTask(), 1000)
    }

    /**
     * Nested rather than inner, so the task holds no reference to the fragment.
     */
    class UpgradeCheckTask: TimerTask() {
        /**
         * 28800000 ms is 8 hours. If the last recorded check was 9 hours ago, 32400000 exceeds it
         * and the no-argument checkUpgrade is called. A more recent check uses the two-flag
         * overload instead.
         */
        override fun run() {
            // 8 hours since the last check
            if (28800000L < System.currentTimeMillis() - UserSession.instance.getLastUpgradeCheckTime() ) {
                Beta.checkUpgrade();
                return;
            }
            Beta.checkUpgrade(false, true);
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
