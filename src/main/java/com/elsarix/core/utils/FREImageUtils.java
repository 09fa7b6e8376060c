/*
 * Copies the pixels of an ActionScript BitmapData into a new Android Bitmap.
 */
package com.elsarix.core.utils;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;

import java.nio.IntBuffer;

public class FREImageUtils
{

	/**
	 * A copy of an ActionScript BitmapData: its 32-bit ARGB pixels, row by row.
	 */
	public static Bitmap getFREObjectAsBitmap( FREBitmapData bitmapData ) throws Exception
	{
		// The bits are read only between acquire and release, and release sits in finally so that
		// the lock ends even when reading throws. A 4 by 3 image fills 12 ints.
		bitmapData.acquire();
		try
		{
			int width = bitmapData.getWidth();
			int height = bitmapData.getHeight();
			IntBuffer bits = bitmapData.getBits().asIntBuffer();
			int[] pixels = new int[ width * height ];
			bits.get( pixels );
			return Bitmap.createBitmap( pixels, width, height, Bitmap.Config.ARGB_8888 );
		}
		finally
		{
			bitmapData.release();
		}
	}

}
