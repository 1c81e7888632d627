/*
 * Callback that HyperlinkLabel invokes on each click, passing the label's plain text.
 */
package com.telrazo.rts.layout;

public abstract interface HyperlinkInterface
{
    public void registerMousePressed(String myName);		
}
