/*
 * Fragment base that fixes the order of setup hooks across the lifecycle and offers shortcuts for
 * the host, ViewModels and navigation. In onCreate, marked fields are filled from arguments by
 * reflection before initViewModel and observe run. The view comes from DataBindingConfig when one
 * is given and its layout has a binding class, otherwise from getLayoutId. setStatusColor, init
 * and onClick run once the view exists, and binding is cleared again in onDestroyView.
 */
package com.zenlemex.base_library.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import com.zenlemex.base_library.annotation.Extra
import com.zenlemex.base_library.annotation.FieldMarker
import com.zenlemex.base_library.annotation.InjectParam
import com.zenlemex.base_library.args.Arg

/**
 * @desc Fragment 基类
 * - onCreate：按字段名注入 arguments（@InjectParam/@Arg/@Extra/@FieldMarker）、initViewModel、observe
 * - onCreateView：有 DataBindingConfig 且布局有绑定类时用 DataBinding 加载，否则按 getLayoutId 加载
 * - onViewCreated：setStatusColor、init、onClick
 */
abstract class BaseVmFragment : Fragment() {

    /**
     * Set in onAttach; reading it before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: AppCompatActivity
    lateinit var mContext: Context

    /**
     * hostActivity, hostContext and fragmentContext are alternate names for the two fields set in
     * onAttach.
     */
    val hostActivity: AppCompatActivity get() = mActivity
    fun hostActivity(): AppCompatActivity = mActivity
    val hostContext: Context get() = mContext
    fun hostContext(): Context = mContext
    fun fragmentContext(): Context = mContext

    /** 页面的 DataBinding（布局无绑定类时为 null） */
    var binding: ViewDataBinding? = null
        private set

    open fun getLayoutId(): Int? = null

    open fun getDataBindingConfig(): DataBindingConfig? = null

    open fun initViewModel() {}

    open fun init(savedInstanceState: Bundle?) {}

    open fun observe() {}

    open fun onClick() {}

    open fun initView() {}

    open fun loadData() {}

    open fun setStatusColor() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException when the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs first so initViewModel and observe already see the argument values.
        // observe runs before any view exists, so viewLifecycleOwner is not yet available there.
        injectArguments()
        initViewModel()
        observe()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DataBindingUtil.inflate returns null for a layout without a generated binding. In that
        // case the code falls through to getLayoutId, not to config.layoutId.
        getDataBindingConfig()?.let { config ->
            val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, config.layoutId, container, false)
            if (dataBinding != null) {
                // Ties LiveData used in binding expressions to the view's lifecycle, so updates
                // stop once the view is destroyed.
                dataBinding.lifecycleOwner = viewLifecycleOwner
                // Sets each bindingParams entry as a variable id with its value, in key order.
                for (i in 0 until config.bindingParams.size()) {
                    dataBinding.setVariable(config.bindingParams.keyAt(i), config.bindingParams.valueAt(i))
                }
                binding = dataBinding
                return dataBinding.root
            }
        }
        // With neither a usable config nor a layout id, this returns null and the fragment has no
        // view.
        return getLayoutId()?.let { inflater.inflate(it, container, false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusColor()
        init(savedInstanceState)
        onClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding releases the old view; binding then stays null until the next onCreateView.
        binding?.unbind()
        binding = null
    }

    /** 把 arguments 中与被标记字段同名的值写入字段 */
    private fun injectArguments() {
        val args = arguments ?: return
        var cls: Class<*>? = javaClass
        // Walks from the concrete class up to, but not including, BaseVmFragment. Marked fields in
        // intermediate base classes are filled as well.
        while (cls != null && cls != BaseVmFragment::class.java) {
            for (field in cls.declaredFields) {
                val marked = field.isAnnotationPresent(InjectParam::class.java) || field.isAnnotationPresent(Arg::class.java) ||
                        field.isAnnotationPresent(Extra::class.java) || field.isAnnotationPresent(FieldMarker::class.java)
                // Only keys present in arguments are written, so a missing key keeps the field's
                // initial value. A value whose type doesn't fit the field makes field.set throw
                // IllegalArgumentException.
                if (marked && args.containsKey(field.name)) {
                    field.isAccessible = true
                    field.set(this, args.get(field.name))
                }
            }
            cls = cls.superclass
        }
    }

    /** Fragment 作用域的 ViewModel */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T = ViewModelProvider(this).get(modelClass)

    /**
     * Same as getViewModel: the ViewModel is scoped to this fragment.
     */
    fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T = getViewModel(modelClass)

    /** Activity 作用域的 ViewModel（同一 Activity 的页面共享） */
    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T = ViewModelProvider(mActivity).get(modelClass)

    /**
     * Finds the NavController of the nearest enclosing NavHostFragment, and throws
     * IllegalStateException when there is none.
     */
    fun nav(): NavController = NavHostFragment.findNavController(this)

    fun navController(): NavController = nav()

    val navController: NavController get() = nav()

    /**
     * Built from the whole graph, so only the graph's start destination counts as top level.
     */
    fun appBarConfiguration(): AppBarConfiguration = AppBarConfiguration(nav().graph)

    fun getStatusBarHeight(): Int {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Looks up the platform dimension status_bar_height, returning 0 when it doesn't exist.
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }
}
