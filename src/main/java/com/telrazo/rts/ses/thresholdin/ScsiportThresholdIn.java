/*
 * Keeps one SCSI port element's four threshold values, assigned from array indexes 0 to 3 in high
 * critical to low critical order.
 */
package com.telrazo.rts.ses.thresholdin;

public class ScsiportThresholdIn {
	
	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;

	public ScsiportThresholdIn(int[] Scsiportthresholdin)
	{
		this.high_criticial_threshold = Scsiportthresholdin[0];
		this.high_warning_threshold = Scsiportthresholdin[1];
		this.low_warning_threshold= Scsiportthresholdin[2];
		this.low_criticial_threshold = Scsiportthresholdin[3];
	}
	
}
