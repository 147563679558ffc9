/*
 * Runs a flashlight activity with two pages: an LED page that switches the camera torch through
 * either ledController or cameraFlash, and a screen page that turns the display into a
 * full-brightness colored light picked from a 96-cell palette. onCreate reads device traits and a
 * launch counter from the default shared preferences, probing the device on the first run, and
 * onStart picks the torch backend and the page. onWindowFocusChanged then turns the remembered
 * light on when the start-with-light preference is set, and onClick toggles the LED, the screen
 * light, the SOS pattern, the palette and the page. Each light start posts an optional auto-off
 * task on a main-looper handler, and each manual stop removes it. onPause and onDestroy turn
 * lights off or restore brightness and store the last page, while package-visible static helpers
 * let other classes flip the shared flags.
 */
package kr.teltevex.flash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import consent.ColorPalette;
import consent.ConsentHelper;
import consent.DeviceProbe;
import flash.Camera2Flashlight;

//-----------------------------------------------------------------------------
public class SmartFlash extends AppCompatActivity implements 
		View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
	
	/**
	 * Default for integer preferences that are not stored yet: read as lastscreen it selects the
	 * LED page, read as smartcount it means no earlier launch.
	 */
	public static final int NO_VALUE = 0;
	
	private ImageView mainButton; // Screen off | Flash on | Flash off 
	private ImageView barButton; // Top screen on | Top Flash off  
	private ImageView colorButton; // Open palette | Close palette
	private ImageView sosButton; // Flash pattern
	/**
	 * Sized and given its placeholder in updateBottomBar; turnScreenOn hides it and turnScreenOff
	 * shows it again.
	 */
	private LinearLayout bottomBar; // Banner ad 

	RelativeLayout rootLayout;
	SharedPreferences prefs;
	/**
	 * A single editor is reused for every write, and each batch of puts ends with apply(), which
	 * saves asynchronously.
	 */
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Registered in onStart only when batteryEnabled is true; unregistered in onStop, or earlier
	 * in onCreateOptionsMenu on portrait cutout screens.
	 */
	private BroadcastReceiver batteryReceiver;
	String celsius, fahrenheit;

	/**
	 * Torch backend used while useCameraApi is false; onStart creates it only on devices with an
	 * LED.
	 */
	private Camera2Flashlight ledController = null;
	/**
	 * Chooses which torch backend turnLedOn, stopTorch and startTorch drive; read from iscameraapi
	 * in onStart and cleared for good if the camera permission is refused.
	 */
	private boolean useCameraApi=false;
	private CameraFlash cameraFlash = null; // Camera api
	/**
	 * True when the activity is forced to landscape by device width or measured wider than tall in
	 * multi-window mode; it selects margins, ad placement and banner placeholders.
	 */
	boolean landscape = false;
	/**
	 * True when the requested orientation differs from the orientation the activity started in;
	 * onAttachedToWindow then skips its cutout status-bar handling.
	 */
	private boolean orientationForced=false;
	/**
	 * Stored as isled; when false only the screen page is used and its top bar button is hidden.
	 */
	private Boolean hasLed = Boolean.TRUE;
	//--------------------------------
	private SoundPlayer soundPlayer = new SoundPlayer(this);
	/**
	 * Gates every click sound; being static, one value is shared by all instances, reloaded from
	 * iseffectlight in each onStart.
	 */
	static boolean effectLight = true;
	
	private NavigationView drawerView;
	/**
	 * Kept from onCreateOptionsMenu so onStart can show or hide the two battery items at indexes 0
	 * and 1.
	 */
	Menu optionsMenu;
	
	/**
	 * Page to show: 0 is the LED page and any other value the screen page; saved as lastscreen in
	 * onDestroy.
	 */
	int lastScreen;
	/**
	 * onStartFlash means the remembered light turns on at the next window focus;
	 * onWindowFocusChanged clears it once that has happened and onPause reloads it from the
	 * preference.
	 */
	private boolean onStartFlash = true, onScreenOff = true;
	boolean ledOn, sosOn, adShown=false;
	Boolean screenOn = Boolean.FALSE;
	/**
	 * screenColor is the light color in use; previousColor holds it while the palette is open so
	 * an unsaved preview can be reverted.
	 */
	int screenColor = Color.WHITE, previousColor = Color.WHITE;
	private boolean sensor30;
	/**
	 * Number of fresh launches, stored as smartcount and incremented only when there is no saved
	 * instance state.
	 */
	int smartCount;
	
	/**
	 * Runs flashTimerTask flashTime seconds after a light starts; every manual stop removes the
	 * pending task.
	 */
	Handler timerHandler = new Handler(Looper.getMainLooper());
	/**
	 * Auto-off delay in seconds from the flashtime preference; 0 disables the timer.
	 */
	int flashTime;

	boolean batteryEnabled = true;
	int batteryLevel;
	Boolean colorButtonEnabled = Boolean.TRUE;
	/**
	 * True while the palette panel and its close button are visible; while true, the main screen
	 * button does not turn the light off.
	 */
	Boolean palletOpen = Boolean.FALSE;
	/**
	 * Set through markRatePromptShown.
	 */
	boolean exitRequested;
	AdView adView;	
	
	private Runnable flashTimerTask = new SmartFlashRunnable(this, 1);

	//-----------------------------------------------------------------------------
	@Override
	public final void onCreate(Bundle savedInstanceState){
		
		// Installed before super.onCreate, as the splash library requires; the condition returning
		// false lets the splash leave at the first frame.
		SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(() -> false);

		super.onCreate(savedInstanceState);

		// ADMOB
		try {
			// Ad SDK failures are only logged, so the flashlight still starts without ads.
			MobileAds.initialize(this, new AdInitListener());
		}catch(RuntimeException e){
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		//---------------------------

		sensor30 = prefs.getBoolean("issensor30", false);
		// In multi-window mode the window's own proportions decide landscape, before any forced
		// orientation below.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()){
			landscape = getResources().getDisplayMetrics().heightPixels <
					getResources().getDisplayMetrics().widthPixels;
		}
		
		// devicewidth is stored as a string; "0" marks a device that has not been probed yet.
		float deviceWidth = Float.parseFloat(prefs.getString("devicewidth", "0"));
		int orientation = getResources().getConfiguration().orientation;
		// Landscape is forced when the width exceeds 170, or exceeds 150 or is negative on a
		// sensor30 device: a width of 160 gives landscape only with sensor30 set.
		if(deviceWidth>170
				|| (sensor30 && (deviceWidth>150 || deviceWidth<0))){
			// Configuration orientation 1 is portrait and 2 landscape, so an odd value here means
			// the request flips the current orientation.
			if(orientation%2==1) orientationForced=true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			landscape=true;
		}else{
			if(orientation%2==0) orientationForced=true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Without an LED the page is fixed to 1, the screen page, whatever lastscreen holds.
		hasLed = prefs.getBoolean("isled", true);
		if(hasLed) lastScreen = prefs.getInt("lastscreen", NO_VALUE);
		else lastScreen = 1;
		
		// When starting with light, only the flag for the chosen page is set here; the light
		// itself is switched on in onWindowFocusChanged.
		onStartFlash = prefs.getBoolean("onstartflash", true);
		if(onStartFlash){
			if(lastScreen==0 && hasLed) ledOn=true;
			else screenOn=true;
		}
		
		screenColor = prefs.getInt("screencolor", Color.WHITE);

		// On the first run the branch above has already requested portrait, because width 0 fails
		// every landscape test; the probe below can still switch to landscape.
		if(deviceWidth==0){
			// First run: probe the device and store the result
			DeviceProbe deviceProbe = new DeviceProbe(this);
			deviceWidth = deviceProbe.width();
			hasLed = deviceProbe.hasLed();
			sensor30 = deviceProbe.hasSensor30();
			// The system flash feature overrides the probe: without it the LED is off the table
			// and the screen page is chosen.
			if(!getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
				hasLed = false;
				lastScreen = 1;
			}
			if(deviceWidth>170
					|| (sensor30 && (deviceWidth>150 || deviceWidth < 0))){
				landscape=true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				orientationForced=true;
			}
			// Stored as a string to match the getString/parseFloat read at the start of onCreate.
			prefsEditor.putString("devicewidth", deviceWidth + "");
			prefsEditor.putBoolean("isled", hasLed);
			prefsEditor.putBoolean("issensor30", sensor30);
			prefsEditor.apply();
		}
		
		smartCount = prefs.getInt("smartcount", NO_VALUE);
		// A recreated activity, for example after rotation, brings saved state and is not counted
		// as a new launch.
		if(savedInstanceState==null){
			smartCount += 1;
			prefsEditor.putInt("smartcount", smartCount);
			prefsEditor.apply();
		}
		
		// The no-LED notice appears only on the first two launches.
		if(!hasLed && smartCount<=2){
			View contentView = findViewById(android.R.id.content);
			String message = getString(R.string.no_led);
			if(contentView != null){
				try {
					Snackbar.make(contentView, message, Snackbar.LENGTH_LONG).show();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Show a notice once the release is more than a year old
		if(System.currentTimeMillis()>(SmartUtils.releaseDate.getTimeInMillis()	
				+31536000000L)){
			// The threshold adds 31,536,000,000 ms, that is 365 × 86,400,000, to the release
			// timestamp; both dialog buttons are handled by listeners of this package.
			new AlertDialog.Builder(this)
			.setTitle("Notification")
			.setIcon(R.mipmap.icon)
			.setMessage(R.string.expire_error)
			.setPositiveButton(
					R.string.ok, new ExpireClickListener(this, 1))
			.setNegativeButton(
					R.string.rate_later,
					new DismissClickListener(1))
			.show();
		}
		
		// Consent information is refreshed only from the second launch on.
		if(smartCount>=2){
			ConsentHelper consentHelper= new ConsentHelper(this);
			consentHelper.updateConsentInfo();
		}
		
		// Back presses go to BackPressCallback, which gets this activity both as owner and as
		// target.
		getOnBackPressedDispatcher().addCallback(this,
				new BackPressCallback(this, this)
		);
		
		soundPlayer.prepare();
	}
	
	//-----------------------------------------------------------------------------
	@Override
	protected final void onStart() {
	    
		super.onStart();
		
		// Battery display is re-read on every start so a change made in the settings screen
		// applies on return.
		batteryEnabled = prefs.getBoolean("isbattery", true);
		// The menu exists only after onCreateOptionsMenu has run, so on the first start this is
		// skipped and the menu reads batteryEnabled itself.
		if(optionsMenu != null) {
			optionsMenu.getItem(0).setVisible(batteryEnabled);
			optionsMenu.getItem(1).setVisible(batteryEnabled);
		}
		if(batteryEnabled){
			batteryReceiver = new BatteryReceiver(this);
			IntentFilter batteryFilter=new IntentFilter();
			batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
			// ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery
			// state straight away.
			registerReceiver(batteryReceiver, batteryFilter);
		}
		
		colorButtonEnabled = prefs.getBoolean("iscolorbutton", true);
		effectLight = prefs.getBoolean("iseffectlight", true);
		onScreenOff = prefs.getBoolean("onscreenoff", true);
		useCameraApi = prefs.getBoolean("iscameraapi", false);
		
		// Devices without an LED create no torch backend, leaving both ledController and
		// cameraFlash null.
		if(hasLed){
			if (!useCameraApi) {
				ledController = new Camera2Flashlight(this);
			}else{
				// The camera-view path needs the CAMERA permission; request code 1 is matched in
				// onRequestPermissionsResult.
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							1);
				}
				useCameraApi = true;
				// Without start-with-light the camera-view torch starts switched off.
				if(!onStartFlash) ledOn = false;
			}
		}

		// Each start rebuilds the whole page, so every view field is looked up again from the new
		// layout.
		if(!hasLed || lastScreen!=0) showScreenLayout();
		else showLedLayout();
	}

	/**
	 * Builds the LED page: inflates the LED layout, wires its buttons to onClick, sets up the
	 * drawer and, unless the banner was already marked shown, loads the ad and sizes the bottom
	 * bar.
	 */
	private void showLedLayout(){

		setContentView(R.layout.drawer_flash_led_camera);
		cameraFlash = findViewById(R.id.flash_surface); // Camera Api
		// The camera surface is shown only for the camera-view backend; in Camera2 mode it stays
		// GONE.
		if(useCameraApi) cameraFlash.setVisibility(View.VISIBLE);
		else cameraFlash.setVisibility(View.GONE);
		rootLayout = findViewById(R.id.layout_led);
		mainButton = findViewById(R.id.button_led);
		mainButton.setOnClickListener(this);

		barButton = findViewById(R.id.bar_led);
		barButton.setOnClickListener(this);
		sosButton = findViewById(R.id.button_sos);
		sosButton.setOnClickListener(this);
		// A running SOS pattern keeps its icon when the page is rebuilt.
		if(sosOn) {
			if(sosButton!=null) sosButton.setImageResource(R.drawable.sos_on);
		}
		
		setupDrawer();
		if(!adShown) {
			loadAd();
			updateBottomBar(false);
		}
	}

	//-----------------------------------------------------------------------------
	private void	showScreenLayout(){

		setContentView(R.layout.drawer_flash_screen);
		int margin;
		float density = getResources().getDisplayMetrics().density;
		int screenLayout = getResources ().getConfiguration().screenLayout;
		boolean largeScreen = (screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE)
				== Configuration.SCREENLAYOUT_SIZE_LARGE;
		boolean xlargeScreen = (screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE;
		// For the defined size classes this is true on large or xlarge screens: a large screen
		// gives 3 & 3 == 3 and 3 & 4 == 0, so exactly one test holds.
		boolean largeLayout = (xlargeScreen&&!largeScreen) || (!xlargeScreen&&largeScreen);
		// With density 2.0 this gives 128 px on large screens, 96 px in landscape and 112 px in
		// portrait.
		if(largeLayout) margin = (int)(64*density);
		else if(landscape) margin = (int)(48*density);
		else margin = (int) (56*density);

		rootLayout = findViewById(R.id.layout_screen);
		mainButton = findViewById(R.id.button_screen);
		mainButton.setOnClickListener(this);
		barButton = findViewById(R.id.bar_screen);
		// Without an LED the top button stays in the layout but is invisible and has no click
		// handler.
		if(hasLed) barButton.setOnClickListener(this);
		else barButton.setVisibility(View.INVISIBLE);
		colorButton = findViewById(R.id.button_color);

		if (colorButtonEnabled) {
			colorButton.setOnClickListener(this);
			// The padding uses the margin: at 112 px that is 28 px on the left and 117 px on top.
			colorButton.setPadding(margin/4, margin+5, 5, 5);
			ImageView closeButton = findViewById(R.id.button_close);
			// Palette cells are named by a column digit 1 to 8 and a row code 1 to 9 or a to c, 96
			// cells that all route to the default branch of onClick.
			closeButton.setOnClickListener(this);	
			((LinearLayout) findViewById(R.id.pallet_11)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_21)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_31)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_41)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_51)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_61)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_71)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_81)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_12)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_22)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_32)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_42)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_52)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_62)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_72)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_82)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_13)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_23)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_33)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_43)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_53)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_63)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_73)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_83)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_14)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_24)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_34)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_44)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_54)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_64)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_74)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_84)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_15)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_25)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_35)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_45)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_55)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_65)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_75)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_85)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_16)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_26)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_36)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_46)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_56)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_66)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_76)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_86)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_17)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_27)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_37)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_47)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_57)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_67)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_77)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_87)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_18)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_28)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_38)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_48)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_58)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_68)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_78)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_88)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_19)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_29)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_39)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_49)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_59)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_69)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_79)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_89)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_1a)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_2a)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_3a)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_4a)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_5a)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_6a)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_7a)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_8a)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_1b)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_2b)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_3b)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_4b)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_5b)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_6b)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_7b)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_8b)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_1c)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_2c)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_3c)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_4c)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_5c)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_6c)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_7c)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.pallet_8c)).setOnClickListener(this);
		}
		
		setupDrawer();
		if(!adShown){
			loadAd();
			updateBottomBar(false);
		}
	}

	// ------------------------------------------------------------------------
	@Override
	protected final void onResume() {
		super.onResume();

		if(adView != null) adView.resume();

		if(prefs != null){
			// Reloaded on every resume so a change in the settings screen applies; the value is in
			// seconds.
			flashTime = Integer.parseInt(prefs.getString("flashtime", "0"));
		    // Only multiples of ten are kept: "30" stays 30, while "15" becomes 0 and turns the
		    // timer off.
		    if(flashTime % 10 != 0)flashTime=0;
		}
	}

	// ------------------------------------------------------------------------
	@Override
	protected final void onPause() {
		if(adView != null) {
			adView.pause();
		}
		super.onPause();
	
		// A lit LED is switched off on pause only for the camera-view backend or when onscreenoff
		// is false; otherwise the Camera2 torch keeps burning in the background.
		if(hasLed && ledOn){
			if (useCameraApi || !onScreenOff) {
				turnLedOff();
				if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null)){
					timerHandler.removeCallbacks(flashTimerTask);
			    }
				ledOn=false;
			}
		}else if(screenOn){
			if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null)){
				timerHandler.removeCallbacks(flashTimerTask);
			}
			screenOn = false;	
			setScreenBrightness(-1.0f);
			// A palette left open is closed and its preview color dropped, so only a color
			// confirmed by closing the palette stays.
			if(colorButtonEnabled){
				if(palletOpen){
					palletOpen = false;
					((LinearLayout)findViewById(R.id.pallet_screen))
							.setVisibility(View.INVISIBLE);
					((ImageView) findViewById(R.id.button_close))
							.setVisibility(View.INVISIBLE);
					if(previousColor!=screenColor){ // drop the color that was only previewed
						screenColor = previousColor;
					}
				}
			}
		}
		// Reloading the flag lets the next focus gain relight according to the current preference.
		onStartFlash = prefs.getBoolean("onstartflash", true);
	}

	//-----------------------------------------------------------------------------
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Without start-with-light, regaining focus on the Camera2 LED page forces the torch off
		// and stops here.
		if(hasFocus && !onStartFlash && hasLed && lastScreen==0 && !useCameraApi){
			turnLedOff();
			ledOn=false;
			return;
		}
		
		if(!onStartFlash) return;
		// Only the light of the current page is turned on, and only when onCreate or onStart
		// flagged it.
		if(!hasLed || lastScreen!=0){
			if(!screenOn) return;
			turnScreenOn();
			if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null)){
				// The delay is in milliseconds: a flashTime of 30 posts the task for 30,000 ms.
				timerHandler.postDelayed(flashTimerTask, flashTime*1000);
			}
		}else{
			if(!ledOn) return;
			turnLedOn();
			if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null)
					&& !timerHandler.hasMessages(0)){
				timerHandler.postDelayed(flashTimerTask, flashTime*1000);
				timerHandler.sendEmptyMessage(0);
			}
		}
		// Cleared so later focus changes, such as closing a dialog, do not relight.
		onStartFlash = false;
	}

	//-----------------------------------------------------------------------------
	@Override
	protected final void onStop() {
		super.onStop();
		if(batteryEnabled && batteryReceiver!=null){
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is no
				// longer registered, which is caught and logged here.
				unregisterReceiver(batteryReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	// ------------------------------------------------------------------------
	@Override
	protected final void onDestroy() {
		if(adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
		
		// WidgetRunnable kind 1 with this helper runs 100 ms later on the main looper, after the
		// activity is gone.
		if(soundPlayer !=null){
			new Handler(Looper.getMainLooper()).postDelayed(
					new WidgetRunnable(soundPlayer, 1), 100);
		}
		
		// The page is saved on destroy so the next launch opens on it.
		prefsEditor.putInt("lastscreen", lastScreen);
		prefsEditor.apply();
		
		if(hasLed && ledOn) {
			// Only the camera-view torch is stopped here; a Camera2 torch is left as it is.
			if(useCameraApi){
				stopTorch();
			}
		}
	}
	
	// ------------------------------------------------------------------------
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();

		int sdk = Build.VERSION.SDK_INT;
		// Display cutouts can only be queried from API 29 on.
		if(sdk >= Build.VERSION_CODES.Q){
			final WindowInsets rootInsets = getWindow().getDecorView().getRootWindowInsets();
			final DisplayCutout cutout = getWindowManager().getDefaultDisplay().getCutout();
			// Keep the status bar visible on portrait devices with a display cutout
			if(rootInsets != null
					&& (rootInsets.getDisplayCutout() != null || cutout != null)
					&& !landscape && !orientationForced) {
				// From API 31 the insets controller shows the status bar; older versions clear the
				// fullscreen flag instead.
				if (sdk >= Build.VERSION_CODES.S) {
					final WindowInsetsController insetsController =
							getWindow().getInsetsController();
					if(insetsController != null)
						insetsController.show(WindowInsets.Type.statusBars());
				}else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			}
		}
	}
	
	//-----------------------------------------------------------------------------
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		
		// On a portrait cutout screen the battery items are dropped for the life of this instance
		// and the receiver is unregistered at once; onStop then skips it because batteryEnabled is
		// false.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && batteryEnabled && !landscape){
			final WindowInsets rootInsets = getWindow().getDecorView().getRootWindowInsets();
			if(rootInsets!=null && rootInsets.getDisplayCutout()!=null){
				batteryEnabled = false;
				if(batteryReceiver != null) {
					try {
						unregisterReceiver(batteryReceiver);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// Item ids 1 and 2 are matched in onOptionsItemSelected; being the first two items they
		// are also indexes 0 and 1 used by onStart.
		menu.add(0, 1, 0, R.string.pref_battery).setIcon(
				batteryIconFor(batteryLevel)).setVisible(batteryEnabled).
		setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The trailing spaces pad the percentage text in the action bar.
		menu.add(0, 2, 0, batteryLevel+"%    ").setVisible(batteryEnabled).
		setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final void onRequestPermissionsResult(final int requestCode,
			String[] permissions, final int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request code 1 is the camera request made in onStart.
		if(requestCode == 1) {
			// Received permission result for camera permission
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// If the permission is granted, restart the activity to refresh.
				finish();
				// The activity finishes first, and SmartFlashRunnable with kind 0 runs 500 ms
				// later on the main looper.
				new Handler(Looper.getMainLooper()).postDelayed(
					new SmartFlashRunnable(this, 0), 500);
			}else{  // Permission request was denied.
				// When the system would still show a rationale, a short notice is enough;
				// otherwise an indefinite notice offers a settings action.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					RelativeLayout layout = rootLayout;
					String message = getString(R.string.permission_error) + " (camera)";
					if(layout != null){
						try {
							Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}else{
					RelativeLayout layout = rootLayout;
					String message = getString(R.string.permission_led);
					if(layout != null){
						try {
							Snackbar snackbar = Snackbar.make(layout, message, Snackbar.LENGTH_INDEFINITE)
									.setAction(getString(R.string.menu_settings), new SettingsClickListener(this));
							((TextView) snackbar.getView().findViewById(R.id.snackbar_text))
									.setMaxLines(4);
							snackbar.setActionTextColor(Color.RED);
							snackbar.show();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
				// After a denial the app falls back to the Camera2 backend and saves that choice,
				// so the request is not repeated on the next start.
				if(effectLight && soundPlayer!=null) soundPlayer.playSound(5);
				if(useCameraApi){
					useCameraApi = false;
					prefsEditor.putBoolean("iscameraapi", false);
					prefsEditor.apply();
				}
			}
		}
	}

	//-----------------------------------------------------------------------------
	static int batteryIconFor(int level){

		if (level < 5) return R.drawable.action_battery00;
		else if (level < 10) return R.drawable.action_battery05;
		else if (level < 20) return R.drawable.action_battery15;
		else if (level < 30) return R.drawable.action_battery25;
		else if (level < 40) return R.drawable.action_battery35;
		else if (level < 50) return R.drawable.action_battery45;
		else if (level < 60) return R.drawable.action_battery55;
		else if (level < 70) return R.drawable.action_battery65;
		else if (level < 80) return R.drawable.action_battery75;
		else if (level < 90) return R.drawable.action_battery85;
		else if (level < 99) return R.drawable.action_battery95;
		else return R.drawable.action_battery100;
	}

	//-----------------------------------------------------------------------------
	private void	turnLedOn(){

		if(mainButton!=null) mainButton.setImageResource(R.drawable.led_on);
		if(sosButton!=null) sosButton.setImageResource(R.drawable.sos_bright);
		if(useCameraApi) {
			if (cameraFlash != null) cameraFlash.turnOnFlash();
		}else{
			if (ledController != null) ledController.turnOn();
		}
		if(rootLayout!=null) rootLayout.setBackgroundResource(R.drawable.bg_flash_on);
	}

	//-----------------------------------------------------------------------------
	final void turnLedOff(){
		
		if(mainButton!=null) mainButton.setImageResource(R.drawable.led_off);
		if(sosButton!=null) sosButton.setImageResource(R.drawable.sos_off);
		stopTorch();
		if(rootLayout!=null) rootLayout.setBackgroundResource(R.drawable.bg_flash_off);	
	}
	/**
	 * Switches the torch of the current backend off without touching the UI.
	 */
	final void stopTorch(){
		if(useCameraApi) {
			if (cameraFlash != null) cameraFlash.turnOffFlash();
		}else{
			if (ledController != null) ledController.turnOff();
		}
	}

	//-----------------------------------------------------------------------------
	private void	turnScreenOn(){

		setScreenBrightness(1.0f);
		if(mainButton!=null) mainButton.setImageResource(R.drawable.screen_on);
		if(barButton!=null) barButton.setImageResource(R.drawable.bar_screen_on);
		if(rootLayout!=null){
			rootLayout.setBackgroundColor(screenColor);
			getWindow().setNavigationBarColor(screenColor);
		}

		if(colorButtonEnabled){	
			if(colorButton!=null) colorButton.setVisibility(View.VISIBLE);	
		}
		AdView adView = findViewById(R.id.adview);
		if(adView!=null) adView.setVisibility(View.INVISIBLE);
		if(bottomBar!=null) bottomBar.setVisibility(View.INVISIBLE);
	}
	
	//-----------------------------------------------------------------------------
	final void	turnScreenOff(){
		
		setScreenBrightness(-1.0f);
		if(mainButton!=null) mainButton.setImageResource(R.drawable.screen_off);
		if(barButton!=null) barButton.setImageResource(R.drawable.bar_screen_off);
		if(rootLayout!=null){
			rootLayout.setBackgroundResource(R.drawable.bg_screen_off);	
			getWindow().setNavigationBarColor(Color.BLACK);
		}

		if(colorButtonEnabled){
			if(colorButton!=null) colorButton.setVisibility(View.INVISIBLE);	
		}
		AdView adView = findViewById(R.id.adview);
		if(adView!=null) adView.setVisibility(View.VISIBLE);
		if(bottomBar!=null) bottomBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 1.0 forces full brightness for this window, while -1.0 removes the override and returns to
	 * the system brightness.
	 */
	private void	setScreenBrightness(float value){

	    Window window	= getWindow();
		WindowManager.LayoutParams	params = getWindow().getAttributes();
		params.screenBrightness = value;
	    window.setAttributes(params);
	}
	
	//-----------------------------------------------------------------------------
	@Override
	public final void onClick(View v) {
		
		switch(v.getId()){
		
			// Starting the steady LED ends the SOS flag first.
			case R.id.button_led: // Flash on

				if(effectLight && soundPlayer!=null) soundPlayer.playSound(0);
				if(!ledOn){ // Turn on
					if(sosOn){
						sosOn = false;
						if(sosButton!=null) sosButton.setImageResource(R.drawable.sos_off);
					}
					turnLedOn();
					// The auto-off task is posted only when flashTime is positive; a stop removes
					// it again.
					if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null))
						timerHandler.postDelayed(flashTimerTask, flashTime*1000);
					ledOn = true;
				}else{ // Turn off

					turnLedOff();
			    	if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null))
						timerHandler.removeCallbacks(flashTimerTask);
					ledOn = false;
				}
			break;
			
			case R.id.button_screen: // Screen on

				if(effectLight && soundPlayer!=null) soundPlayer.playSound(0);
				if(!screenOn){ // Turn on
					turnScreenOn();
					screenOn = true;
					if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null))
						timerHandler.postDelayed(flashTimerTask, flashTime*1000);
				}else if(!palletOpen){ // Turn off, unless the palette is open
					turnScreenOff();
					screenOn = false;
			    	if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null))
						timerHandler.removeCallbacks(flashTimerTask);
				}
			break;
			
			case R.id.button_sos:
				
				if(effectLight && soundPlayer!=null) soundPlayer.playSound(0);
				// SOS replaces a steady LED, so the LED and its timer are stopped first.
				if(ledOn){
					turnLedOff();
					if(flashTime>0 && (timerHandler!=null && flashTimerTask!=null))
						timerHandler.removeCallbacks(flashTimerTask);
					ledOn = false;
				}
				if(sosOn){
					sosOn = false;
					if(sosButton!=null) sosButton.setImageResource(R.drawable.sos_off);
				}else{
					sosOn = true;
					if(sosButton!=null) sosButton.setImageResource(R.drawable.sos_on);
					// Each switch to SOS starts a new FlashPatternThread with this activity.
					new FlashPatternThread(this).start();
				}
			break;
			
			case R.id.button_color: // open pallet 
			case R.id.button_close: // close pallet, no color change
				
				if(effectLight && soundPlayer!=null) soundPlayer.playSound(0);
				// Both buttons toggle the same flag, so the color button and the close button each
				// open or close the palette.
				palletOpen = !palletOpen;
				((LinearLayout) findViewById(R.id.pallet_screen)).setVisibility(
						palletOpen?View.VISIBLE:View.INVISIBLE);
				((ImageView) findViewById(R.id.button_close)).setVisibility(
						palletOpen?View.VISIBLE:View.INVISIBLE);
				if(palletOpen){
					// Opening remembers the current color and highlights its cell, found through
					// ColorPalette.idForColor.
					previousColor = screenColor;
					((LinearLayout) findViewById(R.id.layout_pallet))
							.setBackgroundColor(screenColor);
					((LinearLayout) findViewById(ColorPalette.idForColor(screenColor)))
							.setBackgroundResource(R.drawable.bg_pallet);
				}else{
					// Closing keeps the color last picked and stores it as screencolor.
					prefsEditor.putInt("screencolor", screenColor);
					prefsEditor.apply();
				}
			break;

			case R.id.bar_screen: // Screen on - Top button

				if(effectLight && soundPlayer!=null) soundPlayer.playSound(0);
				// Leaving the screen page with the palette open undoes the preview: the
				// highlighted cell gets its plain color back and previousColor is restored.
				if(palletOpen){
					((LinearLayout)findViewById(
							ColorPalette.idForColor(screenColor)))
							.setBackgroundColor(screenColor);
					if(rootLayout!=null){
						rootLayout.setBackgroundColor(previousColor);
						getWindow().setNavigationBarColor(previousColor);
					}
					screenColor = previousColor;
					palletOpen = false;
				}
				setScreenBrightness(-1.0f);
				// The LED page replaces the screen page; the new page starts with both lights off.
				showLedLayout();
				screenOn = false;
				lastScreen = 0;
			break;
			
			case R.id.bar_led: // Flash off - Top button
				
				if(effectLight && soundPlayer!=null) soundPlayer.playSound(0);
				if(sosOn){
					sosOn = false;
				}
				if(hasLed){
					// Only the Camera2 torch is stopped when leaving the LED page.
					if(ledOn && !useCameraApi){
						stopTorch();
					}
				}
				showScreenLayout();
				ledOn = false;
				lastScreen = 1;
			break;
			
			default:
				
				switch(v.getId()){

					case R.id.pallet_11: case R.id.pallet_12: case R.id.pallet_13:
					case R.id.pallet_14: case R.id.pallet_15: case R.id.pallet_16:
					case R.id.pallet_17: case R.id.pallet_18: case R.id.pallet_19:
					case R.id.pallet_1a: case R.id.pallet_1b: case R.id.pallet_1c:
					case R.id.pallet_21: case R.id.pallet_22: case R.id.pallet_23:
					case R.id.pallet_24: case R.id.pallet_25: case R.id.pallet_26:
					case R.id.pallet_27: case R.id.pallet_28: case R.id.pallet_29:
					case R.id.pallet_2a: case R.id.pallet_2b: case R.id.pallet_2c:
					case R.id.pallet_31: case R.id.pallet_32: case R.id.pallet_33:
					case R.id.pallet_34: case R.id.pallet_35: case R.id.pallet_36:
					case R.id.pallet_37: case R.id.pallet_38: case R.id.pallet_39:
					case R.id.pallet_3a: case R.id.pallet_3b: case R.id.pallet_3c:
					case R.id.pallet_41: case R.id.pallet_42: case R.id.pallet_43:
					case R.id.pallet_44: case R.id.pallet_45: case R.id.pallet_46:
					case R.id.pallet_47: case R.id.pallet_48: case R.id.pallet_49:
					case R.id.pallet_4a: case R.id.pallet_4b: case R.id.pallet_4c:
					case R.id.pallet_51: case R.id.pallet_52: case R.id.pallet_53:
					case R.id.pallet_54: case R.id.pallet_55: case R.id.pallet_56:
					case R.id.pallet_57: case R.id.pallet_58: case R.id.pallet_59:
					case R.id.pallet_5a: case R.id.pallet_5b: case R.id.pallet_5c:
					case R.id.pallet_61: case R.id.pallet_62: case R.id.pallet_63:
					case R.id.pallet_64: case R.id.pallet_65: case R.id.pallet_66:
					case R.id.pallet_67: case R.id.pallet_68: case R.id.pallet_69:
					case R.id.pallet_6a: case R.id.pallet_6b: case R.id.pallet_6c:
					case R.id.pallet_71: case R.id.pallet_72: case R.id.pallet_73:
					case R.id.pallet_74: case R.id.pallet_75: case R.id.pallet_76:
					case R.id.pallet_77: case R.id.pallet_78: case R.id.pallet_79:
					case R.id.pallet_7a: case R.id.pallet_7b: case R.id.pallet_7c:
					case R.id.pallet_81: case R.id.pallet_82: case R.id.pallet_83:
					case R.id.pallet_84: case R.id.pallet_85: case R.id.pallet_86:
					case R.id.pallet_87: case R.id.pallet_88: case R.id.pallet_89:
					case R.id.pallet_8a: case R.id.pallet_8b: case R.id.pallet_8c:

						int viewId = v.getId();

						// The chosen cell's color is previewed at once on the background and
						// navigation bar; it is saved only when the palette is closed.
						int color = ColorPalette.colorForId(viewId);

						if(rootLayout!=null){
							rootLayout.setBackgroundColor(color);
							getWindow().setNavigationBarColor(color);
						}
						((LinearLayout) findViewById(R.id.layout_pallet)).setBackgroundColor(color);
						((LinearLayout) findViewById(viewId))
								.setBackgroundResource(R.drawable.bg_pallet);
						((LinearLayout) findViewById(
								ColorPalette.idForColor(screenColor)))
								.setBackgroundColor(screenColor);
						screenColor = color;
					break;
					
					default:
					break;
				}
		}
		
	}

	//-----------------------------------------------------------------------------
	static void clearSosFlag(SmartFlash activity) {
		activity.sosOn = false;
	}
	
	/**
	 * Switches the torch on through the current backend, without the UI changes done by turnLedOn.
	 */
	static void	startTorch(SmartFlash activity) {
		if(activity.useCameraApi) {
			if (activity.cameraFlash != null) activity.cameraFlash.turnOnFlash(); 
		}else{
			if (activity.ledController != null) activity.ledController.turnOn();
		}
	}

	static void resetFlashState(SmartFlash activity) {
		activity.ledOn = false;
	}

	static void releaseAdView(SmartFlash activity) {
		activity.adView = null;
	}

	/**
	 * Marks the banner as gone, so a page switch does not load it again.
	 */
	static void markAdShown(SmartFlash activity) {
		activity.adShown = true;
	}

	/**
	 * After the rating prompt, the next back press exits.
	 */
	static void markRatePromptShown(SmartFlash activity) {
		activity.exitRequested = true;
	}
	
	//-----------------------------------------------------------------------------
	private void setupDrawer(){
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new DrawerToggle(
				this, this, drawerLayout, toolbar);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		drawerView = findViewById(R.id.drawer_view);
		drawerView.setNavigationItemSelectedListener(this);
		View header = drawerView.getHeaderView(0);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			TextView versionName = header.findViewById(R.id.drawer_text);
			if(versionName != null && pInfo != null) {
				// The version line is the navigation_version text followed by the package's
				// versionName; a missing package is only logged.
				versionName.setText(getString(R.string.navigation_version).concat(pInfo.versionName));
			}
		}catch (PackageManager.NameNotFoundException e) {e.printStackTrace();
		}

		// ------------------------------------------------------------------------------------------
		// --- REMOVE THE SHADOW OF THE TOOLBAR OBJECT
		View appBarLayout = findViewById(R.id.appBar);
		appBarLayout.setOutlineProvider(null);

		// Every page starts with a black navigation bar; turnScreenOn recolors it.
		getWindow().setNavigationBarColor(Color.BLACK);
	}

	//-----------------------------------------------------------------------------
	void updateBottomBar(boolean showFallback){	

		int margin;
		if(landscape){
			// The landscape smart-banner height is trusted only above 20 px; otherwise 50 dp on
			// normal screens and 55 dp on large ones are used.
			int height = AdSize.SMART_BANNER.getHeightInPixels(this);
			if(height>20) margin = height;
			else{
				float density = getResources().getDisplayMetrics().density;
				boolean largeScreen = (getResources().getConfiguration().screenLayout
						&Configuration.SCREENLAYOUT_SIZE_LARGE)
						==Configuration.SCREENLAYOUT_SIZE_LARGE;
				boolean xlargeScreen = (getResources().getConfiguration().screenLayout
						&Configuration.SCREENLAYOUT_SIZE_XLARGE)
						==Configuration.SCREENLAYOUT_SIZE_XLARGE;
				if(!largeScreen && !xlargeScreen) margin = (int) (50 * density);
				else margin = (int) (55*density);
			}
		}else{
			// Portrait uses the adaptive banner size from SmartUtils.getAdSize, the same size
			// given to the banner in loadAd.
			margin = SmartUtils.getAdSize(this).getHeightInPixels(this);

		}
		
		final RelativeLayout.LayoutParams	bottomBarParams = new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.MATCH_PARENT, margin);
	    bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

	    bottomBar = findViewById(R.id.st_bottom);
	    if(bottomBar!=null) bottomBar.setLayoutParams(bottomBarParams);
	    // With a network and no showFallback, the bar only gets its size and keeps its current
	    // background.
	    if(SmartUtils.isNetworkAvailable(this) && !showFallback) return;
	    // Pixels are turned back into dp to pick a placeholder: 150 px at density 3.0 is 50 dp and
	    // selects st_land50_b, while 96 px is 32 dp and selects st_land32_b.
	    margin = (int)(margin/getResources().getDisplayMetrics().density);	    
	    if(landscape){
		    if(margin<50) bottomBar.setBackgroundResource(R.drawable.st_land32_b);
		    else bottomBar.setBackgroundResource(R.drawable.st_land50_b);
	    }else{
			// Large and larger size classes get st_port50_b, smaller ones st_port60_b.
			boolean useLargeBanner = (getResources().getConfiguration().screenLayout
					&Configuration.SCREENLAYOUT_SIZE_MASK)
					>= Configuration.SCREENLAYOUT_SIZE_LARGE;
			bottomBar.setBackgroundResource(useLargeBanner ?
					R.drawable.st_port50_b : R.drawable.st_port60_b);
	    }
			
	    // The tap handler is set only when online and showFallback is true.
	    if(SmartUtils.isNetworkAvailable(this) && showFallback) 
	    	bottomBar.setOnClickListener(new ScreenClickListener(this, 2));
	}

	/**
	 * The banner failed to load: the bottom bar shows its own placeholder instead.
	 */
	void loadFallbackAd(){
		updateBottomBar(true);
	}

	// ------------------------------------------------------------------------
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		try{
			Intent intent = null;

			// Each entry prepares an intent, which is started after the switch; exceptions are
			// logged so a missing handler app leaves the activity running.
			switch(item.getItemId()){
				case R.id.drawer_settings:
					intent = new Intent(this, PrefActivity.class);
				break;

				case R.id.drawer_share:
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/*");
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.share_subject));
					intent.putExtra(Intent.EXTRA_TEXT,
							getString(R.string.share_msg) + "\n" +
							"\n" + "https://play.google.com/store/apps/details?id=" +
							getPackageName() + "\n");
					// The share text carries the store link built from this package name, offered
					// through a chooser.
					intent = Intent.createChooser(intent, getString(R.string.menu_sharevia));
				break;

				case R.id.drawer_blog:
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(getString(R.string.my_homepage_flash)));
				break;

				case R.id.drawer_youtube:
					SmartUtils.showVideoDialog(this, getString(R.string.my_youtube_flash));
				break;

				case R.id.drawer_moreapps:
					SmartUtils.openDeveloperPage(this);
				break;

				case R.id.drawer_getpro:
					intent =  new Intent(Intent.ACTION_VIEW,
							Uri.parse(getString(R.string.app_pro_ver)));
				break;

				case R.id.drawer_feedback:
					intent = new Intent(Intent.ACTION_SEND);
					// The feedback subject is the version tag, the device model and the network
					// country code: with a compass and country "us" it ends ", us", without a
					// compass ". us", and with no country " " or ".".
					String countryCode = ((TelephonyManager)getSystemService(
							Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.my_email)});
					intent.putExtra(Intent.EXTRA_SUBJECT,
										"[" + getString(R.string.app_flash_ver) + "] " + 
												Build.MODEL + (SmartUtils.hasCompass(this)?
												(countryCode.length()>0? 
												(", " + countryCode) : 
												" "):
												(countryCode.length()>0? 
												(". " + countryCode) : ".")));
					intent.putExtra(Intent.EXTRA_TEXT, "");
				break;
			}
			// Entries handled above without an intent start nothing here
			if(intent != null) startActivity(intent);

		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// The drawer closes after every selection, even when starting the intent failed.
		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.closeDrawer(GravityCompat.START);
		return true;
	}

	//-----------------------------------------------------------------------------
	@Override
	public final boolean onOptionsItemSelected(MenuItem item){ 
		switch(item.getItemId()){
			// Both battery items show the same toast with the battery level and the two
			// temperature strings.
			case 1:    case 2:
				Toast.makeText(this, batteryLevel+"%, " +
		        " " + celsius+ "\u00b0C (" + fahrenheit+ "\u00b0F)"
		        , Toast.LENGTH_SHORT).show(); 
		    break;
			
			default: return super.onOptionsItemSelected(item); 
		}
		return true;
	}

	/**
	 * Portrait builds an adaptive banner in code inside ad_container; landscape loads the banner
	 * from the layout; both get an AdStateListener, and any failure is only logged.
	 */
	private void loadAd () {
		// ADMOB
		try{
			if(!landscape)
			{
				LinearLayout adContainerView = findViewById(R.id.ad_container);
				adView = new AdView(this);
				adView.setAdUnitId(getString(R.string.banner_adaptive_id));
				adContainerView.addView(adView);

				AdRequest adRequest = new AdRequest.Builder().build();
				AdSize adSize = SmartUtils.getAdSize(this);
				adView.setAdSize(adSize);
				adView.loadAd(adRequest);
			}
			else
			{
				adView = findViewById(R.id.adview);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			adView.setAdListener(new AdStateListener(this));
		} catch (Exception e) {e.printStackTrace(); }
	}
}
