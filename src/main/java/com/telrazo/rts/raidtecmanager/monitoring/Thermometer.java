/*
 * Shows a temperature reading as a red bar or a bulb-and-column drawn over a JSlider, whose knob
 * sets an alarm trigger value. The constructor builds the slider and labels but adds none of them,
 * so setSliderOrientation must be called before the panel shows anything. paintComponent converts
 * the stored temperature and trigger into slider pixels, using factors that depend on orientation
 * and scale. It also draws a blue trigger marker while draw_line is set. The slider's change
 * listener sets draw_line, and setTriggerPosition reads it.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Thermometer extends JPanel {

	static boolean remove_remind = false;
	static ResourceBundle resTT = ResourceBundle
			.getBundle("com.telrazo.rts.util.ResTT");
	static ResourceBundle res = ResourceBundle
			.getBundle("com.telrazo.rts.util.Res");

	private JSlider slider;
	private ChangeListener changelistener;
	JLabel trigLabel = new JLabel();
	private JLabel tempLabel = new JLabel();
	private int temp_value = 0;
	int trigger_value = 0;
	private Stroke thindashed;
	private Color temp_color = new Color(251, 30, 38);
	private Dimension horizDim = new Dimension(350, 70);
	private Dimension vertDim = new Dimension(70, 310);
	public boolean draw_line = false;
	private boolean celcius_range = true;
	/**
	 * Pixel offsets of the horizontal bar from the slider's bounds. They are set on each
	 * horizontal paint and reused there for the trigger marker.
	 */
	int x_inc = 0;
	int y_inc = 0;

	/**
	 * Runs setCursor on the panel, not the slider. The slider inherits the hand cursor unless it
	 * sets its own.
	 */
	MouseAdapter sliderMouseListener = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
			setCursor(AppLookAndFeel.handCursor);
		}

		public void mouseExited(MouseEvent e) {
			setCursor(AppLookAndFeel.normalCursor);
		}
	};

	public Thermometer(boolean celcius_val) {

		celcius_range = celcius_val;

		trigLabel.setBackground(AppLookAndFeel.rtPanelCol);
		trigLabel.setText(res.getString("Alarm_Trigger") + " : 0");
		trigLabel.setOpaque(true);
		tempLabel.setBackground(AppLookAndFeel.rtPanelCol);
		tempLabel.setText(res.getString("Current_Temp") + " : 0");
		setBackground(AppLookAndFeel.rtPanelCol);

		if (celcius_val) {
			// Orientation 0 is JSlider.HORIZONTAL. Celsius runs 0..80 starting at 0. Fahrenheit
			// below runs 30..176 starting at 32. With snapping and a minor spacing of 2, the knob
			// stops every 2 degrees.
			slider = new JSlider(0, 0, 80, 0);
			slider.setMajorTickSpacing(10);
			slider.setMinorTickSpacing(2);
		} else {
			slider = new JSlider(0, 30, 176, 32);
			slider.setMajorTickSpacing(10);
			slider.setMinorTickSpacing(2);
		}

		slider.setPaintLabels(true);
		slider.setPaintTrack(false);
		slider.setPaintTicks(true);
		slider.setSnapToTicks(true);
		slider.setOpaque(false);
		slider.setBackground(AppLookAndFeel.rtPanelCol);
		slider.addMouseListener(sliderMouseListener);

		changelistener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider) e.getSource();
				// draw_line is true only while the knob sits away from the last trigger set in
				// code. The label keeps showing that stored trigger, not the knob's value.
				if (source.getValue() != trigger_value)
					draw_line = true;
				else
					draw_line = false;
				trigLabel.setText(res.getString("Alarm_Trigger") + " : "
						+ trigger_value + " ");
			}
		};

		thindashed = new BasicStroke(2.0f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL, 1.0f, new float[] { 3.0f, 3.0f, 3.0f,
						3.0f }, 0.0f);

		setLayout(new GridBagLayout());
		slider.addChangeListener(changelistener);
		slider.setFocusable(false);
	}

	/**
	 * Uses the slider's current bounds, so the drawing only lines up once the layout has placed
	 * the slider.
	 */
	public void paintComponent(Graphics g) {

		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;

		g2d.setColor(temp_color);
		int max = slider.getMaximum();
		int min = slider.getMinimum();
		int height = slider.getHeight();
		int width = slider.getWidth();

		Rectangle bounds = slider.getBounds();
		int tmp1;
		// Pixels per degree along the slider. For example, width 350 with the Celsius range of 80
		// gives 4.375. Since .375 is not above 0.5, tmp1 is 4. Exactly .5 also rounds down.
		double tmp = (double) bounds.width / (max - min);
		tmp1 = (int) tmp;
		if ((tmp - tmp1) > 0.5) // round to the nearest pixel
			tmp1++;

		// map the temperature values onto the slider scale
		double therm_val = 0;
		double trig_val = 0;

		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			if (celcius_range) {
				// Horizontal Celsius values are stretched to match the knob positions. For
				// example, 40 degrees gives 45.34, which rounds to 45, so the bar is 4 * 45 = 180
				// pixels wide.
				therm_val = temp_value * 1.1335;
				trig_val = trigger_value * 1.1335;
			} else {
				therm_val = temp_value;
				trig_val = trigger_value;
			}
		} else {
			if (celcius_range) {
				// Vertical Celsius uses two factors split at 46. For example, 50 degrees gives
				// Math.round(44.127) = 44, and 40 degrees gives Math.round(34.47) = 34.
				if (temp_value <= 46)
					therm_val = Math.round(temp_value * 0.861798);
				else
					therm_val = Math.round(temp_value * 0.882549);
				if (trigger_value <= 46)
					trig_val = Math.round(trigger_value * 0.861798);
				else
					trig_val = Math.round(trigger_value * 0.882549);
			} else {
				therm_val = temp_value - 4;
				trig_val = trigger_value - 4;
			}
		}

		int new_therm_val = (int) therm_val;
		if ((therm_val - new_therm_val) > 0.5) // "round off"
			new_therm_val++;
		int new_trig_val = (int) trig_val;
		if ((trig_val - new_trig_val) > 0.5) // "round off"
			new_trig_val++;

		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			x_inc = 7;
			y_inc = 20;
			if(!celcius_range)
				x_inc = 10;
			Color originalColor = g2d.getColor();
			// Draws the bar from the slider's left edge at a sixth of its height. The two outlines
			// are shifted 1 and 2 pixels up-left to give a sunken border.
			g2d.fill3DRect(bounds.x + x_inc, bounds.y + y_inc, tmp1
					* (new_therm_val - min), height / 6, true);
			g2d.setColor(Color.black);
			g2d.draw3DRect(bounds.x + x_inc - 1, bounds.y + y_inc - 1, tmp1
					* (new_therm_val - min), height / 6, false);
			g2d.draw3DRect(bounds.x + x_inc - 2, bounds.y + y_inc - 2, tmp1
					* (new_therm_val - min) - 1, height / 6 - 1, false);
			g2d.setColor(originalColor);
		} else {

			// pixels per degree for the vertical layout, taking the slider's
			// offset into account
			int line_start = 0;
			// As on the horizontal scale, this division is done in double, so the rounding takes
			// effect. For example, height 310, y 0 and a Celsius range of 80 give 3.875, which
			// rounds to 4 pixels per degree.
			tmp = (double) (bounds.height - bounds.y) / (max - min);
			tmp1 = (int) tmp;
			if ((tmp - tmp1) > 0.5) // round to the nearest pixel
				tmp1++;

			Color originalColor = g2d.getColor();
			g2d.setColor(Color.GRAY);
			// Draws a gray disc of 20 pixels with a 14-pixel disc in the reading colour inside it
			// as the bulb. The column then rises from y = height by tmp1 pixels per degree above
			// the minimum.
			g2d.fillArc(bounds.x + 1, (height - 3), 20, 20, 0, 360);
			g2d.setColor(originalColor);
			g2d.fillArc(bounds.x + 4, height, 14, 14, 0, 360);
			g2d.fillRect(bounds.x + 5, (height - tmp1 * (new_therm_val - min)),
					((width / 3) - 12), (tmp1 * (new_therm_val - min)));

			line_start = bounds.y + 7;

			g2d.setColor(Color.GRAY);
			GradientPaint gradient1 = new GradientPaint(bounds.x + 5,
					line_start, AppLookAndFeel.rtButtonBg.brighter(),
					bounds.x + 5, height, AppLookAndFeel.rtButtonBg
							.darker());
			g2d.setPaint(gradient1);

			// Draws three adjacent lines on each side with the gradient paint to form the tube
			// walls, from line_start down to the bulb.
			g2d.drawLine((bounds.x + 5), line_start, (bounds.x + 5), height);
			g2d.drawLine((bounds.x + 6), line_start, (bounds.x + 6), height);
			g2d.drawLine((bounds.x + 7), line_start, (bounds.x + 7), height);
			g2d.drawLine((bounds.x + 5 + (width / 3) - 12), line_start,
					(bounds.x + 5 + (width / 3) - 12), (height - 1));
			g2d.drawLine((bounds.x + 6 + (width / 3) - 14), line_start,
					(bounds.x + 6 + (width / 3) - 14), (height - 1));
			g2d.drawLine((bounds.x + 7 + (width / 3) - 16), line_start,
					(bounds.x + 7 + (width / 3) - 16), (height - 1));

			g2d.setColor(Color.lightGray);

			// Draws three nested half-ellipses in light gray to round off the top of the tube.
			g2d.drawArc((bounds.x + 5), (line_start - 7), ((width / 3) - 12),
					14, 0, 180);
			g2d.drawArc((bounds.x + 6), (line_start - 6), ((width / 3) - 14),
					12, 0, 180);
			g2d.drawArc((bounds.x + 7), (line_start - 5), ((width / 3) - 16),
					10, 0, 180);

			g2d.setColor(originalColor);
		}

		if (draw_line) {
			if (slider.getOrientation() == JSlider.HORIZONTAL) {
				g2d.setColor(Color.blue);
				// Horizontal marker: a vertical line at the trigger's x, spanning the slider from
				// 10 pixels below its top to 15 pixels above its bottom.
				g2d.draw(new Line2D.Double(bounds.x + x_inc + tmp1
						* (new_trig_val - min), bounds.y + height - 15, bounds.x
						+ x_inc + tmp1 * (new_trig_val - min), bounds.y + 10));
				g2d.setStroke(new BasicStroke());
			} else {
				g2d.setStroke(new BasicStroke(2.0f));
				g2d.setColor(Color.blue);
				// Vertical marker: a 2-pixel horizontal line at the trigger's height, reaching to
				// the right of the tube. The stroke is reset afterwards so later painting is not
				// thickened.
				g2d.draw(new Line2D.Double(bounds.x + 7 + (width / 3) - 12,
						(height - tmp1 * (new_trig_val - min)), (bounds.x
								+ (width / 3) + 18), (height - tmp1
								* (new_trig_val - min))));
				g2d.setStroke(new BasicStroke());
			}
		}
	}

	/**
	 * trigger_value is always stored, so the listener compares against it. While the user has
	 * moved the knob away (draw_line true), the knob and label are left where they are. updateUI
	 * reinstalls the look-and-feel delegate for this panel and repaints it.
	 */
	public void setTriggerPosition(int pos) {

		trigger_value = pos;
		if (!draw_line) {
			trigLabel.setText(res.getString("Alarm_Trigger") + " : "
					+ (trigger_value) + " ");
			slider.setValue(pos);
		}

		updateUI();

	}

	/**
	 * Only the label is updated here. This method asks for no repaint of the panel, so the bar
	 * follows on the panel's next paint. The same holds for setTemperatureColor.
	 */
	public void setTemperatureValue(int tempval) {

		temp_value = tempval;
		tempLabel.setText(res.getString("Current_Temp") + " : " + (tempval));

	}

	public void setTemperatureColor(Color col) {
		temp_color = col;
	}

	public void setSliderEnabled(boolean val) {

		slider.setEnabled(val);

	}

	public int getMinimumValue() {

		return slider.getMinimum();
	}

	public int getMaximumValue() {

		return slider.getMaximum();
	}

	public int getSliderValue() {

		return slider.getValue();
	}

	/**
	 * Rebuilds the grid from scratch with removeAll, so it can be called again to switch
	 * orientation. Horizontal puts the reading top-left, the slider across two columns, and the
	 * trigger bottom-right. Vertical stacks all three centred in one column.
	 */
	public void setSliderOrientation(int orientation) {

		slider.setOrientation(orientation);
		removeAll();

		if (orientation == JSlider.HORIZONTAL) {

			trigLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			tempLabel.setHorizontalAlignment(SwingConstants.LEFT);
			slider.setMinimumSize(horizDim);
			slider.setMaximumSize(horizDim);
			slider.setPreferredSize(horizDim);

			// upper bound of the Fahrenheit scale
			if(!celcius_range) {
				// 176 is the same maximum the constructor already set for Fahrenheit.
				slider.setMaximum(176);
			}

			add(tempLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			add(slider, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(7, 0, 7, 0), 0, 0));
			add(trigLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

		} else {

			trigLabel.setHorizontalAlignment(SwingConstants.CENTER);
			tempLabel.setHorizontalAlignment(SwingConstants.CENTER);
			slider.setMinimumSize(vertDim);
			slider.setMaximumSize(vertDim);
			slider.setPreferredSize(vertDim);

			// upper bound of the Fahrenheit scale
			if(!celcius_range) {
				slider.setMaximum(176);
			}

			add(tempLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			add(slider, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			add(trigLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	/**
	 * Detaches both listeners and drops the slider. Every other method and paintComponent use the
	 * slider, so this must be the last call made on the panel.
	 */
	public void RemoveListeners() {

		slider.removeChangeListener(changelistener);
		slider.removeMouseListener(sliderMouseListener);

		slider = null;
		changelistener = null;
		sliderMouseListener = null;
		this.removeAll();

	}
}
