// Stand-in for the AIR runtime's FRETypeMismatchException, a checked exception of its FREObject calls.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception
{
	public FRETypeMismatchException( String message )
	{
		super( message );
	}
}
