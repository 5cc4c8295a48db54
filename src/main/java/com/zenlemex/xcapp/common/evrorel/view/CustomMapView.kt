/*
 * Map view that adds only the two constructors needed to create it in code or inflate it from XML.
 */
package com.zenlemex.xcapp.common.evrorel.view

import android.content.Context
import android.util.AttributeSet
import com.evrorel.map.view.BaseMapView

/**
 * @desc 巡查页的地图（SDK 的 BaseMapView，布局 fragment_inspection 中的 mvXcMap）
 */
class CustomMapView : BaseMapView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
