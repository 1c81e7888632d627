/*
 * Serializable holder of three int fields, a version string and a boolean flag, under a fixed
 * serialVersionUID.
 */
package com.bridalix.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

class Chart2 implements Serializable
{
	static final long serialVersionUID = -694187893287951439L;

	int x, y, counter;
	String version;
	boolean copyright;
	
	final void paint(Graphics g, Dimension d)
	{
	}
}
