/*
 * Shows a help screen whose list swaps between four sections of rule text when a radio button is
 * checked. onCreate sizes every view from fixed design dimensions, then builds the rule sections
 * from string resources and binds them to a ListView through HelpAdapter. Checking a radio button
 * updates the heading and passes that section's strings to the same adapter instance. The close
 * button plays a click sound, finishes the activity and slides it out.
 */
package com.welneto.whist;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import utility.SoundManager;

/**
 * The activity is its own click listener, so the close button's clicks reach onClick below.
 */
public class Help extends BaseActivity implements View.OnClickListener{
	Button closeButton;
	/**
	 * Set in initViews; both the close handler and the radio listener use it, so initViews must
	 * run before any click can arrive.
	 */
	private SoundManager soundManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style is applied before super.onCreate so it is in place before the content view is
		// inflated, and only on API level 26 exactly.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			getTheme().applyStyle(R.style.Transparen11, true);
		}
		super.onCreate(savedInstanceState);
		// When this returns true, the layout is never set and none of the views below are looked
		// up or sized.
		if (restartIfPidChanged()) {
			return;
		}
		setContentView(R.layout.help);
		// initViews runs first because it creates soundManager, which the radio listener from
		// setupRules uses.
		initViews();
		setupRules();
	}

	private void initViews() {
		    soundManager = SoundManager.getInstance(this.getApplicationContext());
			closeButton = (Button) findViewById(R.id.btnClose);
			closeButton.setOnClickListener(this);

		 // Sizes use a 300-unit-high design frame scaled by scaleHeight; if scaleHeight(300) gave
		 // 600, width is 520*600/300 = 1040 and each margin 20. Integer division truncates
		 // remainders.
		 FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.MainBackground).getLayoutParams();
		 int h = scaleHeight(300);
		 layoutParams.height = h;
		 layoutParams.width =  (520 * h) / 300;
		 layoutParams.setMargins((10 * h) / 300, (10 * h) / 300, (10 * h) / 300, (10 * h) / 300);

		 FrameLayout.LayoutParams textlay = (FrameLayout.LayoutParams) findViewById(R.id.Title).getLayoutParams();
		 textlay.topMargin = scaleHeight(2);
		 applyScaledTextStyle( (TextView) findViewById(R.id.Title),26);

		 FrameLayout.LayoutParams layoutParamss = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		 // The close button stays square; if scaleHeight(40) were 80, the top margin would be
		 // 10*80/40 = 20.
		 h = scaleHeight(40);
		 layoutParamss.height = h;
		 layoutParamss.width = h;
		 layoutParamss.topMargin = (10 * h) / 40;

		 FrameLayout.LayoutParams scroll = (FrameLayout.LayoutParams) findViewById(R.id.linMain).getLayoutParams();
		 h = scaleHeight(230);
		 scroll.height = h;
		 scroll.width = (470 * h) / 230;
		 scroll.topMargin = (13 * h) / 230;

		 // Each tab button keeps a 113:34 width-to-height ratio, with a larger bottom margin than
		 // its other sides.
		 RadioGroup.LayoutParams help1 = (RadioGroup.LayoutParams) findViewById(R.id.rb_help1).getLayoutParams();
		 h = scaleHeight(34);
		 help1.height = h;
		 help1.width =  (113 * h) / 34;
		 help1.setMargins((2 * h) / 34, (2 * h) / 34, (2 * h) / 34, (4 * h) / 34);

		 RadioGroup.LayoutParams help2 = (RadioGroup.LayoutParams) findViewById(R.id.rb_help2).getLayoutParams();
		 h = scaleHeight(34);
		 help2.height = h;
		 help2.width =   (113 * h) / 34;
		 help2.setMargins((2 * h) / 34, (2 * h) / 34, (2 * h) / 34, (4 * h) / 34);

		 RadioGroup.LayoutParams help3 = (RadioGroup.LayoutParams) findViewById(R.id.rb_help3).getLayoutParams();
		 h = scaleHeight(34);
		 help3.height = h;
		 help3.width =  (113 * h) / 34;
		 help3.setMargins((2 * h) / 34, (2 * h) / 34, (2 * h) / 34, (4 * h) / 34);

		 RadioGroup.LayoutParams help4 = (RadioGroup.LayoutParams) findViewById(R.id.rb_help4).getLayoutParams();
		 h = scaleHeight(34);
		 help4.height = h;
		 help4.width =  (113 * h) / 34;
		 help4.setMargins((2 * h) / 34, (2 * h) / 34, (2 * h) / 34, (4 * h) / 34);

		 LinearLayout.LayoutParams listlay = (LinearLayout.LayoutParams) findViewById(R.id.listView).getLayoutParams();
		 h = scaleHeight(5);
		 listlay.bottomMargin =   h;
		 listlay.rightMargin = h;
		 listlay.topMargin =  h;
		 listlay.leftMargin = h;

		applyScaledTextStyle( (TextView) findViewById(R.id.rb_help1), 17);
		applyScaledTextStyle( (TextView) findViewById(R.id.rb_help2), 17);
		applyScaledTextStyle( (TextView) findViewById(R.id.rb_help3), 17);
		applyScaledTextStyle( (TextView) findViewById(R.id.rb_help4), 17);

		 LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) findViewById(R.id.linData).getLayoutParams();
		 h = scaleHeight(7);
		 layout.leftMargin = 	h;
		 LinearLayout.LayoutParams titl = (LinearLayout.LayoutParams) findViewById(R.id.txtTitle).getLayoutParams();
		 h = scaleHeight(30);
		 titl.height = h;
		applyScaledTextStyle( (TextView) findViewById(R.id.txtTitle), 18);
	}

	@Override
	public void onClick(View v) {
		// Only the close button is handled; a click from any other view does nothing.
		if (v==closeButton) {
			soundManager.playClickSound();
			finish();
			overridePendingTransition(0, R.anim.intoright);
		}
	}

	/**
	 * Indexes match the rows of rules in setupRules and the order of the radio cases.
	 */
	String[] titles = { "INTRODUCTION", "THE DEAL", "THE PLAY", "SCORE" };

	private void setupRules() {
		// Rows hold 3, 3, 8 and 3 strings; the row index is the section shown when the matching
		// tab is checked.
		String[][] rules = {
				{ getApplicationContext().getResources().getString(R.string.rule1),
						getApplicationContext().getResources().getString(R.string.rule2),
						getApplicationContext().getResources().getString(R.string.rule3) },

				{ getApplicationContext().getResources().getString(R.string.rule4),
						getApplicationContext().getResources().getString(R.string.rule5),
						getApplicationContext().getResources().getString(R.string.rule6) },
				{ getApplicationContext().getResources().getString(R.string.rule7),
						getApplicationContext().getResources().getString(R.string.rule8),
						getApplicationContext().getResources().getString(R.string.rule9),
						getApplicationContext().getResources().getString(R.string.rule10),
						getApplicationContext().getResources().getString(R.string.rule11),
						getApplicationContext().getResources().getString(R.string.rule12),
						getApplicationContext().getResources().getString(R.string.rule13),
						getApplicationContext().getResources().getString(R.string.rule14) },
				{ getApplicationContext().getResources().getString(R.string.rule15),
						getApplicationContext().getResources().getString(R.string.rule16),
						getApplicationContext().getResources().getString(R.string.rule17) } };

		final ListView listView = (ListView) findViewById(R.id.listView);

		// Only the first section is bound here; the radio group's listener is attached afterwards,
		// so any initial check does not call it.
		listView.setAdapter(new HelpAdapter(Help.this, rules[0], listView));

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_help);
		// Each case changes the heading and the rows of the existing adapter, so the ListView
		// keeps one adapter for its lifetime.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, final int checkedId) {
				soundManager.playClickSound();
				switch (checkedId) {
					case R.id.rb_help1:
						((TextView) findViewById(R.id.txtTitle)).setText(titles[0]);
						((HelpAdapter) listView.getAdapter()).setItems(rules[0], 0);
						break;
					case R.id.rb_help2:
						((TextView) findViewById(R.id.txtTitle)).setText(titles[1]);
						((HelpAdapter) listView.getAdapter()).setItems(rules[1], 1);
						break;
					case R.id.rb_help3:
						((TextView) findViewById(R.id.txtTitle)).setText(titles[2]);
						((HelpAdapter) listView.getAdapter()).setItems(rules[2], 2);
						break;
					case R.id.rb_help4:
						((TextView) findViewById(R.id.txtTitle)).setText(titles[3]);
						((HelpAdapter) listView.getAdapter()).setItems(rules[3], 3);
						break;
				}
			}
		});
	}

	/**
	 * Shows each string of the current section as a text row with an arrow icon.
	 */
	public class HelpAdapter extends BaseAdapter {
		private ArrayList<String> items = new ArrayList<String>();
		private Activity activity;
		private Context context;
		private ListView listView;
		private int selectedIndex = 0;

		HelpAdapter(Activity activity, String[] items, ListView listView) {
			super();
			this.activity = activity;
			this.context = this.activity.getApplicationContext();
			// The array is copied into a fresh list, so the adapter never writes through to the
			// caller's array.
			this.items = new ArrayList<String>(Arrays.asList(items));
			this.listView = listView;

		}

		/**
		 * Replaces the row list, tells the ListView to redraw, and scrolls it back to the first
		 * row so a new section does not open mid-list.
		 */
		void setItems(String[] items, int selectedIndex) {
			this.selectedIndex = selectedIndex;
			this.items = new ArrayList<String>(Arrays.asList(items));

			notifyDataSetChanged();
			listView.setSelection(0);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows are disabled, so the list does not treat them as clickable or selectable.
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call and convertView is not used, so sizing and text
			// are applied from scratch every time.
			LayoutInflater inflater = LayoutInflater.from(context);
			View item;
			item = inflater.inflate(R.layout.item_help, null, false);

			 LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) item.findViewById(R.id.img_arrow_help)).getLayoutParams();
			// The arrow is a square of scaleHeight(13); if that were 26, its right margin would be
			// 4 and its top margin 8.
			int h = scaleHeight(13);
			layoutParams.width =  h;
			layoutParams.height = h;
			layoutParams.rightMargin = (2 * h) / 13;
			layoutParams.topMargin = (4 * h) / 13;
			 LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) item.findViewById(R.id.lin).getLayoutParams();
			 layoutParam.bottomMargin = scaleHeight(5);
			TextView textView = (TextView) item.findViewById(R.id.textViewContent);
			applyScaledTextStyle( textView, 15);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setVisibility(View.GONE);
			textView.setText(items.get(position));
			textView.setVisibility(View.VISIBLE);
			return item;
		}
	}
}
