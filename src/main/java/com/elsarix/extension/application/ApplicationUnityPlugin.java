/*
 * Bridges this extension to Unity: events are wrapped as JSON with "code" and "data" fields and
 * sent to the "Dispatch" method of the Unity object named by Application.ID. Activity requests are
 * forwarded by starting DispatchActivity with the caller's intent and request code, and
 * onActivityResult fans any result out to the registered ActivityStateListeners. One lazily
 * created instance holds the listener list and an ApplicationController, which registers itself as
 * a listener the first time controller() is called. Device queries go through that controller.
 */
package com.elsarix.extension.application;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.application.controller.ApplicationController;
import com.elsarix.extension.application.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApplicationUnityPlugin implements IActivityResultExtensionContext, IActivityResultHandler
{
	public static final String TAG = ApplicationUnityPlugin.class.getSimpleName();
	
	
	/**
	 * Sends an event with the given code and data to Unity
	 * @param type
	 * @param message
	 */
	@Override
	public void dispatchEvent( String type, String message )
	{
		try
		{
			// A null type or message becomes an empty string, so both keys are always present;
			// dispatchEvent("x", null) sends {"code":"x","data":""}.
			JSONObject jo = new JSONObject();
			jo.put( "code", (type == null) ? "" : type );
			jo.put( "data", (message == null) ? "" : message );
			
			// Any failure, including a JSON error, is caught and only printed, so callers never
			// receive an exception.
			UnityPlayer.UnitySendMessage( Application.ID, "Dispatch", jo.toString() );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	///////////////////////////////////////////////////////////////
	//
	// ANE CONTEXT IMPLEMENTATION
	//
	///////////////////////////////////////////////////////////////

	
	@Override
	public Activity getActivity()
	{
		return UnityPlayer.currentActivity;
	}



	@Override
	public void startActivityForResult( Intent intent, int requestCode )
	{
		try
		{
			// The handler is stored in a static field before the activity starts, and it must be
			// set first; a later call replaces it.
			DispatchActivity.resultHandler = this;
			
			Intent dispatchIntent = new Intent( getActivity(), DispatchActivity.class );
			// The real intent and request code travel as extras of a plain startActivity on the
			// current Unity activity.
			dispatchIntent.putExtra( Intent.EXTRA_INTENT, intent );
			dispatchIntent.putExtra( "extraRequestCode", requestCode );
			
			getActivity().startActivity(dispatchIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	///////////////////////////////////////////////////////////////
	//
	// ANE LIFECYCLE
	//
	///////////////////////////////////////////////////////////////
	

	private ArrayList<ActivityStateListener> _listeners = new ArrayList<ActivityStateListener>();
	
	
	
	@Override
	public void registerActivityStateListener( ActivityStateListener listener )
	{
		try 
		{
			// The contains check keeps each listener once, so registering twice does not deliver
			// results twice.
			if (!_listeners.contains(listener)) {
				_listeners.add(listener);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	

	@Override
	public void unregisterActivityStateListener( ActivityStateListener listener )
	{
		try 
		{
			if (_listeners.contains(listener)) {
				_listeners.remove(listener);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Logger.d( TAG, "onActivityResult( %d, %d, ... )", requestCode, resultCode );
		// Listeners are called in registration order, the controller included once controller()
		// has run.
		for ( ActivityStateListener l : _listeners )
		{
			l.onActivityResult( requestCode, resultCode, data );
		}
	}
	
	

	
	//
	//
	//	SINGLETON AND CONSTRUCTION
	//
	//
	
	
	private static ApplicationUnityPlugin _instance = null;
	
	
	
	/**
	 * Singleton accessor 
	 * @return
	 */
	public static ApplicationUnityPlugin instance()
	{
		if (_instance == null)
		{
			// Created on the first call and returned unchanged after that.
			_instance = new ApplicationUnityPlugin();
		}
		return _instance;
	}
	
	
	private ApplicationController _controller = null;
	
	
	
	public ApplicationController controller()
	{
		if (_controller == null)
		{
			// The controller is created once and registered as a listener, so it receives
			// onActivityResult calls only after controller() has been called at least once.
			_controller = new ApplicationController( this );
			registerActivityStateListener( _controller );
		}
		return _controller;
	}
	
	

	
	//
	//
	//	BASE
	//
	//
	
	
	public static boolean isSupported()
	{
		Logger.d( TAG, "isSupported()" );
		return true;
	}

	
	public String implementation()
	{
		Logger.d( TAG, "implementation()" );
		return "Android";
	}
	

	public String version()
	{
		Logger.d( TAG, "version()" );
		return "3";
	}
	
	
	
	//
	//
	//	DEVICE
	//
	//
	

	public String device_uniqueId( String sep, boolean AhFirst, String regex )
	{
		// Goes through controller(), which creates and registers the controller if this is its
		// first use.
		return this.controller().device().uniqueId( sep, AhFirst, regex );
	}
	
	

}
