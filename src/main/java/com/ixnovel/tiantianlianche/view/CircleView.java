/*
 * Draws a pie chart of wrong, correct and unanswered counts with a charting library. The dataset
 * and the chart are rebuilt on every draw. repaint stores new counts and posts a redraw, so onDraw
 * always reads the latest stored values.
 */
package com.ixnovel.tiantianlianche.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import net.droidsolutions.droidcharts.awt.Font;
import net.droidsolutions.droidcharts.awt.Rectangle2D;
import net.droidsolutions.droidcharts.core.ChartFactory;
import net.droidsolutions.droidcharts.core.JFreeChart;
import net.droidsolutions.droidcharts.core.data.DefaultPieDataset;
import net.droidsolutions.droidcharts.core.data.PieDataset;
import net.droidsolutions.droidcharts.core.plot.PiePlot;

public class CircleView extends View {

	private final Rect mRect = new Rect();
	private int wrongCount;
	private int correctCount;
	private int unansweredCount;
	/**
	 * Bound to the looper of the thread that constructs the view, so posted redraws run there.
	 */
	private final Handler mHandler = new Handler();

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The clip bounds give the drawable area, and the chart is scaled to fill their width and
		// height from the origin.
		canvas.getClipBounds(mRect);
		PieDataset dataset = createDataset();
		// 创建图表
		JFreeChart chart = createChart(dataset);
		chart.draw(canvas, new Rectangle2D.Double(0, 0, mRect.width(), mRect.height()));
	}

	public void repaint(double wrongCount, double correctCount, double unansweredCount) {
		// Fractional counts are truncated toward zero, so 2.9 becomes 2.
		this.wrongCount = (int) wrongCount;
		this.correctCount = (int) correctCount;
		this.unansweredCount = (int) unansweredCount;
		// Posting invalidate through the handler lets callers on other threads request a redraw.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				invalidate();
			}
		});
	}

	private JFreeChart createChart(PieDataset dataset) {

		JFreeChart chart = ChartFactory.createPieChart(null, // chart
																// title
				dataset, // data
				false, // include legend
				false, // tooltips
				false);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		chart.setBackgroundPaint(paint);
		chart.setBorderVisible(false);
		Paint wrongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wrongPaint.setColor(Color.RED);

		Paint correctPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		correctPaint.setColor(Color.GREEN);

		Paint unansweredPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		unansweredPaint.setColor(Color.GRAY);

		// Section colours are matched by key, so these labels must equal the dataset keys in
		// createDataset exactly.
		PiePlot plot = (PiePlot) chart.getPlot();
		chart.setBackgroundPaint(paint);
		plot.setSectionPaint("未做题", unansweredPaint);
		plot.setSectionPaint("正确题", correctPaint);
		plot.setSectionPaint("错误题", wrongPaint);
		plot.setLabelFont(new Font());
		plot.setLabelGenerator(null);// 不显示标签
		plot.setStartAngle(-90);

		return chart;
	}

	/**
	 * 数据集合（一组扇形的占比）
	 * 
	 * @return 数据集合
	 */
	private PieDataset createDataset() {
		DefaultPieDataset pieDataset = new DefaultPieDataset();
		// Slices are proportional to the counts: 2 unanswered, 6 correct and 2 wrong give 20%, 60%
		// and 20% of the circle.
		pieDataset.setValue("未做题", unansweredCount);
		pieDataset.setValue("正确题", correctCount);
		pieDataset.setValue("错误题", wrongCount);
		return pieDataset;
	}

}
