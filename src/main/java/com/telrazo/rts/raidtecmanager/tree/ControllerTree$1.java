package com.telrazo.rts.raidtecmanager.tree;

/**
 * Switches the cursor of the ControllerTree to a hand while it is over a tree row.
 */
class ControllerTree$1 extends java.awt.event.MouseMotionAdapter
{
	private final ControllerTree outer;

	ControllerTree$1(ControllerTree outer)
	{
		this.outer = outer;
	}

	public void mouseMoved(java.awt.event.MouseEvent e)
	{
		javax.swing.JTree tree = (javax.swing.JTree) e.getComponent();
        javax.swing.tree.TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        int row = tree.getRowForLocation(e.getX(), e.getY());

        // getRowForLocation returns -1 when the pointer is over no row, so empty space below or
        // beside the rows gets the normal cursor.
        if (row != -1)
        {
        	outer.setCursor(com.telrazo.rts.layout.AppLookAndFeel.handCursor);
        }
        else if (row == -1)
        {
        	outer.setCursor(com.telrazo.rts.layout.AppLookAndFeel.normalCursor);
		}
	}
}
