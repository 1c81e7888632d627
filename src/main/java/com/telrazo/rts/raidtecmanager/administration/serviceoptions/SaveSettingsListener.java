/*
 * Copies the panel's proxy choice, ports and timeouts into the static AppSettings fields when Save
 * is clicked, then calls MainApp.WriteApplicationSettings and shows a success dialog. Any port or
 * timeout that fails Integer.parseInt shows an error dialog and returns before the write.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveSettingsListener implements ActionListener
{
	private final ConnectionSettings panel;
	SaveSettingsListener(ConnectionSettings panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(panel.directConnectionRadio.isSelected() == true)
		{
			// With a direct connection, both hosts are cleared to "" and both ports to 0, whatever
			// the proxy fields contain.
			AppSettings.proxy_set = false;
			AppSettings.proxy_host = "";
			AppSettings.proxy_port = 0;
			AppSettings.ftp_proxy_host = "";
			AppSettings.ftp_proxy_port = 0;
		}
		else
		{
			AppSettings.proxy_set = true;
			AppSettings.proxy_host = panel.httpProxyfield.getText().trim();
			
			try
			{
				AppSettings.proxy_port = Integer.parseInt(panel.httpPortField.getText().trim()); 
			}
			catch(Exception ex)
			{
				// Values assigned before a failed parse stay in AppSettings in memory. For
				// example, a bad FTP port leaves proxy_set, proxy_host, proxy_port and
				// ftp_proxy_host already changed, but they are not written out.
				JOptionPane.showMessageDialog(AppSettings.currentFrame,
						panel.res.getString("Please_enter_a_valid_port_number"),
						panel.res.getString("HTTP_Proxy"), JOptionPane.ERROR_MESSAGE);
			
				Convert.DisplayStackTrace(ex);
				
				return;
			}
			
			AppSettings.ftp_proxy_host = panel.ftpProxyfield.getText().trim();
			
			try
			{
				AppSettings.ftp_proxy_port = Integer.parseInt(panel.ftpPortField.getText().trim()); 
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(AppSettings.currentFrame,
						panel.res.getString("Please_enter_a_valid_port_number"),
						panel.res.getString("FTP_Proxy"), JOptionPane.ERROR_MESSAGE);
			
				Convert.DisplayStackTrace(ex);
				
				return;
			}
		}
		
		try
		{
			// All three timeouts are parsed before any is assigned, so one bad value leaves every
			// stored timeout unchanged. Seconds become milliseconds in int arithmetic: "30" stores
			// 30000, while values above 2147483 overflow when multiplied by 1000.
			int readSeconds = Integer.parseInt(panel.readTimeout.getText().trim());
			int writeSeconds = Integer.parseInt(panel.writeTimeout.getText().trim());
			int startupSeconds = Integer.parseInt(panel.startupTimeout.getText().trim());
			
			AppSettings.req_read_timeout = readSeconds * 1000;
			AppSettings.req_write_timeout = writeSeconds * 1000;
			AppSettings.req_startup_timeout = startupSeconds * 1000;
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(AppSettings.currentFrame,
					panel.res.getString("Please_Enter_Valid_Number"),
					panel.res.getString("connection_settings"), JOptionPane.ERROR_MESSAGE);
			
			Convert.DisplayStackTrace(ex);
			
			return;
		}
		
		MainApp.WriteApplicationSettings();
		
		JOptionPane.showMessageDialog(AppSettings.currentFrame,
				panel.res.getString("Settings_Saves_Successfully"),
				panel.res.getString("connection_settings"), JOptionPane.INFORMATION_MESSAGE);
	}
}
