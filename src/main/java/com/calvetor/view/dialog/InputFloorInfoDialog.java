/*
 * Collects a new floor's name, code, height and note in a dialog and hands a built Floor to
 * InputFloorInfoCallback. The two-argument constructor reads the floor label, which onCreate uses
 * to reword the title, captions and hints. The name field suggests existing floor names from
 * BuildingLocationManager. Confirm only acts when the name is filled and any height parses, then
 * dismisses and calls onConfirm. The close view and the back key both dismiss and call onCancel,
 * and every callback call is skipped when none is set.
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
import com.calvetor.dao.Floor;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CustomAutoCompleteTextView;

import java.util.Timer;
import java.util.TimerTask;

public class InputFloorInfoDialog extends Dialog {

	InputFloorInfoCallback callback;

	CustomAutoCompleteTextView nameEdit;
	TextView codeView;
	TextView heightView;
	TextView noteView;
	private Button confirmButton;
	private View closeView;
	Context context;

	public void setCallback(InputFloorInfoCallback callback) {
		this.callback = callback;
	}

	public interface InputFloorInfoCallback {
		void onConfirm(Floor newFloor);
		void onCancel();
	}

	/**
	 * Set only by the two-argument constructor; when it is null or empty, onCreate leaves the
	 * layout's own texts.
	 */
	String floorLabel;

	public InputFloorInfoDialog(Context context) {
		super(context);
	}

	public InputFloorInfoDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		floorLabel = EwinApplication.getFloorLabel();
	}

	protected InputFloorInfoDialog(Context context, boolean cancelable,
								   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_floor_info);
		nameEdit = (CustomAutoCompleteTextView) findViewById(R.id.floor_name);
		// Floor names are fetched each time onCreate runs, so the suggestions reflect the
		// manager's list at that moment.
		AutoCompleteAdapter adapter=new AutoCompleteAdapter(this.getContext(), BuildingLocationManager.getInstance().getFloorNames());
		nameEdit.setAdapter(adapter);
		codeView = (TextView) findViewById(R.id.code);
		heightView = (TextView) findViewById(R.id.height);
		noteView = (TextView) findViewById(R.id.note);
		confirmButton = (Button) findViewById(R.id.confirm);
		closeView = findViewById(R.id.close);
		TextView title = (TextView) findViewById(R.id.title);
		TextView floorTitle = (TextView) findViewById(R.id.floor_title);
		TextView floorCodeTitle = (TextView) findViewById(R.id.floor_code_title);
		// For a label such as "Level", the title reads "新建Level" and the name caption and hint
		// read "Level名".
		if (!StringUtils.isEmpty(floorLabel)) {
			title.setText("新建"+floorLabel);
			floorTitle.setText(floorLabel + "名");
			floorCodeTitle.setText(floorLabel + "编码");
			nameEdit.setHint(floorLabel + "名");
			codeView.setHint(floorLabel + "编码");
		}
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputFloorInfoDialog.this.dismiss();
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
					final Floor newFloor = new Floor();
					newFloor.setFloorName(nameEdit.getText().toString());
					// Code and note are copied as typed and may be empty strings; only the name is
					// required.
					newFloor.setFloorCode(codeView.getText().toString());
					// Height is optional and stays unset when blank. Otherwise the text must parse
					// as a float, e.g. "3.5" gives 3.5f; if it does not, the tap does nothing.
					if(!StringUtils.isEmpty(heightView.getText()+"")){
						try {
							newFloor.setFloorHeight(Float.valueOf(heightView.getText()+""));
						} catch (NumberFormatException e) {
							return;
						}
					}
					newFloor.setFloorNote(noteView.getText().toString());
					// Stamps the floor with the account id that EwinApplication returns for the
					// stored context.
					newFloor.setModifyAccountId(EwinApplication.getAccountId(context));
					// The dialog is dismissed before the callback, so onConfirm runs after
					// dismissal has been requested.
					InputFloorInfoDialog.this.dismiss();
					if (callback != null) {
						callback.onConfirm(newFloor);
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
						InputMethodManager inputManager = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
		InputFloorInfoDialog.this.dismiss();
		if (callback != null) {
			callback.onCancel();
		}
	}

}
