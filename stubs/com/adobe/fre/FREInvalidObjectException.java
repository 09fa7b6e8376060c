// Stand-in for the AIR runtime's FREInvalidObjectException, a checked exception of its FREObject calls.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception
{
	public FREInvalidObjectException( String message )
	{
		super( message );
	}
}
