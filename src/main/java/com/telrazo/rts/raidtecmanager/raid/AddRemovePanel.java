package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Holds an Add and a Remove button side by side. The state field decides which one is enabled, and
 * at most one is enabled at a time.
 */
public class AddRemovePanel extends JPanel {
    public AddRemovePanel() {
        // Standard setup stuff.
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder());
        setBackground(AppLookAndFeel.rtPanelCol);
        
        // Set text of the buttons.
        addButton.setText(MainApp.res.getString("Add"));
        removeButton.setText(MainApp.res.getString("Remove"));
        
        // Add the buttons.
        add(addButton, new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 5),0,0));
        // Both buttons share row 0 with weighty 1 and a SOUTH anchor, so they sit at the bottom of
        // the panel with 5 pixels on each side.
        add(removeButton, new GridBagConstraints(1,0,1,1,0,1,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 5),0,0));
        
        // Start in the disabled state.
        setDisabled();
    }
    
    // These methods set the current state of the buttons.
    // Doesn't collectively represent all possible states, so watch out when using.
    public void setCanAdd() {
        state = AddRemoveState.ADD;
        setButtonState(state);
    }
    /**
     * True only in ADD state. NONE and REMOVE both give false, and canRemove works the same way
     * for REMOVE.
     */
    public boolean canAdd() {
        return state == AddRemoveState.ADD;
    }
    public boolean canRemove() {
        return state == AddRemoveState.REMOVE;
    }
    public void setCanRemove() {
        state = AddRemoveState.REMOVE;
        setButtonState(state);
    }
    public void setDisabled() {
        state = AddRemoveState.NONE;
        setButtonState(state);
    }
    
    // Assigns the corresponding ActionLister to the corresponding button.
    // Do NOT try to pass anything besides one ActionListener for this method.
    // i.e. two ActionListeners for addListener.
    // Deregisters any old listeners that were associated.
    public void assignListeners(ActionListener pAddListener, ActionListener pRemoveListener) {
        // The old listener is removed before the new one is added, so repeated calls never leave a
        // button with more than one listener from this method.
        if (myAddListener != null) addButton.removeActionListener(myAddListener);
        if (myRemoveListener != null) removeButton.removeActionListener(myRemoveListener);
        
        // It is possible to register null listeners with the buttons, so screen for such cases.
        if (pAddListener != null)  addButton.addActionListener(pAddListener);
        if (pRemoveListener != null) removeButton.addActionListener(pRemoveListener);
        
        // Remember the listeners so they can be deregistered next time.
        myAddListener = pAddListener;
        myRemoveListener = pRemoveListener;
    }
    
    /**
     * These hold the last listeners passed in and may be null, in which case nothing was
     * registered.
     */
    private ActionListener myAddListener;
    private ActionListener myRemoveListener;
    
    /**
     * Any state other than ADD or REMOVE disables both buttons.
     */
    private void setButtonState(AddRemoveState buttonState) {
        if (buttonState.equals(AddRemoveState.ADD)) {
            addButton.setEnabled(true);
            removeButton.setEnabled(false);
        }
        else if (buttonState.equals(AddRemoveState.REMOVE)) {
            addButton.setEnabled(false);
            removeButton.setEnabled(true);
        }
        else {
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
    }
    
    // Instance variables for the two buttons.
    IconButton addButton = new IconButton();
    IconButton removeButton = new IconButton();
    
    // Pseudo-enumeration for the state.
    private static class AddRemoveState {
        /**
         * The constructor is private, so the three constants below are the only instances and
         * identity comparison is enough.
         */
        private AddRemoveState(String pName) {
            name = pName;
        }
        private String name;
        
        public static final AddRemoveState NONE = new AddRemoveState("None");
        public static final AddRemoveState ADD = new AddRemoveState("Add");
        public static final AddRemoveState REMOVE = new AddRemoveState("Remove");
    }
    /**
     * Starts as NONE, which matches the disabled buttons set up by the constructor.
     */
    AddRemoveState state = AddRemoveState.NONE;
}
