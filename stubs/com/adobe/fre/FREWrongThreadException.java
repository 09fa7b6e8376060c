// Stand-in for the AIR runtime's FREWrongThreadException, a checked exception of its FREObject calls.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
	public FREWrongThreadException( String message )
	{
		super( message );
	}
}
