/*
 * Requests runtime permissions through a PermissionFragment with no layout. The fragment is
 * attached under a fixed tag to the host fragment's child FragmentManager. It is resolved once in
 * the constructor. request hands the permissions to that fragment and returns its LiveData, which
 * delivers a PermissionOutcome.
 */
package app.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.zenlemex.xcapp.common.permission.PermissionFragment

class PermissionRequester(fragment: Fragment) {

    @Volatile
    private var permissionFragment: PermissionFragment? = null

    init {
        permissionFragment = getOrCreateFragment(fragment.childFragmentManager)
    }

    fun getOrCreateFragment(manager: FragmentManager): PermissionFragment {
        return permissionFragment ?: synchronized(this) {
            permissionFragment ?: if (manager.findFragmentByTag(TAG) == null) {
                PermissionFragment().also {
                    // commitNow attaches the fragment synchronously, so it is in place before
                    // request can call into it.
                    manager.beginTransaction().add(it, TAG).commitNow()
                }
            } else {
                // A fragment already added under the tag is reused, so each host holds a single
                // permission fragment.
                manager.findFragmentByTag(TAG) as PermissionFragment
            }
        }
    }

    fun requestInternal(permissions: Array<out String>): MutableLiveData<PermissionOutcome> {
        val fragment = permissionFragment!!

        fragment.request(permissions)

        return fragment.getResultLiveData()
    }

    fun request(vararg permissions: String): MutableLiveData<PermissionOutcome> = requestInternal(permissions)

    companion object {

        private const val TAG = "permissions"
    }
}
