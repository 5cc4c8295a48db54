/*
 * Shows the logged-in user's profile. initViewModel copies the login name, name, mobile and first
 * organisation name into MineVM observables, and the layout reads them through the binding params.
 * initView sets the toolbar and fills the push token field. showDialog asks for confirmation
 * before setting appViewModel.logoutEvent. Both view models are lateinit, so initViewModel has to
 * run before getDataBindingConfig.
 */
package com.zenlemex.xcapp.module.personal

import android.os.Bundle
import android.widget.EditText
import app.util.ext.initToolbar
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.common.dialog.ConfirmDialog
import app.session.UserSession
import com.zenlemex.xcapp.module.main.mine.MineVM

class PersonalDataFragment : BaseFragment() {

    private lateinit var mineVM: MineVM
    private lateinit var personalVM: PersonalVM

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binding variables 2, 3 and 4 carry mineVM, the click proxy and personalVM.
        return DataBindingConfig(R.layout.fragment_personal_data, mineVM)
            .apply {
                addBindingParam(2, mineVM)
                addBindingParam(3, ProxyClick())
                addBindingParam(4, personalVM)
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_data
    }

    override fun initViewModel() {
        mineVM = getViewModel(MineVM::class.java)
        personalVM = getViewModel(PersonalVM::class.java)
        val user = appViewModel.userLiveData.value
        // With no user loaded, the MineVM fields keep whatever values they already hold.
        if (user != null) {
            val loginName = user.userInfo.userName
            val name = user.userInfo.name
            val mobile = user.userInfo.mobile
            // Null when orgDivs is null or empty; otherwise only the first entry's name is used.
            val orgName = user.orgDivs?.let {
                if (it.isNotEmpty()) it[0].orgName else null
            }
            mineVM.userName.set(loginName)
            mineVM.name.set(name)
            mineVM.mobile.set(mobile)
            mineVM.orgName.set(orgName)
        }
    }

    override fun observe() {
    }

    override fun initView() {
        requireView().findViewById<CenterTitleToolbar>(R.id.toolbar)
            .initToolbar(hostContext, "个人资料") {
                nav().navigateUp()
            }
        requireView().findViewById<EditText>(R.id.etPushToken).setText(UserSession.getPushToken())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showDialog() {
        // Each call builds and shows a new dialog instance.
        ConfirmDialog().apply {
            setup(hostContext, R.style.ConfirmDialogStyle, R.layout.dialog_confirm)
            setPositiveButton("确定") {
                dismiss()
                // Assigning value delivers to observers at once and must happen on the main
                // thread; null is only the signal.
                appViewModel.logoutEvent.value = null
            }
            setNegativeButton("取消") {
                dismiss()
            }
            titleText = "退出登录"
            // the content only takes effect once the dialog has been set up
            if (dialog != null) {
                content = "确定退出登录吗？"
            }
            show()
        }
    }

    inner class ProxyClick {
        /**
         * Returns the outer fragment, not the proxy, so the layout can reach fragment members such
         * as showDialog.
         */
        fun getFragment() = this@PersonalDataFragment
    }

}
