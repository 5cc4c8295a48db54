/*
 * Hides the soft keyboard for the window holding the given view, using the InputMethodManager from
 * the context.
 */
package app.util.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyBoardUtil {
    companion object {
        fun hideKeyboard(view: View, mContext: Context) {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }
    }
}
