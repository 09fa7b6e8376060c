// The host's part, and no more: under Robolectric, starts the AIR runtime's activity (the stand-in in stubs/),
// creates each extension's context through its FREExtension as the runtime does, calls some of its functions
// by name with FREObject arguments, and prints each result and each event that the contexts send.
// Run it with: mvn -B -Pexample test

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.adobe.air.AIRHostActivity;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith( RobolectricTestRunner.class )
public class AirHostExample
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception
	{
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage( app.getPackageName() );
		AIRHostActivity host = Robolectric.buildActivity( AIRHostActivity.class, launcher ).setup().get();

		System.out.println( "== quick actions" );
		FREContext quickActions = create( new com.ixranex.quickActions.MyExtension() );
		call( quickActions, "command", s( "setShortcutItems" ),
				s( "[{\"type\":\"search\",\"localizedTitle\":\"Search\"},{\"type\":\"share\",\"localizedTitle\":\"Share\"}]" ) );
		for ( ShortcutInfo shortcut : app.getSystemService( ShortcutManager.class ).getDynamicShortcuts() )
		{
			System.out.println( "   shortcut " + shortcut.getId() + " \"" + shortcut.getShortLabel() + "\"" );
		}
		call( quickActions, "command", s( "isTestVersion" ) );
		System.out.println( "   dialog: " + shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getMessage() );

		System.out.println( "== rating" );
		FREContext rating = create( new com.cylavo.ane.Rating.RatingExtension() );
		call( rating, "setProperty", s( "daysUntilPrompt" ), FREObject.newObject( 3 ) );
		call( rating, "setProperty", s( "messageTitle" ), s( "Rate us" ) );
		call( rating, "logEvent", s( "launch" ) );
		com.cylavo.ane.Rating.RatingExtensionContext ratingSettings = (com.cylavo.ane.Rating.RatingExtensionContext) rating;
		System.out.println( "   daysUntilPrompt=" + ratingSettings.daysUntilPrompt + " messageTitle=" + ratingSettings.messageTitle );

		System.out.println( "== application updater (called by the host directly)" );
		print( "dispose", new eu.aldedor.extensions.applicationupdater.functions.DisposeFunction().call( null, new FREObject[ 0 ] ) );
	}


	private static FREContext create( FREExtension extension )
	{
		extension.initialize();
		return extension.createContext( "" );
	}

	private static FREObject call( FREContext context, String name, FREObject... args )
	{
		FREObject result = context.getFunctions().get( name ).call( context, args );
		print( name, result );
		return result;
	}

	private static void print( String name, FREObject result )
	{
		System.out.println( name + " -> " + describe( result ) );
		for ( FREContext.StatusEvent event : FREContext.takeStatusEvents() )
		{
			System.out.println( "   event " + event.code + " " + event.level );
		}
	}

	private static String describe( FREObject object )
	{
		if ( object == null ) return "null";
		try { return "\"" + object.getAsString() + "\""; } catch ( Exception e ) { }
		try { return String.valueOf( object.getAsBool() ); } catch ( Exception e ) { }
		try { return String.valueOf( object.getAsInt() ); } catch ( Exception e ) { }
		try { return String.valueOf( object.getAsDouble() ); } catch ( Exception e ) { }
		return "(object)";
	}

	private static FREObject s( String value ) throws Exception
	{
		return FREObject.newObject( value );
	}
}
