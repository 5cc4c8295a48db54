package com.zenlemex.xcapp

import android.content.Context
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsLogReport
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * X5 pages on a JVM: a served X5 WebView without its core fetches one and reports to its maker's
 * servers once it is built; here it does neither (it runs on the system WebView it wraps). Use with
 * `@Config(instrumentedPackages = ["com.tencent.smtt.sdk"], shadows = [X5Offline.Fetch::class,
 * X5Offline.Report::class, X5Offline.Stat::class])`.
 */
object X5Offline {
    @Implements(TbsDownloader::class)
    class Fetch {
        companion object {
            @JvmStatic
            @Implementation
            fun needDownload(context: Context, a: Boolean, b: Boolean, c: Boolean, callback: TbsDownloader.TbsDownloaderCallback?) = false
        }
    }

    @Implements(TbsLogReport::class)
    class Report {
        @Implementation
        fun eventReport(type: TbsLogReport.EventType, info: TbsLogReport.TbsLogInfo) {
        }
    }

    @Implements(com.tencent.smtt.sdk.stat.b::class)
    class Stat {
        companion object {
            @JvmStatic
            @Implementation
            fun a(context: Context, a: String?, b: String?, c: String?, d: Int, e: Boolean, f: Long, g: Boolean) {
            }
        }
    }
}
