/*
 * Moves a child view vertically so that it follows a bottom sheet in the same CoordinatorLayout.
 * Whenever the dependency changes, updateTranslation checks whether the view carries a
 * BottomSheetBehavior or a ViewPagerBottomSheetBehavior and reads its peek height. It then sets
 * the child's translationY to half the sheet top's offset from the parent's bottom. It returns
 * true only when it applied a translation.
 */
package com.fenrofen.mts.ui.custom

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

open class MapCollapseBehavior<V : ViewGroup>(context: Context?, ats: AttributeSet?) : CoordinatorLayout.Behavior<V>(context, ats) {

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {

        return updateTranslation(parent, child, dependency)
    }

    private fun updateTranslation(parent: CoordinatorLayout, child: V, dependency: View): Boolean {

        if (isBottomSheet(dependency)) {

            val layoutParams = dependency.layoutParams as CoordinatorLayout.LayoutParams

            val behavior = layoutParams.behavior as BottomSheetBehavior<*>?

            val peek = behavior?.peekHeight ?: 0

            // A negative peek height falls back to 9/16 of the parent height
            val peekHeight = if (peek < 0) (parent.height * 1.0 / 16 * 9).toInt() else peek

            // While the sheet's top is above the peek height, the child keeps its last translation
            // and false is returned.
            if (dependency.top < peekHeight)
                return false

            (child as View).translationY = ((dependency.top - parent.height) / 2).toFloat()

            return true
        } else if (isViewPagerBottomSheet(dependency)) {
            val layoutParams = dependency.layoutParams as CoordinatorLayout.LayoutParams

            val behavior = layoutParams.behavior as ViewPagerBottomSheetBehavior<*>?

            val peek = behavior?.peekHeight

            // The type check in isViewPagerBottomSheet has already confirmed the behavior, so peek
            // is not null here.
            val peekHeight = if (peek!! >= 0) peek else (parent.height * 1.0 / 16 * 9).toInt()

            if (dependency.top < peekHeight)
                return false

            (child as View).translationY = ((dependency.top - parent.height) / 2).toFloat()

            return true
        }

        return false

    }


    /**
     * The layout params type is checked before the cast, so the casts in updateTranslation cannot
     * fail.
     */
    private fun isBottomSheet(view: View) =
            view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>

    private fun isViewPagerBottomSheet(view: View) =
            view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is ViewPagerBottomSheetBehavior<*>

}
