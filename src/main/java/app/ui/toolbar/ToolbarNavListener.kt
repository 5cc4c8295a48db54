package app.ui.toolbar

import android.view.View

import androidx.appcompat.widget.Toolbar

/**
 * Click listener that passes the Toolbar instance to the listener
 */
class ToolbarNavListener(
        private val toolbar: Toolbar,
        private val listener: (Toolbar) -> Unit
) : View.OnClickListener {

    /**
     * The clicked view is ignored; the listener always receives the toolbar given at construction.
     */
    override fun onClick(v: View?) {
        listener(toolbar)
    }
}
