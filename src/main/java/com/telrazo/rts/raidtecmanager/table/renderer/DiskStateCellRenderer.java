package com.telrazo.rts.raidtecmanager.table.renderer;

/************************************************************************************************************
 * Class to render the Disk Status icons
 * 
 */
public class DiskStateCellRenderer extends StateCellRenderer
{	
}
