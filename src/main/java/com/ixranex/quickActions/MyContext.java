package com.ixranex.quickActions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/** The context AIR talks to: every call goes through AirCommand, which reads the command from its first argument. */
public class MyContext extends FREContext {

	private Map<String, FREFunction> _functions;

	/**
	 * Builds a fresh map on each call and keeps only the latest, which dispose empties and drops.
	 * A second dispose does nothing because of the null check.
	 */
	@Override public Map<String, FREFunction> getFunctions() {
		_functions = new HashMap<>();
		_functions.put("command", new AirCommand());
		return _functions;
	}

	@Override public void dispose() {
		if (_functions != null) {
			_functions.clear();
			_functions = null;
		}
	}
}
