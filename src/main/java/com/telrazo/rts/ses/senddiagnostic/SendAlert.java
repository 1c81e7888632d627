/*
 * Wraps an alert log entry and reports the fixed AlertLogEntry.length as its parameter length.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.event.AlertLogEntry;

class SendAlert
{
    AlertLogEntry alert_log;

    public SendAlert (AlertLogEntry newAlert)
    {
        alert_log = newAlert;
    }

    public int getLength ()
    {
        return AlertLogEntry.length;
    }
}
