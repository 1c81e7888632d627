/*
 * Keeps the eight proxy host and port widgets enabled only while the manual proxy radio is chosen,
 * by reacting to item events from both radios in ConnectionSettings.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

class ProxyRadioListener implements ItemListener
{
	private final ConnectionSettings panel;
	ProxyRadioListener(ConnectionSettings panel)
	{
		this.panel = panel;
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		// Every switch also delivers an event from the radio being deselected. The newly selected
		// radio's event comes after it, so the widgets end up matching the selection. For example,
		// switching from direct to manual first disables the widgets and then enables them.
		String buttonText = ((JRadioButton)(e.getSource())).getText();
		
		if(buttonText.equals(panel.directConnectionRadio.getText()))
		{
			panel.httpProxyfield.setEnabled(false);
			panel.httpProxyLabel.setEnabled(false);
			
			panel.httpPortField.setEnabled(false);
			panel.httpPortLabel.setEnabled(false);
			
			panel.ftpProxyfield.setEnabled(false);
			panel.ftpProxyLabel.setEnabled(false);
			
			panel.ftpPortField.setEnabled(false);
			panel.ftpPortLabel.setEnabled(false);
		}
		else
		{
			panel.httpProxyfield.setEnabled(true);
			panel.httpProxyLabel.setEnabled(true);
			
			panel.httpPortField.setEnabled(true);
			panel.httpPortLabel.setEnabled(true);
			
			panel.ftpProxyfield.setEnabled(true);
			panel.ftpProxyLabel.setEnabled(true);
			
			panel.ftpPortField.setEnabled(true);
			panel.ftpPortLabel.setEnabled(true);
		}
	}
}
