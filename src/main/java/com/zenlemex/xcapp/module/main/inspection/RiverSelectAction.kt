/*
 * Item click handler that stores the river tagged on the clicked view as the fragment's selected
 * river.
 */
package com.zenlemex.xcapp.module.main.inspection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.xcapp.model.ReaLksRerBean

internal class RiverSelectAction(
    private val recyclerView: RecyclerView,
    private val fragment: InspectionFragment,
    private val list: List<*>,
) : Function2<Int, View, Unit> {
    override fun invoke(index: Int, view: View) {
        selectRiverFromView(view)
    }

    fun selectRiverFromView(view: View) {
        // The view's tag must be a ReaLksRerBean. A null or differently typed tag makes this cast
        // throw.
        fragment.selectedRiver = view.tag as ReaLksRerBean
    }
}
