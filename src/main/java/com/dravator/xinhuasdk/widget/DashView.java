/*
 * Draws a row of round dots or straight dashes, horizontally or vertically, inside the padded area
 * of a view, styled from the DashView XML attributes. The constructor reads gap, segment length,
 * stroke thickness, color and orientation, clamps negatives to zero and pushes color and thickness
 * into the shared paint. onMeasure records the padded content size and shrinks the cross axis to
 * the stroke thickness. onDraw then picks one of four drawing loops by orientation and the dotted
 * flag, each stepping along the content length. The setters update the paint or stored values and
 * request a redraw.
 */
package com.dravator.xinhuasdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dravator.xinhuasdk.R;

/**
 * @desc
 * 屏幕中绘制点划线
 */
public class DashView extends View {

	/** 点绘制 */
	private boolean dotted = true;//默认点划线

	/** 一些默认的常量 */
	public static final int DEFAULT_GAP = 10;
	public static final int DEFAULT_WIDTH = 10;
	public static final int DEFAULT_HEIGHT = 5;
	public static final int DEFAULT_COLOR = 0xffdddddd;

	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	/**
	 * Has the same value as ORIENTATION_HORIZONTAL, so when the attribute is absent the view
	 * measures and draws horizontally.
	 */
	public static final int ORIENTATION_AUTO = 0;

	private float dashGap;
	private float dashWidth;
	private float dashHeight;

	/** 画笔 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int dashColor;

	int measuredWidth;
	int measuredHeight;

	private int dashOrientation;

	public DashView(Context context) {
		this(context, null);
	}

	public DashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 取出数据
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashView);
		dashGap = typedArray.getDimension(R.styleable.DashView_dashGap, DEFAULT_GAP);
		dashOrientation = typedArray.getInteger(R.styleable.DashView_dashOrientation, ORIENTATION_AUTO);
		dashWidth = typedArray.getDimension(R.styleable.DashView_dashWidth, DEFAULT_WIDTH);
		dashHeight = typedArray.getDimension(R.styleable.DashView_dashHeight, DEFAULT_HEIGHT);
		dashColor = typedArray.getColor(R.styleable.DashView_dashColor, DEFAULT_COLOR);
		typedArray.recycle();

		// 检查数据合法性
		if (dashGap < 0) {
			dashGap = 0;
		}
		if (dashWidth < 0) {
			dashWidth = 0;
		}
		if (dashHeight < 0) {
			dashHeight = 0;
		}

		setPaint();
	}

	/**
	 * Set the paints
	 */
	private void setPaint() {
		paint.setColor(dashColor);
		// dashHeight is the stroke thickness: it becomes the line width for dashes and, halved,
		// the radius of the dots.
		paint.setStrokeWidth(dashHeight);
	}

	private int contentWidth, contentHeight;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Sizes come straight from the specs, so the content length follows what the parent
		// offers; contentWidth and contentHeight are fixed here, before the cross axis is shrunk
		// below.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		contentWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
		contentHeight = measuredHeight - getPaddingTop() - getPaddingBottom();

		if (dashOrientation == DashView.ORIENTATION_HORIZONTAL) {
			// The cross axis is just the stroke plus padding, truncated to int; for example
			// dashHeight 5 with top and bottom padding 2 gives a height of 9.
			measuredHeight = (int) (dashHeight + getPaddingTop() + getPaddingBottom());
		} else if (dashOrientation == DashView.ORIENTATION_VERTICAL) {
			measuredWidth = (int) (dashHeight + getPaddingLeft() + getPaddingRight());
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * 执行绘制开始
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dashOrientation == ORIENTATION_VERTICAL) {
			// 垂直绘制，不用旋转画布
			if (dotted) {
				drawDotsVertical(canvas);
			} else {
				drawDashesVertical(canvas);
			}
		} else {
			// 默认水平绘制，不用旋转画布
			if (dotted) {
				drawDotsHorizontal(canvas);
			} else {
				drawDashesHorizontal(canvas);
			}
		}
	}

	private void drawDotsHorizontal(Canvas canvas) {
		canvas.save();
		// 令顶部对齐
		int startCoord = (getPaddingLeft() != 0) ? getPaddingLeft() : 0;
		int endCoord = startCoord + contentWidth ;

		// Dots are spaced centre to centre by diameter plus gap. With no left padding,
		// contentWidth 100, dashHeight 5 and dashGap 10, centres fall at 2.5, 17.5 … 92.5, and the
		// next one, 107.5, stops the loop, giving seven dots.
		float radius = dashHeight / 2;

		float centerX = startCoord + radius;// 画笔有宽度，所以start位置要预留出来
		float centerY = getPaddingTop() + radius;
		while (centerX <= endCoord) {
			canvas.drawCircle(centerX, centerY, radius, paint);
			centerX += dashHeight + dashGap;
		}
		canvas.restore();

	}

	private void drawDotsVertical(Canvas canvas) {
		canvas.save();
		int startCoord = (getPaddingTop() != 0) ? getPaddingTop() : 0;
		int endCoord = startCoord + contentHeight ;

		float radius = dashHeight / 2;

		float centerX = getPaddingLeft() + radius;
		float centerY = startCoord + radius;// 画笔有宽度，所以预留出来
		while (centerY <= endCoord) {
			canvas.drawCircle(centerX, centerY, radius, paint);
			centerY += dashHeight + dashGap;
		}

		canvas.restore();
	}

	public void drawDashesHorizontal(Canvas canvas) {
		canvas.save();

		float[] pts = { 0, 0, dashWidth, 0 };
		float startCoord = (getPaddingLeft() != 0) ? getPaddingLeft() : 0;
		// Moving the origin onto the stroke's centre line lets every segment be drawn with the
		// same fixed points; the save and restore around the loop undo the accumulated
		// translations.
		canvas.translate(startCoord, getPaddingTop() + dashHeight / 2);

		float x = 0;
		// x tracks the total translation; with contentWidth 100, dashWidth 10 and dashGap 10 it
		// takes 0, 20 … 100, drawing six dashes.
		while (x <= contentWidth) {
			canvas.drawLines(pts, paint);
			// 平移画布到下一段
			canvas.translate(dashWidth + dashGap, 0);
			x += dashWidth + dashGap;
		}

		canvas.restore();

	}

	public void drawDashesVertical(Canvas canvas) {
		canvas.save();

		float startCoord;
		float[] pts = { 0, 0, 0, dashWidth };
		startCoord = (getPaddingTop() != 0) ? getPaddingTop() : 0;
		// Same as the horizontal dashes with the axes swapped: the origin sits half a stroke right
		// of the left padding and each step moves down.
		canvas.translate(getPaddingLeft() + dashHeight / 2, startCoord);

		float y = 0;
		while (y <= contentHeight) {
			canvas.drawLines(pts, paint);
			canvas.translate(0, dashWidth + dashGap);
			y += dashWidth + dashGap;
		}

		canvas.restore();
	}

	/**
	 * 设置颜色
	 * @param color
	 */
	public void setDashColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/**
	 * 设置间隔，小于0时取0
	 * @param gap
	 */
	public void setDashGap(float gap) {
		dashGap = (gap < 0) ? 0 : gap;
		invalidate();
	}

	/**
	 * 设置高度（画笔宽度），小于0时取0
	 * @param height
	 */
	public void setDashHeight(float height) {
		if (height < 0) height = 0;
		this.dashHeight = height;
		// Thickness sets the measured cross-axis size, so a new layout is requested as well as a
		// redraw.
		requestLayout();
		paint.setStrokeWidth(height);
		invalidate();
	}

	/**
	 * 设置每段长度，小于0时取0
	 * @param width
	 */
	public void setDashWidth(float width) {
		dashWidth = (width < 0) ? 0 : width;
		invalidate();
	}
}
