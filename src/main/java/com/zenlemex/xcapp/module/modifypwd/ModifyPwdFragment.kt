/*
 * Lets the user change their password. modifyPwd reads the original, new and repeated password
 * fields and checks them locally. Only if every check passes does it call
 * modifyPwdVM.modifyPassword with AppConfig.token and the logged-in user's id. Results come back
 * through two LiveData streams registered in observe. An ApiException writes its message into the
 * same tvPwdErrorTip view that the local checks use, and any success value shows a toast and posts
 * to appViewModel.logoutEvent. The eye icon only inverts modifyPwdVM.passwordVisible.
 */
package com.zenlemex.xcapp.module.modifypwd

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.util.ext.initToolbar
import app.util.ext.setOnClickListener
import app.util.ext.showToast
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import app.util.lazy.AppConfig

class ModifyPwdFragment : BaseFragment() {

    /**
     * Assigned in initViewModel; because it is lateinit, getDataBindingConfig, observe or a click
     * that reads it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var modifyPwdVM: ModifyPwdVM

    override fun init(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        loadData()
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_modify_pwd, modifyPwdVM).apply {
            addBindingParam(BR.vm, modifyPwdVM)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_pwd
    }

    override fun initViewModel() {
        modifyPwdVM = getViewModel(ModifyPwdVM::class.java)
    }

    override fun observe() {
        modifyPwdVM.errorLiveData.observe(this, Observer<ApiException> {
            // Only the text before the first "]" is shown.
            requireView().findViewById<TextView>(R.id.tvPwdErrorTip).text =
                it.errorMessage.substringBefore("]")
            // The tip stays visible until a later modifyPwd call passes every local check and
            // hides it.
            requireView().findViewById<TextView>(R.id.tvPwdErrorTip).visibility =
                View.VISIBLE
        })

        modifyPwdVM.successLiveData.observe(this, Observer<Int> {
            showToast("密码修改成功，请重新登录")
            // The toast asks the user to log in again; the logout itself comes from posting to the
            // shared logoutEvent, where the null value carries no data and only the event matters.
            appViewModel.logoutEvent.postValue(null)
        })
    }

    override fun onClick() {
        val viewArray = arrayOf<View>(
            requireView().findViewById<TextView>(R.id.tvModifyPwdConfirm),
            requireView().findViewById<ImageView>(R.id.ivPasswordVisibility)
        )
        setOnClickListener(*viewArray) {
            when (it.id) {
                R.id.tvModifyPwdConfirm -> {
                    modifyPwd()
                }
                R.id.ivPasswordVisibility -> {
                    // Reads the current flag with !!, which throws if the field holds null, and
                    // stores its inverse.
                    modifyPwdVM.passwordVisible.set(!modifyPwdVM.passwordVisible.get()!!)
                }
            }
        }
    }

    fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<CenterTitleToolbar>(R.id.toolbar)
            .initToolbar(hostContext, "修改密码") {
                nav().navigateUp()
            }
    }

    override fun loadData() {

    }

    private fun modifyPwd() {
        with(requireView()) {
            val originalPwd = findViewById<EditText>(R.id.etOriginalPwd).text.toString()
            val newPwd = findViewById<EditText>(R.id.etNewPwd).text.toString()
            val newPwdSecond = findViewById<EditText>(R.id.etNewPwdSecond).text.toString()
            // Checks run in this order and the first failure wins; for example original "123456",
            // new "abc", repeat "abd" shows the length tip, not the mismatch tip.
            if (originalPwd.isEmpty() || newPwd.isEmpty()) {
                findViewById<TextView>(R.id.tvPwdErrorTip).text = getString(R.string.tip_modify_pwd_empty)
                findViewById<TextView>(R.id.tvPwdErrorTip).visibility = View.VISIBLE
                return
            }
            // both the old and the new password must be 6 to 12 characters long
            if (originalPwd.length < 6 || originalPwd.length > 12 || newPwd.length < 6 || newPwd.length > 12) {
                findViewById<TextView>(R.id.tvPwdErrorTip).text = getString(R.string.tip_modify_pwd_length)
                findViewById<TextView>(R.id.tvPwdErrorTip).visibility = View.VISIBLE
                return
            }
            // newPwdSecond gets no empty or length check of its own; equality with newPwd covers
            // both.
            if (newPwd != newPwdSecond) {
                findViewById<TextView>(R.id.tvPwdErrorTip).text = getString(R.string.tip_modify_pwd_not_consistent)
                findViewById<TextView>(R.id.tvPwdErrorTip).visibility = View.VISIBLE
                return
            }
            // For example, old and new both "abc123" pass every earlier check and stop here.
            if (originalPwd == newPwd) {
                findViewById<TextView>(R.id.tvPwdErrorTip).text = getString(R.string.tip_modify_pwd_same)
                findViewById<TextView>(R.id.tvPwdErrorTip).visibility = View.VISIBLE
                return
            }
            // Clears any earlier tip, including a server error, before the request is sent.
            findViewById<TextView>(R.id.tvPwdErrorTip).visibility = View.GONE
            // With no logged-in user id or a null AppConfig.token, this returns silently with no
            // message and no request.
            val id = appViewModel.userLiveData.value?.userInfo?.id ?: return
            val token = AppConfig.token ?: return
            modifyPwdVM.modifyPassword(token, id, originalPwd, newPwd)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
