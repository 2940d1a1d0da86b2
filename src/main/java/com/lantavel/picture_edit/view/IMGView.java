/*
 * Keeps a picture with its edits (a crop frame, painted and pixelated strokes, text and bitmap
 * stickers) all in picture pixels, and maps them to the view through a fit-and-centre matrix that
 * fit() recomputes on every draw and touch. onTouchEvent converts each touch back into picture
 * pixels and, by mode, moves the crop frame, extends the last stroke or drags a sticker.
 * drawContent paints the same layers both for the screen and for getResultBitmap. Rotating and
 * applying a crop bake the edits into a new picture, which setImageBitmap then installs, clearing
 * every edit.
 */
package com.lantavel.picture_edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lantavel.picture_edit.core.EditMode;
import com.lantavel.picture_edit.core.TextItem;

import java.util.ArrayList;
import java.util.List;

import listener.EditRequestListener;

/**
 * The editing canvas: shows the picture fitted to the view and, by mode, crops it (CLIP: drag the frame
 * or, in free style, a corner), paints on it (DOODLE) or pixelates under the finger (MOSAIC). Texts and
 * watermarks lie on it and can be dragged; tapping a text asks for it to be edited. Everything is kept
 * in picture pixels and drawn into the result by {@link #getResultBitmap()}.
 */
public class IMGView extends View {
    private Bitmap image;
    private EditMode mode = EditMode.NONE;
    /**
     * matrix maps picture pixels to view pixels and inverse maps back; both are valid only after
     * fit() returned true.
     */
    private final Matrix matrix = new Matrix(), inverse = new Matrix();
    private final RectF clip = new RectF();
    /** Crop height / width; 0 is free. */
    private float ratio;
    private boolean freeStyle = true;
    private final List<Path> doodles = new ArrayList<>(), mosaics = new ArrayList<>();
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The sticker last hit by a touch down in NONE mode; it stays set after a tap so that
     * editTextItem can replace its text.
     */
    private Sticker selected;
    private EditRequestListener editListener;
    /**
     * Cached block texture of the current picture, built on the first mosaic draw and dropped
     * whenever the picture changes.
     */
    private BitmapShader mosaicShader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float[] down = new float[2], last = new float[2];
    /**
     * Crop corner being dragged: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1 to
     * move the whole frame.
     */
    private int corner;

    private static class Sticker {
        TextItem text;
        Bitmap bitmap;
        float x, y;
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        doodles.clear();
        mosaics.clear();
        stickers.clear();
        selected = null;
        mosaicShader = null;
        resetClip();
        invalidate();
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        resetClip();
        invalidate();
    }

    public void setFreeStyleCropEnabled(boolean freeStyleCropEnabled) {
        freeStyle = freeStyleCropEnabled;
    }

    public void shrinkFreeCrop() {
        // Trims 5% of each dimension from every side, so a 200-wide frame becomes 180 wide and
        // keeps its centre.
        clip.inset(clip.width() * 0.05f, clip.height() * 0.05f);
        invalidate();
    }

    /** The same inset on both sides keeps the ratio. */
    public void shrinkRatioCrop() {
        shrinkFreeCrop();
    }

    public void rotateClockwise() {
        rotate(90);
    }

    public void rotateCounterClockwise() {
        rotate(-90);
    }

    public void applyCrop() {
        if (image == null) return;
        // The result with its edits baked in is cut to the rounded frame, at least one pixel each
        // way; a frame from 10.4 to 200.6 gives x 10 and width 190. The new picture then clears
        // all edits.
        setImageBitmap(Bitmap.createBitmap(getResultBitmap(), Math.round(clip.left), Math.round(clip.top),
                Math.max(1, Math.round(clip.width())), Math.max(1, Math.round(clip.height()))));
    }

    /** Puts a new text in the middle, or replaces the text that was tapped. */
    public void editTextItem(TextItem textItem, EditRequestListener listener) {
        editListener = listener;
        // A text sticker still selected after a tap is edited in place; anything else adds a new
        // text in the centre.
        if (selected != null && selected.text != null) {
            selected.text = textItem;
        } else {
            add(textItem, null);
        }
        selected = null;
        invalidate();
    }

    public void addWatermark(Bitmap watermark) {
        add(null, watermark);
        invalidate();
    }

    /** The picture with every edit drawn in, at the picture's size; null before a picture is set. */
    public Bitmap getResultBitmap() {
        if (image == null) return null;
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(result));
        return result;
    }

    private void add(TextItem text, Bitmap bitmap) {
        if (image == null) return;
        Sticker sticker = new Sticker();
        sticker.text = text;
        sticker.bitmap = bitmap;
        sticker.x = image.getWidth() / 2f;
        sticker.y = image.getHeight() / 2f;
        stickers.add(sticker);
    }

    private void rotate(int degrees) {
        if (image == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // The full-size result is rotated by a matrix, so a 90 degree turn swaps width and height,
        // and the rotated bitmap replaces the picture, clearing edits.
        setImageBitmap(Bitmap.createBitmap(getResultBitmap(), 0, 0, image.getWidth(), image.getHeight(), m, true));
    }

    /** The whole picture, or the largest centred frame of the ratio. */
    private void resetClip() {
        if (image == null) return;
        float w = image.getWidth(), h = image.getHeight();
        float cw = w, ch = h;
        if (ratio > 0) {
            // Example: a 400x300 picture with ratio 1 has h/w 0.75, which is not above 1, so the
            // width shrinks to 300 and the frame becomes (50, 0, 350, 300).
            if (h / w > ratio) ch = w * ratio;
            else cw = h / ratio;
        }
        clip.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
    }

    private RectF bounds(Sticker s) {
        float w, h;
        if (s.text != null) {
            textPaint(s.text);
            w = paint.measureText(s.text.text);
            h = paint.getTextSize();
        } else {
            // Bitmap stickers are a quarter of the picture wide and keep their own aspect; on an
            // 800-wide picture, a 100x50 bitmap covers 200x100.
            w = image.getWidth() / 4f;
            h = w * s.bitmap.getHeight() / s.bitmap.getWidth();
        }
        return new RectF(s.x - w / 2, s.y - h / 2, s.x + w / 2, s.y + h / 2);
    }

    private void textPaint(TextItem text) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(text.color);
        paint.setTextSize(image.getWidth() / 10f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private void drawContent(Canvas canvas) {
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(image, 0, 0, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Mosaic strokes are 1/20 of the picture wide and doodles 1/100 plus one; on an 800-wide
        // picture that is 40 and 9 pixels.
        paint.setStrokeWidth(image.getWidth() / 20f);
        if (!mosaics.isEmpty()) {
            if (mosaicShader == null) {
                // Shrinking to one sixteenth without filtering and scaling back up makes blocks
                // about 16 pixels wide; the +1 keeps the small copy at least one pixel for tiny
                // pictures.
                Bitmap small = Bitmap.createScaledBitmap(image, image.getWidth() / 16 + 1, image.getHeight() / 16 + 1, false);
                mosaicShader = new BitmapShader(Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), false),
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            paint.setShader(mosaicShader);
            for (Path path : mosaics) canvas.drawPath(path, paint);
            paint.setShader(null);
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(image.getWidth() / 100f + 1);
        for (Path path : doodles) canvas.drawPath(path, paint);
        // Stickers go last, in list order, so later ones cover earlier ones; touch selection picks
        // the last hit for the same reason.
        for (Sticker s : stickers) {
            RectF r = bounds(s);
            if (s.text != null) {
                canvas.drawText(s.text.text, s.x, r.bottom - paint.descent(), paint);
            } else if (!s.bitmap.isRecycled()) {
                canvas.drawBitmap(s.bitmap, null, r, paint);
            }
        }
    }

    private boolean fit() {
        if (image == null || getWidth() == 0 || getHeight() == 0) return false;
        // Fits the whole picture and centres it; a 2000x1000 picture in a 1080x1920 view scales by
        // 0.54 to 1080x540 and moves down 690.
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
        matrix.invert(inverse);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!fit()) return;
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (mode == EditMode.CLIP) {
            RectF r = new RectF();
            matrix.mapRect(r, clip);
            paint.reset();
            paint.setColor(0x99000000);
            canvas.drawRect(0, 0, getWidth(), r.top, paint);
            canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, r.top, r.left, r.bottom, paint);
            canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawRect(r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!fit()) return false;
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        // 48 view pixels expressed in picture pixels: the reach for corners, the smallest frame
        // size and, at a quarter, the tap tolerance.
        float touch = 48 * inverse.mapRadius(1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down[0] = p[0];
                down[1] = p[1];
                if (mode == EditMode.CLIP) {
                    corner = -1;
                    float[] xs = {clip.left, clip.right, clip.right, clip.left}, ys = {clip.top, clip.top, clip.bottom, clip.bottom};
                    // Corners are grabbed only in free style. If several are within reach the last
                    // wins; if none is, corner stays -1 and the frame is moved.
                    for (int i = 0; i < 4 && freeStyle; i++) {
                        if (Math.hypot(xs[i] - p[0], ys[i] - p[1]) < touch) corner = i;
                    }
                } else if (mode == EditMode.DOODLE || mode == EditMode.MOSAIC) {
                    Path path = new Path();
                    path.moveTo(p[0], p[1]);
                    (mode == EditMode.DOODLE ? doodles : mosaics).add(path);
                } else {
                    selected = null;
                    for (Sticker s : stickers) {
                        if (bounds(s).contains(p[0], p[1])) selected = s;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // last holds the previous event's point, set at the end of every event, so the
                // first move is measured from the down point.
                float dx = p[0] - last[0], dy = p[1] - last[1];
                if (mode == EditMode.CLIP && corner < 0) {
                    // The shift is clamped so the frame stays inside the picture; with left at 5,
                    // a dx of -10 moves it by only -5.
                    clip.offset(Math.max(-clip.left, Math.min(dx, image.getWidth() - clip.right)),
                            Math.max(-clip.top, Math.min(dy, image.getHeight() - clip.bottom)));
                } else if (mode == EditMode.CLIP) {
                    RectF before = new RectF(clip);
                    boolean left = corner == 0 || corner == 3, top = corner < 2;
                    if (left) clip.left = p[0];
                    else clip.right = p[0];
                    // With a ratio, the vertical edge is derived from the new width so the frame
                    // keeps its shape, ignoring the finger's y.
                    if (ratio > 0) p[1] = top ? clip.bottom - clip.width() * ratio : clip.top + clip.width() * ratio;
                    if (top) clip.top = p[1];
                    else clip.bottom = p[1];
                    // A frame smaller than the touch reach in either direction, or one leaving the
                    // picture, is undone to its state before this move.
                    if (clip.width() < touch || clip.height() < touch
                            || !new RectF(0, 0, image.getWidth(), image.getHeight()).contains(clip)) {
                        clip.set(before);
                    }
                } else if (mode == EditMode.DOODLE || mode == EditMode.MOSAIC) {
                    List<Path> paths = mode == EditMode.DOODLE ? doodles : mosaics;
                    paths.get(paths.size() - 1).lineTo(p[0], p[1]);
                } else if (selected != null) {
                    selected.x += dx;
                    selected.y += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within a quarter of the reach of the down point on a text counts as a
                // tap and keeps the selection for the edit request; any other release drops it.
                if (mode == EditMode.NONE && selected != null && selected.text != null && editListener != null
                        && Math.hypot(p[0] - down[0], p[1] - down[1]) < touch / 4) {
                    editListener.onEditRequested();
                } else {
                    selected = null;
                }
                break;
        }
        last[0] = p[0];
        last[1] = p[1];
        invalidate();
        return true;
    }
}
