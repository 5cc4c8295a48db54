/*
 * Shows the contact layout in a dialog whose close icon cancels it.
 */
package app.ui.main.list

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.common.dialog.ConfirmDialog
import com.zenlemex.xcapp.databinding.DialogContactBinding

/**
 * @desc 联系人详情对话框（布局 dialog_contact），右上角关闭
 */
class ContactDialog(context: Context) : ConfirmDialog() {

    /**
     * Declared before init, so the binding already exists when init passes its root to setup.
     */
    val binding: DialogContactBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_contact, null, false)

    init {
        setup(context, R.style.ConfirmDialogStyle, binding.root)
        binding.ivClose.setOnClickListener { cancel() }
    }
}
