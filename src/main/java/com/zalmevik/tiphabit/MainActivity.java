/*
 * Runs a tip calculator screen. The bill, split and tip fields feed a shared Context model, and
 * the listener registered on it writes the tip, total and per-person amounts back to the views.
 * onCreate wires the views in a fixed order and sets isCreated last, so listeners that check it
 * ignore events fired during setup. Four radio buttons pick the tip percent: three take saved
 * preference values, and the fourth takes the number typed in tipEdit. An on-screen keypad types
 * into whichever field has focus, and a round button alternates between per-person totals rounded
 * up and rounded down.
 */
package com.zalmevik.tiphabit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.zalmevik.tiphabit.model.Context;
import com.zalmevik.tiphabit.model.OnContextUpdateListener;

import java.text.DecimalFormat;

public class MainActivity extends Activity {

	/**
	 * Request code shared by both settings launches; onActivityResult reloads the habits only for
	 * this code.
	 */
	private static final int SET_REQ_CODE = 0;
	/**
	 * Model shared by the handlers: they change it through setters and then call update(), and the
	 * listener set in initContext redraws the results.
	 */
	private Context context = new Context();
	/**
	 * Kept in a field so the popup's own click listener can dismiss it; each tap of qrcodeBtn
	 * replaces it with a new window.
	 */
	PopupWindow popup;

	private SharedPreferences prefs;

	/**
	 * Indexed by habit number: slots 1 to 4 hold the tip radios, matching getHabit(i), and slot 0
	 * is never assigned.
	 */
	private RadioButton[] habits = new RadioButton[5];
	private EditText billEdit;
	private EditText splitEdit;
	private Button resetBtn;
	private Button plusBtn, minusBtn;
	private EditText tipEdit;
	private TextView tipLabelText;
	private TextView tipText;
	private TextView totalText, totalPerPersonText;
	private Button settingBtn;

	private AdView adView;

	/**
	 * The update listener and the radio handler do nothing while this is false, so setup calls
	 * neither write to the result views nor change the tip.
	 */
	private boolean isCreated = false;

    private Button qrcodeBtn;

	private Button roundBtn, roundLabel;

	private TextView roundTotalText, roundPerPersonText;

	/**
	 * Which rounding the next tap on the round button shows; each shown view flips it, and
	 * hideRoundView resets it from the current per-person amount.
	 */
	private boolean isRoundUp = true;

    //number keys

    private Button oneBtn;
    private Button twoBtn;
    private Button threeBtn;
    private Button fourBtn;
    private Button fiveBtn;
    private Button sixBtn;
    private Button sevenBtn;
    private Button eightBtn;
    private Button nineBtn;
    private Button zeroBtn;
    private Button delBtn;
    private Button tabBtn;
    private Button dotBtn;
    private Button cleanBtn;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Order matters: initReferences must run first so the later steps find their views, and
		// initHabits must precede initTipEdit because initTipEdit enables tipEdit from radio 4's
		// checked state.
		initReferences();
		initContext();
		initHabits();
		initBillEdit();
		initSplitEdit();
		initResetBtn();
		initPlusMinusBtn();
		initTipEdit();
		initTipPctText();
		initSettingBtn();
		initAdView();
		initRoundView();
        initQrcodeBtn();
        initKeyboard();

		// Set last so the listeners fired by the setText and setChecked calls above stay inactive.
		isCreated = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, so the habits are reloaded whatever result code comes
		// back. Stored values must be integer strings, since parseInt is not guarded here.
		if( requestCode == SET_REQ_CODE) {
			context.setHabit1(Integer.parseInt(prefs.getString(getString(R.string.habit1_key), getString(R.string.habit1_def_val))));
			context.setHabit2(Integer.parseInt(prefs.getString(getString(R.string.habit2_key), getString(R.string.habit2_def_val))));
			context.setHabit3(Integer.parseInt(prefs.getString(getString(R.string.habit3_key), getString(R.string.habit3_def_val))));
			context.setHabit4(Integer.parseInt(prefs.getString(getString(R.string.habit4_key), getString(R.string.habit4_def_val))));

			for(int i = 1; i < 4; i++)
				habits[i].setText(context.getHabit(i)+"%");

			// Reaches the tip only when radio 4 is checked, because the tipEdit watcher ignores
			// text while the field is disabled.
			tipEdit.setText(context.getHabit4()+"");

			// If one of radios 1 to 3 is checked, its new percentage replaces the tip; with radio
			// 4 checked, the text set above has already done so.
			for(int i = 1; i < 4; i++)
				if(habits[i].isChecked())
					context.setTipPercent(context.getHabit(i));

			context.update();

		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_settings:
				Intent settingsActivity = new Intent(this, UserSettingActivity.class);
				// Same launch as settingBtn; the shared request code routes the result to
				// onActivityResult.
				startActivityForResult(settingsActivity, SET_REQ_CODE);
				break;
			default:
				break;
		}
		// Every item, settings included, is also passed to the superclass.
		return super.onMenuItemSelected(featureId, item);
	}

	private void initReferences() {
		// Split, the four habit percentages and the default habit index are all read from these
		// preferences as strings.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		habits[1] = (RadioButton)findViewById(R.id.habitRadio1);
		habits[2] = (RadioButton)findViewById(R.id.habitRadio2);
		habits[3] = (RadioButton)findViewById(R.id.habitRadio3);
		habits[4] = (RadioButton)findViewById(R.id.habitRadio4);

		billEdit = (EditText)findViewById(R.id.billEdit);
		splitEdit = (EditText)findViewById(R.id.splitEdit);
		resetBtn = (Button)findViewById(R.id.resetBtn);
		plusBtn = (Button)findViewById(R.id.plusBtn);
		minusBtn = (Button)findViewById(R.id.minusBtn);
		tipEdit = (EditText)findViewById(R.id.tipEdit);
		tipLabelText = (TextView)findViewById(R.id.tipPctText);
		tipText = (TextView)findViewById(R.id.tipText);
		totalText =(TextView)findViewById(R.id.totalText);
		totalPerPersonText = (TextView)findViewById(R.id.perPersonText);
		settingBtn = (Button)findViewById(R.id.settingBtn);
		adView = (AdView)findViewById(R.id.ad);
        qrcodeBtn = (Button)findViewById(R.id.qrcodeBtn);
		roundBtn = (Button)findViewById(R.id.roundBtn);
		roundLabel = (Button)findViewById(R.id.roundLabel);
		roundTotalText = (TextView)findViewById(R.id.roundTotalText);
		roundPerPersonText = (TextView)findViewById(R.id.roundPerPersonText);

        oneBtn = (Button)findViewById(R.id.oneBtn);
        twoBtn = (Button)findViewById(R.id.twoBtn);
        threeBtn = (Button)findViewById(R.id.threeBtn);
        fourBtn = (Button)findViewById(R.id.fourBtn);
        fiveBtn = (Button)findViewById(R.id.fiveBtn);
        sixBtn = (Button)findViewById(R.id.sixBtn);
        sevenBtn = (Button)findViewById(R.id.sevenBtn);
        eightBtn = (Button)findViewById(R.id.eightBtn);
        nineBtn = (Button)findViewById(R.id.nineBtn);
        zeroBtn = (Button)findViewById(R.id.zeroBtn);
        delBtn = (Button)findViewById(R.id.delBtn);
        tabBtn = (Button)findViewById(R.id.tabBtn);
        dotBtn = (Button)findViewById(R.id.dotBtn);
        cleanBtn = (Button)findViewById(R.id.cleanBtn);
	}

	private void initContext() {
		context.setSplit(Integer.parseInt(prefs.getString(getString(R.string.split_key), getString(R.string.split_def_val))));
		context.setHabit1(Integer.parseInt(prefs.getString(getString(R.string.habit1_key), getString(R.string.habit1_def_val))));
		context.setHabit2(Integer.parseInt(prefs.getString(getString(R.string.habit2_key), getString(R.string.habit2_def_val))));
		context.setHabit3(Integer.parseInt(prefs.getString(getString(R.string.habit3_key), getString(R.string.habit3_def_val))));
		context.setHabit4(Integer.parseInt(prefs.getString(getString(R.string.habit4_key), getString(R.string.habit4_def_val))));

		// The saved default index must be 1 to 4, the filled slots of habits; its percentage
		// becomes the starting tip.
		int idx = Integer.parseInt(prefs.getString(getString(R.string.habit_def_idx_key), getString(R.string.habit_def_idx_def_val)));
		context.setTipPercent(context.getHabit(idx));

		context.setOnContextUpdateListener(new OnContextUpdateListener() {

			@Override
			public void onUpdated(Context context) {
				// The update at the end of initContext runs before isCreated is set, so it writes
				// nothing to the views.
				if(isCreated) {
					// Grouping separators and at most two decimals: 1234.567 prints as 1,234.57 in
					// a locale that uses commas and dots.
					DecimalFormat df = new DecimalFormat(",###.##");

					tipText.setText(df.format(context.getTip()));
					tipLabelText.setText("("+context.getTipPercent()+"%)");
					totalText.setText(df.format(context.getTotal()));
					totalPerPersonText.setText(df.format(context.getTotalPerPerson()));

					// Any change to the numbers hides a shown rounded total, since that total was
					// computed from the old per-person amount.
					hideRoundView();
				}
			}
		});
		context.update();
	}

	private void initBillEdit() {

		billEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				try{
					// Empty text leaves the bill unchanged, so clearing the field on focus keeps
					// the old amount; text that fails to parse, such as a lone dot from the
					// keypad, sets the bill to 0.
					if(!s.toString().equals(""))
						context.setBill(Double.parseDouble(s.toString()));
				}catch (NumberFormatException e){
					context.setBill(0.0);
				}
				context.update();
			}
		});

		billEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus empties the field for fresh input; leaving it empty shows the
				// current bill again as formatted text.
				if(hasFocus){
					billEdit.setText("");
				}
				else{
					if(billEdit.getText().toString().equals("")){
						DecimalFormat df = new DecimalFormat(",###.##");
						billEdit.setText(df.format(context.getBill()));
					}
				}
			}
		});
	}

	private void initSplitEdit() {

		// Set before the watcher is added, so this first text does not trigger an update.
		splitEdit.setText(context.getSplit()+"");

		splitEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try{
					// Clamped at 1 like the minus key, so a typed 0 counts as one person.
					if(!s.toString().equals(""))	
						context.setSplit(Math.max(1, Integer.parseInt(s.toString())));
				}
				catch (NumberFormatException e){
					// Unparsable text, such as a number too large for int, falls back to the saved
					// default split rather than the previous split.
					context.setSplit(Integer.parseInt(prefs.getString(getString(R.string.split_key), getString(R.string.split_def_val))));
				}
				context.update();
			}
		});

		splitEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same clear-on-focus, restore-on-blur pattern as the bill field, restoring the
				// current split.
				if(hasFocus){
					splitEdit.setText("");
				}
				else{
					if(splitEdit.getText().toString().equals("")){
						splitEdit.setText(context.getSplit()+"");
					}
				}
			}
		});
	}

	private void initResetBtn() {
		resetBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The watcher skips empty text, so the bill keeps its value; focus moves to the
				// bill so the keypad types there.
				billEdit.setText("");
				billEdit.requestFocus();
			}
		});

	}

	private void initPlusMinusBtn() {

		plusBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text change also runs the split watcher, which sets the same value; the
				// explicit set and update follow it.
				int split = context.getSplit() + 1;
				splitEdit.setText(split+"");
				context.setSplit(split);
				context.update();
			}
		});

		minusBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Never goes below 1: with split at 1, the minus key leaves it at 1.
				int split = (context.getSplit() > 1)?context.getSplit() - 1:1;
				splitEdit.setText(split+"");
				context.setSplit(split);
				context.update();
			}
		});

	}

	private void initTipEdit() {
		// Enabled only while radio 4 is checked, also when it is the default habit, and the watcher
		// and focus listener act only while it is enabled. Text set while disabled never changes the tip.
		tipEdit.setEnabled(habits[4].isChecked());
		// Set before the watcher is added, so it only shows habit 4's value.
		tipEdit.setText(context.getHabit4()+"");
		tipEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(tipEdit.isEnabled()){
					// Empty text is ignored, and unparsable text resets the tip to habit 4.
					try{
						if(!s.toString().equals(""))
							context.setTipPercent(Integer.parseInt(s.toString()));
					}catch (NumberFormatException e){
						context.setTipPercent(context.getHabit4());
					}
					context.update();
				}
			}
		});

		tipEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(tipEdit.isEnabled())
				{
					if(hasFocus){
						tipEdit.setText("");
					}
					else{
						if(tipEdit.getText().toString().equals("")){
							tipEdit.setText(context.getTipPercent()+"");
						}
					}

				}
			}
		});
	}

	private void initHabits() {
		// Radios 1 to 3 show their percentages; radio 4 gets no label because its value is shown
		// in tipEdit.
		for(int i = 1; i < 4; i++)
			habits[i].setText(context.getHabit(i)+"%");

		habits[4].setText("");

		// Each radio gets the same listener, which unchecks the others itself; the radios it
		// unchecks call it with isChecked false and return at once.
		for(int i = 1; i <= 4; i++){
			habits[i].setChecked(false);
			habits[i].setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked && isCreated){
						// pct comes from the clicked radio: habit i for radios 1 to 3, or the
						// number in tipEdit for radio 4.
						int pct = 0;
						for(int i = 1; i <= 4; i++)
						{
							if(habits[i].getId() != buttonView.getId())
								habits[i].setChecked(false);
							else{
								if(buttonView.getId() == habits[4].getId()){
									try{
										pct = Integer.parseInt(tipEdit.getText().toString());
									}catch (NumberFormatException e){
										pct = context.getHabit4();
										tipEdit.setText(context.getHabit4()+"");
									}
								}else
									pct = context.getHabit(i);
							}
						}

						// Editable only while radio 4 is the choice.
						tipEdit.setEnabled(buttonView.getId() == habits[4].getId());
						// When leaving radio 4 with an empty field, the field is refilled with the
						// current tip, read before the new percentage is stored below.
						if(!tipEdit.isEnabled() && tipEdit.getText().toString().equals(""))
							tipEdit.setText(context.getTipPercent()+"");

						context.setTipPercent(pct);
						context.update();
					}
				}
			});
		}

		int idx = Integer.parseInt(prefs.getString(getString(R.string.habit_def_idx_key), getString(R.string.habit_def_idx_def_val)));
		// isCreated is still false here, so the listener returns early. The tip was already set in
		// initContext, and initTipEdit enables tipEdit when the index is 4.
		habits[idx].setChecked(true);
	}

	private void initTipPctText() {
		// Set directly because the update listener skipped the first update while isCreated was
		// false.
		tipLabelText.setText("("+context.getTipPercent()+"%)");
	}

	private void initSettingBtn() {
		settingBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent settingsActivity = new Intent(MainActivity.this, UserSettingActivity.class);
				startActivityForResult(settingsActivity, SET_REQ_CODE);
			}
		});
	}

	private void initAdView(){
		// Loads the banner with a default, empty request.
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}

	private void initRoundView(){
		roundBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isRoundUp)
					showRoundUpView();
				else
					showRoundDownView();
			}
		});

		// Rounded totals start hidden; INVISIBLE keeps their layout space.
		setRoundViewVisibility(View.INVISIBLE);
	}

    private void initQrcodeBtn(){
        qrcodeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inflated anew on each tap, with no parent, and shown full screen, centred over
                // main_layout.
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.showoff, null, false);
                popup = new PopupWindow (layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.showAtLocation((View) findViewById (R.id.main_layout), Gravity.CENTER, 0, 0);

                View showoff_main = layout.findViewById(R.id.showoff_main);
                // Tapping the popup's content closes it.
                showoff_main.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            }
        });
    }

    private void initKeyboard(){
        // Digit and dot keys insert into the focused field at its cursor; the remaining keys
        // delete, clear or move focus.
        oneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("1");
            }
        });
        twoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("2");
            }
        });
        threeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("3");
            }
        });
        fourBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("4");
            }
        });
        fiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("5");
            }
        });
        sixBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("6");
            }
        });
        sevenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("7");
            }
        });
        eightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("8");
            }
        });
        nineBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("9");
            }
        });
        zeroBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit("0");
            }
        });

        dotBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendFocusedEdit(".");
            }
        });

        delBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEdit();
            }
        });

        cleanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanEdit();
            }
        });

        tabBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabEdit();
            }
        });
    }

    /**
     * Checks the bill, then the split, then the tip; returns null when none of the three has
     * focus, and then every caller except tabEdit does nothing.
     */
    private EditText findFocusedEdit(){
        if(billEdit.isFocused())
            return billEdit;
        else if(splitEdit.isFocused())
            return splitEdit;
        else if(tipEdit.isFocused())
            return tipEdit;
        return null;
    }

    private void appendFocusedEdit(String s){
        EditText edit = findFocusedEdit();
        if(edit != null){
            // Only the bill takes decimals; split and tip take digits only.
            if(edit.getId() == billEdit.getId()){
                appendNumberDecimalEdit(edit, s);
            }else{
                appendNumberEdit(edit, s);
            }
        }
    }

    private void appendNumberEdit(EditText edit, String s){
        // The dot key is ignored for the integer fields.
        if(!s.equals("."))
        {
            int index=edit.getSelectionStart();
            Editable editable=edit.getText();
            editable.insert(index, s);
        }
    }

    private void appendNumberDecimalEdit(EditText edit, String s){
        // Allows one dot: with 12.5 in the field another dot is dropped, while 125 accepts one at
        // the cursor.
        if(s.equals(".") && edit.getText().toString().indexOf('.') != -1)
            return;

        int index=edit.getSelectionStart();
        Editable editable=edit.getText();
        editable.insert(index, s);
    }


    private void deleteEdit(){
        EditText edit = findFocusedEdit();
        if(edit != null){
            // Empty text is left alone, since there is no character to remove.
            if(edit.getText().toString().equals(""))
                return;

            StringBuilder s = new StringBuilder();
            s.append(edit.getText().toString());
            // Removes the last character whatever the cursor position, so 12.5 becomes 12.; the
            // cursor is then moved to the end.
            s.deleteCharAt(s.length() - 1);
            // setText runs the field's watcher, so the model follows each deletion.
            edit.setText(s.toString());
            edit.setSelection(s.length());
        }
    }

    private void cleanEdit(){
        EditText edit = findFocusedEdit();
        if(edit != null){
            // Empty text passes the watchers' empty check, so the model keeps its last values.
            edit.setText("");
        }
    }

    /**
     * Cycles focus from tip to bill to split, then to tip only when radio 4 makes it editable,
     * otherwise back to bill; with no field focused it starts at bill.
     */
    private void tabEdit(){
        EditText edit = findFocusedEdit();
        if(edit != null){
            if(edit.getId() == tipEdit.getId()){
                billEdit.requestFocus();
            }else if(edit.getId() == billEdit.getId()){
                splitEdit.requestFocus();
            }else{
                if(habits[4].isChecked())
                    tipEdit.requestFocus();
                else
                    billEdit.requestFocus();
            }
        }else{
            billEdit.requestFocus();
        }
    }

	private void showRoundUpView(){
		strikeOriginalTotalView();

		setRoundViewVisibility(View.VISIBLE);

		// Example: 12.3 per person with split 3 gives 13 each and 39 in all; the total is rebuilt
		// from the rounded share, not rounded itself.
		double pp =  Math.ceil(context.getTotalPerPerson());
		double tt = pp * context.getSplit();

		DecimalFormat df = new DecimalFormat(",###.##");
		roundTotalText.setText(df.format(tt));
		roundPerPersonText.setText(df.format(pp));

		// Flips so the next tap shows the rounded-down view, and the label icon shows that choice.
		isRoundUp = false;
		roundLabel.setBackgroundResource(R.drawable.round_down);
	}

	private void showRoundDownView(){
		strikeOriginalTotalView();

		setRoundViewVisibility(View.VISIBLE);

		// Same as the round-up view, but with floor: 12.3 each gives 12, and 36 for three people.
		double pp =  Math.floor(context.getTotalPerPerson());
		double tt = pp * context.getSplit();

		DecimalFormat df = new DecimalFormat(",###.##");
		roundTotalText.setText(df.format(tt));
		roundPerPersonText.setText(df.format(pp));

		isRoundUp = true;
		roundLabel.setBackgroundResource(R.drawable.round_up);
	}

	private void hideRoundView(){
		cleanOriginalTotalView();

		setRoundViewVisibility(View.INVISIBLE);

		double pp =  context.getTotalPerPerson();
		// True when rounding to the nearest whole number goes up: for 12.6, 13 minus 12.6 is
		// positive, so the first tap rounds up; 12.3 and a whole 12.0 give zero or less, so it
		// rounds down.
		isRoundUp = (Math.round(pp) - pp ) > 0;
		if(isRoundUp )
			roundLabel.setBackgroundResource(R.drawable.round_up);
		else
			roundLabel.setBackgroundResource(R.drawable.round_down);
	}

	private void setRoundViewVisibility(int v){
		// Only the two rounded texts change visibility; the round button and its label stay shown.
		roundTotalText.setVisibility(v);
		roundPerPersonText.setVisibility(v);
	}

	private void strikeOriginalTotalView(){
		// Adds only the strike-through flag; the paint's other flags stay.
		totalText.getPaint().setFlags(totalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		totalPerPersonText.getPaint().setFlags(totalPerPersonText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// re-set the text so the new paint flags are applied
		totalText.setText(totalText.getText().toString());
		totalPerPersonText.setText(totalPerPersonText.getText().toString());
	}

	private void cleanOriginalTotalView(){
		// Clears only the strike-through flag.
		totalText.getPaint().setFlags(totalText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		totalPerPersonText.getPaint().setFlags(totalPerPersonText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
