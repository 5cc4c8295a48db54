/*
 * Records microphone audio to a fresh timestamped file. startRecord first stops any running
 * recording, and stopRecord ends and releases the recorder. getInstance hands the application
 * context to a holder.
 */
package com.zenlemex.xcapp.common.helper

import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import app.util.lazy.SafeLazyHolder
import java.io.File

/**
 * @desc 录音（AAC）：[startRecord] 开始录到新文件 [playpath]，[stopRecord] 结束，[release] 释放录音机。
 * 应用内一个实例：[getInstance]
 */
class MediaRecorderHelper(private val context: Context) {

    /** 最近一次录音的文件路径（.aac） */
    var playpath: String = ""
        private set

    private var recorder: MediaRecorder? = null

    fun startRecord() {
        // Stops and releases any earlier recorder so that only one runs.
        stopRecord()
        // Falls back to internal storage when the external files directory is unavailable.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: context.filesDir
        dir.mkdirs()
        playpath = File(dir, "audio_${System.currentTimeMillis()}.aac").absolutePath
        recorder = MediaRecorder().apply {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(playpath)
            prepare()
            start()
        }
    }

    fun stopRecord() {
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // 录音太短、没有数据时 stop 抛出异常，文件不可用
                File(playpath).delete()
            }
            // Released whether or not stop succeeded.
            it.release()
        }
        recorder = null
    }

    fun release() {
        stopRecord()
    }

    companion object {
        private val holder = SafeLazyHolder(MediaRecorderHelperFactory)

        fun getInstance(context: Context): MediaRecorderHelper = holder.get(context.applicationContext)
    }
}
