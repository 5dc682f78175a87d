/*
 * Hosts the cocos2d-x game view together with an ad banner and a Google Play Games client, and
 * links them to native game code. Native code calls GG_JAVA_INBOX with a command name and up to
 * three strings. That method turns the name into an index, packs the arguments into a Message and
 * posts it to the static handler, which calls the matching instance method on the activity held in
 * gg_app. Sign-in results and other events go back through GG_Bridge, which queues a GGCppInbox
 * call on the GL thread. Sign-in progress is shared between GG_Sign_In, onConnectionFailed and
 * onActivityResult through the mSignInClicked and mResolvingConnectionFailure flags.
 */
package com.mibenix.popstar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GGAndroidBase extends Cocos2dxActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	static { System.loadLibrary("cocos2dcpp"); }
	/**
	 * Set in onCreate. The handler and the static bridge methods reach the activity only through
	 * this field. The handler drops messages while it is null, but GG_Bridge dereferences it
	 * without a check, so onCreate must run before any bridge call.
	 */
	private static GGAndroidBase gg_app = null;

	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a resolution activity started with RC_SIGN_IN is open; onActivityResult clears
	 * it.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * True only between an explicit GG_Sign_In and its first failure or result; a failed
	 * connection is resolved interactively only while this is set.
	 */
	private boolean mSignInClicked = false;

	private AdView mAdView = null;
	
	/**
	 * Request code that BaseGameUtils uses to start the sign-in resolution; onActivityResult
	 * recognises the result by it.
	 */
	static final int RC_SIGN_IN = 9001;
	/**
	 * Request code for the leaderboard and achievement screens; onActivityResult has no case for
	 * it, so their results are ignored.
	 */
	static final int GG_RC_UNUSE = 10000;
	/**
	 * A name's position in this array is its command id, so the order must match the GG_CMD_*
	 * constants. For example "SUBMIT_SCORE" is at index 9, which equals GG_CMD_SUBMIT_SCORE. A new
	 * command needs a name appended here and a constant with the next index.
	 */
	static final String [] GG_JAVA_INBOX_CMD = {"ALERT","TOAST",
												"SHOW_AD","HIDE_AD",
												"GOTO_URL",
												"SIGN_IN","SIGN_OUT",
												"LEADERS","ARCHIEVES","SUBMIT_SCORE",
												"UNLOCK_ARCH",
												"SOCIAL",
												"SHARE_TEXT","SHARE_PIC"
												};

	static final int GG_CMD_ALERT = 0;
	static final int GG_CMD_TOAST = 1;
	static final int GG_CMD_SHOW_AD = 2;
	static final int GG_CMD_HIDE_AD = 3;
	static final int GG_CMD_GOTO_URL = 4;
	static final int GG_CMD_SIGN_IN = 5;
	static final int GG_CMD_SIGN_OUT = 6;
	static final int GG_CMD_LEADERS = 7;
	static final int GG_CMD_ARCHIEVES = 8;
	static final int GG_CMD_SUBMIT_SCORE = 9;
	static final int GG_CMD_UNLOCK_ARCH = 10;
	static final int GG_CMD_SOCIAL = 11;
	static final int GG_CMD_SHARE_TEXT = 12;
	static final int GG_CMD_SHARE_PIC = 13;

	/**
	 * Runs each command on the looper this handler was bound to when the class was initialized,
	 * away from the native caller's thread. An unknown command arrives with what = -1, matches no
	 * case and is dropped.
	 */
	private static Handler gg_handler =  new Handler()
	{	
	    @Override
	    public void handleMessage(Message msg) 
	    {
	    	if(gg_app!=null)
	        {
	    		String msg_data;
	    		String [] sub_msg;
	        	// The casts rely on GG_JAVA_INBOX: commands that take one value get a String in
	        	// obj, while SUBMIT_SCORE and SOCIAL get a String[2]. Commands without a payload
	        	// leave obj null.
	        	switch(msg.what)
	        	{
				case GG_CMD_ALERT:
					msg_data = (String)msg.obj;
					gg_app.gg_alert(msg_data);
					break;
	        	case GG_CMD_TOAST:
	        		msg_data = (String)msg.obj;
	        		gg_app.GG_Toast(msg_data);
	        		break;
	        	case GG_CMD_SHOW_AD:
	        		gg_app.GG_ShowAdd();
	        		break;
	        	case GG_CMD_HIDE_AD:
	        		gg_app.GG_HideAdd();
	        		break;
	        	case GG_CMD_GOTO_URL:
	        		msg_data = (String)msg.obj;
	        		gg_app.GG_Goto_URL(msg_data);
	        		break;
	        	case GG_CMD_SIGN_IN:
	        		gg_app.GG_Sign_In();
	        		break;
	        	case GG_CMD_SIGN_OUT:
	        		gg_app.GG_Sign_Out();
	        		break;
	        	case GG_CMD_LEADERS:	
	        		msg_data = (String)msg.obj;
	        		gg_app.GG_ShowLeaderBoards(msg_data);
	        		break;
	        	case GG_CMD_ARCHIEVES:
	        		gg_app.GG_ShowAchievements();
	        		break;
	        	case GG_CMD_SUBMIT_SCORE:
	        		sub_msg = (String[]) msg.obj;
	        		gg_app.GG_SubmitScore(sub_msg[0], sub_msg[1]);
	        		break;
	        	case GG_CMD_UNLOCK_ARCH:
	        		msg_data = (String)msg.obj;
	        		gg_app.GG_UnlockArchievement(msg_data);
	        		break;
	        	case GG_CMD_SOCIAL:
	        		sub_msg = (String[]) msg.obj;
	        		gg_app.GG_Social(sub_msg[0],sub_msg[1]);
	        		break;
	        	case GG_CMD_SHARE_TEXT:	
	        		msg_data = (String)msg.obj;
	        		gg_app.GG_ShareText(msg_data);
	        		break;
	        	case GG_CMD_SHARE_PIC:
	        		msg_data = (String)msg.obj;
	        		gg_app.GG_SharePic(msg_data);
	        		break;
	        	}
	        }
	    }
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        gg_app = this;		
        // The client is only built here. onStart makes the first connect attempt, and the
        // callbacks registered here report its outcome.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
        .build();
        
    	GGAndroidBase.CCLOG("LAYOUT");
        setContentView(R.layout.main);
        mGLSurfaceView = findViewById(R.id.game_gl_surfaceview);
        // Asks for an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        mGLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        mGLSurfaceView.setKeepScreenOn(true);
        
        // Admob
 		mAdView = this.findViewById(R.id.adView);
 		mAdView.setVisibility(AdView.VISIBLE);
 		mAdView.setBackgroundColor(Color.BLACK);
 		mAdView.setBackgroundColor(Color.TRANSPARENT);
 		// The banner is made visible and starts loading at launch, before any SHOW_AD command.
 		AdRequest adRequest = new AdRequest.Builder().build();
 		mAdView.loadAd(adRequest);
    }
    
    /**
     * Matches the name case-insensitively by a linear search, so "submit_score" and "SUBMIT_SCORE"
     * both resolve to 9. A call with ("submit_score", "LEAD", "1500", x) posts what = 9 with obj =
     * {"LEAD", "1500"}. arg3 is only logged. A null cmd throws at equalsIgnoreCase.
     */
    public static void GG_JAVA_INBOX(String cmd,String arg1,String arg2,String arg3)
    {
    	GGAndroidBase.CCLOG("JAVA INBOX: "+cmd+" - "+arg1+" - "+arg2+" - "+arg3);
    	int cmd_id;
    	String [] sub_msg;
    	
    	//Find final cmd index
    	cmd_id = -1;
    	for(int i=0;i<GG_JAVA_INBOX_CMD.length;i++)
    	{
    		if(cmd.equalsIgnoreCase(GG_JAVA_INBOX_CMD[i]))
    		{
    			cmd_id = i;
    			break;
    		}
    	}
    	
    	Message msg = new Message();
        msg.what = cmd_id;
        // Only commands that need arguments get an obj. ALERT, TOAST, GOTO_URL, LEADERS,
        // UNLOCK_ARCH and the SHARE commands take arg1 alone, and SUBMIT_SCORE and SOCIAL take
        // arg1 and arg2.
        switch(cmd_id)
        {
        case GG_CMD_ALERT:
        	msg.obj = arg1;
        	break;
        case GG_CMD_TOAST:
        	msg.obj = arg1;
        	break;
        case GG_CMD_GOTO_URL:
        	msg.obj = arg1;
        	break;
        case GG_CMD_LEADERS:
        	msg.obj = arg1;
        	break;
        case GG_CMD_SUBMIT_SCORE:
        	sub_msg = new String[2];
        	sub_msg[0] = arg1;
        	sub_msg[1] = arg2;
        	msg.obj = sub_msg;
        	break;
        case GG_CMD_UNLOCK_ARCH:
        	msg.obj = arg1;
        	break;
        case GG_CMD_SOCIAL:
        	sub_msg = new String[2];
        	sub_msg[0] = arg1;
        	sub_msg[1] = arg2;
        	msg.obj = sub_msg;
        	break;
        case GG_CMD_SHARE_TEXT:	
        	msg.obj = arg1;
        	break;
        case GG_CMD_SHARE_PIC:
        	msg.obj = arg1;
        	break;
        }
        gg_handler.sendMessage(msg);
    }
    
    public void GG_ShowAdd()
    {
    	// The visibility check keeps repeated SHOW_AD commands from resuming the ad again.
    	if (mAdView.getVisibility()!=AdView.VISIBLE) 
		{
    		GGAndroidBase.CCLOG("SHOW AD");
			mAdView.setVisibility(AdView.VISIBLE);
			mAdView.resume();
		}
    }
    public void GG_HideAdd()
    {
    	if (mAdView.getVisibility()!=AdView.GONE) 
		{
    		GGAndroidBase.CCLOG("HIDE_AD");
			// The ad is paused before it is hidden, and GONE also removes it from the layout
			// instead of leaving blank space.
			mAdView.pause();
    		mAdView.setVisibility(AdView.GONE);
		}
    	
    }
    public void GG_Toast(String s)
    {
    	Toast.makeText(this, s,Toast.LENGTH_SHORT ).show();
    }
    public void GG_Goto_URL(String url)
    {
    	Intent app_intent = new Intent(Intent.ACTION_VIEW);
    	app_intent.setData(Uri.parse(url));
    	// Opens the URL in whatever app handles ACTION_VIEW for it.
    	startActivity(app_intent);
    }
    public void GG_Sign_In() 
    {
    	if(!gg_isSignedIn())
    	{
    		GGAndroidBase.CCLOG( "SignIn/Connect" );
	    	// Setting the flag lets onConnectionFailed start an interactive resolution if this
	    	// connect attempt fails. Success is reported through onConnected.
	    	mSignInClicked = true;
	        mGoogleApiClient.connect();
	    }
    }
    
    public void GG_Sign_Out() 
    {
    	if( gg_isSignedIn() )
    	{
    		GGAndroidBase.CCLOG("SignOut");
    		// Clearing the flag means a later automatic connect from onStart that fails will not
    		// prompt the user.
    		mSignInClicked = false;
        	Games.signOut( mGoogleApiClient );
        	mGoogleApiClient.disconnect();
        	// Tells native code that the player signed out. This is the only path that sends
        	// SIGNED_OUT.
        	GGAndroidBase.GG_Bridge("SIGNED_OUT");
        }
        else
        {
        	GGAndroidBase.CCLOG("Already SignedOut");
        }
    }
    
    public void GG_Social(String social,String url)
    {
    	// Google+ is the default target. FACEBOOK or TWITTER, in any case, select another package
    	// prefix, so "twitter" becomes com.twitter.android.
    	String socialPackageName = "com.google.android.apps.plus";
    	if(social.equalsIgnoreCase("FACEBOOK"))
    		socialPackageName = "com.facebook.katana";
    	else if(social.equalsIgnoreCase("TWITTER"))
    		socialPackageName = "com.twitter.android";
    	Intent sendIntent = new Intent();
    	sendIntent.setAction(Intent.ACTION_SEND);
    	sendIntent.setType("text/plain");
    	sendIntent.putExtra(Intent.EXTRA_TEXT, url);
    	
    	PackageManager pm = getPackageManager();
    	boolean isAppInstalled = false;
    	// Among the activities that accept a plain-text send, the first one whose lowercased
    	// package starts with the chosen prefix is pinned as the target. If none matches, nothing
    	// is shown and the miss is only logged.
    	List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
    	for (ResolveInfo info : matches) 
    	{
    	    if (info.activityInfo.packageName.toLowerCase(Locale.getDefault()).startsWith(socialPackageName)) 
    	    {
    	        sendIntent.setPackage(info.activityInfo.packageName);
    	        isAppInstalled = true;
    	        break;
    	    }
    	}
    	if(isAppInstalled)
    	{
    		startActivity(sendIntent);
    	}
    	else
    	{
	    	GGAndroidBase.CCLOG("The app "+social+" was not installed ");
    	}
    }
    
    public void GG_ShareText(String text)
    {
    	try {
  		    Intent shareIntent = new Intent(Intent.ACTION_SEND);
  		    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,text);
  		    shareIntent.setType("text/plain");
  		    // The chooser lets the user pick any app that accepts text. Any exception is printed
  		    // and swallowed.
  		    startActivity(Intent.createChooser(shareIntent,"Share using"));
  		  } catch (Exception e) {
  		    System.out.println(e.toString());
  		  }
    }
	public void GG_SharePic(String filename)
	{
		try
		{
			// The image is read from the engine's writable directory. If it can't be decoded, icon
			// is null and compress throws, and the catch below absorbs the error.
			Bitmap icon = BitmapFactory.decodeFile(Cocos2dxHelper.getCocos2dxWritablePath() + "/" + filename);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) 
						   + File.separator + filename;
			File f = new File(path);
			if (f.exists()) f.delete();
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			try
			{
				fo.write(bytes.toByteArray());
			}
			finally
			{
				// Closing in finally keeps the stream from staying open when the write throws.
				fo.close();
			}
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			Uri screenshotUri = Uri.parse("file://"+path);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			startActivity(Intent.createChooser(shareIntent,"Share using"));
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}
    
    //GamesServices
    public int GG_GetResourceID(String name,String type)
    {
    	// Resolves a resource by its name at run time; getIdentifier returns 0 when no such
    	// resource exists.
    	return getResources().getIdentifier(name, type, getPackageName());
    }
    public String GG_getStringValue(String name)
    {
    	// With id 0, getString throws Resources.NotFoundException, so each name passed here must
    	// be a string resource.
    	return getString(GG_GetResourceID(name, "string"));
    }
    public void GG_ShowLeaderBoards(String boardName)
    {
    	if( gg_isSignedIn() )
    	{
    		// An empty name opens the screen listing all leaderboards. Any other name is the name
    		// of a string resource whose value is the leaderboard ID.
    		if(boardName.length()>0)
        	{
        		String boardID = GG_getStringValue(boardName);
        		GGAndroidBase.CCLOG("Lraderboards: "+boardName+" - "+boardID);
    			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,boardID),GG_RC_UNUSE);
        	}
        	else
        	{
    			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),GG_RC_UNUSE);
        	}
        }
        else
        {
        	GGAndroidBase.CCLOG("LeaderBoards: Signed In Required");
        }
    }
    public void GG_ShowAchievements()
    {
    	if( gg_isSignedIn() )
    	{
    		startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),GG_RC_UNUSE);
    	}
    	else
        {
        	GGAndroidBase.CCLOG("Achievements: Signed In Required");
        }
    }
    public void GG_SubmitScore(String boardName,String score)
    {
    	if( gg_isSignedIn() )
    	{
    		String  boardID = GG_getStringValue(boardName);
			// The score arrives as text, for example "1500" becomes 1500. Non-numeric text makes
			// parseInt throw NumberFormatException on the handler's thread.
			int scoreVal = Integer.parseInt(score);
    		GGAndroidBase.CCLOG("Submit Score: "+scoreVal+" - "+boardName+" - "+boardID);
    		Games.Leaderboards.submitScore(mGoogleApiClient, boardID, scoreVal);
        }
    	else
        {
        	GGAndroidBase.CCLOG("Submit Score: Signed In Required");
        }
    }
    public void GG_UnlockArchievement(String archievementName)
    {
    	if( gg_isSignedIn() )
    	{
    		// As with leaderboards, the name is a string-resource name whose value is the
    		// achievement ID.
    		String archievementID = GG_getStringValue(archievementName);
    		GGAndroidBase.CCLOG("Unlock Archievement: "+archievementName+" - ID: "+archievementID);
   			Games.Achievements.unlock(mGoogleApiClient, archievementID);
        }
    	else
        {
        	GGAndroidBase.CCLOG("Unlock Archievement: Signed In Required");
        }
    }
    
	
	@SuppressWarnings("unused")
	public static void GG_Bridge(final String ... args) {
		// runOnGLThread queues the call on the renderer thread, so native code receives it on the
		// same thread that runs the engine.
		gg_app.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				if (args.length == 3) {
					GGCppInbox(args[0], args[1],args[2]);
				} else if (args.length == 2) {
					GGCppInbox(args[0], args[1],"");
				} else {
					GGCppInbox(args[0], "","");
				}

			}
		});
	}
	@SuppressWarnings("unused")
	public static void GG_Bridge_RTMSG(final String mesages,final String senderID) {
		gg_app.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GGCppRTMSG(mesages,senderID);
			}
		});
	}
    
    //GamesServices
    public static native void GGCppInbox(String cmd,String arg1,String arg2);
    /**
     * Both natives are implemented in the cocos2dcpp library that the static block loads.
     */
    public static native void GGCppRTMSG(String mesages,String senderID);
    
    @Override
    public void onActivityResult(int requestCode, int responseCode,Intent intent) 
    {
      super.onActivityResult(requestCode, responseCode, intent);
      // Only the sign-in resolution result is handled here.
      switch (requestCode) 
      {
        case RC_SIGN_IN:
	      // Both flags are cleared, so a later failure can begin a fresh resolution. RESULT_OK
	      // reconnects, while any other result shows an error dialog and reports SIGN_IN_FAILED to
	      // native code.
	      mSignInClicked = false;
	      mResolvingConnectionFailure = false;
	      if (responseCode == RESULT_OK) {
	        GGAndroidBase.CCLOG("Resilution Connect");
	        mGoogleApiClient.connect();
	      } else 
	      {
	        BaseGameUtils.showActivityResultError(this,requestCode,responseCode, R.string.signin_other_error);
	        GGAndroidBase.CCLOG("onSignInFailed");
	        GGAndroidBase.GG_Bridge("SIGN_IN_FAILED");
	      }
	      break;
      }
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) 
    {
      GGAndroidBase.CCLOG("Connection failed");
      // While a resolution is already open, another failure is reported to native code as
      // SIGN_IN_FAILED.
      if (mResolvingConnectionFailure)
      {
        GGAndroidBase.CCLOG("onConnectionFailed() ignoring connection failure; already resolving.");
        GGAndroidBase.CCLOG("onSignInFailed");
        GGAndroidBase.GG_Bridge("SIGN_IN_FAILED");
      }
      else if (mSignInClicked) 
      {
	      mSignInClicked = false;
	      mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,connectionResult, RC_SIGN_IN,getString(R.string.signin_other_error));
      }
    }
    
    @Override
    public void onConnected(Bundle connectionHint) 
    {
    	GGAndroidBase.CCLOG("SignInSucceeded");
    	// Native code receives the short player name from gg_getPlayerName along with the success
    	// event.
    	GGAndroidBase.GG_Bridge("SIGN_IN_SUCCEEDED", gg_getPlayerName());
    }
    
    @Override
    public void onConnectionSuspended(int cause) 
    {
    	GGAndroidBase.CCLOG("onConnectionSuspended() called. Trying to reconnect.");
    	// Reconnects right away; the result arrives again through onConnected or
    	// onConnectionFailed.
    	mGoogleApiClient.connect();
    }
    
    public boolean gg_isSignedIn()
    {
    	// Being signed in means the client exists and is connected, so this is false before
    	// onCreate and after onStop.
    	return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }
    
    public void gg_alert( String text )
    {
    	BaseGameUtils.makeSimpleDialog(this, text);
    }
    
    public void gg_alert( String title, String text)
    {
    	BaseGameUtils.makeSimpleDialog(this, title, text);
    }
    
    /**
     * The body is empty, so every CCLOG call discards its message.
     */
    public static void CCLOG(String s)
    {
    }
    
    void gg_keepScreenOn()
    {
    	// onStart sets this flag and onStop clears it, so the screen stays on only while the
    	// activity is visible.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    void gg_stopKeepingScreenOn(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    String gg_getPlayerName()
    {
    	String s;
    	// Returns "Guest" when not connected. Otherwise it returns the last three characters of
    	// the player ID, or "ous" from "anonymous" when no player is returned. An ID of length 21
    	// gives substring(18). Math.max keeps IDs shorter than three characters whole.
    	if( !gg_isSignedIn() )
    	{
    		s = "Guest";
    	}
    	else
    	{
    		Player player = Games.Players.getCurrentPlayer( mGoogleApiClient );
			final String playerId = player ==null ? "anonymous" : player.getPlayerId();
			s = playerId.substring( Math.max(0, playerId.length() - 3) );
		}
    	return s;
    }
    
    @Override
    public void onStop() {
    	GGAndroidBase.CCLOG("ON STOP");
    	gg_stopKeepingScreenOn();
    	// Disconnecting here pairs with the connect in onStart, so the connection is only held
    	// while the activity is visible.
    	if( gg_isSignedIn() ) {
    		GGAndroidBase.CCLOG("Disconnect");
    		mGoogleApiClient.disconnect();
    	}
    	super.onStop();
    }
    
    @Override
    public void onStart() {
    	 GGAndroidBase.CCLOG("ON START");
		if(mGoogleApiClient!=null)
		{
			// If the client is already connected, SIGN_IN_SUCCEEDED is sent again so native code
			// learns the state after a restart.
			if( mGoogleApiClient.isConnected() == false )
			{
				GGAndroidBase.CCLOG("Connect");
				mGoogleApiClient.connect();
			} else {
				GGAndroidBase.CCLOG("SignInSucceeded On Start");
				GGAndroidBase.GG_Bridge("SIGN_IN_SUCCEEDED", gg_getPlayerName());
			}
		}
    	gg_keepScreenOn();
    	super.onStart();
    }
    
    @Override
	public void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume. It resumes even
		// if HIDE_AD has hidden it.
		if (mAdView != null) {
				GGAndroidBase.CCLOG("Ad Paused");
				mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
				GGAndroidBase.CCLOG("Ad Resumed");
				mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		// The ad is destroyed before the activity finishes tearing down.
		if (mAdView != null) {
				GGAndroidBase.CCLOG("Ad Destroy");
				mAdView.destroy();
		}
		super.onDestroy();
	}
}
