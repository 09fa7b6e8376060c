// Stand-in for the AIR runtime's FREArray: an ActionScript Array of FREObjects.
package com.adobe.fre;

public class FREArray extends FREObject
{
	private final FREObject[] _elements;

	protected FREArray( FREObject[] elements )
	{
		super( null );
		_elements = elements;
	}

	/** The host's part: an Array holding the given elements. */
	public static FREArray newArray( FREObject... elements )
	{
		return new FREArray( elements.clone() );
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException
	{
		return _elements.length;
	}

	public FREObject getObjectAt( long index ) throws FREInvalidObjectException, FREWrongThreadException
	{
		return _elements[ (int) index ];
	}
}
