// Stand-in for the AIR runtime's FREBitmapData: an ActionScript BitmapData whose 32-bit ARGB pixels are
// readable while acquired.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject
{
	private final int _width;
	private final int _height;
	private final int[] _pixels;
	private boolean _acquired = false;

	protected FREBitmapData( int width, int height, int[] pixels )
	{
		super( null );
		_width = width;
		_height = height;
		_pixels = pixels;
	}

	/** The host's part: a BitmapData of the given size, its ARGB pixels row by row. */
	public static FREBitmapData newBitmapData( int width, int height, int[] argbPixels )
	{
		if ( argbPixels.length != width * height )
		{
			throw new IllegalArgumentException( "pixel count is not width x height" );
		}
		return new FREBitmapData( width, height, argbPixels.clone() );
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException
	{
		_acquired = true;
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException
	{
		_acquired = false;
	}

	public int getWidth() throws FREInvalidObjectException, FREWrongThreadException
	{
		checkAcquired();
		return _width;
	}

	public int getHeight() throws FREInvalidObjectException, FREWrongThreadException
	{
		checkAcquired();
		return _height;
	}

	/** The pixels, one native-order 32-bit ARGB value each, row by row. */
	public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException
	{
		checkAcquired();
		// This builds a fresh copy on each call, so writes to it never reach the stored pixels,
		// unlike AIR, whose getBits gives access to the bitmap's own pixel memory.
		ByteBuffer bits = ByteBuffer.allocate( _pixels.length * 4 ).order( ByteOrder.nativeOrder() );
		bits.asIntBuffer().put( _pixels );
		return bits;
	}

	private void checkAcquired() throws FREInvalidObjectException
	{
		if ( !_acquired )
		{
			throw new FREInvalidObjectException( "BitmapData not acquired" );
		}
	}
}
