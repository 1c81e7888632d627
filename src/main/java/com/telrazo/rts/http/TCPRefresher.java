/*
 * Declares an empty class with no fields or methods.
 */
package com.telrazo.rts.http;

public class TCPRefresher
{
}
