package com.forjrking.lubankt

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Stand-in for KLuban (com.forjrking.lubankt, served by no registry here), written from the app's
 * callers (InfoReportFragment, AndroidWebFragment). It really compresses: the image is decoded with
 * BitmapFactory (sampled down while its longer side stays at least [MIN_SIDE]) and written as JPEG with
 * the quality into the output folder, on a worker thread; onSuccess gets the file on the main thread,
 * unless the fragment is gone. Files of at most ignoreBy KB are handed back as they are.
 */
class Luban private constructor(private val fragment: Fragment) {

    private var source: String? = null
    private var outputDir: String? = null
    private var ignoreKb = 100
    private var quality = 80
    private val result = CompressResult()

    companion object {
        private const val MIN_SIDE = 1280

        @JvmStatic
        fun with(fragment: Fragment): Luban = Luban(fragment)
    }

    fun load(path: String) = apply { source = path }

    fun setOutPutDir(dir: String) = apply { outputDir = dir }

    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

    fun quality(quality: Int) = apply { this.quality = quality }

    fun compressObserver(block: CompressResult.() -> Unit) = apply { result.block() }

    fun launch() {
        val src = File(source ?: return)
        val dir = File(outputDir ?: fragment.requireContext().cacheDir.absolutePath)
        val main = Handler(Looper.getMainLooper())
        Thread {
            val file = try {
                if (src.length() <= ignoreKb * 1024L) src else compress(src, dir)
            } catch (e: IOException) {
                null
            }
            if (file != null) main.post {
                if (fragment.lifecycle.currentState != Lifecycle.State.DESTROYED) result.onSuccess?.invoke(file)
            }
        }.start()
    }

    private fun compress(src: File, dir: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(src.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("not an image: $src")
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MIN_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(src.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("cannot decode: $src")
        dir.mkdirs()
        val out = File(dir, "${System.currentTimeMillis()}_${src.nameWithoutExtension}.jpg")
        try {
            FileOutputStream(out).use { if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)) throw IOException("cannot write: $out") }
        } finally {
            bitmap.recycle()
        }
        return out
    }
}

/** What compressObserver's block sets: onSuccess gets the compressed (or kept) file. */
class CompressResult {
    var onSuccess: ((File) -> Unit)? = null
}
