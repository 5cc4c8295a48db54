/*
 * A singleton function object that builds a new MediaRecorderHelper for the Context it is given.
 */
package com.zenlemex.xcapp.common.helper

import android.content.Context

object MediaRecorderHelperFactory : (Context) -> MediaRecorderHelper {
    override fun invoke(context: Context): MediaRecorderHelper {
        return MediaRecorderHelper(context)
    }
}
