package com.telrazo.rts.autoupdate;

/**
 * Receives progress messages and the final outcome of a file update run.
 */
public interface FileUpdateInterface
{
    /**
     * Registers a message
     * @param msg Contains a message to show to the user
     */
    public void registerMessage(String msg);
    
    /** file(s) update finished */
    public void registerFinishedSuccess(boolean update_gui);

    /** file(s) update failed */    
    public void registerFinishedFailed();

    /** update finished, restart needed */
    public void registerRestart();

}
