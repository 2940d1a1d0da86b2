// Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl), which no registry serves: how far the content
// is pulled, as refresh views are told.
package me.dkzwm.widget.srl.indicator;

public interface IIndicator {
    int getCurrentPos();
}
