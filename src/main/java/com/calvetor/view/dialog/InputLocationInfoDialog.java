/*
 * Collects a new location's name, code and note in a dialog and hands a built Location to
 * InputLocationInfoCallback. The two-argument constructor reads the location label, which onCreate
 * uses to reword the title, captions and hints. The name field suggests existing location names
 * from BuildingLocationManager. Confirm only acts when the name is filled, then dismisses and
 * calls onConfirm. The close view and the back key both dismiss and call onCancel, and every
 * callback call is skipped when none is set.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.adapter.AutoCompleteAdapter;
import com.calvetor.dao.Location;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CustomAutoCompleteTextView;

import java.util.Timer;
import java.util.TimerTask;

public class InputLocationInfoDialog extends Dialog {

	InputLocationInfoCallback callback;

	CustomAutoCompleteTextView nameEdit;
	TextView codeView;
	TextView noteView;
	private Button confirmButton;
	private View closeView;
	Context context;

	public void setCallback(InputLocationInfoCallback callback) {
		this.callback = callback;
	}

	public interface InputLocationInfoCallback {
		void onConfirm(Location newLocation);
		void onCancel();
	}

	/**
	 * Set only by the two-argument constructor; when it is null or empty, onCreate leaves the
	 * layout's own texts.
	 */
	String locationLabel;

	public InputLocationInfoDialog(Context context) {
		super(context);
	}

	public InputLocationInfoDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		locationLabel = EwinApplication.getLocationLabel();
	}

	protected InputLocationInfoDialog(Context context, boolean cancelable,
									  DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_location_info);
		nameEdit = (CustomAutoCompleteTextView) findViewById(R.id.location_name);
		// Location names are fetched each time onCreate runs, so the suggestions match the
		// manager's list at that moment.
		AutoCompleteAdapter adapter=new AutoCompleteAdapter(this.getContext(), BuildingLocationManager.getInstance().getLocationNames());
		nameEdit.setAdapter(adapter);
		codeView = (TextView) findViewById(R.id.code);
		noteView = (TextView) findViewById(R.id.note);
		confirmButton = (Button) findViewById(R.id.confirm);
		closeView = findViewById(R.id.close);
		TextView title = (TextView) findViewById(R.id.title);
		TextView locationTitle = (TextView) findViewById(R.id.location_title);
		TextView locationCodeTitle = (TextView) findViewById(R.id.location_code_title);
		if (!StringUtils.isEmpty(locationLabel)) {
			title.setText("新建"+locationLabel);
			locationTitle.setText(locationLabel + "名");
			locationCodeTitle.setText(locationLabel + "编码");
			nameEdit.setHint(locationLabel + "名");
			codeView.setHint(locationLabel + "编码");
		}
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputLocationInfoDialog.this.dismiss();
				if (callback != null) {
					callback.onCancel();
				}
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name makes the tap do nothing, with no message, and the dialog stays
				// open.
				if (!TextUtils.isEmpty(nameEdit.getText())) {
					final Location newLocation = new Location();
					newLocation.setLocationName(nameEdit.getText().toString());
					// Code and note are copied as typed and may be empty strings.
					newLocation.setLocationCode(codeView.getText().toString());
					newLocation.setLocationNote(noteView.getText().toString());
					newLocation.setModifyAccountId(EwinApplication.getAccountId(context));
					// The dialog is dismissed before the callback, so onConfirm runs after
					// dismissal has been requested.
					InputLocationInfoDialog.this.dismiss();
					if (callback != null) {
						callback.onConfirm(newLocation);
					}
				}
			}
		});
		showKeyboardDelayed();
	}

	private void showKeyboardDelayed(){
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Stops the one-shot Timer so its thread ends after this run.
				timer.cancel();
				// The view calls are handed to the UI thread.
				nameEdit.post(new Runnable() {
					@Override
					public void run() {
						nameEdit.requestFocusFromTouch();
						InputMethodManager inputManager = (InputMethodManager)nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(nameEdit, 0);
					}
				});
			}
		}, 200);
	}

	/**
	 * Overriding without calling super replaces Dialog's default back handling, so the back key
	 * dismisses and reports onCancel exactly as the close view does.
	 */
	@Override
	public void onBackPressed() {
		InputLocationInfoDialog.this.dismiss();
		if (callback != null) {
			callback.onCancel();
		}
	}

}
