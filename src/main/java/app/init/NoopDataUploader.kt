/*
 * Gives DataUploadManager an uploader that does nothing. Each upload method and signInPointArrived
 * return at once, and no callback is ever invoked. getSignInPoints returns null, and the two
 * timing getters return fixed values. SdkInitializer installs an instance once the SDK is
 * initialized.
 */
package app.init

import com.evrorel.DataUploadManager
import com.evrorel.signin.SignInPoint
import com.evrorel.track.model.FileInfo
import com.evrorel.track.model.TaskProblem
import com.evrorel.track.model.TrackPoint
import com.evrorel.track.model.TrackStatistics

class NoopDataUploader : DataUploadManager.DataUploadImpl {

    override fun getSignInPoints(): MutableList<SignInPoint>? {
        return null
    }

    /**
     * The callback is never called, so a caller waiting on it gets neither success nor failure.
     */
    override fun uploadTrackStatistics(s: String, trackStatistics: TrackStatistics, uploadCallback: DataUploadManager.UploadCallback<Boolean>) {
    }

    override fun uploadTaskProblem(taskProblem: TaskProblem, list: List<FileInfo>?, uploadCallback: DataUploadManager.UploadCallback<Boolean>) {
    }

    /**
     * The fixed value 1 is the upload frequency in minutes reported to the SDK.
     */
    override fun getUploadFrequencyMinute(): Int {
        return 1
    }

    override fun uploadFile(filePath: String, index: Int, uploadCallback: DataUploadManager.UploadCallback<String>) {
    }

    override fun uploadTrackPoints(list: List<TrackPoint>, uploadCallback: DataUploadManager.UploadCallback<Boolean>) {
    }

    override fun getUploadTrackStatisticsTime(): Int {
        return 0
    }

    override fun signInPointArrived(signInPoint: SignInPoint, arrivalTimeMillis: Double) {
    }
}
