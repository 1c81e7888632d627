package com.telrazo.rts.raidtecmanager.tree;

/**
 * Switches the cursor of the EnclosureTree to a hand while it is over a tree row.
 */
class EnclosureTree$1 extends java.awt.event.MouseMotionAdapter
{
	private final EnclosureTree outer;

	EnclosureTree$1(EnclosureTree outer)
	{
		this.outer = outer;
	}

	public void mouseMoved(java.awt.event.MouseEvent e)
	{
		javax.swing.JTree tree = (javax.swing.JTree) e.getComponent();
        javax.swing.tree.TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        int row = tree.getRowForLocation(e.getX(),e.getY());

        // A row of -1 means the pointer is outside every row, so the normal cursor returns over
        // empty tree space.
        if (row != -1)
        	outer.setCursor(com.telrazo.rts.layout.AppLookAndFeel.handCursor);
        else if (row == -1)
        	outer.setCursor(com.telrazo.rts.layout.AppLookAndFeel.normalCursor);
	}
}
