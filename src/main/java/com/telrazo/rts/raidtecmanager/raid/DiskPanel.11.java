package com.telrazo.rts.raidtecmanager.raid;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that draws disk bays. The brand and state icons live in static fields filled by
 * setGIFIcons, keyed on AppSettings.CompanyId.
 */
class DiskPanel extends JPanel
{
/**
 * Static and shared by all panels. It is true only after an unsupported company id has printed its
 * warning, and it suppresses repeat messages until a supported id clears it.
 */
static boolean company_name_error;
/**
 * Read by setGIFIcons to decide whether the error and missing icons are loaded. The only value
 * with an effect there is "Status".
 */
String screen_name;
static ImageIcon sidewaysGoodDiskIcon;
static ImageIcon sidewaysBadDiskIcon;
static ImageIcon diskSata16Icon;
static ImageIcon diskSas16Icon;
static ImageIcon diskSata16SelectIcon;
static ImageIcon diskSas16SelectIcon;
static ImageIcon diskSata16RotateIcon;
static ImageIcon diskSas16RotateIcon;
static ImageIcon diskSata16SelectRotateIcon;
static ImageIcon diskSas16SelectRotateIcon;
static ImageIcon diskSataRaidSpare16Icon;
static ImageIcon diskSasRaidSpare16Icon;
static ImageIcon diskSataRaidSpare16SelectIcon;
static ImageIcon diskSasRaidSpare16SelectIcon;
static ImageIcon diskSata16GlobalIcon;
static ImageIcon diskSas16GlobalIcon;
static ImageIcon diskSata16GlobalSelectIcon;
static ImageIcon diskSas16GlobalSelectIcon;
static ImageIcon diskbad16bayIcon;
static ImageIcon diskSataRaid16Icon;
static ImageIcon diskSasRaid16Icon;
static ImageIcon diskSataRaid16SelectIcon;
static ImageIcon diskSasRaid16SelectIcon;
static ImageIcon diskSataSel16Icon;
static ImageIcon diskSasSel16Icon;
static ImageIcon diskSataGlobalSel16Icon;
static ImageIcon diskSasGlobalSel16Icon;
static ImageIcon diskSataSpare16Icon;
static ImageIcon diskSasSpare16Icon;
static ImageIcon diskSataRaidBadIcon;
static ImageIcon diskSasRaidBadIcon;
static ImageIcon diskSataRaidBadSelectIcon;
static ImageIcon diskSasRaidBadSelectIcon;
static ImageIcon diskRaidMissingIcon;

/**
 * Every icon field is static, so a call replaces the images for all DiskPanel instances at once,
 * and each panel then shows whatever set the latest call loaded. For the 1/4/5/7/8/9 group,
 * screen_name must already be set, because it is compared with equals before the shared icons are
 * loaded; a null screen_name stops the call partway with a NullPointerException.
 */
public void setGIFIcons()
{
	   // Ids 1, 4, 5, 7, 8 and 9 share the raidtec side images and the shared disk folder. Ids 2
	   // and 3 each have their own image folder. Every other value falls to the default.
	   switch (AppSettings.CompanyId)
	   {
	   	  case 1:
	   	  case 4:
	   	  case 5:
	   	  case 7:
	   	  case 8:
	   	  case 9:
		    // Clearing the flag here re-arms the unsupported-company warning for any later call
		    // with an unknown id.
		    company_name_error = false;
		  	sidewaysGoodDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_diskin_side.gif"));
			sidewaysBadDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_diskout_side.gif"));
			// This group always leaves the bad-bay icon null, so any code that draws it must
			// accept null for these ids. Cases 2, 3 and the default load a real image.
			diskbad16bayIcon = null;
			// Only status screen should see Bad disk, Raidtag
			if(screen_name.equals("Status"))
			{
				// These five icons are loaded only when the screen name is exactly "Status".
				// Because the fields are static, a panel on another screen sees them only if a
				// Status panel loaded them earlier, and null if none has.
				diskSataRaidBadIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_err_sata.gif"));
				diskSasRaidBadIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_err_sas.gif"));
				diskSataRaidBadSelectIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_err_select_sata.gif"));
				diskSasRaidBadSelectIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_err_select_sas.gif"));
				diskRaidMissingIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_not_used.gif"));
			}
			diskSataRaid16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_sata.gif"));
			diskSasRaid16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_sas.gif"));
			diskSataRaid16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_select_sata.gif"));
			diskSasRaid16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_select_sas.gif"));
			diskSata16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_sata.gif"));
			diskSas16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_sas.gif"));
			diskSata16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));
			// In this group the rotate variants load the same files as the plain ready and select
			// icons, so rotated and unrotated disks look the same.
			diskSata16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_sata.gif"));
			diskSas16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_sas.gif"));
			diskSata16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));

			// Sel, GlobalSel, Spare and Global here all load the same disk_spare file for each
			// interface, so these states look the same when not selected. Only the Global select
			// icons below use a different file.
			diskSataSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSasSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSataGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSasGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSataSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSasSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSataRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sata.gif"));
			diskSasRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sas.gif"));
			diskSataRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sata.gif"));
			diskSasRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sas.gif"));
			diskSata16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSas16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSata16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sata.gif"));
			diskSas16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sas.gif"));
		  break;
		  // Case 2 never assigns the five error/missing icons or the four
		  // diskSataRaid16/diskSasRaid16 online icons. Those fields keep the images from an
		  // earlier call under another id, or stay null if no earlier call set them.
		  case 2:
		  	company_name_error = false;
			sidewaysGoodDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_diskin_side.gif"));
			sidewaysBadDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_diskout_side.gif"));

			// Cases 2, 3 and the default use a brand-specific blank image for both SATA and SAS,
			// and reuse it for the rotate icons. The select variants still come from the shared
			// disk folder, which keeps SATA and SAS apart.
			diskSata16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskblank.gif"));
			diskSas16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskblank.gif"));
			diskSata16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));
			diskSata16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskblank.gif"));
			diskSas16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskblank.gif"));
			diskSata16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));

			// Cases 2, 3 and the default each load a bad-bay image from their own folder, unlike
			// the group above, which leaves this field null.
			diskbad16bayIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskbad.gif"));
			diskSataSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16disksel.gif"));
			diskSasSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16disksel.gif"));
			diskSataGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskglobalsel.gif"));
			diskSasGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskglobalsel.gif"));
			diskSataSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskspare.gif"));
			diskSasSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskspare.gif"));
			diskSataRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sata.gif"));
			diskSasRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sas.gif"));
			diskSataRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sata.gif"));
			diskSasRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sas.gif"));
			diskSata16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSas16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSata16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sata.gif"));
			diskSas16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sas.gif"));
		  break;
		  // Case 3 skips the same fields as case 2: the error, missing and online RAID icons keep
		  // their earlier values or stay null.
		  case 3:
		  	company_name_error = false;
			sidewaysGoodDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_diskin_side.gif"));
			sidewaysBadDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_diskout_side.gif"));

			diskSata16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskblank.gif"));
			diskSas16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskblank.gif"));
			diskSata16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));
			diskSata16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskblank.gif"));
			diskSas16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskblank.gif"));
			diskSata16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));

			diskbad16bayIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskbad.gif"));

			diskSataSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16disksel.gif"));

			diskSasSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16disksel.gif"));
			diskSataGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskglobalsel.gif"));
			diskSasGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskglobalsel.gif"));
			diskSataSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskspare.gif"));
			diskSasSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskspare.gif"));
			// Case 3 has its own RAID-spare image, shared by SATA and SAS. The selected RAID-spare
			// icons still use the shared per-interface files.
			diskSataRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskraidspare.gif"));
			diskSasRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskraidspare.gif"));
			diskSataRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sata.gif"));
			diskSasRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sas.gif"));
			diskSata16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSas16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSata16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sata.gif"));
			diskSas16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sas.gif"));
		  break;
		  // Any id outside 1 to 9 still gets a full set of images from the shared and raidtec
		  // folders, so the screen can be drawn with a warning instead of failing.
		  default:
		  // The warning prints once, and the flag is static, so all panels share it. Every
		  // supported case clears the flag, so after a switch back to a supported id, the next
		  // unsupported id prints again.
		  if(!company_name_error)
		  {
		  System.out.println("Company Name " + MainApp.companyName +
		  					 ", not supported with this version of Application");
		  // This is set after printing, so the message appears only on the first unsupported call
		  // in a row.
		  company_name_error = true;
		  }

		  // The fallback uses the raidtec side images, the same ones used by the 1/4/5/7/8/9
		  // group.
		  sidewaysGoodDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_diskin_side.gif"));
		  sidewaysBadDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_diskout_side.gif"));

		  diskSata16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskblank.gif"));
		  diskSas16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskblank.gif"));
		  diskSata16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
		  diskSas16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));
		  diskSata16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskblank.gif"));
		  diskSas16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskblank.gif"));
		  diskSata16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
		  diskSas16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));

		  diskbad16bayIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskbad.gif"));

		  // The path starts with a slash, so it resolves from the classpath root. Looking it up
		  // through RaidCreate instead of DiskPanel only changes which class loader searches for
		  // it.
		  diskSataRaid16Icon = new ImageIcon(RaidCreate.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_sata.gif"));
		  diskSasRaid16Icon = new ImageIcon(RaidCreate.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_sas.gif"));
		  diskSataRaid16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_select_sata.gif"));
		  diskSasRaid16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_select_sas.gif"));

		  diskSataSel16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
		  diskSasSel16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
		  diskSataGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskglobalsel.gif"));
		  diskSasGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskglobalsel.gif"));
		  diskSataSpare16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
		  diskSasSpare16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
		  diskSataRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sata.gif"));
		  diskSasRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sas.gif"));
		  diskSataRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sata.gif"));
		  diskSasRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sas.gif"));
		  diskSata16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
		  diskSas16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
		  diskSata16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sata.gif"));
		  diskSas16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sas.gif"));

	       break;
	    }
}
}
