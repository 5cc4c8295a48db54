/*
 * Open subclass of BaseViewModel with no members, for other view models to extend.
 */
package com.zenlemex.xcapp.base

import com.zenlemex.base_library.base.BaseViewModel

open class BasePageVM: BaseViewModel() {
}
