package com.draroren.yishenghuo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue ring colour picker. Touching it picks the hue at the touch angle (full saturation and
 * value), shown in the centre; on release the colour goes to the ColorChangeListener.
 */
public class ColorPickView extends View {

	public interface ColorChangeListener {
		void onColorChanged(int color);
	}

	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ColorChangeListener colorChangeListener;
	private int color = Color.RED;

	public ColorPickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		centerPaint.setColor(color);
	}

	public void setColorChangeListener(ColorChangeListener listener) {
		colorChangeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
		ringPaint.setStrokeWidth(Math.min(w, h) / 8f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth() / 2;
		canvas.drawCircle(cx, cy, radius, ringPaint);
		canvas.drawCircle(cx, cy, radius / 3, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The sweep starts at three o'clock and runs clockwise, as the angle below does.
		double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
		color = Color.HSVToColor(new float[] { (float) ((angle + 360) % 360), 1f, 1f });
		centerPaint.setColor(color);
		invalidate();
		if (event.getActionMasked() == MotionEvent.ACTION_UP && colorChangeListener != null) {
			colorChangeListener.onColorChanged(color);
		}
		return true;
	}
}
