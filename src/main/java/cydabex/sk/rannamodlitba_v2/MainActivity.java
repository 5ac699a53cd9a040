/*
 * Shows one numbered daily text from the app's raw resources in a scrolling TextView, and offers
 * menus for settings, jumping to a text, help, an about dialog and extra texts. loadFile at start
 * and refreshSettings on resume pick the text: a number extra from the launching intent wins, then
 * a date extra, then today's number from TextFilesHandler. getFile builds the raw resource name
 * from language, type prefix and that number. actualTextNumber carries the shown number across
 * these paths and instance saves, and resetActualNumber clears the intent so a jump applies once.
 * A background thread clears the back-press counter every few seconds, so only two quick presses
 * ask to exit.
 */
package cydabex.sk.rannamodlitba_v2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import hirondelle.date4j.DateTime;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity implements SimpleGestureFilter.SimpleGestureListener {
	/**
	 * Application context kept statically for getAppContext; it stays null until the first
	 * onCreate runs.
	 */
	private static Context appContext;
	/**
	 * Number of the text on screen; refreshSettings reloads exactly this number unless it is -1,
	 * and it is saved and restored through the instance bundle.
	 */
	private int actualTextNumber;
	private SimpleGestureFilter detector;
	/**
	 * Text size in sp; reloadTextSettings overwrites it from the "text_size" preference, falling
	 * back to 18.
	 */
	public float textSize = 18;
	private TextView demoTextView;
	private ImageView menuImageView;
	private RelativeLayout relativeLayout;
	private ScrollView scrollView;
	/**
	 * Read once in onCreate to choose the theme and dialog style; reloadTextSettings reads the
	 * same preference into its own local.
	 */
	private boolean nightMode;
	private LinearLayout navigationBar;
	private TextView typeTextView;
	private LinearLayout main_layout;
	private SharedPreferences settings;
	private TextFilesHandler tfh;

	Parcelable instanceState;

	/**
	 * Back presses counted so far; onBackPressed resets it on the second press and CountDownRunner
	 * resets it periodically from its own thread.
	 */
	private int end = 0;
	private Thread countDownThread;
	/**
	 * Moment of the first back press in a pair, compared against the second press in
	 * onBackPressed.
	 */
	private DateTime lastBack = null;

	/**
	 * Resource-name prefix getFile falls back to when the chosen type matches none of its cases.
	 */
	private String defaultTypeShort = "";
	/**
	 * Display name of the default type, used as the default when reading "preference_type".
	 */
	private String defaultTypeFull = "";
	/**
	 * Type label shown uppercased in typeTextView and, when present, in the platform action bar
	 * title.
	 */
	private String actualType = "";
	private int startDay = 11;
	private int startMonth = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// App-private preferences holding first-run flags, the start date and the font color; the
		// preference screen's values live in the default preferences instead.
		settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		appContext = getApplicationContext();
		nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_night_mode_key", false);

		// The theme has to be set before super.onCreate so the inflated views pick up the dark
		// style.
		if (nightMode) {
			this.setTheme(R.style.ThemeOverlay_AppCompat_Dark);
		}
		super.onCreate(savedInstanceState);

		// requestFeature must run before setContentView, or Android throws; the bar is then hidden
		// and the layout's own navigation bar is used.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getSupportActionBar().hide();

		getWindow().setFormat(PixelFormat.RGBA_8888);

		setContentView(R.layout.activity_main);

		// Fills defaultTypeShort and defaultTypeFull before loadFile, because getFile and
		// reloadTextSettings read them.
		setDefaultType();

		relativeLayout = (RelativeLayout)findViewById(R.id.main_activity_relative_layout);
		demoTextView = (TextView) this.findViewById(R.id.demoTextView);
		navigationBar = (LinearLayout)this.findViewById(R.id.main_activity_navigation_bar);
		typeTextView = (TextView)this.findViewById(R.id.type_textView);
		main_layout = (LinearLayout)findViewById(R.id.main_activity_linear_layout);
		scrollView = (ScrollView) this.findViewById(R.id.mainScrollLayout);

		menuImageView = (ImageView) this.findViewById(R.id.menu_3dots);
		// Detect touched area
		detector = new SimpleGestureFilter(this,this);

		tfh = new TextFilesHandler();

		// The welcome flow runs only until "dialogShown" is committed as true, so it appears on
		// the first launch only.
		boolean welcomeDialogShown = settings.getBoolean("dialogShown", false);
		if (!welcomeDialogShown) {
			// The start-date prompt is tied to flavours whose name contains "den"; the literal
			// "rannaModlitbaConfig" does not contain it, so here only the about dialog is shown.
			if ("rannaModlitbaConfig".contains("den")) {
				showStartDateDialog();
			}
			showAboutDialog();
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("dialogShown", true);
			editor.putBoolean("backgroundNotChanged", false);
			editor.commit();
		}

		// Runs after all views are looked up, because it applies settings to them and sets the
		// text.
		loadFile();

		this.registerForContextMenu(demoTextView);
		// The counter thread runs for the activity's life and is stopped by the interrupt in
		// onDestroy.
		countDownThread = new Thread(new CountDownRunner());
		countDownThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		countDownThread.interrupt();
	}

	/** Catch on touch gesture. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
		// Call onTouchEvent of SimpleGestureFilter class
		this.detector.onTouchEvent(me);
		// The event still goes to the normal dispatch, so scrolling, links and menu taps keep
		// working alongside gesture detection.
		return super.dispatchTouchEvent(me);
	}

	/** Detecting swipes.*/
	@Override
	public void onSwipe(int direction) {
		// Every swipe direction is accepted and ignored; moving between texts goes through the
		// menus.
		switch (direction) {
			case SimpleGestureFilter.SWIPE_RIGHT:
				break;
			case SimpleGestureFilter.SWIPE_LEFT:
				break;
			case SimpleGestureFilter.SWIPE_DOWN:
				break;
			case SimpleGestureFilter.SWIPE_UP:
				break;
		}
	}

	@Override
	public void onDoubleTap() {
		PopupMenu p = new PopupMenu(this, null);
		Menu menu = p.getMenu();

		getMenuInflater().inflate(R.menu.main_menu, menu);
		// The popup is anchored on the menu_view element, so a double tap opens the same flavour
		// menu as the three-dots icon.
		View menuItemView = findViewById(R.id.menu_view); // SAME ID AS MENU ID
		PopupMenu popupMenu = new PopupMenu(this, menuItemView);
		populatePopupMenu(popupMenu);
		popupMenu.show();
	}

	/**
	 * Called once a second by CountDownRunner; it posts an empty task to the UI thread.
	 */
	public void doWork() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	/**
	 * Builds the about dialog from a vertical layout holding the about text with the real version,
	 * a tappable web link and an auto-linked contact line.
	 */
	private void showAboutDialog() {
		LinearLayout aboutLayout = new LinearLayout(this);
		aboutLayout.setPadding(50, 5, 5, 5);
		aboutLayout.setOrientation(LinearLayout.VERTICAL);

		TextView aboutText = new TextView(this);
		String textAboutApp = getResources().getString(R.string.alert_first_run_text);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;

			// The dot is unescaped, so any digit, any character, digit, any character, digit run
			// counts: both "1.2.3" and "1-2-3" in the string resource would be replaced by
			// versionName.
			Pattern p = Pattern.compile("[0-9].[0-9].[0-9]");
			Matcher m = p.matcher(textAboutApp);
			// replace with the new rep
			textAboutApp = m.replaceAll(version);
			System.out.println(textAboutApp);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		aboutText.setText(textAboutApp);

		TextView emailLink = new TextView(this);
		emailLink.setAutoLinkMask(Linkify.ALL);

		emailLink.setText(getResources().getString(R.string.alert_first_run_email_text) + "\n" + getResources().getString(R.string.email));
		
		// LinkMovementMethod makes the auto-detected links in this TextView respond to taps.
		emailLink.setMovementMethod(LinkMovementMethod.getInstance());
		emailLink.setTextSize(18);

		aboutText.setTextSize(18);

		TextView webPage = new TextView(this);
		webPage.setText(Html.fromHtml("<a href=" + "https://movement.example/aplikacie" + "> <b>movement.example/aplikacie</b></a><br>"));

		webPage.setMovementMethod(LinkMovementMethod.getInstance());
		webPage.setTextSize(18);

		aboutLayout.addView(aboutText);
		aboutLayout.addView(webPage);
		aboutLayout.addView(emailLink);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// In night mode the builder is recreated with Constants.theme so the dialog matches the
		// dark theme.
		if (nightMode) {
			alertDialogBuilder = new AlertDialog.Builder(this, Constants.theme);
		}
		alertDialogBuilder.setView(aboutLayout);

		alertDialogBuilder.setTitle(R.string.alert_first_run_title);
		// Not cancelable, so the user has to leave through Help, which opens HelpActivity, or OK,
		// which just closes it.
		alertDialogBuilder
				.setCancelable(false)
				.setNegativeButton(R.string.menu_help, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent helpIntent = new Intent(MainActivity.this, HelpActivity.class);
						startActivity(helpIntent);
					}
				})
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				})
				.setIcon(R.drawable.ic_);

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}



	/**
	 * Offers three ways to set the start date stored under DEN_CO_DEN_PREFF_KEY, which
	 * TextFilesHandler uses to count the day number: today, a date from a picker, or a day number
	 * typed in. Each path commits and then calls resetSettings to show the text for today.
	 */
	private void showStartDateDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.alert_change_date_title);
		alertDialogBuilder
				.setMessage(R.string.alert_change_date_text)
				.setCancelable(false)
				.setPositiveButton(R.string.alert_change_date_no,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						SharedPreferences.Editor editor = settings.edit();

						// Today in the device time zone becomes the start date, so today counts as
						// the first day.
						DateTime date = DateTime.today(TimeZone.getDefault());
						date.format("YYYY-MM-DD");
						Log.e("TAG", "TODAY " + date.toString());
						editor.putString(Constants.DEN_CO_DEN_PREFF_KEY, date.toString());
						editor.commit();
						resetSettings();
					}
				})
				.setNegativeButton(R.string.alert_change_date_yes,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						final Calendar myCalendar = Calendar.getInstance();

						DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								myCalendar.set(Calendar.YEAR, year);
								// DatePicker months and Calendar.MONTH are both zero-based, so the
								// picked month is copied without conversion.
								myCalendar.set(Calendar.MONTH, monthOfYear);
								myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								// One day is added before saving: picking the 10th of a month
								// stores the 11th, formatted as yyyy-MM-dd.
								myCalendar.add(Calendar.DAY_OF_MONTH, 1);

								Date date = myCalendar.getTime();
								String inActiveDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
								System.out.println(inActiveDate);


								SharedPreferences.Editor editor = settings.edit();
								Log.e("TAG", "TODAY " + inActiveDate);

								editor.putString(Constants.DEN_CO_DEN_PREFF_KEY, inActiveDate);
								editor.commit();
								resetSettings();
							}

						};

						new DatePickerDialog(MainActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
					}
				})

				.setNeutralButton(R.string.alert_change_date_viaNumber, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

						final EditText input = new EditText(MainActivity.this);

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						input.setLayoutParams(lp);
						alertDialogBuilder.setView(input);
						alertDialogBuilder.setTitle(R.string.alert_change_date_viaNumber)
								.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										String value = input.getText().toString();
										int todayNr;
										try {
											// Input that is not an integer closes the dialog
											// without changing the stored start date.
											todayNr = Integer.parseInt(value);
										} catch (NumberFormatException e) {
											return;
										}
										Log.e("TAG", value);

										SharedPreferences.Editor editor = settings.edit();
										// The start date is moved back so that today becomes day
										// n: entering 1 stores today, entering 5 stores four days
										// ago, and entering 0 stores tomorrow.
										DateTime date = DateTime.today(TimeZone.getDefault()).minusDays(todayNr - 1);

										date.format("YYYY-MM-DD");
										Log.e("TAG", "TODAY " + date.toString());
										editor.putString(Constants.DEN_CO_DEN_PREFF_KEY, date.toString());
										editor.commit();
										resetSettings();
									}
								})
								.show();
					}
				})

				.setIcon(R.drawable.ic_launcher);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Asks whether to change the text type; "yes" opens the preference screen, and onResume
	 * applies any change on return.
	 */
	private void showChangeTypeDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.alert_change_type_title);
		alertDialogBuilder
				.setMessage(R.string.alert_change_type_text)
				.setCancelable(false)
				.setNegativeButton(R.string.alert_change_type_no,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						return;
					}
				})
				.setPositiveButton(R.string.alert_change_type_yes,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						Intent myIntent = new Intent(MainActivity.this, PreferenceAppActivity.class);
						MainActivity.this.startActivity(myIntent);
						return;
					}
				})
				.setIcon(R.drawable.ic_launcher);

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies preferences that may have changed on another screen and reloads the current
		// text.
		refreshSettings();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main_menu, menu);
		Log.wtf("TAG", "open options menu created");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.wtf("TAG", " menu item selected");
		int id = item.getItemId();
		switch (id)
		{
			case R.id.menu_preferencies:
				// The intent is cleared before leaving, so when this activity loads again it does
				// not repeat an earlier jump.
				this.resetActualNumber(this.getIntent());
				Intent myIntent = new Intent(MainActivity.this, PreferenceAppActivity.class);
				MainActivity.this.startActivity(myIntent);
				break;
			case R.id.menu_goto:
				this.resetActualNumber(this.getIntent());
				this.finish();
				Intent intent = new Intent(this, GoToAcitivity.class);
				// GoToAcitivity is started for a result; onActivityResult reacts to
				// GOTO_REQUEST_CODE by refreshing the text.
				startActivityForResult(intent, Constants.GOTO_REQUEST_CODE);
				break;
			case R.id.menu_alert:
				showAboutDialog();
				break;
			case R.id.menu_help:
				this.resetActualNumber(this.getIntent());
				Intent helpIntent = new Intent(this, HelpActivity.class);
				startActivity(helpIntent);
				break;
			case R.id.menu_exit:
				finish();
				break;
			case R.id.menu_introduction:
				showIntroduction("0");
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt(Constants.BUNDLE_ACTUAL_NUMBER, this.actualTextNumber);
		// The character offset of the first visible line is saved, not the pixel scroll, so the
		// same text comes back into view even if line wrapping changes, for example after
		// rotation.
		int firstVisibleLineOffset = demoTextView.getLayout().getLineForVertical(scrollView.getScrollY());
		int firstVisibleCharacterOffset = demoTextView.getLayout().getLineStart(firstVisibleLineOffset);
		savedInstanceState.putInt(Constants.BUNDLE_SCROLL, firstVisibleCharacterOffset);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		actualTextNumber = savedInstanceState.getInt(Constants.BUNDLE_ACTUAL_NUMBER);
		final int firstVisibleCharacterOffset = savedInstanceState.getInt(Constants.BUNDLE_SCROLL);
		// The layout exists only after the view is laid out again, so the scroll is posted instead
		// of run here; it converts the offset back to a line and then to that line's top pixel.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				int firstVisibleLineOffset = demoTextView.getLayout().getLineForOffset(firstVisibleCharacterOffset);
				int pixelOffset = demoTextView.getLayout().getLineTop(firstVisibleLineOffset);
				scrollView.scrollTo(0, pixelOffset);
			}
		});
		// Clears the intent so later reloads go by the restored number and not by old extras.
		resetActualNumber(getIntent());
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == Constants.GOTO_REQUEST_CODE) {
			refreshSettings();
		}
	}

	/**
	 * Background loop that ticks once a second. i rises 0→1→2→3 on three ticks, and the fourth
	 * tick resets both i and end, so an unfinished back-press pair is forgotten within about four
	 * seconds.
	 */
	class CountDownRunner implements Runnable{
		private int backPressThresholdSec = 3;
		private int i = 0;
		@Override
		public void run() {
			while(!Thread.currentThread().isInterrupted()){
				try
				{
					doWork();
					if (i < backPressThresholdSec) {
						i++;
					}
					else {
						i = 0;
						end = 0;
					}
					Thread.sleep(1000);
				}catch (InterruptedException e) {
					// Thread.sleep clears the interrupt flag when it throws, so the flag is set
					// again here to end the loop.
					Thread.currentThread().interrupt();
				}catch(Exception e){
				}
			}
		}
	}

	@Override
	public void onBackPressed() {

		//END WITH DOUBLE PRESS BACK BUTTON
		end++;

		if (end == 1) {
			// The first press only records its time; the exit prompt needs a second press.
			lastBack = DateTime.now(TimeZone.getDefault());
		}
		if (end == 2) {
			end = 0;
			// The gap is taken as an absolute value in seconds; a second press less than 2 seconds
			// after the first, for example 1 second, opens the exit confirmation.
			long timediffsec = DateTime.now(TimeZone.getDefault()).numSecondsFrom(lastBack);
			if (Math.abs(timediffsec) < 2) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.menu_exit_application)
						.setMessage(R.string.menu_exit_application_confirm)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.show();
			}

		}
		// Every back press, the first one included, reloads today's text and clears the intent.
		resetSettings();
	}

	/** Read raw text file and return the content as a string. */
	private String getFile(String filename) {
		StringBuilder text = new StringBuilder();
		String packagename = BuildConfig.APPLICATION_ID;
		String language = Locale.getDefault().getLanguage();
		Log.e("TAG", "Language: " + language);
		String prefix = defaultTypeShort;
		String lang = "sk";


		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored type is a display name, so it is matched against the string resources and not
		// against a short code.
		String name = sharedPrefs.getString("preference_type", defaultTypeShort);

		if ("rannaModlitbaConfig".contains("rannaModlitba"))
		{

			System.out.println("RUNNING FLAVOUR rannaModlitba");
			if (name.equals(this.getResources().getString(R.string.moje_slovo))) {
				prefix = "_ms_";
				if ("rannaModlitbaConfig".contains("poculiSme") || "rannaModlitbaConfig".contains("rannaModlitba")) {
					// A Czech device language switches the lookup to "cz", so Czech with the
					// moje_slovo type and file 12 gives "cz_ms_12".
					if (language.contains("cs")) {
						lang = "cz";
					}
				}
			}

			if (name.equals(this.getResources().getString(R.string.poculi_sme))) {
				prefix = "_ps_";
				if ("rannaModlitbaConfig".contains("poculiSme") || "rannaModlitbaConfig".contains("rannaModlitba")) {
					if (language.contains("cs")) {
						lang = "cz";
					}
				}
			}

			if (name.equals(this.getResources().getString(R.string.hovor))) {
				prefix = "_hp_";
				if ("rannaModlitbaConfig".contains("poculiSme") || "rannaModlitbaConfig".contains("rannaModlitba")) {
					if (language.contains("cs")) {
						lang = "cz";
					}
				}
			}

			// The odrobiny and rozhovory types keep the "sk" language whatever the device language
			// is.
			if (name.equals(this.getResources().getString(R.string.odrobiny))) {
				prefix = "_od_";
			}

			if (name.equals(this.getResources().getString(R.string.rozhovory))) {
				prefix = "_ro_";
			}
		}

		else if ("rannaModlitbaConfig".contains("poculiSme"))
		{
			prefix = "_ps_";
		}

		else if ("rannaModlitbaConfig".contains("denCoDen"))
		{
			prefix = "_dn_";

		}

		else if ("rannaModlitbaConfig".contains("odrobinky"))
		{
			prefix = "_ok_";

		}

		Log.e("TAG", "Actual flavour: rannaModlitbaConfig");
		// getIdentifier returns 0 when no such resource exists; openRawResource then throws, and
		// the catch below leaves the result empty.
		int rid = getResources().getIdentifier(lang + prefix + filename, "raw", packagename);
		try {
			System.out.println("RID: " + rid);
			InputStream inputStream = getResources().openRawResource(rid);

			BufferedReader bufferedReader =  new BufferedReader(new InputStreamReader(inputStream));
			String eachline = bufferedReader.readLine();
			while (eachline != null) {
				// Each line gets its own newline, so the returned text ends with a newline
				// whenever the resource has any lines.
				text.append(eachline + "\n");

				eachline = bufferedReader.readLine();
			} // End of while

		} // End of try
		catch (Exception e2) {
			e2.printStackTrace();
		}
		return text.toString();

	} // End of getFile

	/**
	 * Applies the current preferences and reloads the text on resume or after returning from the
	 * go-to screen, preferring the number already shown over intent extras and today.
	 */
	private void refreshSettings() {
		// Init preference manager.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		reloadTextSettings(sharedPrefs);

		Integer number = this.actualTextNumber;
		String datetimeString = this.getIntent().getStringExtra(Constants.GOTO_DATE_EXTRA);
		// -1 means no number has been chosen; any other value, including 0 from showIntroduction,
		// is reloaded as it stands.
		if (number == null || number == -1) {
			if (datetimeString == null || datetimeString == "" ) {
				if ("rannaModlitbaConfig".contains("denCoDen")) {

					String startDateString = settings.getString(Constants.DEN_CO_DEN_PREFF_KEY, TextFilesHandler.getDefaultStartDateString());
					if (startDateString != null) {
						if (startDateString != "") {
							DateTime startDate = new DateTime(startDateString);
							// The filename from TextFilesHandler is parsed as an int, so it has to
							// be purely numeric or parseInt throws.
							actualTextNumber = Integer.parseInt(tfh.getTodayFilename(startDate));
							demoTextView.setText(getFile(tfh.getTodayFilename(startDate)));
						}
					}
				}
				else {
					actualTextNumber = Integer.parseInt(tfh.getTodayFilename());
					demoTextView.setText(getFile(tfh.getTodayFilename()));
				}
			} else {
				// A date extra from the go-to screen picks the text for that date instead of
				// today.
				DateTime datetime = new DateTime(datetimeString);
				if ("rannaModlitbaConfig".contains("denCoDen")) {
					String startDateString = settings.getString(Constants.DEN_CO_DEN_PREFF_KEY, TextFilesHandler.getDefaultStartDateString());
					if (startDateString != null) {
						if (startDateString != "") {
							DateTime startDate = new DateTime(startDateString);
							actualTextNumber = Integer.parseInt(tfh.getFilenameForDate(datetime, startDate));
							demoTextView.setText(getFile(tfh.getFilenameForDate(datetime, startDate)));
						}
					}
				}
				else {
					actualTextNumber = Integer.parseInt(tfh.getFilenameForDate(datetime, null));
					demoTextView.setText(getFile(tfh.getFilenameForDate(datetime, null)));
				}
			}
		} else {
			// Example: with actualTextNumber 12 the text shown is getFile("12").
			actualTextNumber = number;
			demoTextView.setText(getFile("" + number));
		}
	}

	/**
	 * Always switches to today's text, counted from the stored start date in the denCoDen case,
	 * whatever number was shown, and then clears the intent extras.
	 */
	private void resetSettings() {
		// Init preference manager.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		if ("rannaModlitbaConfig".contains("denCoDen")) {
			String startDateString = settings.getString(Constants.DEN_CO_DEN_PREFF_KEY, TextFilesHandler.getDefaultStartDateString());
			DateTime startDate = new DateTime(startDateString);
			actualTextNumber = Integer.parseInt(tfh.getTodayFilename(startDate));
			demoTextView.setText(getFile(tfh.getTodayFilename(startDate)));
		}
		else {
			actualTextNumber = Integer.parseInt(tfh.getTodayFilename());
			demoTextView.setText(getFile(tfh.getTodayFilename()));
		}
		this.resetActualNumber(this.getIntent());
	}

	/**
	 * Applies every display preference to the views: text size, keep-screen-on, colors, navigation
	 * bar, bold font and the type label.
	 */
	private void reloadTextSettings(SharedPreferences sharedPrefs) {
		try {
			textSize = sharedPrefs.getInt("text_size", 18);
		} catch (NumberFormatException e2) {
			Toast.makeText(this, R.string.toast_bad_textsize, Toast.LENGTH_LONG).show();
		}
		// Apply text size here.
		demoTextView.setTextSize(textSize);

		// keep screen on
		boolean alwaysOn = sharedPrefs.getBoolean("screen_alwaysOn", true);
		if (alwaysOn) {
			// FLAG_KEEP_SCREEN_ON stops the screen from dimming only while this window is visible;
			// "screen_alwaysOn" defaults to true.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// background color
		boolean nightMode = sharedPrefs.getBoolean("preference_night_mode_key", false);

		// font color
		int color = settings.getInt(Constants.COLOR_PREFERENCE_KEY, Color.BLACK);
		// In night mode the default black font becomes white so it stays readable; any other
		// chosen color is kept.
		if (nightMode && color == Color.BLACK) {
			color = Color.WHITE;
		}

		// The default background has alpha 0, so it is fully transparent and the theme background
		// shows through.
		int backgroundColor = sharedPrefs.getInt("color_background", 0x00ffffff);
		System.out.println(color);
		// set font color
		demoTextView.setTextColor(color);

		if (nightMode) {


			// set background color
			demoTextView.setBackgroundColor(backgroundColor);


			main_layout.setBackgroundColor(backgroundColor);
			relativeLayout.setBackgroundColor(backgroundColor);
			menuImageView.setBackgroundResource(R.drawable.selector_3dots_night);

			this.demoTextView.getPaint().setAntiAlias(true);
			this.navigationBar.setBackgroundResource(R.drawable.screen_background_dark);
			this.typeTextView.setTextColor(Color.rgb(200, 200, 200));
		} else {
			// The light branch also calls onRestart before setting the light backgrounds and the
			// black type label.
			this.onRestart();

			// set background color
			demoTextView.setBackgroundColor(backgroundColor);
			main_layout.setBackgroundColor(backgroundColor);
			menuImageView.setBackgroundResource(R.drawable.selector_3dots);

			this.demoTextView.getPaint().setAntiAlias(true);
			this.navigationBar.setBackgroundResource(R.drawable.screen_background_light);
			this.typeTextView.setTextColor(Color.rgb(0x00, 0x00, 0x00));

		}
		boolean showNavigationBar = sharedPrefs.getBoolean("preference_navigation_bar_check_box", true);

		if (showNavigationBar) {
			navigationBar.setVisibility(View.VISIBLE);
		} else {
			navigationBar.setVisibility(View.GONE);
		}

		boolean boldFont = sharedPrefs.getBoolean("preference_bold_font", false);
		if (boldFont) {
			demoTextView.setTypeface(null, Typeface.BOLD);
		} else {
			demoTextView.setTypeface(null, Typeface.NORMAL);
		}
		// For this flavour the label is the stored type's display name, defaulting to
		// defaultTypeFull; other flavours keep the value set in setDefaultType.
		if ("rannaModlitbaConfig".contains("rannaModlitba")) {
			actualType = sharedPrefs.getString("preference_type", defaultTypeFull);
		}
		if (actualType == null)
		{
			setDefaultType();
		}
		typeTextView.setText(actualType.toUpperCase());

		// The platform action bar can be null here because the support bar is used and hidden, so
		// the title is set only when one exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if(this.getActionBar() != null) {
				this.getActionBar().setTitle(actualType.toUpperCase());
			}
		}
	}

	/**
	 * Shows a named text file instead of a numbered one, scrolled to the top, and clears the
	 * intent so no earlier jump is reapplied.
	 */
	private void showIntroduction(String name) {
		actualTextNumber = 0;
		scrollView.fullScroll(ScrollView.FOCUS_UP);

		demoTextView.setText(getFile(name));
		this.resetActualNumber(this.getIntent());
	}

	/**
	 * Opens the flavour's menu anchored on the tapped view.
	 */
	public void showMenu(View view) {
		PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
		populatePopupMenu(popupMenu);
		popupMenu.show();
	}

	/**
	 * Flavours whose name contains "den" get an extended menu whose extra items each open one
	 * named text; every other flavour gets main_menu. Both handlers report every click as
	 * consumed.
	 */
	private void populatePopupMenu(PopupMenu popupMenu) {
		if ("rannaModlitbaConfig".contains("den")) {
			popupMenu.inflate(R.menu.main_menu_den_co_den);
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					int id = item.getItemId();
					switch (id) {
						case R.id.menu_preferencies:
							resetActualNumber(getIntent());
							Intent myIntent = new Intent(MainActivity.this, PreferenceAppActivity.class);
							startActivity(myIntent);
							break;
						case R.id.menu_goto:
							resetActualNumber(getIntent());
							// The activity finishes before GoToAcitivity starts, so it is created
							// anew and loadFile reads the chosen number or date from the intent.
							finish();
							Intent intent = new Intent(MainActivity.this, GoToAcitivity.class);
							startActivityForResult(intent, Constants.GOTO_REQUEST_CODE);

							break;
						case R.id.menu_alert:
							showAboutDialog();
							break;
						case R.id.menu_help:
							resetActualNumber(getIntent());
							Intent helpIntent = new Intent(MainActivity.this, HelpActivity.class);
							startActivity(helpIntent);
							break;
						case R.id.menu_exit:

							finish();
							break;
						case R.id.menu_introduction:
							showIntroduction("0");
							break;

						case R.id.menu_denne:
							// Each extra menu item maps to a fixed file name, which getFile
							// combines with the language and type prefix.
							showIntroduction("01_denne_ranna");
							break;
						case R.id.menu_vecerne:
							showIntroduction("02_denne_vecerna");
							break;
						case R.id.menu_cezden:
							showIntroduction("03_cezden");
							break;
						case R.id.menu_tyzdenne:
							showIntroduction("04_tyzdenne");
							break;
						case R.id.menu_spoved:
							showIntroduction("05_mesacne_spoved");
							break;
						case R.id.menu_suvaha:
							showIntroduction("06_mesacne_suvaha");
							break;
						case R.id.menu_ppiatok:
							showIntroduction("07_mesacne_ppiatok");
							break;
						case R.id.menu_rocne:
							showIntroduction("08_rocne");
							break;
					}
					return true;
				}
			});
		}
		else {
			popupMenu.inflate(R.menu.main_menu);
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					int id = item.getItemId();
					switch (id) {
						case R.id.menu_preferencies:
							resetActualNumber(getIntent());
							Intent myIntent = new Intent(MainActivity.this, PreferenceAppActivity.class);
							startActivity(myIntent);
							break;
						case R.id.menu_goto:
							resetActualNumber(getIntent());
							finish();
							Intent intent = new Intent(MainActivity.this, GoToAcitivity.class);
							startActivityForResult(intent, Constants.GOTO_REQUEST_CODE);

							break;
						case R.id.menu_alert:
							showAboutDialog();
							break;
						case R.id.menu_help:
							resetActualNumber(getIntent());
							Intent helpIntent = new Intent(MainActivity.this, HelpActivity.class);
							startActivity(helpIntent);
							break;
						case R.id.menu_exit:

							finish();
							break;
						case R.id.menu_introduction:
							showIntroduction("0");
							break;
					}
					return true;
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Chooses the default type by substring match on the flavour literal; "rannaModlitbaConfig"
	 * contains "rannaModlitba", so the hovor type with prefix "_hp_" is taken.
	 */
	private void setDefaultType() {
		if ("rannaModlitbaConfig".contains("rannaModlitba")) {
			defaultTypeFull = getResources().getString(R.string.hovor);
			defaultTypeShort = "_hp_";
			// Here actualType gets the short code, unlike the other branches; reloadTextSettings
			// replaces it with the stored display name for this flavour.
			actualType = "_hp_";

		} else if ("rannaModlitbaConfig".contains("poculiSme")) {
			defaultTypeFull = getResources().getString(R.string.poculi_sme);
			defaultTypeShort = "_ps_";
			actualType = defaultTypeFull;
		}

		else if ("rannaModlitbaConfig".contains("denCoDen")) {
			defaultTypeFull = getResources().getString(R.string.den_co_den);
			defaultTypeShort = "_dn_";
			actualType = defaultTypeFull;
		}

		else if ("rannaModlitbaConfig".contains("odrobinky")) {
			defaultTypeFull = getResources().getString(R.string.odrobinky_zo_zivotaSV);
			defaultTypeShort = "_ok_";
			actualType = defaultTypeFull;
		}
	}

	/**
	 * True when the flavour literal contains any of the three non-ranna names;
	 * "rannaModlitbaConfig" contains none of them.
	 */
	public static boolean isNonRanna()
	{
		return ("rannaModlitbaConfig".contains("poculiSme") || "rannaModlitbaConfig".contains("odrobinky") || "rannaModlitbaConfig".contains("denCoDen"));
	}

	/**
	 * Preferences in a separate private file named "FILE", apart from both the default preferences
	 * and Constants.PREFS_NAME.
	 */
	public static SharedPreferences getSharedPreferencesBackground(final Context ctxt) {
		return ctxt.getSharedPreferences("FILE", Context.MODE_PRIVATE);
	}

	/**
	 * Strips extras, action, data and flags from the given intent in place, so later loadFile or
	 * refreshSettings calls fall back to actualTextNumber or today.
	 */
	public static void resetActualNumber(Intent intent)
	{
		intent.replaceExtras(new Bundle());
		intent.setAction("");
		intent.setData(null);
		intent.setFlags(0);
	}

	/**
	 * Chooses the first text at creation by precedence: a number extra, then a date extra, then
	 * today's text.
	 */
	public void loadFile() {

		// Init preference manager.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		reloadTextSettings(sharedPrefs);

		// getIntExtra returns -1 when no number was passed, and that sends control on to the date
		// and today branches.
		Integer number = this.getIntent().getIntExtra(Constants.GOTO_NUMBER_EXTRA, -1) ;
		String datetimeString = this.getIntent().getStringExtra(Constants.GOTO_DATE_EXTRA);
		if (number == null || number == -1) {
			if (datetimeString == null || datetimeString == "" ) {
				if ("rannaModlitbaConfig".contains("denCoDen")) {
					// "1970-01-02" is the start date used when none has been stored.
					String startDateString = settings.getString(Constants.DEN_CO_DEN_PREFF_KEY, "1970-01-02");
					Log.e("TAG", "startdate second: " + startDateString);
					if (startDateString != null) {
						if (startDateString != "") {
							DateTime startDate = new DateTime(startDateString);
							actualTextNumber = Integer.parseInt(tfh.getTodayFilename(startDate));
							demoTextView.setText(getFile(tfh.getTodayFilename(startDate)));
						}
					}
				}
				else {
					actualTextNumber = Integer.parseInt(tfh.getTodayFilename());
					demoTextView.setText(getFile(tfh.getTodayFilename()));
				}
			} else {
				DateTime datetime = new DateTime(datetimeString);
				if ("rannaModlitbaConfig".contains("denCoDen")) {
					String startDateString = settings.getString(Constants.DEN_CO_DEN_PREFF_KEY, "1970-01-02");
					Log.e("TAG", "startdate: " + startDateString);
					if (startDateString != null) {
						if (startDateString != "") {
							DateTime startDate = new DateTime(startDateString);
							actualTextNumber = Integer.parseInt(tfh.getFilenameForDate(datetime, startDate));
							demoTextView.setText(getFile(tfh.getFilenameForDate(datetime, startDate)));
						}
					}
				}
				else {
					actualTextNumber = Integer.parseInt(tfh.getFilenameForDate(datetime, null));
					demoTextView.setText(getFile(tfh.getFilenameForDate(datetime, null)));
				}

			}
		} else {
			actualTextNumber = number;
			demoTextView.setText(getFile("" + number));
		}
	}

	/**
	 * Static access to the application context for code without its own context; valid only after
	 * onCreate has run once.
	 */
	public static Context getAppContext() {
		return appContext;
	}

}
