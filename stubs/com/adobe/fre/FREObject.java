// Stand-in for the AIR runtime's FREObject: an ActionScript value, here a Java value (String, Integer,
// Double, Boolean, or none for a plain object) with named properties.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
	private final Object _value;
	private final Map<String, FREObject> _properties = new HashMap<String, FREObject>();

	protected FREObject( Object value )
	{
		_value = value;
	}

	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	/** A plain ActionScript object of the given class, whose properties are then set one by one. */
	public static FREObject newObject( String className, FREObject[] constructorArgs ) throws FREWrongThreadException
	{
		// The class name and constructor arguments are ignored here and no constructor runs,
		// unlike AIR, which creates an instance of that ActionScript class.
		return new FREObject( null );
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException
	{
		return as( String.class );
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException
	{
		return as( Integer.class );
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException
	{
		return as( Number.class ).doubleValue();
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException
	{
		return as( Boolean.class );
	}

	/** The named property, or null where the object has none. */
	public FREObject getProperty( String name ) throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException
	{
		return _properties.get( name );
	}

	public void setProperty( String name, FREObject value ) throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException
	{
		_properties.put( name, value );
	}

	private <T> T as( Class<T> type ) throws FRETypeMismatchException
	{
		if ( !type.isInstance( _value ) )
		{
			throw new FRETypeMismatchException( "not a " + type.getSimpleName() + ": " + _value );
		}
		return type.cast( _value );
	}
}
