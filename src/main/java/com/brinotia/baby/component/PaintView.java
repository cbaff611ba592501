/*
 * A fixed-size square View for tracing a character. onDraw paints the text centred in light grey,
 * then the user's strokes in black on top. Touch events extend one shared Path. showText replaces
 * the character and resets that path, so switching characters also wipes the writing.
 */
package com.brinotia.baby.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.brinotia.baby.data.Constant;

/**
 * A square writing pad: the character as a light guide, and the finger's strokes over it.
 */
public class PaintView extends View {
	private final int size;
	private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path strokes = new Path();
	private String text = "";

	public PaintView(Context context, int size) {
		super(context);
		this.size = size;
		guidePaint.setColor(Color.LTGRAY);
		guidePaint.setTextAlign(Paint.Align.CENTER);
		// Glyphs at 80% of the side leave a margin, and strokes are a twentieth of it; a 300-pixel
		// pad gets 240-pixel text and 15-pixel lines.
		guidePaint.setTextSize(size * 0.8f);
		guidePaint.setTypeface(Constant.FONT_KAITI);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeWidth(size / 20f);
		setBackgroundColor(Color.WHITE);
	}

	/** Shows a new character and clears what was written. */
	public void showText(String text) {
		this.text = text == null ? "" : text;
		strokes.reset();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs; the view is always size by size.
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = guidePaint.getFontMetrics();
		// Ascent is negative, so subtracting half of ascent plus descent centres the glyph
		// vertically. With ascent -80 and descent 20, the baseline falls 30 below the centre.
		canvas.drawText(text, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, guidePaint);
		canvas.drawPath(strokes, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch-down starts a new subpath, so separate strokes are not joined by a line.
			strokes.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			strokes.lineTo(event.getX(), event.getY());
			break;
		default:
			// Other actions, such as cancel, are not consumed and cause no redraw.
			return false;
		}
		invalidate();
		return true;
	}
}
