/*
 * Defines a closed set of sparing strategies, each named from the MainApp.res resources.
 * getStrategy maps a name back to its shared instance, and includes tests whether one strategy
 * covers another.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.InvalidArgumentException;
import com.telrazo.rts.raidtecmanager.MainApp;

public class Strategy
{

    /**
     * The constructor is private, so only the static constants below exist. Because equals is not
     * overridden, equality between strategies is reference identity.
     */
    private Strategy(String pName)
    {
        name = null;
        name = pName;
    }

    public String toString()
    {
        return name;
    }

    public boolean includes(Strategy s)
    {
        if(equals(s))
            return true;
        // Apart from identity, a strategy named Global includes those named Global_SATA or
        // Global_SAS. No other pair is included.
        if(name.equals("Global") && (s.name.equals("Global_SATA") || s.name.equals("Global_SAS")))
            return true;
        else
            return false;
    }

    /**
     * Names are matched exactly against each constant in turn. Unknown names throw
     * InvalidArgumentException.
     */
    public static Strategy getStrategy(String resourceString)
        throws InvalidArgumentException
    {
        if(resourceString.equals(GLOBAL.name))
            return GLOBAL;
        if(resourceString.equals(GLOBAL_SATA.name))
            return GLOBAL_SATA;
        if(resourceString.equals(GLOBAL_SAS.name))
            return GLOBAL_SAS;
        if(resourceString.equals(LOCAL.name))
            return LOCAL;
        if(resourceString.equals(NONE.name))
            return NONE;
        if(resourceString.equals(UNSPECIFIED.name))
            return UNSPECIFIED;
        else
            throw new InvalidArgumentException(String.valueOf(resourceString).concat(" not recognised as a sparing strategy"));
    }

    /**
     * MainApp.res must be loaded before this class is first initialised, because each constant
     * reads its name from it.
     */
    public static final Strategy GLOBAL = new Strategy(MainApp.res.getString("Global"));
    public static final Strategy GLOBAL_SATA = new Strategy(MainApp.res.getString("Global_SATA"));
    public static final Strategy GLOBAL_SAS = new Strategy(MainApp.res.getString("Global_SAS"));
    public static final Strategy LOCAL = new Strategy(MainApp.res.getString("Local"));
    public static final Strategy NONE = new Strategy(MainApp.res.getString("None"));
    public static final Strategy UNSPECIFIED = new Strategy("");
    private String name;
}
