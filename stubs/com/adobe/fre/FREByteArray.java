// Stand-in for the AIR runtime's FREByteArray: an ActionScript ByteArray, readable while acquired.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREByteArray extends FREObject
{
	private final byte[] _bytes;
	private boolean _acquired = false;

	protected FREByteArray( byte[] bytes )
	{
		super( null );
		_bytes = bytes;
	}

	/** The host's part: a ByteArray holding a copy of the given bytes. */
	public static FREByteArray newByteArray( byte[] bytes )
	{
		return new FREByteArray( bytes.clone() );
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException
	{
		_acquired = true;
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException
	{
		_acquired = false;
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException
	{
		checkAcquired();
		return _bytes.length;
	}

	public ByteBuffer getBytes() throws FREInvalidObjectException, FREWrongThreadException
	{
		checkAcquired();
		return ByteBuffer.wrap( _bytes );
	}

	private void checkAcquired() throws FREInvalidObjectException
	{
		if ( !_acquired )
		{
			throw new FREInvalidObjectException( "ByteArray not acquired" );
		}
	}
}
