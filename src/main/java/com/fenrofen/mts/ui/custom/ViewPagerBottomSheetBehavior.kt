package com.fenrofen.mts.ui.custom

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

/**
 * Bottom sheet behavior for a sheet that holds a ViewPager. A negative peekHeight means automatic.
 */
open class ViewPagerBottomSheetBehavior<V : View>(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<V>(context, attrs) {
    var peekHeight = 0
}
