/*
 * Fixed set of four corner values, each known by a lowercase name that toString returns and
 * getInstance matches exactly. Any other name, including one that differs only in case, throws
 * IllegalArgumentException, and a null name throws NullPointerException.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

/**
 * 
 * Named corner positions, looked up by name with getInstance.
 * 
 */

 public class CornerPos
{

	private CornerPos(String n)
	{
		myName = n;
	}

	public String toString()
	{
		return myName;
	}

	public static CornerPos getInstance(String s)
	{
		for(int i = 0; i < CORNERS.length; i++)
		{
			if(s.equals(CORNERS[i].toString())){
				return CORNERS[i];
			}
		}
		throw new IllegalArgumentException(s + " is not a valid corner");
	}
	public static final CornerPos TOP_LEFT = new CornerPos("topleft");
	public static final CornerPos TOP_RIGHT= new CornerPos("topright");
	public static final CornerPos BOTTOM_LEFT= new CornerPos("bottomleft");
	public static final CornerPos BOTTOM_RIGHT= new CornerPos("bottomright");
	private String myName;
	/**
	 * This array must stay below the four constants, because static fields initialize in textual
	 * order; placed earlier, it would hold nulls.
	 */
	private static final CornerPos CORNERS[] = new CornerPos[]
	{	TOP_LEFT,TOP_RIGHT,BOTTOM_LEFT,BOTTOM_RIGHT};
           
}
