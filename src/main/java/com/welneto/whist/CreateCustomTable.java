/*
 * Runs a screen where the player picks a table stake and a target score, then starts
 * PlayingActivity. onCreate loads the layout, reads the FromTable extra, wires every listener
 * through initViews, resets DisplayUtils.tableMode to partnership, and then applies either the
 * large layout, which shows the game-type and chooser rows, or the small one, which hides them.
 * The listeners keep bootAmount and targetScore current. On the create button the stake is checked
 * against the chip balance, and then either the coin dialog opens or both values are copied into
 * static DisplayUtils fields, with the pot derived from the boot. PlayingActivity then starts,
 * sometimes only after an interstitial ad, and this screen finishes 700 ms later.
 */
package com.welneto.whist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import ads.AdCallback;
import app.dialog.CustomDialog;
import app.dialog.DialogCallback;

import java.util.Random;

import utility.DisplayUtils;
import utility.GamePreferences;
import utility.SoundManager;

/**
 * Acts as the click listener for both the create button and the close button, and onClick tells
 * them apart by reference.
 */
public class CreateCustomTable extends BaseActivity implements
OnClickListener

{
	TextView	bootAmountText;
	RadioGroup  roundGroup;
	RadioGroup  pointGroup;
	SeekBar		bootSeekBar;
	Button   createTableButton;
	Button  closeButton;
	SoundManager soundManager;
	LinearLayout roundChooserLayout;
	LinearLayout pointChooserLayout;
	/**
	 * Boxed, but it is always assigned from getBooleanExtra in onCreate, which returns a primitive
	 * that defaults to false, so it is never null once setup has run.
	 */
	Boolean fromTable;

	// Initial boot value
	long  bootAmount=100;
	// Initial round value
	int  targetScore=7;

	/**
	 * Stake steps in ascending order, indexed directly by the seek bar position. They are longs
	 * because the pot is four times the boot, and 4 × 1000000000 overflows an int.
	 */
	public static final long BOOT_VALUES[]={100,200,300,500,600,800,1000,1500,1600,1800,2000,
	2500,3000,4000,4500,5000,7000,8000,9000,10000,15000,20000
	,22000 ,25000 ,30000 ,40000 ,45000 ,50000 ,70000,80000,
	90000,100000,200000,400000,500000,1000000,
	1500000,2000000, 2500000, 3000000, 3500000,4000000,4500000,5000000,
	7500000,10000000,50000000,100000000,250000000,500000000,750000000,
	1000000000
	};


	private void initViews() 
	{

		roundChooserLayout=(LinearLayout)findViewById(R.id.llRoundChooser);
		pointChooserLayout=(LinearLayout)findViewById(R.id.llPointChooser);

		bootAmountText=(TextView)findViewById(R.id.BootAmount);
		bootSeekBar=(SeekBar)findViewById(R.id.seekBar1);
		// A max of length - 1 keeps every progress value a valid index into BOOT_VALUES.
		bootSeekBar.setMax(BOOT_VALUES.length-1);
		bootSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.boot_value_progress));
		bootSeekBar.requestFocus();
		bootSeekBar.invalidate();
		// The field default of 100 equals BOOT_VALUES[0], so bootAmount and the bar agree before
		// the listener below ever fires.
		bootSeekBar.setProgress(0);
		bootSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
				// Maps position to stake; for example, progress 6 gives BOOT_VALUES[6] = 1000.
				bootAmount=BOOT_VALUES[progress];
				bootAmountText.setText(DisplayUtils.formatCount(bootAmount, true));
			}
		});

		roundGroup=(RadioGroup)findViewById(R.id.rdgRoundNumbers);
		pointGroup=(RadioGroup)findViewById(R.id.rdgPointNumbers);

		// In solo mode each point button sets targetScore to 15, 20, 25 or 30. An unknown id
		// leaves the previous value in place.
		pointGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (checkedId==R.id.rbPoint50)
				{
					soundManager.playButtonSound();
					targetScore=15;
				}

				else if (checkedId==R.id.rbPoint100)
				{
					soundManager.playButtonSound();
					targetScore=20;
				}

				else if (checkedId==R.id.rbPoint150)
				{
					soundManager.playButtonSound();
					targetScore=25;
				}

				else if (checkedId==R.id.rbPoint200)
				{
					soundManager.playButtonSound();
					targetScore=30;
				}


			}
		});
		// Writes the same targetScore field as the point group, with values 7 to 10 for one to
		// four rounds, so whichever group changed last decides the value.
		roundGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{

				if (checkedId==R.id.rbOneRound)
				{
					soundManager.playButtonSound();
					targetScore=7;
				}

				else if (checkedId==R.id.rbTwoRound)
				{
					soundManager.playButtonSound();

					targetScore=8;
				}

				else if (checkedId==R.id.rbThreeRound)
				{
					soundManager.playButtonSound();

					targetScore=9;
				}

				else if (checkedId==R.id.rbFourRound)
				{
					soundManager.playButtonSound();

					targetScore=10;
				}


			}
		});

		// Switching mode recomputes targetScore from the group being shown, because the field may
		// still hold a value written by the other group.
		RadioGroup GameSelection=(RadioGroup)findViewById(R.id.rdgGameTypeSelection);
		GameSelection.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (checkedId==R.id.rbPartnership)
				{
					// Returns -1 if no round button is checked.
					targetScore=getSelectedTarget(true);
					soundManager.playButtonSound();
					// onCreate also resets tableMode to this value, so the partnership value
					// applies until solo is picked.
					DisplayUtils.tableMode=PlayingActivity.partnershipMode;

					// Only one chooser row is visible at a time, matching the mode just selected.
					roundChooserLayout.setVisibility(View.VISIBLE);
					pointChooserLayout.setVisibility(View.GONE);
				}

				else if (checkedId==R.id.rbSolo)
				{
					targetScore=getSelectedTarget(false);
					soundManager.playButtonSound();
					DisplayUtils.tableMode=PlayingActivity.soloMode;

					pointChooserLayout.setVisibility(View.VISIBLE);
					roundChooserLayout.setVisibility(View.GONE);
				}

			}
		});
		// Both buttons share this activity's onClick.
		createTableButton=(Button)findViewById(R.id.CreateTable);
		createTableButton.setOnClickListener(this);

		closeButton=(Button)findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The cancel button dismisses the dialog and stays on this screen. The buy button opens
	 * CoinMarket without dismissing the dialog, so the dialog is still there when the player
	 * returns.
	 */
	private void  showInsufficientCoinsDialog() 
	{
		CustomDialog customDailog=new CustomDialog(this);
		String title = getResources().getString(R.string._TextLackOfCoins);
		customDailog.setTitleText(title);	
		customDailog.setMessage("YOU DON'T HAVE ENOUGH COINS,"
		+ "LETS PURCHASE\nAND CONTINUE");

		customDailog.setLeftButton("CANCEL", R.drawable.sendbutton, new DialogCallback() {

			@Override
			public void onDialogReady(Dialog dialog) {
				soundManager.playButtonSound();

				dialog.dismiss();

				overridePendingTransition(0,R.anim.intoright);

			}

		});

		customDailog.setRightButton("BUY COINS", R.drawable.sendbutton, new DialogCallback() {

			@Override
			public void onDialogReady(final Dialog dialog) 
			{
				soundManager.playButtonSound();
				final Intent intent=new Intent(CreateCustomTable.this,CoinMarket.class);
				startActivity(intent);
				overridePendingTransition(R.anim.outfromleft,0);
			}

		});
		customDailog.showDialog();
	}
	/**
	 * Reads the checked button of the round group (partnership) or the point group (solo) and
	 * returns its target. For example, partnership with rbThreeRound checked gives 9, and solo
	 * with rbPoint150 gives 25. It returns -1 when nothing in that group is checked.
	 */
	private int   getSelectedTarget(boolean partnership)
	{
		if (partnership)
		{
			// One Round 7 points
			if (R.id.rbOneRound==roundGroup.getCheckedRadioButtonId())
			{
				return 7;
			}
			// Two Round. 8 points
			else if (R.id.rbTwoRound==roundGroup.getCheckedRadioButtonId())
			{
				return 8;
			}
			// Three Round. 9 points
			else if (R.id.rbThreeRound==roundGroup.getCheckedRadioButtonId())
			{
				return 9;
			}
			// Four Round. 10 points
			else if (R.id.rbFourRound==roundGroup.getCheckedRadioButtonId())
			{
				return 10;
			}

		}

		else
		{
          
			if (R.id.rbPoint50==pointGroup.getCheckedRadioButtonId())
				return 15;
			
			// 100 Points
            else   if (R.id.rbPoint100==pointGroup.getCheckedRadioButtonId())
				return 20;
			
			// 150 Points
            else  if (R.id.rbPoint150==pointGroup.getCheckedRadioButtonId())
				return 25;
			
			// 200 Points
            else if (R.id.rbPoint200==pointGroup.getCheckedRadioButtonId())
				return 30;
		}
		return -1;


	}

	/**
	 * Resizes the full panel from reference sizes passed through scaleHeight, deriving each width
	 * and margin from the scaled height so proportions hold. For example, if scaleHeight(305)
	 * returned 610, the background would be 1060 wide with a margin of 20. Integer division
	 * truncates every result.
	 */
	@SuppressLint("WrongViewCast")
	private void applyLargeLayout() {

		int ww = BaseActivity.scaleHeight(305);
		LayoutParams lp = (LayoutParams)findViewById(R.id.MainBackgroundProfile).getLayoutParams();
		lp.height = ww;
		lp.width = 530 * lp.height / 305;
		// The multiply comes before the divide so truncation only happens once.
		int ww1 = 10 * lp.height;
		ww1 /= 305;
		lp.setMargins(ww1, ww1, ww1, ww1);
		LayoutParams Lparams = (LayoutParams) findViewById(R.id.TitleText).getLayoutParams();
		Lparams.topMargin = BaseActivity.scaleHeight(2);
		applyScaledTextStyleToView((TextView) findViewById(R.id.TitleText), 26);
		ww = BaseActivity.scaleHeight(240);
		lp = (LayoutParams)findViewById(R.id.llContent).getLayoutParams();
		lp.width = ww * 485 / 240;
		lp.height = ww;
		lp.topMargin = 15 * lp.height / 240;
		BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.txtBootAmount), 16);
		ww = BaseActivity.scaleHeight(28);
		LinearLayout.LayoutParams Llparams = (LinearLayout.LayoutParams)findViewById(R.id.BootAmount)
		.getLayoutParams();
		Llparams.width = ww * 200 / 28;
		Llparams.bottomMargin = 10 * ww / 28;
		Llparams.height = ww;
		findViewById(R.id.BootAmount).setPadding(0, 0, 0, BaseActivity.scaleHeight(2));
		BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.BootAmount), 20);
		ww = BaseActivity.scaleHeight(20);
		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams)findViewById(R.id.seekBar1).getLayoutParams();
		lparams.height = ww;
		lparams.leftMargin = lparams.rightMargin = lparams.height * 30 / 20 ;
		findViewById(R.id.seekBar1).setPadding(BaseActivity.scaleHeight(20), 0, BaseActivity.scaleHeight(20), 0);
		// Thumb is scaled to one and a half times the seek bar height
		int yy= lparams.height;
		// For example, a bar height of 40 gives a 60 px square thumb.
		int px=(int)(1.5*yy);
		// The cast requires boot_pin to be a bitmap resource.
		Bitmap	bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.boot_pin)).getBitmap();
		Bitmap  bitmapResult = Bitmap.createScaledBitmap(bitmap, px,px, true);
		Drawable seekDrawable =new BitmapDrawable(getResources(),bitmapResult);
		// Bounds are set to the scaled bitmap's size before it becomes the thumb.
		seekDrawable.setBounds(0, 0, seekDrawable.getIntrinsicWidth(),   seekDrawable.getIntrinsicHeight());
		((SeekBar)findViewById(R.id.seekBar1)).setThumb(seekDrawable);
		
		ww = BaseActivity.scaleHeight(35);
		Llparams = (LinearLayout.LayoutParams)findViewById(R.id.rdgGameTypeSelection).getLayoutParams();
		Llparams.height = ww;
		Llparams.topMargin = 10 * ww / 35;

		BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.rbPartnership), 17);

		BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.rbSolo), 17);

		ww = BaseActivity.scaleHeight(46);
		lp = (LayoutParams) findViewById(R.id.llRoundChooser).getLayoutParams();
		lp.height = ww;
		lp.width = 450 * lp.height / 46;
		lp.topMargin = 7 * lp.height / 46;
		BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.NumberRoundText), 20);
		ww = BaseActivity.scaleHeight(46);
		lp = (LayoutParams) findViewById(R.id.llPointChooser).getLayoutParams();
		lp.height = ww;
		lp.width = 450 * lp.height / 46;
		lp.topMargin = 7 * lp.height / 46;
		BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.NumberPointText), 20);
		// All eight radio buttons get the same scaled height, a width of 80/30 of that height, and
		// the same left padding and text size.
		RadioButton listOfRadios[]=new RadioButton[8];
		listOfRadios[0]=(RadioButton)findViewById(R.id.rbOneRound);
		listOfRadios[1]=(RadioButton)findViewById(R.id.rbTwoRound);
		listOfRadios[2]=(RadioButton)findViewById(R.id.rbThreeRound);
		listOfRadios[3]=(RadioButton)findViewById(R.id.rbFourRound);
		listOfRadios[4]=(RadioButton)findViewById(R.id.rbPoint50);
		listOfRadios[5]=(RadioButton)findViewById(R.id.rbPoint100);
		listOfRadios[6]=(RadioButton)findViewById(R.id.rbPoint150);
		listOfRadios[7]=(RadioButton)findViewById(R.id.rbPoint200);
		for (RadioButton radioButton:listOfRadios)
		{
			int nh = BaseActivity.scaleHeight(30);
			Llparams=(LinearLayout.LayoutParams)radioButton.getLayoutParams();
			Llparams.height=nh;
			Llparams.width=(nh*80/30);
			Llparams.leftMargin = (nh*10/30);
			radioButton.setPadding(BaseActivity.scaleHeight(25), 0, 0, 0);
			BaseActivity.applyScaledTextStyle(radioButton, 19);
		}
		ww = BaseActivity.scaleHeight(45);
		Llparams = (LinearLayout.LayoutParams) findViewById(R.id.CreateTable).getLayoutParams();
				Llparams.height = ww;
				Llparams.width = 140 * ww / 45;
				Llparams.topMargin = 7 * ww / 45;
				BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.CreateTable), 17);
				
				ww = BaseActivity.scaleHeight(40);
				// Width and height are set equal, so the close button stays square.
				lp = (LayoutParams) closeButton.getLayoutParams();
				lp.height = lp.width = ww * 45 / 40;
				lp.topMargin = 10 * ww / 40;
				
	}

	
	/**
	 * Sizes only the panel, title, stake controls and buttons. The game-type group, chooser rows
	 * and radio buttons are left alone, and onCreate hides frmData and the game-type group in this
	 * mode.
	 */
	private void applySmallLayout() {

		int ww = BaseActivity.scaleHeight(260);
		LayoutParams lp = (LayoutParams)findViewById(R.id.MainBackgroundProfile).getLayoutParams();
		lp.height = ww;
		lp.width = 450 * lp.height / 260;
		int ww1 = 10 * lp.height;
		ww1 /= 276;
		lp.setMargins(ww1, ww1, ww1, ww1);
		LayoutParams Lparams = (LayoutParams) findViewById(R.id.TitleText).getLayoutParams();
		Lparams.topMargin = BaseActivity.scaleHeight(0);
		applyScaledTextStyleToView((TextView) findViewById(R.id.TitleText), 26);
		ww = BaseActivity.scaleHeight(197);
		lp = (LayoutParams)findViewById(R.id.llContent).getLayoutParams();
		lp.width = ww * 400 / 197;
		lp.height = ww;
		lp.topMargin = 15 * lp.height / 197;
		BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.txtBootAmount), 18);
		ww = BaseActivity.scaleHeight(28);
		LinearLayout.LayoutParams Llparams = (LinearLayout.LayoutParams)findViewById(R.id.BootAmount)
		.getLayoutParams();
		Llparams.width = ww * 200 / 28;
		Llparams.bottomMargin = 15 * ww / 28;
		Llparams.height = ww;
		findViewById(R.id.BootAmount).setPadding(0, 0, 0, BaseActivity.scaleHeight(2));
		BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.BootAmount), 20);
		ww = BaseActivity.scaleHeight(20);
		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams)findViewById(R.id.seekBar1).getLayoutParams();
		lparams.height = ww;
		lparams.leftMargin = lparams.rightMargin = lparams.height * 30 / 20 ;
		findViewById(R.id.seekBar1).setPadding(BaseActivity.scaleHeight(20), 0, BaseActivity.scaleHeight(20), 0);
		// Thumb is scaled to one and a half times the seek bar height
		int yy= lparams.height;
		int px=(int)(1.5*yy);
		Bitmap	bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.boot_pin)).getBitmap();
		Bitmap  bitmapResult = Bitmap.createScaledBitmap(bitmap, px,px, true);
		Drawable seekDrawable =new BitmapDrawable(getResources(),bitmapResult);
		seekDrawable.setBounds(0, 0, seekDrawable.getIntrinsicWidth(),   seekDrawable.getIntrinsicHeight());
		((SeekBar)findViewById(R.id.seekBar1)).setThumb(seekDrawable);
		
		ww = BaseActivity.scaleHeight(45);
		
				Llparams = (LinearLayout.LayoutParams) findViewById(R.id.CreateTable).getLayoutParams();
				Llparams.height = ww;
				Llparams.width = 140 * ww / 45;
				Llparams.topMargin = 13 * ww / 45;
				BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.CreateTable), 17);
				
				ww = BaseActivity.scaleHeight(40);
				lp = (LayoutParams) closeButton.getLayoutParams();
				lp.height = lp.width = ww * 45 / 40;
				lp.topMargin = 10 * ww / 40;
				
	}

	/**
	 * Taps within 600 ms of the previous accepted tap are dropped before the sound plays, so
	 * double taps cannot start two tables.
	 */
	@Override
	public void onClick(View view) 
	{
		if (SystemClock.elapsedRealtime() - lastClickTime < 600) 
		{
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		soundManager.playButtonSound();

		if (view==closeButton)
		{
			finish();
			overridePendingTransition(0,R.anim.intoright);
		}
		else if (view==createTableButton)
		{
			// This flag is set before the chip check, so it is true even when the coin dialog
			// opens instead.
			Dashboard.resultPending = true;
			// A balance equal to the stake is enough; for example, 500 chips at boot 500 proceeds.
			if (GamePreferences.getChips()<bootAmount)
			{
				showInsufficientCoinsDialog();
			}
			else
			{
				// Disabling the whole panel blocks further input while the ad or the transition
				// runs.
				BaseActivity.setEnabledRecursive(findViewById(R.id.MainBackgroundProfile), false);
				// Roughly three in ten tables start only after the ad helper calls back
				if (new Random().nextInt(10) < 3) {
		               // The table starts in onComplete whatever its boolean argument is, so it
		               // opens whether or not the ad was shown.
		               GamePreferences.getInstance().adManager.showInterstitial(new AdCallback() {
		   				
		   				@Override
		   				public void onComplete(boolean arg0) {
		   					super.onComplete(arg0);
		   					DisplayUtils.targetScore=targetScore;
		   					DisplayUtils.bootAmount=bootAmount;
		   					// The pot is four times the boot; for example, a boot of 2500 gives
		   					// 10000.
		   					DisplayUtils.potAmount=4*DisplayUtils.bootAmount;
		   					Intent intent=new Intent(CreateCustomTable.this, PlayingActivity.class);
		   					startActivity(intent);
		   					overridePendingTransition(R.anim.outfromleft,R.anim.intoright);
		   					// The frame slides out and is hidden so this screen does not show
		   					// behind the new activity during the 700 ms delay.
		   					findViewById(R.id.frm).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright));
		   					findViewById(R.id.frm).setVisibility(View.INVISIBLE);
		   					// Finishing is delayed until the animation has played, and the
		   					// isFinishing check skips a second finish.
		   					new Handler().postDelayed(new Runnable() {

		   					@Override
		   					public void run() {
		   						if (!isFinishing()) {
		   							finish();	
		   						}
		   					}
		   					}, 700);
		   					}
		   			});
				        		}
				        		
				        		else {
				        		// This mirrors the ad path's onComplete step for step, so any
				        		// change to how the table starts must be made in both places.
				        		DisplayUtils.targetScore=targetScore;
			   					DisplayUtils.bootAmount=bootAmount;
			   					DisplayUtils.potAmount=4*DisplayUtils.bootAmount;
			   					Intent intent=new Intent(CreateCustomTable.this, PlayingActivity.class);
			   					startActivity(intent);
			   					overridePendingTransition(R.anim.outfromleft,R.anim.intoright);
			   					findViewById(R.id.frm).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright));
			   					findViewById(R.id.frm).setVisibility(View.INVISIBLE);
								new Handler().postDelayed(new Runnable() {
				
									@Override
									public void run() {
										if (!isFinishing()) {
											finish();	
										}
									}
								}, 700);
				        			}
			}


			
		
		}	
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The extra style is applied only on API 26 exactly, and before super.onCreate so it is in
		// place before the content view is set.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
	        getTheme().applyStyle(R.style.Transparen11, true);                    
	    }
		super.onCreate(savedInstanceState);

		// When this returns true, setup stops and no views or listeners are initialized.
		if (restartIfPidChanged()) {
			return;
		}

		setContentView(R.layout.create_custom_table);

		fromTable=getIntent().getBooleanExtra("FromTable", false);

		soundManager=SoundManager.getInstance(getApplicationContext());

		// Must run before either layout method, because both read the closeButton field that it
		// assigns.
		initViews();

		// When FromTable is false the game-type group stays hidden, so the mode remains
		// partnership.
		DisplayUtils.tableMode=PlayingActivity.partnershipMode;

		if (fromTable)
		{
			findViewById(R.id.frmData).setVisibility(View.VISIBLE);
			findViewById(R.id.rdgGameTypeSelection).setVisibility(View.VISIBLE);
			applyLargeLayout();
		}

		else
		{
			// The small layout resets the static target to 7, which matches the field default of
			// one round.
			DisplayUtils.targetScore=7;
			findViewById(R.id.frmData).setVisibility(View.GONE);
			findViewById(R.id.rdgGameTypeSelection).setVisibility(View.GONE);
			applySmallLayout();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
