package theme;

import android.content.res.Resources;
import android.view.View;

/**
 * A view that restyles itself from a theme after a day/night switch.
 */
public interface ThemeableView {
    View getView();

    void setTheme(Resources.Theme theme);
}
