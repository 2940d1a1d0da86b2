package refresh;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

/**
 * A header or footer of a SmoothRefreshLayout, told of the pull and refresh events.
 */
public interface RefreshView extends IRefreshView<IIndicator> {
}
