/*
 * Passes the tabbed pane whose selection changed to the enclosure's UpdateSelectedTabbedPane; the
 * event source must be a JTabbedPane, or the cast throws.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

class TabChangeListener implements javax.swing.event.ChangeListener {
    private final BaseEnclosure enclosure;

    TabChangeListener(BaseEnclosure enclosure) {
        this.enclosure = enclosure;
    }

	public void stateChanged(javax.swing.event.ChangeEvent changeEvent)
	{
		javax.swing.JTabbedPane sourceTabbedPane = (javax.swing.JTabbedPane)changeEvent.getSource();
		enclosure.UpdateSelectedTabbedPane(sourceTabbedPane);
	}
}
