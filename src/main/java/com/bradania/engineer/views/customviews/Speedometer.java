/*
 * Draws a speed gauge: a 270° arc indicator over tick marks, a horizontal progress bar along the
 * arc's bottom, the numeric speed with a units label, and a progress label with a percentage.
 * onSizeChanged derives all geometry from the view size and configures every paint. onDraw only
 * reads those cached rectangles, points and paints, and runs the layout itself with the display
 * width if no layout has happened yet. Speed and Progress are set directly by setSpeedAndProgress
 * or animated on background threads by setSmoothSpeedAndProgress and slowReset, which request
 * redraws through postInvalidate. The volatile change counter and isMainChanges flag let a newer
 * call stop an older thread, and setNewMaxMark and setNewMarks replace the axis and rerun the
 * layout.
 */
package com.bradania.engineer.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;

import java.text.NumberFormat;
import java.util.ArrayList;

public class Speedometer extends View
{
	// Colors
	private static final float  BOTTOM_SPACE_FACTOR = (float) Math.sin((float) Math.toRadians(10));
	/**
	 * Defaults only: the constructor overwrites these from resources, and since they are static
	 * each new instance changes the values seen by all instances.
	 */
	private static int             SCALE_COLOR = Color.rgb(149, 149, 149);
	private static int INSIDE_ARC_COLOR = Color.rgb(208, 208, 208);
	private static int MAIN_BG_COLOR = Color.rgb(208, 208, 208);
	
	private static int  INDICATOR_BACKGROUND_EXTERNAL_COLOR = Color.rgb(208, 208, 208);
	private static int  INDICATOR_BACKGROUND_INTERNAL_COLOR = Color.rgb(221, 221, 221);
	private static int  INDICATOR_GRADIENT_COLOR_1 = Color.rgb(254, 118, 0);
	private static int  INDICATOR_GRADIENT_COLOR_2 = Color.rgb(204, 1, 0);
	private static int  INDICATOR_GRADIENT_COLOR_3 = Color.rgb(192, 0, 0);
	private static int             ARC_COLOR = Color.rgb(202, 202, 202);
	private static int             SPEED_COLOR = Color.rgb(204, 0, 0);
	private static int             MBPS_COLOR = Color.rgb(79, 80, 82);
	private static int             PROGRESS_LABEL_COLOR = Color.rgb(56, 56, 56);
	private static int             PROGRESS_COLOR = Color.rgb(203, 1, 1);
	
	/**
	 * Tick angles are 270 - 270 * position in math degrees, with y flipped for the screen.
	 * Position 0 gives 270° (straight below the centre), 0.5 gives 135° (upper left) and 1 gives
	 * 0° (right). This matches the canvas arcs, which start at 90 (bottom) and sweep 270
	 * clockwise.
	 */
	private static final float  GAUGE_START_ANGLE = 270;
	private static final float  GAUGE_SWEEP_ANGLE = 270;
	
	private static final int    MAX_VALUE = 100;
	
	/**
	 * Pixel sizes, each set in onSizeChanged as a fraction of the gauge side k.
	 */
	private float m_arc_stroke_width;
	private float m_scale_stroke_width;
	private float m_scale_external_radius;
	private float m_scale_internal_radius;
	private float m_indicator_external_stroke_width;
	private float m_indicator_internal_stroke_width;
	private float m_speed_stroke_width;
	private float m_mbps_stroke_width;
	private float m_progress_label_stroke_width;
	private float m_progress_height;
	private float m_progress_label_height;
	private float m_progress_stroke_width;
	
	/**
	 * Bounds of the indicator arc; its bottom edge is also the y of the progress bar.
	 */
	private RectF m_indicator_rect;
	private RectF m_gauge_external_rect;
	
	private LinearGradient m_indicator_external_shader;
	private LinearGradient m_indicator_internal_shader;
	private LinearGradient m_progress_external_shader;
	private LinearGradient m_progress_internal_shader;
	private RectF          m_speed_rect;
	private RectF          m_mbps_rect;
	private RectF          m_arc_rect;
	
	private Rect m_text_bounds = new Rect();
	
	//Objects
	private Paint                 paintOvalOut      = new Paint();
	private Paint                 paintOvalIn       = new Paint();
	private RectF                 ovalOut           = new RectF();
	private RectF                 ovalIn            = new RectF();
	/**
	 * Both stay null until onSizeChanged runs; onDraw treats a null m_marks as "not laid out yet".
	 */
	private SpeedAxis             m_axis            = null;
	private DivisionMark[]        m_marks           = null;
	private Paint                 m_draw_marks_paint = new Paint();
	/**
	 * Each RectF stores one tick's endpoints rather than a rectangle: (left, top) is the outer
	 * point and (right, bottom) the inner point. Indices match m_marks.
	 */
	private ArrayList<RectF>      m_draw_marks_lines = new ArrayList<>();
	/**
	 * One paint and one text position for each of the four major labels, taken from marks 0, 9, 18
	 * and 27.
	 */
	private Paint[]               m_draw_marks_major_text_paints = new Paint[4];
	private PointF[]              m_draw_marks_major_text_points = new PointF[4];
	private Paint                 m_draw_external_paint = new Paint();
	private Paint                 m_draw_internal_paint = new Paint();
	private Paint                 m_draw_progress_external_paint = new Paint();
	private Paint                 m_draw_progress_internal_paint = new Paint();
	/**
	 * Start and end x of the horizontal progress bar, set in onSizeChanged.
	 */
	private float                 m_draw_progress_line_x_1 = 0.0f;
	private float                 m_draw_progress_line_x_2 = 0.0f;
	private Paint                 m_draw_arc_paint  = new Paint();
	private Paint                 m_draw_mbps_arc_paint = new Paint();
	/**
	 * Fixed to exactly two fraction digits in onSizeChanged. Its output is both the drawn speed
	 * and the key setSpeedAndProgress uses to skip redundant redraws.
	 */
	private NumberFormat          m_numberFormat = NumberFormat.getNumberInstance();
	private float                 m_draw_mbps_value_y = 0.0f;
	private float                 m_draw_mbps_text_x = 0.0f;
	private float                 m_draw_mbps_text_y = 0.0f;
	private Paint                 m_draw_mbps_text_paint = new Paint();
	private Rect                  m_draw_mbps_text_rect = new Rect();
	private Paint                 m_draw_mbps_value_paint = new Paint();
	private Rect                  m_draw_mbps_value_rect = new Rect();
	private NumberFormat          m_percentageFormat = NumberFormat.getPercentInstance();
	private float                 m_draw_progress_text_x = 0.0f;
	private float                 m_draw_progress_text_y = 0.0f;
	private Paint                 m_draw_progress_text_paint = new Paint();
	private Rect                  m_draw_progress_text_rect = new Rect();
	private Paint                 m_draw_progress_pct_paint = new Paint();
	private Paint                 m_draw_progress_bar_ext_paint = new Paint();
	private Paint                 m_draw_progress_bar_int_paint= new Paint();
	private Paint                 m_draw_progress_arc_paint = new Paint();
	private Paint                 m_draw_progress_arc_round_paint = new Paint();
	private Point                 tempSize = new Point();
	/**
	 * Raised by direct sets and resets, cleared by a new smooth animation; a running smooth
	 * animation exits when it sees it raised.
	 */
	private volatile boolean      isMainChanges = false;
	/** Counts sets, resets and animations; a reset or animation thread stops once a later one counts. */
	private volatile int          m_changes = 0;
	/**
	 * Last values applied by setSpeedAndProgress. A _lastProgress of -1 can never match a clamped
	 * 0..100 progress, so it forces the next call to redraw.
	 */
	private String                _lastSpeedText = "";
	private int                   _lastProgress = -1;
	
	/**
	 * Value in axis units; written on the UI thread and by animation threads, and read by onDraw.
	 */
	private double Speed;
	
	/**
	 * Percentage 0..100 driving the horizontal bar and the percent text.
	 */
	private int Progress;
	
	private String m_mbps_text;
	private String m_progress_text;
	/**
	 * Always a single-element array; onSizeChanged takes element 0 as m_axis.
	 */
	private SpeedAxis[] m_axes;
	
	// Constructor
	public Speedometer(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		// Colors are read once here, before any layout, so the paints built in onSizeChanged pick
		// them up.
		SCALE_COLOR = context.getResources().getColor(R.color.speedometer_arc_scale);
		INDICATOR_BACKGROUND_EXTERNAL_COLOR = context.getResources().getColor(R.color.white);
		INDICATOR_BACKGROUND_INTERNAL_COLOR = context.getResources().getColor(R.color.white);
		INDICATOR_GRADIENT_COLOR_1 = context.getResources().getColor(R.color.speedometer_gradient_1);
		INDICATOR_GRADIENT_COLOR_2 = context.getResources().getColor(R.color.speedometer_gradient_3);
		INDICATOR_GRADIENT_COLOR_3 = context.getResources().getColor(R.color.speedometer_gradient_1);
		INSIDE_ARC_COLOR = context.getResources().getColor(R.color.speedometer_additional_inside_arc);
		MAIN_BG_COLOR = context.getResources().getColor(R.color.main_background);
		ARC_COLOR = context.getResources().getColor(R.color.white);
		SPEED_COLOR = context.getResources().getColor(R.color.colorAccent);
		MBPS_COLOR = context.getResources().getColor(R.color.main_text);
		PROGRESS_LABEL_COLOR = context.getResources().getColor(R.color.main_text);
		PROGRESS_COLOR = context.getResources().getColor(R.color.colorAccent);
		m_mbps_text = getContext().getString(R.string.megabits_per_second);
		m_progress_text = getContext().getString(R.string.progress_title);
		// Default axis built with 100, used until setNewMaxMark or setNewMarks replaces it.
		m_axes = new SpeedAxis[]{new SpeedAxis(100)};
	}
	
	/**
	 * Draws two circles whose radius is half the view height, centred at (radius, radius) and (x2
	 * - radius, radius). A rectangle from x1 + radius to x2 - radius between y1 and y2 joins them.
	 */
	private void drawRoundedRect(Canvas canvas, float x1, float y1, float x2, float y2, Paint mainPaint) {
		float radius = getHeight() / 2.0f;
		
		canvas.drawCircle(radius, radius, radius, mainPaint);
		canvas.drawCircle(x2 - radius, radius, radius, mainPaint);
		canvas.drawRect(radius + x1, y1, x2 - radius, y2, mainPaint);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Without a layout, the display width is passed as both width and height. That takes the
		// square branch: k = 0.8 * 0.75 * width, so a 1000 px wide display gives k = 600, x = 201
		// and y = 205.
		if (m_marks == null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			disp.getSize(tempSize);
			onSizeChanged(tempSize.x, tempSize.x,0,0);
		}
		float x0, y0, x1, y1;
		for (int i = 0; i < m_marks.length; ++i) {
			float stroke_width = m_scale_stroke_width;
			// Major ticks are drawn 2.5 times thicker than minor ones.
			if (m_marks[i].major) {
				stroke_width *= 2.5f;
			}
			RectF rc = m_draw_marks_lines.get(i);
			x0 = rc.left;
			y0 = rc.top;
			x1 = rc.right;
			y1 = rc.bottom;
			
			m_draw_marks_paint.setStrokeWidth(stroke_width);
			canvas.drawLine(x0, y0, x1, y1, m_draw_marks_paint);
			
			if (m_marks[i].major) {
				int offset = i / 9;
				PointF pt = m_draw_marks_major_text_points[offset];
			}
		}
		// Two-tone background track: the wide external stroke first, then the narrower internal
		// stroke on top, both over the full 270° sweep.
		canvas.drawArc(m_indicator_rect, 90, 270, false, m_draw_external_paint);
		canvas.drawArc(m_indicator_rect, 90, 270, false, m_draw_internal_paint);
		
		// The same two-layer track for the progress bar, with round caps at both ends.
		canvas.drawLine(m_draw_progress_line_x_1, m_indicator_rect.bottom, m_draw_progress_line_x_2, m_indicator_rect.bottom, m_draw_progress_external_paint);
		canvas.drawLine(m_draw_progress_line_x_1, m_indicator_rect.bottom, m_draw_progress_line_x_2, m_indicator_rect.bottom, m_draw_progress_internal_paint);
		
		
		float draw_progress;
		// The axis maps Speed to a fraction of the sweep, clamped to 1 above only. For example,
		// 0.5 gives 135°, and anything below 5° is raised to 5° so the moving end stays visible.
		float progress = m_axis.getPosition(Speed);
		if (progress > 1.0f) {
			progress = 1.0f;
		}
		draw_progress = GAUGE_SWEEP_ANGLE * progress;
		if (draw_progress < 5.0f) {
			draw_progress = 5.0f;
		}
		// The gradient arc fills the whole value sweep. The first 4° are redrawn with a butt cap
		// and the rest from 94° with a round cap, so the start stays square while the moving end
		// is rounded. At 5° that is 4° square plus 1° rounded.
		canvas.drawArc(m_indicator_rect, 90, draw_progress, false, m_draw_mbps_arc_paint);
		canvas.drawArc(m_indicator_rect, 90, 4.0f, false, m_draw_progress_arc_paint);
		canvas.drawArc(m_indicator_rect, 94, draw_progress - 4.0f, false, m_draw_progress_arc_round_paint);
		// progress is reused here as a 0..1 fraction. Progress 37 gives 0.37, so the bar reaches
		// 37% of the way from x_1 to x_2, and the same 0.37 is printed below as a percentage.
		progress = Progress / 100.0f;
		float extend_progress = m_draw_progress_line_x_1 + (m_draw_progress_line_x_2 - m_draw_progress_line_x_1) * progress;
		canvas.drawLine(m_draw_progress_line_x_1, m_indicator_rect.bottom, extend_progress, m_indicator_rect.bottom, m_draw_progress_bar_ext_paint);
		canvas.drawLine(m_draw_progress_line_x_1, m_indicator_rect.bottom, extend_progress, m_indicator_rect.bottom, m_draw_progress_bar_int_paint);
		
		// Text bounds are measured on every frame because the digit count changes with the value.
		// The paint uses the default left alignment, so the text starts at the view's horizontal
		// middle.
		String mbps_label = m_numberFormat.format(Speed);
		m_draw_mbps_value_paint.getTextBounds(mbps_label, 0, mbps_label.length(), m_draw_mbps_value_rect);
		canvas.drawText(mbps_label, getWidth() / 2.0f, m_draw_mbps_value_y + m_draw_mbps_value_rect.height(), m_draw_mbps_value_paint);
		// The units label ends where the value text ends: it starts at the value's x plus the
		// value width minus its own width. It sits one label height plus 20 px below the value's
		// baseline.
		canvas.drawText(m_mbps_text, m_draw_mbps_text_x + m_draw_mbps_value_rect.width() - m_draw_mbps_text_rect.width(), m_draw_mbps_value_y + m_draw_mbps_value_rect.height() + m_draw_mbps_text_rect.height() + 20, m_draw_mbps_text_paint);
		
		// The label starts half an internal stroke left of the bar start, lining up with the bar's
		// round cap.
		canvas.drawText(m_progress_text, m_draw_progress_line_x_1 - m_indicator_internal_stroke_width / 2.0f, m_draw_progress_text_y, m_draw_progress_text_paint);
		canvas.drawText(m_percentageFormat.format(progress), m_draw_progress_text_x, m_draw_progress_text_y, m_draw_progress_pct_paint);
		
		// ovalOut is the indicator bounds inset by one internal stroke. ovalIn keeps the same left
		// edge but pulls the other three sides in by 1.5 strokes. Filling the upper half of each
		// (start 180, sweep 180) leaves a band of the inside-arc color visible along the top and
		// right.
		ovalOut = new RectF(m_indicator_rect);
		ovalOut.set(ovalOut.left + m_indicator_internal_stroke_width , ovalOut.top + m_indicator_internal_stroke_width , ovalOut.right - m_indicator_internal_stroke_width, ovalOut.bottom - m_indicator_internal_stroke_width);
		ovalIn = new RectF(ovalOut);
		ovalIn.set(ovalIn.left, ovalIn.top + m_indicator_internal_stroke_width * 1.5f, ovalIn.right - m_indicator_internal_stroke_width * 1.5f, ovalIn.bottom - m_indicator_internal_stroke_width * 1.5f);
		
		canvas.drawArc(ovalOut, 180, 180, true, paintOvalOut);
		canvas.drawArc(ovalIn, 180, 180, true, paintOvalIn);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		EDebug.l("onSizeChanged: " + w + ":" + h +":" +oldw+":"+oldh);
		// Example, portrait 1080x1920: k = 1.0 * 0.75 * 1080 = 810, x = 136 and y = 0.38 * 555 + 5
		// ≈ 216. Landscape 1920x1080: k = 0.8 * 1080 = 864, x = 529 and y = 113.
		final float smallk = (w < h) ? 1.0f : 0.8f;
		final double bigk  = (w > h) ? h : (0.75D * w);
		final float k      = (float) (smallk * bigk);
		final float x      = (w - k) / 2.0f + 1; // To center arc.
		final float y = ((w < h) ? 0.38f : 1.0f) * ((h - k) / 2.0f) + 5; // To minimize unused space.
		// Square of side k that all other geometry is cut from; the centre of every tick and arc
		// is its centre.
		m_gauge_external_rect = new RectF(x, y, x + k, y + k);
		m_scale_external_radius = k / 2.0f;
		m_scale_internal_radius = k * 0.483f;
		m_scale_stroke_width = 0.009f * k;
		
		m_indicator_rect = new RectF(m_gauge_external_rect);
		m_indicator_rect.inset(0.091f * k, 0.091f * k);
		m_indicator_external_stroke_width = 0.062f * k;
		m_indicator_internal_stroke_width = 0.056f * k;
		// Vertical gradients across the indicator's height; MIRROR tiling reflects the colors
		// beyond the rectangle.
		m_indicator_external_shader = new LinearGradient(0, m_indicator_rect.top,
				0, m_indicator_rect.bottom, INDICATOR_GRADIENT_COLOR_3, INDICATOR_GRADIENT_COLOR_2, Shader.TileMode.MIRROR);
		m_indicator_internal_shader = new LinearGradient(0, m_indicator_rect.top,
				0, m_indicator_rect.bottom, INDICATOR_GRADIENT_COLOR_2, INDICATOR_GRADIENT_COLOR_1, Shader.TileMode.MIRROR);
		m_arc_rect = new RectF(m_gauge_external_rect);
		m_arc_rect.inset(0.15f * k, 0.15f * k);
		m_arc_stroke_width = 0.007f * k;
		
		// The speed box is 0.15k tall, with its top 0.15k / 8 above the gauge centre, then shifted
		// left by 0.75 of its height. Its height becomes the speed text size and its centre the
		// value's y.
		m_speed_rect = new RectF(m_gauge_external_rect);
		m_speed_rect.inset(0.22f * k, 0.0f);
		m_speed_rect.top = m_gauge_external_rect.centerY() - 0.15f * k / 8.0f;
		m_speed_rect.bottom = m_speed_rect.top + 0.15f * k;
		m_speed_rect.offset(-m_speed_rect.height() * (float) 0.75, 0.0f);
		m_speed_stroke_width = 0.015f * k;
		
		// Only its height (0.055k) and centre are used, as the units and tick-label text size and
		// y.
		m_mbps_rect = new RectF(0.0f, y + k * 0.6f, m_speed_rect.right, y + k * 0.6f + k * 0.055f);
		m_mbps_stroke_width = 0.004f * k;
		m_progress_label_height = k * 0.045f;
		m_progress_label_stroke_width = k * 0.003f;
		m_progress_height = k * 0.045f * 1.44f;
		m_progress_stroke_width = k * 0.003f;

		// These equal the bar's x_1 minus half an external stroke and the bar's x_2. The
		// horizontal gradients therefore cover the bar including its round start cap.
		float gradient_x_1 = m_gauge_external_rect.centerX() + m_indicator_rect.left - m_gauge_external_rect.left - m_indicator_external_stroke_width / 2.0f;
		float gradient_x_2 = m_indicator_rect.right + m_indicator_external_stroke_width / 2.0f;
		m_progress_external_shader = new LinearGradient(gradient_x_1, 0.0f, gradient_x_2, 0.0f, INDICATOR_GRADIENT_COLOR_2, INDICATOR_GRADIENT_COLOR_3, Shader.TileMode.MIRROR);
		m_progress_internal_shader = new LinearGradient(gradient_x_1, 0.0f, gradient_x_2, 0.0f, INDICATOR_GRADIENT_COLOR_1, INDICATOR_GRADIENT_COLOR_2, Shader.TileMode.MIRROR);
		// set division marks
		m_draw_marks_paint.setStyle(Paint.Style.STROKE);
		m_draw_marks_paint.setAntiAlias(true);
		m_draw_marks_paint.setColor(SCALE_COLOR);
		
		// The label paints are recreated on every layout so their text size follows the new k.
		for (int i = 0; i < 4; ++i) {
			m_draw_marks_major_text_paints[i] = new Paint();
			m_draw_marks_major_text_paints[i].setStyle(Paint.Style.FILL_AND_STROKE);
			m_draw_marks_major_text_paints[i].setStrokeWidth(m_mbps_stroke_width);
			m_draw_marks_major_text_paints[i].setTextSize(m_mbps_rect.height());
			m_draw_marks_major_text_paints[i].setAntiAlias(true);
			m_draw_marks_major_text_paints[i].setColor(SCALE_COLOR);
			m_draw_marks_major_text_points[i] = new PointF();
		}
		
		// Cleared so a repeated layout replaces the ticks instead of appending to them.
		m_draw_marks_lines.clear();
		m_axis = m_axes[0];
		m_marks = m_axis.getDivisionMarks();
		float radius;
		float cx = m_gauge_external_rect.centerX();
		float cy = m_gauge_external_rect.centerY();
		// Every tick ends at the inner radius 0.483k, and major ticks start 3% beyond the outer
		// radius. For k = 810: minor from 405, major from about 417, both to about 391.
		for (int i = 0; i < m_marks.length; ++i) {
			if (m_marks[i].major) {
				radius = m_scale_external_radius * 1.03f;
			} else {
				radius = m_scale_external_radius;
			}
			// Example: a mark at position 0.25 gives 270 - 67.5 = 202.5°, a point left of and
			// slightly below the centre.
			double angle = ((float) Math.toRadians(GAUGE_START_ANGLE - GAUGE_SWEEP_ANGLE * m_marks[i].position));
			float x0 = cx + (float)Math.cos(angle) * radius;
			float y0 = cy - (float) Math.sin(angle) * radius;
			float x1 = cx + (float)Math.cos(angle) * (m_scale_internal_radius);
			float y1 = cy - (float)Math.sin(angle) * (m_scale_internal_radius);
			m_draw_marks_lines.add(new RectF(x0, y0, x1, y1));
		}
		// set PointF for text drawing
		for (int i = 0; i < 4; ++i) {
			int offset = i * 9;
			DivisionMark dlbl = m_marks[offset];
			if (dlbl.major) {
				m_draw_marks_major_text_paints[i].getTextBounds(dlbl.label, 0, dlbl.label.length(), m_text_bounds);
				float x0 = m_draw_marks_lines.get(offset).left;
				float y0 = m_draw_marks_lines.get(offset).top;
				float x1 = m_draw_marks_lines.get(offset).right;
				float y1 = m_draw_marks_lines.get(offset).bottom;
				
				// Each case places the label on a different side of its tick, from the tick's
				// outer end and text bounds; any other offset leaves the point unchanged.
				switch (offset)
				{
				case 0:
					m_draw_marks_major_text_points[i].x = x0 - m_text_bounds.width() / 2.0f;
					m_draw_marks_major_text_points[i].y = y0 + (y0 - y1) / 2 + m_text_bounds.height();
					break;
				case 9:
					m_draw_marks_major_text_points[i].x = x0 - (x1 - x0)*3.0f/4.0f - m_text_bounds.width();
					m_draw_marks_major_text_points[i].y = y0 + m_text_bounds.height() / 2.0f;
					break;
				case 18:
					m_draw_marks_major_text_points[i].x = x0 - m_text_bounds.width()/2.0f;
					m_draw_marks_major_text_points[i].y = y0 + (y1 - y0)*3/4 - m_text_bounds.height();
					break;
				case 27:
					m_draw_marks_major_text_points[i].x = x0 + (x0 - x1) / 2;
					m_draw_marks_major_text_points[i].y = y0 + m_text_bounds.height() / 2.0f;
					break;
				default:
					break;
				}
			}
		}
		
		m_draw_progress_external_paint.setStrokeCap(Cap.ROUND);
		m_draw_progress_external_paint.setStyle(Style.STROKE);
		m_draw_progress_external_paint.setColor(INDICATOR_BACKGROUND_EXTERNAL_COLOR);
		m_draw_progress_external_paint.setStrokeWidth(m_indicator_external_stroke_width);
		m_draw_progress_external_paint.setAntiAlias(true);
		
		m_draw_external_paint.setStyle(Style.STROKE);
		m_draw_external_paint.setColor(INDICATOR_BACKGROUND_EXTERNAL_COLOR);
		m_draw_external_paint.setStrokeWidth(m_indicator_external_stroke_width);
		m_draw_external_paint.setAntiAlias(true);
		
		// The bar starts right of the centre by the indicator's inset and ends half a stroke past
		// the indicator's right edge. For k = 810 at x = 136: x_1 ≈ 541 + 73.7 = 614.7 and x_2 ≈
		// 872.3 + 25.1 = 897.4.
		m_draw_progress_line_x_1 = cx + m_indicator_rect.left - m_gauge_external_rect.left;
		m_draw_progress_line_x_2 = m_indicator_rect.right + m_indicator_external_stroke_width / 2.0f;
		
		m_draw_progress_internal_paint.setStrokeCap(Cap.ROUND);
		m_draw_progress_internal_paint.setStyle(Style.STROKE);
		m_draw_progress_internal_paint.setColor(INDICATOR_BACKGROUND_INTERNAL_COLOR);
		m_draw_progress_internal_paint.setStrokeWidth(m_indicator_internal_stroke_width);
		m_draw_progress_internal_paint.setAntiAlias(true);
		
		m_draw_internal_paint.setStyle(Style.STROKE);
		m_draw_internal_paint.setColor(INDICATOR_BACKGROUND_INTERNAL_COLOR);
		m_draw_internal_paint.setStrokeWidth(m_indicator_internal_stroke_width);
		m_draw_internal_paint.setAntiAlias(true);
		
		// A transparent color with a shader: the shader alone supplies the arc's colors.
		m_draw_mbps_arc_paint.setStyle(Style.STROKE);
		m_draw_mbps_arc_paint.setColor(Color.TRANSPARENT);
		m_draw_mbps_arc_paint.setStrokeWidth(m_indicator_external_stroke_width);
		m_draw_mbps_arc_paint.setShader(m_indicator_external_shader);
		m_draw_mbps_arc_paint.setAntiAlias(true);
		
		// Example: 12.3456 formats as 12.35 (separators follow the default locale). Until this
		// runs, the format uses its default digits.
		m_numberFormat.setMinimumFractionDigits(2);
		m_numberFormat.setMaximumFractionDigits(2);
		m_draw_mbps_value_paint.setStyle(Style.FILL_AND_STROKE);
		m_draw_mbps_value_paint.setColor(SPEED_COLOR);
		m_draw_mbps_value_paint.setStrokeWidth(m_speed_stroke_width);
		m_draw_mbps_value_paint.setTextSize(m_speed_rect.height());
		m_draw_mbps_value_paint.setAntiAlias(true);
		m_draw_mbps_value_y = m_speed_rect.centerY();
		
		m_draw_mbps_text_paint.setStyle(Style.FILL_AND_STROKE);
		m_draw_mbps_text_paint.setColor(MBPS_COLOR);
		m_draw_mbps_text_paint.setStrokeWidth(m_mbps_stroke_width);
		m_draw_mbps_text_paint.setTextSize(m_mbps_rect.height());
		m_draw_mbps_text_paint.getTextBounds(m_mbps_text, 0, m_mbps_text.length(), m_draw_mbps_text_rect);
		m_draw_mbps_text_paint.setAntiAlias(true);
		// Captured at layout time; onDraw adds the current value's width to it.
		m_draw_mbps_text_x = getWidth() / 2.0f;
		m_draw_mbps_text_y = m_mbps_rect.centerY();
		
		m_draw_progress_text_paint.setStyle(Style.FILL_AND_STROKE);
		m_draw_progress_text_paint.setColor(PROGRESS_LABEL_COLOR);
		m_draw_progress_text_paint.setStrokeWidth(m_progress_label_stroke_width);
		m_draw_progress_text_paint.setTextSize(m_progress_label_height);
		m_draw_progress_text_paint.getTextBounds(m_progress_text, 0, m_progress_text.length(), m_draw_progress_text_rect);
		m_draw_progress_text_paint.setAntiAlias(true);
		// The percentage starts after the label's width plus a gap of half its height, shifted
		// back by half a stroke like the label.
		m_draw_progress_text_x = m_draw_progress_line_x_1 + m_draw_progress_text_rect.width() + m_draw_progress_text_rect.height() / 2.0f - m_indicator_internal_stroke_width / 2.0f;
		// Baseline just above the bar: one external stroke above the indicator bottom, lowered by
		// a quarter of the label height.
		m_draw_progress_text_y = m_indicator_rect.bottom - m_indicator_external_stroke_width + m_progress_label_height / 4;
		
		m_draw_progress_pct_paint.setStyle(Style.FILL_AND_STROKE);
		m_draw_progress_pct_paint.setColor(PROGRESS_COLOR);
		m_draw_progress_pct_paint.setStrokeWidth(m_progress_stroke_width);
		m_draw_progress_pct_paint.setTextSize(m_progress_height);
		m_draw_progress_pct_paint.setAntiAlias(true);
		
		m_draw_progress_bar_ext_paint.setStyle(Style.FILL_AND_STROKE);
		m_draw_progress_bar_ext_paint.setColor(Color.TRANSPARENT);
		m_draw_progress_bar_ext_paint.setShader(m_progress_external_shader);
		m_draw_progress_bar_ext_paint.setStrokeWidth(m_indicator_external_stroke_width);
		m_draw_progress_bar_ext_paint.setAntiAlias(true);
		
		m_draw_progress_bar_int_paint.setStrokeCap(Cap.ROUND);
		m_draw_progress_bar_int_paint.setStyle(Style.FILL_AND_STROKE);
		m_draw_progress_bar_int_paint.setColor(INDICATOR_BACKGROUND_INTERNAL_COLOR);
		m_draw_progress_bar_int_paint.setShader(m_progress_internal_shader);
		m_draw_progress_bar_int_paint.setStrokeWidth(m_indicator_internal_stroke_width);
		m_draw_progress_bar_int_paint.setAntiAlias(true);
		
		// These two paints differ only in cap: the butt-capped one draws the arc's first 4°, the
		// round-capped one the rest.
		m_draw_progress_arc_paint.setStyle(Style.STROKE);
		m_draw_progress_arc_paint.setColor(INDICATOR_BACKGROUND_INTERNAL_COLOR);
		m_draw_progress_arc_paint.setShader(m_indicator_internal_shader);
		m_draw_progress_arc_paint.setStrokeWidth(m_indicator_internal_stroke_width);
		m_draw_progress_arc_paint.setAntiAlias(true);

		m_draw_progress_arc_round_paint.setStyle(Style.STROKE);
		m_draw_progress_arc_round_paint.setColor(INDICATOR_BACKGROUND_INTERNAL_COLOR);
		m_draw_progress_arc_round_paint.setShader(m_indicator_internal_shader);
		m_draw_progress_arc_round_paint.setStrokeWidth(m_indicator_internal_stroke_width);
		m_draw_progress_arc_round_paint.setStrokeCap(Cap.ROUND);
		m_draw_progress_arc_round_paint.setAntiAlias(true);
		
		m_draw_arc_paint.setStyle(Style.STROKE);
		m_draw_arc_paint.setColor(ARC_COLOR);
		m_draw_arc_paint.setStrokeWidth(m_arc_stroke_width);
		m_draw_arc_paint.setAntiAlias(true);
		
		paintOvalOut.setColor(INSIDE_ARC_COLOR);
		paintOvalOut.setStyle(Style.FILL);
		
		paintOvalIn.setColor(MAIN_BG_COLOR);
		paintOvalIn.setStyle(Style.FILL);
	}
	
	/**
	 * Rebuilds layout at the current size; the old sizes passed here are only logged. Called
	 * before the view has a size, it lays out with k = 0, and since m_marks is then set, onDraw's
	 * display-size fallback no longer runs.
	 */
	public void setNewMaxMark(int max) {
		m_axes = new SpeedAxis[]{new SpeedAxis(max)};
		onSizeChanged(getWidth(), getHeight(),getWidth()-1, getHeight()-1);
	}
	
	/**
	 * Exactly four values are required; any other length is logged and the current axis is kept.
	 */
	public void setNewMarks(double[] marks) {
		if (marks.length != 4) {
			EDebug.l("majorMarkValues.length != 4");
			return;
		}
		m_axes = new SpeedAxis[]{new SpeedAxis(marks)};
		onSizeChanged(getWidth(), getHeight(),getWidth()-1, getHeight()-1);
	}
	
	/**
	 * Animates down in 5 ms steps, with Progress falling by 1 and Speed by Speed / fromProgress
	 * each step. From 100 with Speed 50: delta 0.5, Progress 100, 99, ... 0, so 101 steps and at
	 * least about 505 ms. A negative start skips the loop and leaves both values as they are.
	 */
	public void slowReset(final int fromProgress) {
		EDebug.l("Speedometer::slowReset()");
		// Setting isMainChanges makes any running setSmoothSpeedAndProgress thread stop at its
		// next step. The values change behind the cache of setSpeedAndProgress, so it is cleared.
		isMainChanges = true;
		final int changes = ++m_changes;
		_lastProgress = -1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With fromProgress 0 the division gives Infinity or NaN, but the first step sets
				// Progress to 0, which forces both values to zero before the loop exits.
				double delta = Speed / fromProgress;
				double tempProgress = fromProgress;
				while (tempProgress >= 0.0) {
					CommonUtils.sleep(5);
					// Checked after each sleep, so a newer set, reset or animation stops this one
					// within one step.
					if (changes != m_changes)
						return;
					Speed -= delta;
					Progress = (int)tempProgress;
					tempProgress--;
					if (Progress <= 0) {
						Progress = 0;
						Speed = 0.0;
						postInvalidate();
						break;
					}
					// Clamps the drift caused by subtracting a fixed delta.
					if(Speed <= 0.0)
						Speed = 0.0;
					EDebug.l("Speedometer::slowReset() -> " + Progress + ":" + Speed);
					postInvalidate();
				}
			}
		}).start();
	}

	public void slowReset() {
		slowReset(100);
	}
	public void slowResetFromCurrentPosition() {
		slowReset(this.Progress);
	}
	
	public double getMaxValue() {
		return m_axis.getMaxValue();
	}
	
	/**
	 * Spins without sleeping for up to 5 seconds until Progress reads 100, then resets from
	 * wherever Progress is, whether or not 100 was reached.
	 */
	public void waitFullProgressAndDoSlowReset() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long endTime = System.currentTimeMillis() + 5000;
				// Wait up to 5 seconds for the progress to reach 100
				while (System.currentTimeMillis() < endTime && Progress != 100) {
				}
				slowResetFromCurrentPosition();
			}
		}).start();
	}
	
	/**
	 * Must run on the UI thread because it calls invalidate rather than postInvalidate. The flag
	 * and counter are bumped before the redundancy check, so any animation stops even when nothing
	 * is redrawn.
	 */
	public void setSpeedAndProgress(double targetSpeed, int targetProgress) {
		EDebug.l("Speed:"+targetSpeed+", Progress:"+targetProgress);
		// A direct set stops any smooth animation or slow reset thread that is still running.
		isMainChanges = true;
		m_changes++;
		if (targetSpeed < 0.0) {
			targetSpeed = 0.0;
		}
		if (targetProgress < 0) {
			targetProgress = 0;
		} else if (targetProgress > 100) {
			targetProgress = 100;
		}
		String formattedTargetSpeed = m_numberFormat.format(targetSpeed);
		// Compares the formatted text, not the raw double. For example, 12.341 after 12.344 at the
		// same progress formats as 12.34 both times, so Speed keeps the earlier value and no
		// redraw happens.
		if (formattedTargetSpeed.equals(_lastSpeedText) && targetProgress == _lastProgress) {
			return;
		}
		this.Speed = targetSpeed;
		this.Progress = targetProgress;
		_lastSpeedText = formattedTargetSpeed;
		_lastProgress = targetProgress;
		invalidate();
	}
	
	/**
	 * Moves in steps of 1/50 of the speed and progress differences, sleeping sleepTime ms before
	 * each. From 0/0 to 50/100 with 20 ms: step 1.0, i = 0, 2, ... 100. That is 51 steps of at
	 * least 20 ms each, and the last snaps to exactly 50 and 100. A final progress below the
	 * current one runs no steps.
	 */
	public void setSmoothSpeedAndProgress(final double finalSpeed, final int finalProgress, final int sleepTime)
	{
		EDebug.l("setSmoothSpeedAndProgress -> finalSpeed:"+finalSpeed+", finalProgress:"+finalProgress);
		// Clearing the flag lets this animation run until a direct set or reset raises it again;
		// a later animation stops it through the change count.
		isMainChanges = false;
		final int changes = ++m_changes;
		// Forces the next direct set to redraw even if it repeats the last values, since this
		// thread changes them behind the cache.
		_lastProgress = -1;
		new Thread(new Runnable() {
			
			@Override
			public void run()
			{

				// The starting values are read when the thread runs, not at call time. With an
				// equal start and final progress, delta is 0, and the first step hits Progress >=
				// finalProgress and jumps straight to finalSpeed.
				double difference = finalSpeed - Speed;
				double step = difference/50;
				double delta = (double) (finalProgress - Progress) / 50;
				EDebug.l("setSmoothSpeedAndProgress -> delta: " + step + " step: " + delta);
				for (double i = Progress; i <= finalProgress; i += delta) {
					CommonUtils.sleep(sleepTime);
					if (isMainChanges || changes != m_changes)
						return;
					Speed = Speed + step;
					// Progress is set from i before i advances, so each drawn progress is one step
					// behind the speed, which has already moved by one step.
					Progress = Math.round((float) i);
					EDebug.l("setSmoothSpeedAndProgress -> Speed: " + Speed + " Progress: " + Progress);
					if (Progress >= finalProgress) {
						Progress = finalProgress;
						Speed = finalSpeed;
						postInvalidate();
						break;
					}
					if(Speed <= 0.0)
						Speed = 0.0;
					postInvalidate();
				}
			}
		}).start();
	}
}
