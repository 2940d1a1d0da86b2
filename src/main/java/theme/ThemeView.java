package theme;

/**
 * The custom colour views (mvp.ui.color) that ThemeHelper re-themes.
 */
public interface ThemeView extends ThemeableView {
}
