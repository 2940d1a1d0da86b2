package net.dravator.xinhuaen.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout

/**
 * Refresh layout of the horizontal lists; pulling past the last item shows CustomHorizontalFooter.
 */
class CustomHorizontalRefreshLayout : HorizontalSmoothRefreshLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
