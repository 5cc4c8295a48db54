/*
 * Starts recording when the permission outcome is a grant; every other outcome, including null, is
 * ignored and does not open settings.
 */
package app.web.observers

import androidx.lifecycle.Observer
import app.permission.PermissionOutcome
import com.zenlemex.xcapp.module.web.jsimpl.MediaJsObject

/**
 * 录音权限结果：全部授予时开始录音，结束由页面调用 stopAudio / cancelAudio
 */
class MediaStateObserver(private val mediaJsObject: MediaJsObject) : Observer<PermissionOutcome> {
    override fun onChanged(outcome: PermissionOutcome?) {
        if (outcome is PermissionOutcome.Grant) {
            mediaJsObject.recorderHelper.startRecord()
        }
    }
}
