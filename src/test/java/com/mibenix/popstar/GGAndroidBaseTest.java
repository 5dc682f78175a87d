/*
 * Robolectric tests that drive GGAndroidBase the way the game does, through the static
 * GG_JAVA_INBOX command inbox, and then check what follows: dialogs, toasts, ad visibility,
 * started Intents and Log lines. Sign-in state is the static player id kept by GoogleApiClient, so
 * it is reset before each test and set before launch when a test needs a signed-in player. Calls
 * into the game are read back from the cocos2dcpp log tag, which ShadowGGAndroidBase writes. Play
 * Games score and unlock calls are read back from the Games tag.
 */
package com.mibenix.popstar;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GGAndroidBaseTest {

	/**
	 * These three fields are set by launch(), so every test must call launch or launchSignedIn
	 * before using them.
	 */
	private ActivityController<GGAndroidBase> controller;
	private GGAndroidBase activity;
	private ShadowActivity shadow;

	@Before
	public void signedOut() {
		// The player id is static and outlives a single test in the same JVM, so each test starts
		// signed out unless it sets an id itself.
		GoogleApiClient.setSignedInPlayer(null);
	}

	private void launch() {
		// setup() takes the activity through create, start and resume; the connect those steps
		// start is only posted to the main looper, so the idle below is what runs its success or
		// failure callback.
		controller = Robolectric.buildActivity(GGAndroidBase.class).setup();
		activity = controller.get();
		shadow = shadowOf(activity);
		ShadowLooper.idleMainLooper();
	}

	private void launchSignedIn() {
		// Tests that sign in with this id expect the game's success event to read
		// "SIGN_IN_SUCCEEDED|789|".
		GoogleApiClient.setSignedInPlayer("123456789");
		launch();
	}

	private static void send(String cmd, String arg1, String arg2) {
		// The fourth argument is always empty here; idling afterwards runs whatever the command
		// posted to the main thread, so a test can assert right away.
		GGAndroidBase.GG_JAVA_INBOX(cmd, arg1, arg2, "");
		ShadowLooper.idleMainLooper();
	}

	/** What the game's native stand-in got, once the GL thread has run all queued events. */
	private List<String> gameEvents() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		// The latch runnable is queued behind every event already sent to the GL thread, and those
		// run in order, so it only counts down after they have run; the 10 second limit fails the
		// test instead of hanging it.
		CountDownLatch done = new CountDownLatch(1);
		activity.runOnGLThread(done::countDown);
		assertTrue(done.await(10, SECONDS));
		return logs("cocos2dcpp");
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		// ShadowLog gathers all lines logged during the test, so the list comes back in logging
		// order and includes events from launch.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String latestDialogMessage() {
		// This throws if no dialog has been shown, so call it only after a command that should
		// show one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static boolean keepsScreenOn(Activity activity) {
		// FLAG_KEEP_SCREEN_ON is one bit among the window flags, so it is masked out rather than
		// compared.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void launchKeepsScreenOnAndShowsAd() {
		launch();
		assertNotNull(activity.findViewById(R.id.game_gl_surfaceview));
		assertTrue(keepsScreenOn(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void alertAndToastShowTheirText() {
		launch();
		send("alert", "Level clear", "");
		assertEquals("Level clear", latestDialogMessage());
		send("TOAST", "New best", "");
		assertEquals("New best", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hideAdThenShowAd() {
		launch();
		View ad = activity.findViewById(R.id.adView);
		send("HIDE_AD", "", "");
		assertEquals(View.GONE, ad.getVisibility());
		send("SHOW_AD", "", "");
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void gotoUrlStartsView() {
		launch();
		send("GOTO_URL", "https://example.com/more", "");
		Intent started = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/more"), started.getData());
	}

	@Test
	public void signInWithChosenPlayerSucceeds() throws Exception {
		launch();
		send("SIGN_IN", "", "");
		Intent chooser = shadow.getNextStartedActivityForResult().intent;
		// Setting the player before delivering the result lets the connection that follows the
		// chooser succeed.
		GoogleApiClient.setSignedInPlayer("123456789");
		shadow.receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals(List.of("GGCppInbox SIGN_IN_SUCCEEDED|789|"), gameEvents());
	}

	@Test
	public void signInCanceledFails() throws Exception {
		launch();
		send("SIGN_IN", "", "");
		ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
		// The chooser must be started with RC_SIGN_IN, because the activity matches the result to
		// it by this code.
		assertEquals(GGAndroidBase.RC_SIGN_IN, chooser.requestCode);
		shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(activity.getString(R.string.signin_other_error), latestDialogMessage());
		assertEquals(List.of("GGCppInbox SIGN_IN_FAILED||"), gameEvents());
	}

	@Test
	public void signOutTellsGameAndEndsGames() throws Exception {
		launchSignedIn();
		send("SIGN_OUT", "", "");
		// The first event comes from the sign-in at launch and the second from SIGN_OUT; the
		// LEADERS that follows shows sign-out also ends Play Games access.
		assertEquals(List.of("GGCppInbox SIGN_IN_SUCCEEDED|789|", "GGCppInbox SIGNED_OUT||"), gameEvents());
		send("LEADERS", "", "");
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void leadersShowsNamedBoardOrAll() {
		launchSignedIn();
		send("LEADERS", "leaderboard_best_score", "");
		Intent board = shadow.getNextStartedActivity();
		assertEquals(activity.getString(R.string.leaderboard_best_score),
				board.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		// An empty board name opens the list of all leaderboards instead of a single board.
		send("LEADERS", "", "");
		assertEquals("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS", shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void archievesShowsAchievements() {
		launchSignedIn();
		send("ARCHIEVES", "", "");
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void submitScoreSendsBoardIdAndNumber() {
		launchSignedIn();
		send("SUBMIT_SCORE", "leaderboard_best_score", "1234");
		// The board name is looked up as a string resource, and the text "1234" reaches
		// submitScore as the number 1234.
		assertEquals(List.of("submitScore " + activity.getString(R.string.leaderboard_best_score) + " 1234"), logs("Games"));
	}

	@Test
	public void unlockArchSendsAchievementId() {
		launchSignedIn();
		send("UNLOCK_ARCH", "achievement_first_clear", "");
		assertEquals(List.of("unlock " + activity.getString(R.string.achievement_first_clear)), logs("Games"));
	}

	@Test
	public void gamesCommandsNeedSignIn() {
		// With no player set, connect fails at launch, so none of the four commands below may
		// start a screen or log a Games call.
		launch();
		send("LEADERS", "leaderboard_best_score", "");
		send("ARCHIEVES", "", "");
		send("SUBMIT_SCORE", "leaderboard_best_score", "1234");
		send("UNLOCK_ARCH", "achievement_first_clear", "");
		assertNull(shadow.getNextStartedActivity());
		assertTrue(logs("Games").isEmpty());
	}

	@Test
	public void socialSendsToInstalledAppOnly() throws Exception {
		launch();
		ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.Composer");
		// This registers a Twitter composer that accepts ACTION_SEND with text/plain; no Facebook
		// app is registered, so the second SOCIAL command must start nothing.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(twitter);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(twitter,
				new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		send("SOCIAL", "twitter", "https://example.com/game");
		Intent sent = shadow.getNextStartedActivity();
		assertEquals("com.twitter.android", sent.getPackage());
		assertEquals("https://example.com/game", sent.getStringExtra(Intent.EXTRA_TEXT));
		send("SOCIAL", "FACEBOOK", "https://example.com/game");
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void shareTextOffersChooser() {
		launch();
		send("SHARE_TEXT", "I scored 1234", "");
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("I scored 1234", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharePicCopiesToDcimAndShares() throws Exception {
		launch();
		// The writable path is only set when the activity is created, so this file can only be
		// written after launch.
		try (FileOutputStream out = new FileOutputStream(Cocos2dxHelper.getCocos2dxWritablePath() + "/shot.png")) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		send("SHARE_PIC", "shot.png", "");
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "shot.png");
		// A width of 4 shows the DCIM copy is the same decodable PNG, not an empty file.
		assertEquals(4, BitmapFactory.decodeFile(copy.getPath()).getWidth());
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertEquals(Uri.parse("file://" + copy.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// A picture name with no file behind it must not start a share.
		send("SHARE_PIC", "missing.png", "");
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void stopDisconnectsAndStartSignsInAgain() throws Exception {
		launchSignedIn();
		// Stopping must clear keep-screen-on and leave the player disconnected.
		controller.pause().stop();
		assertTrue(!keepsScreenOn(activity) && !activity.gg_isSignedIn());
		controller.restart();
		// The player id is still set after the stop, so the restart connects again and the game
		// gets a second success event.
		assertEquals(List.of("GGCppInbox SIGN_IN_SUCCEEDED|789|", "GGCppInbox SIGN_IN_SUCCEEDED|789|"), gameEvents());
	}

	@Test
	public void rtmsgReachesGame() throws Exception {
		launch();
		// The message is sent straight through the static bridge rather than the inbox, and it
		// arrives in the order message then sender.
		GGAndroidBase.GG_Bridge_RTMSG("hello", "p42");
		assertEquals(List.of("GGCppRTMSG hello|p42"), gameEvents());
	}

	@Test
	public void unknownCommandDoesNothing() throws Exception {
		launch();
		// An unknown command must leave no started Intent, dialog, toast or game event.
		send("DANCE", "x", "y");
		assertNull(shadow.getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(gameEvents().isEmpty());
	}
}
