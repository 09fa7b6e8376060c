/*
 * Drives the quick-actions extension through its single "command" function, whose first argument
 * names the action, under Robolectric. setShortcutItems takes a JSON array of items with type,
 * localizedTitle and optional icon. The tests read the result back from the system's dynamic
 * shortcuts. A tap is simulated by starting ShortcutHandlerActivity with a shortcut's intent. The
 * type is reported as an onOpened event at once if a context lives, or kept until the next initANE
 * otherwise.
 */
package com.ixranex.quickActions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.adobe.air.AIRHostActivity;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuickActionsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One extension instance per test, so a disposed context can be recreated on it to pick up a
	 * pending tap.
	 */
	private final MyExtension ext = new MyExtension();
	private FREContext ctx;

	@Before public void setUp() {
		Robolectric.buildActivity(AIRHostActivity.class, launcher()).setup();
		ext.initialize();
		ctx = ext.createContext("");
		FREContext.takeStatusEvents();
	}

	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private void cmd(String... $args) throws Exception {
		FREObject[] args = new FREObject[$args.length];
		// The command name and its arguments are all passed as strings, and the result is ignored.
		for (int i = 0; i < args.length; i++) args[i] = FREObject.newObject($args[i]);
		ctx.getFunctions().get("command").call(ctx, args);
	}

	private java.util.List<ShortcutInfo> shortcuts() {
		return app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
	}

	/** The intent of the shortcut "$type", as the launcher starts it when tapped. */
	private Intent tap(String $type) throws Exception {
		// The item 'x' is added beside the requested type; the returned intent is null if no
		// shortcut has that type.
		cmd("setShortcutItems", "[{'type':'" + $type + "','localizedTitle':'T'},{'type':'x','localizedTitle':'X'}]");
		for (ShortcutInfo s : shortcuts()) if (s.getId().equals($type)) return s.getIntent();
		return null;
	}

	private String types() {
		java.util.TreeSet<String> types = new java.util.TreeSet<>();
		for (ShortcutInfo s : shortcuts()) {
			// Every shortcut must open ShortcutHandlerActivity, whatever its type.
			assertEquals(ShortcutHandlerActivity.class.getName(), s.getIntent().getComponent().getClassName());
			String icon = s.getIcon() == null ? "" : app.getResources().getResourceEntryName(s.getIcon().getResId());
			// Each entry is type, short label and icon resource name; sorting makes the order
			// independent of the system list. Items c/C/qa1 and d/D/qa9 give "cCqa1dD", because
			// qa9 has no resource and its icon is dropped.
			types.add(s.getIntent().getStringExtra("type") + s.getShortLabel() + icon);
		}
		return String.join("", types);
	}

	private String events() {
		return FREContext.takeStatusEvents().toString();
	}

	@Test public void setShortcutItemsReplacesAllOrNothing() throws Exception {
		cmd("setShortcutItems", "[{'type':'a','localizedTitle':'A'},{'type':'b','localizedTitle':'B'}]");
		cmd("setShortcutItems", "[{'type':'c','localizedTitle':'C','icon':'qa1'},{'type':'d','localizedTitle':'D','icon':'qa9'}]");
		// The second item has no type, so the whole call is rejected and c and d stay.
		cmd("setShortcutItems", "[{'type':'e','localizedTitle':'E'},{'localizedTitle':'F'}]");
		assertEquals("cCqa1dD", types());
		// The rejection is logged under the extension's tag with the JSON error text.
		assertTrue(ShadowLog.getLogsForTag(MyExtension.ANE_NAME).toString().contains("AirCommand No value for type"));
	}

	@Test public void clearShortcutItemsRemovesAll() throws Exception {
		cmd("setShortcutItems", "[{'type':'a','localizedTitle':'A'},{'type':'b','localizedTitle':'B'}]");
		cmd("clearShortcutItems");
		assertEquals("", types());
	}

	@Test public void tapWhileContextLivesDispatchesAndOpensApp() throws Exception {
		Intent intent = tap("live");
		ShortcutHandlerActivity act = Robolectric.buildActivity(ShortcutHandlerActivity.class, intent).setup().get();
		assertEquals("[onOpened live]", events());
		assertEquals(launcher().getComponent(), shadowOf(act).getNextStartedActivity().getComponent());
		assertTrue(act.isFinishing());
	}

	@Test public void tapWithoutContextIsDispatchedOnceOnInit() throws Exception {
		Intent intent = tap("later");
		// Disposing leaves no live context when the tap arrives.
		ext.dispose();
		ShortcutHandlerActivity act = Robolectric.buildActivity(ShortcutHandlerActivity.class, intent).setup().get();
		// The app is still opened even though nothing can be reported yet.
		assertEquals(launcher().getComponent(), shadowOf(act).getNextStartedActivity().getComponent());
		assertEquals("[]", events());
		ctx = ext.createContext("");
		// initANE on the new context delivers the pending tap; the second call shows it is
		// delivered once.
		cmd("initANE");
		assertEquals("[onOpened later]", events());
		cmd("initANE");
		assertEquals("[]", events());
	}

	@Test public void isTestVersionShowsNotRegisteredDialog() throws Exception {
		cmd("isTestVersion");
		// isTestVersion shows a dialog whose message says the app is not registered.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("is not registered"));
	}

	@Test public void mainActivityOpens() {
		// MainActivity can be built and shows its window.
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView().isShown());
	}
}
