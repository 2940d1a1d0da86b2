/*
 * Stroke, clipping and corner settings that a rounded view exposes; RoundHelper.updateStrokeColor
 * writes the resolved color back through setStrokeColor. The corner getters return float, while
 * the setters take int pixels.
 */
package app.round;

public interface RoundViewAttrs {
    int getStrokeColor();

    void setStrokeColor(int strokeColor);

    int getStrokeWidth();

    void setStrokeWidth(int strokeWidth);

    boolean isClipBackground();

    void setClipBackground(boolean clipBackground);

    boolean isRoundAsCircle();

    void setRoundAsCircle(boolean roundAsCircle);

    float getTopLeftRadius();

    void setTopLeftRadius(int radius);

    float getTopRightRadius();

    void setTopRightRadius(int radius);

    float getBottomLeftRadius();

    void setBottomLeftRadius(int radius);

    float getBottomRightRadius();

    void setBottomRightRadius(int radius);

    void setRadius(int radius);
}
