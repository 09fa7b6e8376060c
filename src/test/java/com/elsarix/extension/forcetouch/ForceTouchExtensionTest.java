/*
 * Drives the force-touch extension through its FREContext under Robolectric, covering three areas.
 * The first is touch monitoring on the AIR view. The second is dynamic shortcuts kept through
 * ShortcutManager. The third is ApplicationShortcutActivity, which relays a chosen shortcut back
 * to the app. Each test starts an AIRHostActivity and creates a fresh context, then checks
 * function results, the view, the system's dynamic shortcut list and the queued status events. A
 * status event prints as its code followed by its level, so whole queues are compared as text.
 */
package com.elsarix.extension.forcetouch;

import static com.elsarix.extension.forcetouch.shortcuts.ApplicationShortcutActivity.EXTRA_ID;
import static com.elsarix.extension.forcetouch.shortcuts.ApplicationShortcutActivity.EXTRA_USERINFO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.air.AIRHostActivity;
import com.adobe.air.AIRWindowSurfaceView;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.forcetouch.shortcuts.ApplicationShortcutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith( RobolectricTestRunner.class )
public class ForceTouchExtensionTest
{
    /**
     * The queue expected when shortcut "a", built by shortcut() with userInfoJSON "[1]", is
     * selected; the user info travels as the JSON text, not as a parsed value.
     */
    private static final String SELECTED_A = "[shortcut:selected {\"id\":\"a\",\"userInfo\":\"[1]\"}]";

    /**
     * The activity whose content the extension watches; tests replace its content view to move the
     * AIR view in and out.
     */
    private Activity _host;
    private FREContext _ctx;

    @Before
    public void setUp ()
    {
        _host = start( launchIntent() );
        ForceTouchExtension ext = new ForceTouchExtension();
        ext.initialize();
        _ctx = ext.createContext( "" );
        // Drains startup events so each test only sees its own.
        FREContext.takeStatusEvents();
    }

    @Test
    public void answersItsQueries () throws Exception
    {
        assertTrue( call( "isSupported" ).getAsBool() );
        assertEquals( "1.0", call( "version" ).getAsString() );
        assertEquals( "Android", call( "implementation" ).getAsString() );
        assertTrue( call( "initialise" ).getAsBool() );
    }

    @Test
    public void touchesOnTheAIRViewGiveEventsAndStillReachTheView () throws Exception
    {
        // Registering any one touch type turns on monitoring, and the queue below then holds
        // start, press and end events.
        assertTrue( call( "addEventListener", "forceTouch:touch:press" ).getAsBool() );
        boolean[] clicked = { false };
        airView().setOnClickListener( v -> clicked[0] = true );
        touch( MotionEvent.ACTION_DOWN, 10, 20, 0.25f );
        touch( MotionEvent.ACTION_MOVE, 12, 22, 0.5f );
        touch( MotionEvent.ACTION_UP, 12, 22, 0.75f );
        // Events are read only after pending main-looper work has run.
        shadowOf( Looper.getMainLooper() ).idle();
        assertEquals( "[forceTouch:touch:start {\"x\":10,\"y\":20,\"pressure\":0.25}, "
                + "forceTouch:touch:press {\"x\":12,\"y\":22,\"pressure\":0.5}, "
                + "forceTouch:touch:end {\"x\":12,\"y\":22,\"pressure\":0.75}]", FREContext.takeStatusEvents().toString() );
        // The extension's monitoring leaves the touches for the view, so its own click listener
        // still fires.
        assertTrue( clicked[0] );
        assertTrue( call( "removeEventListener", "forceTouch:touch:press" ).getAsBool() );
    }

    @Test
    public void monitoringStartsForPressTypesOnceTheAIRViewIsThere () throws Exception
    {
        call( "addEventListener", "forceTouch:touch:start" );
        // This touch on the host's initial content queues nothing.
        touch( MotionEvent.ACTION_DOWN, 1, 1, 1 );
        // With a plain FrameLayout as content, adding a listener finds no AIR view to hook.
        _host.setContentView( new FrameLayout( _host ) );
        call( "addEventListener", "forceTouch:touch:end" );
        // Installing the AIR view by itself hooks nothing, as the empty queue shows.
        _host.setContentView( new AIRWindowSurfaceView( _host ) );
        assertTrue( FREContext.takeStatusEvents().isEmpty() );
        // Adding a listener while the AIR view is the content hooks it, so the following UP gives
        // exactly one event.
        call( "addEventListener", "forceTouch:touch:end" );
        touch( MotionEvent.ACTION_UP, 1, 1, 1 );
        assertEquals( 1, FREContext.takeStatusEvents().size() );
    }

    @Test
    public void addsAndRemovesDynamicShortcuts () throws Exception
    {
        assertTrue( call( "shortcuts_isSupported" ).getAsBool() );
        FREObject a = shortcut( "a", "A", "Sub A" );
        // A 2×1 ARGB bitmap; its first pixel 0xFF102030 must come through unchanged in the
        // shortcut's icon.
        a.setProperty( "iconBitmap", FREBitmapData.newBitmapData( 2, 1, new int[]{ 0xFF102030, 0x80FFFFFF } ) );
        assertTrue( add( a ) );
        // With an empty subtitle the long label falls back to the title "B"; a null subtitle gives
        // "C" the same way.
        assertTrue( add( shortcut( "b", "B", "" ) ) );
        FREObject c = shortcut( "c", "C", "" );
        c.setProperty( "subtitle", null );
        assertTrue( add( c ) );
        // A second "a" is refused, and the first keeps its long label "Sub A".
        assertFalse( add( shortcut( "a", "A2", "" ) ) );
        Map<String, ShortcutInfo> all = shortcuts();
        assertEquals( "Sub A", all.get( "a" ).getLongLabel() );
        assertEquals( "B", all.get( "b" ).getLongLabel() );
        assertEquals( "C", all.get( "c" ).getLongLabel() );
        assertEquals( 0xFF102030, all.get( "a" ).getIcon().getBitmap().getPixel( 0, 0 ) );
        assertTrue( call( "shortcuts_removeDynamicShortcut", "a" ).getAsBool() );
        // Removing an id that was never added answers false.
        assertFalse( call( "shortcuts_removeDynamicShortcut", "zz" ).getAsBool() );
        assertEquals( "[b, c]", shortcuts().keySet().toString() );
    }

    @Test
    public void aBadShortcutAnswersFalseAndABadIconOnlyDropsTheIcon () throws Exception
    {
        FREObject a = shortcut( "a", "A", "" );
        // An icon that is not bitmap data drops only the icon; the shortcut is still added.
        a.setProperty( "iconBitmap", FREObject.newObject( "not a bitmap" ) );
        assertTrue( add( a ) );
        assertNull( shortcuts().get( "a" ).getIcon() );
        FREObject noTitle = shortcut( "b", "B", "" );
        // Without a title the whole shortcut is refused.
        noTitle.setProperty( "title", null );
        assertFalse( add( noTitle ) );
    }

    @Test
    public void aShortcutChosenWhileRunningIsReportedAndRelaunchesTheApp () throws Exception
    {
        add( shortcut( "a", "A", "" ) );
        // The intent the launcher would fire, which opens ApplicationShortcutActivity.
        Intent intent = shortcuts().get( "a" ).getIntent();
        // Drains anything queued while adding, so only the selection is compared.
        FREContext.takeStatusEvents();
        // With a live context the relay reports the selection, starts AIRHostActivity with the id
        // and user info as extras, then finishes.
        Activity relay = Robolectric.buildActivity( ApplicationShortcutActivity.class, intent ).setup().get();
        assertEquals( SELECTED_A, FREContext.takeStatusEvents().toString() );
        Intent started = shadowOf( relay ).getNextStartedActivity();
        assertEquals( AIRHostActivity.class.getName(), started.getComponent().getClassName() );
        assertEquals( "a", started.getStringExtra( EXTRA_ID ) );
        assertEquals( "[1]", started.getStringExtra( EXTRA_USERINFO ) );
        assertTrue( relay.isFinishing() );
    }

    @Test
    public void withoutALiveContextTheShortcutOnlyRelaunchesTheApp ()
    {
        // Clearing the static context leaves the relay nothing to report to.
        ApplicationShortcutActivity.extContext = null;
        Intent intent = new Intent( _host, ApplicationShortcutActivity.class ).putExtra( EXTRA_ID, "a" );
        Activity relay = Robolectric.buildActivity( ApplicationShortcutActivity.class, intent ).setup().get();
        assertEquals( "a", shadowOf( relay ).getNextStartedActivity().getStringExtra( EXTRA_ID ) );
        // An intent without extras still relaunches the app.
        relay = Robolectric.buildActivity( ApplicationShortcutActivity.class, new Intent() ).setup().get();
        assertNotNull( shadowOf( relay ).getNextStartedActivity() );
        assertTrue( FREContext.takeStatusEvents().isEmpty() );
    }

    @Test
    public void aShortcutThatColdStartedTheAppIsReportedOnce () throws Exception
    {
        // A host started with shortcut extras stands for a cold start from a shortcut.
        start( launchIntent().putExtra( EXTRA_ID, "a" ).putExtra( EXTRA_USERINFO, "[1]" ) );
        // The pending selection is delivered when the listener is registered, not at start.
        call( "shortcuts_addEventListener", "shortcut:selected" );
        assertEquals( SELECTED_A, FREContext.takeStatusEvents().toString() );
        // Registering again answers true but delivers nothing, so the selection is reported once.
        assertTrue( call( "shortcuts_addEventListener", "shortcut:selected" ).getAsBool() );
        assertTrue( FREContext.takeStatusEvents().isEmpty() );
    }

    private static Intent launchIntent ()
    {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage( "air.com.ziwei001.zwmobilenui" );
    }

    private static Activity start (Intent intent)
    {
        return Robolectric.buildActivity( AIRHostActivity.class, intent ).setup().get();
    }

    private FREObject call (String name, String... args) throws Exception
    {
        FREObject[] objects = new FREObject[ args.length ];
        for (int i = 0; i < args.length; ++i)
        {
            // Every argument is passed as an ActionScript string.
            objects[i] = FREObject.newObject( args[i] );
        }
        return _ctx.getFunctions().get( name ).call( _ctx, objects );
    }

    private View airView ()
    {
        // The first child of the content frame, which tests set to the AIR view or to a plain
        // view.
        return ((ViewGroup) _host.findViewById( android.R.id.content )).getChildAt( 0 );
    }

    private void touch (int action, float x, float y, float pressure)
    {
        // Event and down times are 0; pressure is the given value and size, precision and pointer
        // values are fixed, so only action, position and pressure vary.
        airView().dispatchTouchEvent( MotionEvent.obtain( 0, 0, action, x, y, pressure, 1, 0, 1, 1, 0, 0 ) );
    }

    private static FREObject shortcut (String id, String title, String subtitle) throws Exception
    {
        FREObject s = FREObject.newObject( "Object", null );
        s.setProperty( "identifier", FREObject.newObject( id ) );
        s.setProperty( "title", FREObject.newObject( title ) );
        s.setProperty( "subtitle", FREObject.newObject( subtitle ) );
        s.setProperty( "userInfoJSON", FREObject.newObject( "[1]" ) );
        return s;
    }

    private boolean add (FREObject shortcut) throws Exception
    {
        return _ctx.getFunctions().get( "shortcuts_addDynamicShortcut" ).call( _ctx, new FREObject[]{ shortcut } ).getAsBool();
    }

    private Map<String, ShortcutInfo> shortcuts ()
    {
        // Keyed by id so tests can look shortcuts up; a repeated id keeps the last one.
        Map<String, ShortcutInfo> map = new HashMap<String, ShortcutInfo>();
        for (ShortcutInfo info : _host.getSystemService( ShortcutManager.class ).getDynamicShortcuts())
        {
            map.put( info.getId(), info );
        }
        return map;
    }
}
