/*
 * Tracks where the on-screen keyboard sits and reports its bounds, with the screen orientation, to
 * a KeyboardSizeChangeListener. Before KitKat it observes global layout on the content view's
 * first child and measures the AIR surface view's visible frame. From KitKat up to R it uses a
 * zero-width, full-height popup that resizes with the soft input and treats the bottom of the
 * popup's visible frame as the keyboard's top edge. start() shows the popup and schedules a
 * recalculation 400 ms later, close() clears the listener and detaches the layout observer, and
 * the getters read the cached bounds.
 */
package com.elsarix.extension.application.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.application.R;
import com.elsarix.extension.application.utils.Logger;

public class KeyboardMonitorAPI18 extends PopupWindow implements KeyboardMonitor
{
    private final static String TAG = KeyboardMonitorAPI18.class.getSimpleName();
    
    private static final boolean DEBUG = false;
	
	
	private Activity _activity;
	private Handler _handler;
	private View _parentView;

	private View _popupView;
	/**
	 * These are the system UI flags last requested through updateSystemUiVisibility.
	 * calculateKeyboardBounds compares them with the popup's actual flags.
	 */
	private int _popupViewVisibility;
	
	private KeyboardSizeChangeListener _listener;
	/**
	 * The bounds start empty, so every getter returns 0 until the first calculation.
	 */
	private Rect _keyboardBounds;
		
	
	/**
	 * One listener instance is kept so that close() removes the same object the constructor
	 * registered.
	 */
	private android.view.ViewTreeObserver.OnGlobalLayoutListener _globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout()
		{
			handleOnGlobalLayout();
		}
	};
	
	
	
	
	
	public KeyboardMonitorAPI18( Activity activity )
	{
		_activity = activity;
		_parentView = _activity.findViewById( android.R.id.content );

		_keyboardBounds = new Rect(0,0,0,0);

		// The main-looper handler runs the delayed recalculation on the UI thread whatever thread
		// calls start().
		_handler = new Handler( Looper.getMainLooper() );

		// below API level 19 monitor the layout of the content view's child,
		// otherwise monitor an invisible full height popup window
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
		{
			// The content view is cast to FrameLayout and must already have a first child when the
			// monitor is built.
			FrameLayout vg = (FrameLayout)_parentView;
			View child = vg.getChildAt( 0 );
			child.getViewTreeObserver().addOnGlobalLayoutListener( _globalLayoutListener );
		}
		else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
		{
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_popupView = inflater.inflate( R.layout.elsarix_keyboardheight_popupwindow, null, false );
			// This listener only logs; the bounds are recalculated in the global layout listener.
			_popupView.addOnLayoutChangeListener( new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					
					Logger.d( TAG, "onLayoutChange( ..., %d, %d, %d, %d )", left, top, right, bottom );
				}
			});
								
			// Configure popup window
			setContentView( _popupView );
			setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
			// ADJUST_RESIZE with INPUT_METHOD_NEEDED lets the soft keyboard resize the popup, so
			// its visible frame ends where the keyboard begins.
			setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
			setInputMethodMode( INPUT_METHOD_NEEDED );
			setAnimationStyle( 0 );
			// Zero width keeps the popup from covering content, while MATCH_PARENT height gives
			// the full-height reference that the keyboard shrinks.
			setWidth( 0 );
			setHeight( WindowManager.LayoutParams.MATCH_PARENT );

			_popupView.getViewTreeObserver().addOnGlobalLayoutListener( _globalLayoutListener );
		}
	}
	
	

	/**
	 * Starts it watching for the keyboard
	 */
	public void start()
	{
		Logger.d( TAG, "start()" );
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			// Showing needs the parent's window token; if the parent is not attached yet, nothing
			// is shown and a later start() is needed.
			if ( !isShowing() && _parentView.getWindowToken() != null )
			{
				showAtLocation( _parentView, Gravity.NO_GRAVITY, 0, 0 );
			}
		} 

		// recalculate the keyboard bounds after a short delay
		_handler.removeCallbacksAndMessages(null);
		// Pending callbacks are removed first, so several start() calls within 400 ms lead to only
		// one recalculation.
		_handler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				handleOnGlobalLayout();
			}
		}, 400);
	}
	
	
	/**
	 * Closes the window
	 */
	public void close()
	{
		Logger.d( TAG, "close()" );
		// Clearing the listener first means a delayed recalculation still pending from start()
		// reports to no one.
		_listener = null;
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{			
			// From R on no popup view was made, so there is no listener to remove.
			if ( _popupView != null )
			{
				ViewTreeObserver observer = _popupView.getViewTreeObserver();
				observer.removeOnGlobalLayoutListener( _globalLayoutListener );
			}
			dismiss();
		}
		else
		{
			// Before KitKat the listener is removed from the content view's first child, the view
			// it was added to in the constructor.
			FrameLayout vg = (FrameLayout)_parentView;
			View child = vg.getChildAt( 0 );
			ViewTreeObserver observer = child.getViewTreeObserver();
			observer.removeOnGlobalLayoutListener( _globalLayoutListener );
		} 
	}

	
	
	/**
	 * @param visibility
	 */
	public void updateSystemUiVisibility( int visibility )
	{
		Logger.d( TAG, "updateSystemUiVisibility( %16s )", Integer.toBinaryString(visibility) );
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
			{
				_popupViewVisibility = visibility;
				// update() makes the popup window apply the new flags; the stored copy is the
				// reference used in the XOR in calculateKeyboardBounds.
				_popupView.setSystemUiVisibility( visibility );
				update();
			}
		}		
	}

	
	
	
	////////////////////////////////////////////////////////////
	//
	//   DEFS
	//
	////////////////////////////////////////////////////////////
	
	
	
	/**
	 * Sets a listener for keyboard size changes
	 */
	public void setKeyboardHeightListener( KeyboardSizeChangeListener listener ) 
	{ 
		_listener = listener; 
	}
	
	

	
	@Override
	public int getKeyboardWidth()
	{
		// Every getter reads the bounds cached by the last handleOnGlobalLayout, not a fresh
		// measurement.
		return _keyboardBounds.width();
	}

	
	@Override
	public int getKeyboardHeight()
	{
		return _keyboardBounds.height();
	}

	
	@Override
	public int getKeyboardX()
	{
		return _keyboardBounds.left;
	}

	
	@Override
	public int getKeyboardY()
	{
		return _keyboardBounds.top;
	}
	
	
	
	
	private Rect calculateKeyboardBoundsAPI18()
	{
		try
		{
			Rect screenSizeRect = new Rect();
			_activity.getWindowManager().getDefaultDisplay().getRectSize( screenSizeRect );
			
			View window = _activity.getWindow().getDecorView();
			Rect windowRect = new Rect();
			window.getWindowVisibleDisplayFrame( windowRect );
			
			
			View root = FREUtils.getAIRWindowSurfaceView( _activity );
			Rect rootRect = new Rect();
			root.getWindowVisibleDisplayFrame( rootRect );
			
			Logger.d( TAG, "API18:screen size: [%dx%d]", screenSizeRect.width(), screenSizeRect.height() );
			Logger.d( TAG, "API18:decor view: (%d,%d,%d,%d) [%dx%d]", window.getLeft(), window.getTop(), window.getRight(), window.getBottom(), window.getWidth(), window.getHeight() );			
			Logger.d( TAG, "API18:decor padding: %d,%d,%d,%d", window.getPaddingLeft(), window.getPaddingTop(), window.getPaddingRight(), window.getPaddingBottom() );			
			Logger.d( TAG, "API18:decor frame: %d,%d,%d,%d", windowRect.left, windowRect.top, windowRect.right, windowRect.bottom );
			
			Logger.d( TAG, "API18:AIR view: (%d,%d,%d,%d) [%dx%d]", root.getLeft(), root.getTop(), root.getRight(), root.getBottom(), root.getWidth(), root.getHeight() );			
			Logger.d( TAG, "API18:AIR padding: %d,%d,%d,%d", root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom() );			
			Logger.d( TAG, "API18:AIR frame: %d,%d,%d,%d", rootRect.left, rootRect.top, rootRect.right, rootRect.bottom );

			
			View content = _activity.getWindow().findViewById( android.R.id.content );
			int contentViewTop = content.getTop();
			int contentViewBottom = content.getBottom();
			Logger.d( TAG, "API18:contentViewTop: %d", contentViewTop );
			Logger.d( TAG, "API18:contentViewBottom: %d", contentViewBottom );

			// The visible frame's height is taken as the keyboard's top. With a 1920 px surface
			// and a frame from 0 to 1100, y is 1100, the height is 820, and the rect is (0, 1100,
			// width, 1920).
			int keyboardy = rootRect.bottom - rootRect.top;
			int keyboardheight = root.getHeight() - keyboardy;
			Logger.d( TAG, "API18:keyboard: y: %d height: %d", keyboardy, keyboardheight );

			return new Rect( 0, keyboardy, window.getWidth(), keyboardy+keyboardheight );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// On any exception the result is an empty rect, so listeners see a zero-size keyboard.
		return new Rect(0,0,0,0);
	}
	
	
	private Rect calculateKeyboardBounds()
	{
		try
		{
			Rect screenSizeRect = new Rect();
			_activity.getWindowManager().getDefaultDisplay().getRectSize( screenSizeRect );
			
			View window = _activity.getWindow().getDecorView();
			Rect windowRect = new Rect();
			window.getWindowVisibleDisplayFrame( windowRect );
			
			
			View root = FREUtils.getAIRWindowSurfaceView( _activity );
			Rect rootRect = new Rect();
			root.getWindowVisibleDisplayFrame( rootRect );
			
			Rect popupRect = new Rect();
			_popupView.getWindowVisibleDisplayFrame( popupRect );

			Logger.d( TAG, "screen size: [%dx%d]", screenSizeRect.width(), screenSizeRect.height() );
			Logger.d( TAG, "decor view: (%d,%d,%d,%d) [%dx%d]", window.getLeft(), window.getTop(), window.getRight(), window.getBottom(), window.getWidth(), window.getHeight() );			
			Logger.d( TAG, "decor padding: %d,%d,%d,%d", window.getPaddingLeft(), window.getPaddingTop(), window.getPaddingRight(), window.getPaddingBottom() );			
			Logger.d( TAG, "decor frame: %d,%d,%d,%d", windowRect.left, windowRect.top, windowRect.right, windowRect.bottom );
			
			Logger.d( TAG, "AIR view: (%d,%d,%d,%d) [%dx%d]", root.getLeft(), root.getTop(), root.getRight(), root.getBottom(), root.getWidth(), root.getHeight() );			
			Logger.d( TAG, "AIR padding: %d,%d,%d,%d", root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom() );			
			Logger.d( TAG, "AIR frame: %d,%d,%d,%d", rootRect.left, rootRect.top, rootRect.right, rootRect.bottom );
			
			Logger.d( TAG, "popup view: (%d,%d) [%dx%d]", 
					_popupView.getLeft(), 
					_popupView.getTop(), 
					_popupView.getWidth(), 
					_popupView.getHeight() );			
			Logger.d( TAG, "popup padding: %d,%d,%d,%d", 
					_popupView.getPaddingLeft(), 
					_popupView.getPaddingTop(), 
					_popupView.getPaddingRight(), 
					_popupView.getPaddingBottom() );			
			Logger.d( TAG, "popup frame: %d,%d,%d,%d", popupRect.left, popupRect.top, popupRect.right, popupRect.bottom );
			
			View content = _activity.getWindow().findViewById( android.R.id.content );
			Logger.d( TAG, "contentView view: (%d,%d) [%dx%d]", 
					content.getLeft(), 
					content.getTop(),  
					content.getWidth(),  
					content.getHeight() );			
			Logger.d( TAG, "contentView padding: %d,%d,%d,%d", 
					content.getPaddingLeft(), 
					content.getPaddingTop(), 
					content.getPaddingRight(), 
					content.getPaddingBottom() );			
			
			int contentViewTop = content.getTop();
			int contentViewBottom = content.getBottom();
			Logger.d( TAG, "contentViewTop: %d", contentViewTop );
			Logger.d( TAG, "contentViewBottom: %d", contentViewBottom );
			
			int screenOrientation = _activity.getResources().getConfiguration().orientation;

			int cutoutHeightTop = 0;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				DisplayCutout displayCutout = _parentView.getRootWindowInsets().getDisplayCutout();
				if (displayCutout != null)
				{
					Logger.d( TAG, "getDisplayCutout(): DisplayCutout: [%d, %d, %d, %d]",
							displayCutout.getSafeInsetTop(),
							displayCutout.getSafeInsetBottom(),
							displayCutout.getSafeInsetLeft(), 
							displayCutout.getSafeInsetRight() );
					// Both the top and bottom safe insets are added. An 80 px top inset with no
					// bottom inset moves y down by 80 and takes 80 off the height.
					cutoutHeightTop = displayCutout.getSafeInsetTop() + displayCutout.getSafeInsetBottom();
				} 
			}

			// Without a cutout, a popup frame from 0 to 1200 and a 2000 px surface give y 1200 and
			// a height of 800.
			int keyboardy = popupRect.bottom - popupRect.top + cutoutHeightTop;
			int keyboardheight = root.getHeight() - popupRect.height() - cutoutHeightTop;

            int bottomDrawerHeight = 0;
            // The XOR keeps only the flags that differ between the requested and actual
            // visibility. The navigation bar height is used only when HIDE_NAVIGATION is the sole
            // difference and the screen is in portrait.
            int visibilityDiff = _popupViewVisibility ^ _popupView.getSystemUiVisibility();
			Logger.d( TAG, "visibilityDiff: %16s", Integer.toBinaryString( visibilityDiff ) );
            if ( visibilityDiff == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            {
				Logger.d( TAG, "ADD ADDITION FOR BOTTOM BAR? " );
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
                {
					bottomDrawerHeight = getNavBarHeight( _activity );
				}
            }

			// only the navigation bar remains: move the zero height keyboard below it
			keyboardheight -= bottomDrawerHeight;
			// With a 126 px bar and a measured height of 126, the height drops to 0 and y moves
			// down 126. With a height of 900 it goes to 774 and back to 900, so a real keyboard
			// keeps its height.
			if (keyboardheight == 0)
			{
				keyboardy += bottomDrawerHeight;
			}
			else
			{
				keyboardheight += bottomDrawerHeight;
			}

            Logger.d(TAG, "keyboard: y: %d height: %d", keyboardy, keyboardheight);

			return new Rect( 0, keyboardy, window.getWidth(), keyboardy+keyboardheight );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new Rect(0,0,0,0);
	}

    public  int getNavBarHeight(Context c){
        // A navigation bar is assumed only when the device has neither a permanent menu key nor a
        // back key.
        boolean hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if(!hasMenuKey && !hasBackKey)
        {
            //The device has a navigation bar
            Resources resources = c.getResources();

			// The platform dimen resource is looked up by name: the bar's height in portrait,
			// otherwise its width. If the resource is not found, 0 is returned.
			String resourceName = resources.getConfiguration ().orientation == Configuration.ORIENTATION_PORTRAIT
					? "navigation_bar_height"
					: "navigation_bar_width";
			int resourceId = resources.getIdentifier( resourceName , "dimen", "android");

			if (resourceId > 0) {
				return resources.getDimensionPixelSize(resourceId);
			}
		}
		return 0;
	}
	
	
	/**
	 * deal with the global layout changes
	 */
	private void handleOnGlobalLayout()
	{
		// From KitKat on, a recalculation happens only when a popup view exists; older versions
		// use the API18 calculation. Either path caches the bounds before passing them and the
		// current orientation to the listener, if one is set.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			if ( _popupView != null )
			{
				_keyboardBounds = calculateKeyboardBounds();
				if (_listener != null)
				{
					int screenOrientation = _activity.getResources().getConfiguration().orientation;
					_listener.onKeyboardSizeChanged( _keyboardBounds, screenOrientation );
				}
			}
		}
		else
		{
			_keyboardBounds = calculateKeyboardBoundsAPI18();
			if (_listener != null)
			{
				int screenOrientation = _activity.getResources().getConfiguration().orientation;
				_listener.onKeyboardSizeChanged( _keyboardBounds, screenOrientation );
			}
		}
	}
	
	
	
	
}
