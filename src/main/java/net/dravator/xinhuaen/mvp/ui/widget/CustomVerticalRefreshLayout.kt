/*
 * Extends a SmoothRefreshLayout so that each drag is locked as horizontal or vertical once it
 * passes the touch slop, and the parent is told whether it may intercept touches. A down event
 * records the start point and clears the lock, moves decide the lock, and up or cancel clear it
 * again. Vertical is chosen only if the attached RecyclerView can still scroll that way, or if the
 * drag is upward while the load-more gesture is on. Otherwise the drag is treated as horizontal
 * and left to the parent.
 */
package net.dravator.xinhuaen.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import me.dkzwm.widget.srl.SmoothRefreshLayout

class CustomVerticalRefreshLayout : SmoothRefreshLayout {

    private var startX = 0f
    private var startY = 0f

    private var scrollTarget: RecyclerView? = null
    private var loadMoreGestureEnabled = false

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Holds one of the companion's DIRECTION_ values and stays fixed from the first move past the
     * slop until the next down, up or cancel.
     */
    private var lockedDirection = DIRECTION_NONE

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                lockedDirection = DIRECTION_NONE
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                lockedDirection = DIRECTION_NONE
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - startX
                val dy = ev.y - startY
                val deltaX = Math.abs(dx)
                val deltaY = Math.abs(dy)
                if (lockedDirection == DIRECTION_NONE) {
                    // Larger of the two offsets: dx = 3 and dy = -9 give 9, and nothing locks
                    // until this reaches touchSlop.
                    val slop = Math.max(deltaX, deltaY)
                    if (slop >= touchSlop) {
                        if (deltaX > deltaY) {
                            // Horizontal
                            lockedDirection = DIRECTION_HORIZONTAL;
                        } else {
                            // Vertical
                            val direction = if (dy < 0) 1 else -1
                            // An upward finger (dy < 0) asks about direction 1, meaning whether
                            // content can scroll further down. With no scroll target set, this
                            // check is false.
                            if (scrollTarget?.canScrollVertically(direction) == true ||
                                    (direction > 0 && loadMoreGestureEnabled)) {
                                lockedDirection = DIRECTION_VERTICAL;
                            } else {
                                lockedDirection = DIRECTION_HORIZONTAL
                            }
                        }
                    }
                }
            }
        }

        val ret = super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                this.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                this.parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                // An unlocked drag (NONE) still stops the parent from intercepting, and only a
                // horizontal lock hands moves back to it.
                this.parent.requestDisallowInterceptTouchEvent(lockedDirection != DIRECTION_HORIZONTAL)
            }
        }

        return ret
    }

    fun setLoadMoreGestureEnabled(enabled: Boolean) {
        loadMoreGestureEnabled = enabled
        // Turns the base layout's load-more off whenever the gesture is disabled, so the two
        // settings stay in step.
        setDisableLoadMore(!enabled)
    }

    fun setScrollTarget(scrollTarget: RecyclerView) {
        this.scrollTarget = scrollTarget
        setScrollTargetView(scrollTarget)
    }

    companion object {
        private const val DIRECTION_NONE = 0
        private const val DIRECTION_VERTICAL = 1
        private const val DIRECTION_HORIZONTAL = 2
    }
}
