/*
 * Draws several series of numbers as lines over one shared vertical value range, with per-series
 * switches for the line, the sample markers and the value labels. Setters store into parallel
 * per-series arrays and call repaint. paintComponent then reads them all in one pass: background,
 * plot box, value ticks, sample grid and numbers, series, then legend and axis label.
 * setSeriesCount must come before any per-series setter, since it replaces every array and an
 * index beyond the count throws.
 */
package com.bridalix.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Multi-series line chart: one value axis (range index 0), a fixed number of samples per series,
 * optional grid, sample markers, value labels, legend and a sample-axis label.
 */
public class LineChart extends JComponent
{
	/**
	 * Series s uses COLORS[s % 8], so a ninth series repeats the first colour.
	 */
	static final Color[] COLORS = { Color.red, Color.blue, new Color(0, 150, 0), Color.orange, Color.magenta,
			Color.cyan.darker(), Color.gray, Color.pink.darker() };

	/**
	 * Sets the spacing of x positions even for series holding fewer values.
	 */
	int sampleCount = 10;
	String[] labels = new String[0];
	double[][] values = new double[0][];
	/**
	 * Entry s of each array belongs to series s; setSeriesCount replaces all of them together.
	 */
	boolean[] lineOn = new boolean[0], highlightOn = new boolean[0], valueLabelsOn = new boolean[0], enabled = new boolean[0];
	boolean seriesLabelsOn, legendOn, gridOn, sampleLabelsOn;
	int highlightSize = 5;
	double lower = 0, upper = 10;
	String axisLabel = "";

	/**
	 * New arrays drop every earlier label, value and flag. Each series starts enabled with line
	 * and markers on, value labels off and an empty label.
	 */
	public void setSeriesCount(int count)
	{
		labels = new String[count];
		values = new double[count][];
		lineOn = new boolean[count];
		highlightOn = new boolean[count];
		valueLabelsOn = new boolean[count];
		enabled = new boolean[count];
		for(int i = 0; i < count; i++)
		{
			labels[i] = "";
			values[i] = new double[0];
			lineOn[i] = highlightOn[i] = enabled[i] = true;
		}
		repaint();
	}

	public void setSeriesLabels(String[] newLabels)
	{
		// Copies only as many labels as both arrays hold; the rest keep their earlier text.
		for(int i = 0; i < newLabels.length && i < labels.length; i++)
			labels[i] = newLabels[i];
		repaint();
	}

	public void setSeriesLabelsOn(boolean on) { seriesLabelsOn = on; repaint(); }
	public void setLegendOn(boolean on) { legendOn = on; repaint(); }
	public void setDefaultGridLinesOn(boolean on) { gridOn = on; repaint(); }
	public void setSampleLabelsOn(boolean on) { sampleLabelsOn = on; repaint(); }
	public void setSampleCount(int count) { sampleCount = count; repaint(); }
	public int getSampleCount() { return sampleCount; }
	public void setSampleHighlightStyle(int style, int size) { highlightSize = size; }
	public void setValueLabelStyle(int style) { }
	public void setRangeAdjusterOn(int index, boolean on) { }

	public void setSampleHighlightOn(boolean on)
	{
		for(int i = 0; i < highlightOn.length; i++)
			highlightOn[i] = on;
		repaint();
	}

	public void setSampleHighlightOn(int series, boolean on) { highlightOn[series] = on; repaint(); }

	public void setValueLabelsOn(boolean on)
	{
		for(int i = 0; i < valueLabelsOn.length; i++)
			valueLabelsOn[i] = on;
		repaint();
	}

	public void setValueLabelsOn(int series, boolean on) { valueLabelsOn[series] = on; repaint(); }
	public void setSeriesLineOn(int series, boolean on) { lineOn[series] = on; repaint(); }
	public void setEnabled(int series, boolean on) { enabled[series] = on; repaint(); }

	public void setRange(int index, double max)
	{
		upper = max;
		repaint();
	}

	public void setCurrentLowerRange(int index, double min) { lower = min; repaint(); }
	public void setCurrentRange(int index, double max) { upper = max; repaint(); }

	public void setLabel(String key, String text)
	{
		axisLabel = text;
		repaint();
	}

	public void setSampleValues(int series, double[] newValues)
	{
		values[series] = newValues;
		repaint();
	}

	public void reset()
	{
		// Keeps the series count, labels and flags; only the data is emptied.
		for(int i = 0; i < values.length; i++)
			values[i] = new double[0];
		repaint();
	}

	protected void paintComponent(Graphics g1)
	{
		Graphics2D g = (Graphics2D) g1;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int w = getWidth(), h = getHeight(), fh = fm.getHeight();
		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);

		boolean legend = legendOn && seriesLabelsOn && labels.length > 0;
		// The left margin comes from the width of upper's label plus 10 pixels. The bottom margin
		// leaves rows for the axis label, and for sample numbers and legend when shown.
		int left = fm.stringWidth(format(upper)) + 10, top = 10, right = w - 25;
		int bottom = h - 10 - fh - (sampleLabelsOn ? fh : 0) - (legend ? fh + 4 : 0);
		// A component too small for a plot area keeps only its background.
		if(right <= left || bottom <= top)
			return;
		// A zero or inverted range counts as 1 so the value mapping never divides by zero.
		double span = upper - lower <= 0 ? 1 : upper - lower;
		int steps = Math.max(sampleCount - 1, 1);

		g.setColor(Color.white);
		g.fillRect(left, top, right - left, bottom - top);
		// Five ticks at quarters of the range: lower 0 and upper 10 give 0, 2.5, 5, 7.5 and 10
		// from bottom to top.
		for(int i = 0; i <= 4; i++)
		{
			int y = bottom - (bottom - top) * i / 4;
			if(gridOn)
			{
				g.setColor(Color.lightGray);
				g.drawLine(left, y, right, y);
			}
			g.setColor(Color.black);
			String s = format(lower + span * i / 4);
			g.drawString(s, left - 5 - fm.stringWidth(s), y + fm.getAscent() / 2);
		}
		for(int i = 0; i < sampleCount; i++)
		{
			// With left 40, right 440 and 10 samples, steps is 9 and sample 3 lands at 40 +
			// 400*3/9 = 173.
			int x = left + (right - left) * i / steps;
			if(gridOn)
			{
				g.setColor(Color.lightGray);
				g.drawLine(x, top, x, bottom);
			}
			if(sampleLabelsOn)
			{
				g.setColor(Color.black);
				g.drawString(Integer.toString(i + 1), x - 3, bottom + fh);
			}
		}
		g.setColor(Color.black);
		g.drawRect(left, top, right - left, bottom - top);

		for(int s = 0; s < values.length; s++)
		{
			if(!enabled[s])
				continue;
			g.setColor(COLORS[s % COLORS.length]);
			double[] v = values[s];
			int px = 0, py = 0;
			for(int i = 0; i < v.length && i < sampleCount; i++)
			{
				int x = left + (right - left) * i / steps;
				// With top 10, bottom 210, lower 0 and span 10, a value of 2.5 gives 210 - 50 =
				// 160. Values outside the range are not clipped to the plot box.
				int y = bottom - (int) ((bottom - top) * (v[i] - lower) / span);
				// px and py carry the previous point, so lines start from the second sample.
				if(lineOn[s] && i > 0)
					g.drawLine(px, py, x, y);
				if(highlightOn[s])
					g.fillOval(x - highlightSize / 2, y - highlightSize / 2, highlightSize, highlightSize);
				if(valueLabelsOn[s])
					g.drawString(format(v[i]), x + 3, y - 3);
				px = x;
				py = y;
			}
		}

		int y = h - 10;
		if(legend)
		{
			int x = left;
			for(int s = 0; s < labels.length; s++)
			{
				g.setColor(COLORS[s % COLORS.length]);
				g.fillRect(x, y - fh - 4 - fm.getAscent() + 2, 8, 8);
				g.setColor(Color.black);
				g.drawString(labels[s], x + 11, y - fh - 4);
				// Entries advance by their text width plus 20 pixels, with no wrapping.
				x += fm.stringWidth(labels[s]) + 20;
			}
		}
		g.setColor(Color.black);
		g.drawString(axisLabel, left + (right - left - fm.stringWidth(axisLabel)) / 2, y);
	}

	static String format(double d)
	{
		// Whole numbers print without a decimal point, others rounded to one decimal: 7.0 gives
		// "7", 3.14159 gives "3.1".
		return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(Math.round(d * 10) / 10.0);
	}
}
