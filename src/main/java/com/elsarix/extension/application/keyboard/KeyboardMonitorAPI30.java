/*
 * Tracks the on-screen keyboard on API 30 and later by installing a WindowInsetsAnimation callback
 * on the activity's decor view. Each frame of an IME animation recomputes a keyboard rectangle
 * through updateKeyboardBounds and reports it to the listener as changing. The end of the
 * animation reports the final rectangle as changed. The rectangle is built from the IME bottom
 * inset and the decor's visible display frame, and the getters read whichever rectangle was
 * computed last. start must run before any events arrive, and close removes both the callback and
 * the listener.
 */
package com.elsarix.extension.application.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.application.utils.Errors;
import com.elsarix.extension.application.utils.Logger;

import java.util.List;

public class KeyboardMonitorAPI30
        extends PopupWindow
        implements KeyboardMonitor
{
    private static final String TAG = KeyboardMonitorAPI30.class.getSimpleName();
    private static final boolean DEBUG = false;


    public KeyboardMonitorAPI30(Activity activity)
    {
        _activity = activity;
        _parentView = activity.findViewById(android.R.id.content);
        // Starts empty, so every getter returns 0 until the first bounds computation.
        _keyboardBounds = new Rect(0, 0, 0, 0);
        _handler = new Handler(Looper.getMainLooper());
    }

    public void start()
    {
        Logger.d(TAG, "start()");

        // Below API 30 start installs nothing, so no keyboard events are ever reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            // DISPATCH_MODE_CONTINUE_ON_SUBTREE lets child views keep receiving the same animation
            // callbacks after the decor view.
            _activity.getWindow().getDecorView().setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE)
            {
                @Override
                public void onPrepare(@NonNull WindowInsetsAnimation animation)
                {
                    Logger.d(TAG, "onPrepare()");
                }

                @NonNull
                @Override
                public WindowInsetsAnimation.Bounds onStart(@NonNull WindowInsetsAnimation animation, @NonNull WindowInsetsAnimation.Bounds bounds)
                {
                    // Only animations whose type mask includes the IME bit are tracked; for any
                    // other animation onProgress and onEnd return early. _lastImeInsets is not
                    // reset here, so the first frame is compared against the last frame of the
                    // previous IME animation.
                    _isKeyboardAnimating = (animation.getTypeMask() & WindowInsets.Type.ime()) > 0;
                    _isKeyboardShowing = false;
                    _isKeyboardHiding = false;

                    Logger.d(TAG, "WindowInsetsAnimation.Callback:onStart: %b", _isKeyboardAnimating);
                    return bounds;
                }

                @NonNull
                @Override
                public WindowInsets onProgress(@NonNull WindowInsets insets, @NonNull List<WindowInsetsAnimation> animations)
                {
                    // Every path returns the incoming insets unchanged, so this callback never
                    // consumes insets that child views would see.
                    Insets keyboardInsets = insets.getInsets(WindowInsets.Type.ime());
                    if (!_isKeyboardAnimating)
                    {
                        return insets;
                    }

                    Logger.d(TAG, "WindowInsetsAnimation.Callback:onProgress: %s", keyboardInsets.toString());

                    // Direction comes from the change in bottom inset between frames: for example
                    // 0 then 300 marks showing, and 300 then 120 marks hiding. Equal values set
                    // neither flag.
                    if (_lastImeInsets != null)
                    {
                        if (_lastImeInsets.bottom < keyboardInsets.bottom)
                        {
                            _isKeyboardShowing = true;
                        }
                        else if (_lastImeInsets.bottom > keyboardInsets.bottom)
                        {
                            _isKeyboardHiding = true;
                        }
                    }
                    updateKeyboardBounds(keyboardInsets);
                    int orientation = _activity.getResources().getConfiguration().orientation;
                    if (_listener != null)
                    {
                        // Receives the Rect that updateKeyboardBounds just built, because that
                        // method replaces _keyboardBounds rather than mutating it.
                        _listener.onKeyboardSizeChanging(_keyboardBounds, orientation);
                    }

                    // Kept both for the next frame's direction test and for onEnd, which reuses it
                    // instead of querying the window.
                    _lastImeInsets = keyboardInsets;
                    return insets;
                }

                @Override
                public void onEnd(@NonNull WindowInsetsAnimation animation)
                {
                    Logger.d(TAG, "WindowInsetsAnimation.Callback:onEnd: %b", _isKeyboardAnimating);
                    if (!_isKeyboardAnimating)
                    {
                        return;
                    }

                    // If no progress frame ran, _lastImeInsets may be null, and
                    // updateKeyboardBounds then falls back to the decor's current root window
                    // insets.
                    updateKeyboardBounds(_lastImeInsets);
                    int orientation = _activity.getResources().getConfiguration().orientation;
                    if (_listener != null)
                    {
                        _listener.onKeyboardSizeChanged(_keyboardBounds, orientation);
                    }

                    if (_isKeyboardShowing)
                    {
                        _isKeyboardShowing = false;
                    }
                    else if (_isKeyboardHiding)
                    {
                        _isKeyboardHiding = false;
                    }
                }
            });
        }
    }

    /**
     * Places the keyboard at y equal to the height of the decor's visible frame, spanning the
     * decor width and extending down by the IME bottom inset. For example, a visible frame with
     * top 0 and bottom 1500 and an IME bottom of 800 gives Rect(0, 1500, width, 2300), so the
     * reported height is 800.
     */
    private void updateKeyboardBounds(Insets insets)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            View decor = _activity.getWindow().getDecorView();

            Rect visibleBounds = new Rect();
            // The visible display frame is the part of the window not covered by system windows
            // such as the keyboard.
            decor.getWindowVisibleDisplayFrame(visibleBounds);

            // The AIR surface view's frame and the logs below are diagnostic only; only the decor
            // values feed the rectangle.
            View view = FREUtils.getAIRWindowSurfaceView(_activity);
            Rect viewVisibleBounds = new Rect();
            view.getWindowVisibleDisplayFrame(viewVisibleBounds);

            Logger.d(TAG,
                     "AIR view: (%d,%d,%d,%d) [%dx%d]",
                     view.getLeft(),
                     view.getTop(),
                     view.getRight(),
                     view.getBottom(),
                     view.getWidth(),
                     view.getHeight()
            );
            Logger.d(TAG,
                     "AIR padding: %d,%d,%d,%d",
                     view.getPaddingLeft(),
                     view.getPaddingTop(),
                     view.getPaddingRight(),
                     view.getPaddingBottom()
            );
            Logger.d(TAG,
                     "AIR frame: %d,%d,%d,%d",
                     viewVisibleBounds.left, viewVisibleBounds.top, viewVisibleBounds.right, viewVisibleBounds.bottom
            );
            Logger.d(TAG,
                     "decor view: (%d,%d,%d,%d) [%dx%d]",
                     decor.getLeft(),
                     decor.getTop(),
                     decor.getRight(),
                     decor.getBottom(),
                     decor.getWidth(),
                     decor.getHeight()
            );
            Logger.d(TAG,
                     "decor padding: %d,%d,%d,%d",
                     decor.getPaddingLeft(),
                     decor.getPaddingTop(),
                     decor.getPaddingRight(),
                     decor.getPaddingBottom()
            );
            Logger.d(TAG,
                     "decor frame: %d,%d,%d,%d",
                     visibleBounds.left, visibleBounds.top, visibleBounds.right, visibleBounds.bottom
            );

            // getRootWindowInsets is null for a detached view, so the null inset case can throw
            // here; on any exception _keyboardBounds keeps its previous value.
            try
            {
                Insets imeInsets = null;
                if (insets != null)
                {
                    imeInsets = insets;
                }
                else
                {
                    imeInsets = decor.getRootWindowInsets().getInsets(WindowInsets.Type.ime());
                }
                int bottom = imeInsets.bottom;
                // Only the frame's height is used, so a non-zero top offset is not added to the
                // rectangle's y.
                int h = visibleBounds.bottom - visibleBounds.top;
                _keyboardBounds = new Rect(0, h, decor.getWidth(), bottom + h);
            }
            catch (Exception e)
            {
                Errors.handleException(e);
            }
        }
    }


    /**
     * The listener is cleared first, so no callback can reach it once close has started.
     */
    public void close()
    {
        Logger.d(TAG, "close()");
        _listener = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            _activity.getWindow().getDecorView().setWindowInsetsAnimationCallback(null);
        }
    }


    /**
     * The flag value is only logged; bounds are recomputed from the current root insets and the
     * listener is not notified.
     */
    public void updateSystemUiVisibility(int systemUiVisibility)
    {
        Logger.d(TAG, "updateSystemUiVisibility( %16s )", Integer.toBinaryString(systemUiVisibility));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            updateKeyboardBounds(null);
        }
    }


    public void setKeyboardHeightListener(KeyboardSizeChangeListener listener)
    {
        _listener = listener;
    }


    /**
     * Width, height, x and y all come from the last computed rectangle, not from a fresh
     * measurement.
     */
    public int getKeyboardWidth()
    {
        return _keyboardBounds.width();
    }

    public int getKeyboardHeight()
    {
        return _keyboardBounds.height();
    }

    public int getKeyboardX()
    {
        return _keyboardBounds.left;
    }

    public int getKeyboardY()
    {
        return _keyboardBounds.top;
    }


    /**
     * Returns 0 on devices with a hardware menu or back key. Otherwise it reads the platform
     * dimension navigation_bar_height in portrait and navigation_bar_width in other orientations,
     * and returns 0 when that resource is not found.
     */
    public int getNavBarHeight(Context activity)
    {
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        int navBarHeight = 0;

        if (!hasMenuKey && !hasBackKey)
        {
            Resources resources = activity.getResources();
            int orientation = resources.getConfiguration().orientation;
            int resourceId = resources.getIdentifier(
                    orientation == Configuration.ORIENTATION_PORTRAIT ?
                    "navigation_bar_height" :
                    "navigation_bar_width", "dimen", "android");
            if (resourceId > 0)
            {
                navBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return navBarHeight;
    }



    private Activity                    _activity;
    private View                        _parentView;
    private KeyboardSizeChangeListener  _listener;
    private Rect                        _keyboardBounds;
    private Handler                     _handler;

    private boolean                     _isKeyboardAnimating = false;
    /**
     * Direction flags for the current IME animation, reset at each onStart and cleared again at
     * onEnd.
     */
    private boolean                     _isKeyboardShowing = false;
    private boolean                     _isKeyboardHiding = false;
    private Insets                      _lastImeInsets = null;

}
