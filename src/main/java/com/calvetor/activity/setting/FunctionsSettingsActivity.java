/*
 * Builds one toggle row per menu module so the user can switch modules on or off.
 * loadModuleSettings reads the menu list from MenuManager, skips the data acquisition entry, and
 * sets each row's icon, label and current enabled state. Turning a module on saves the setting and
 * posts an IndexEvent at once. Turning it off first asks for confirmation, and only confirming
 * saves and posts. A separate ImageView mirrors the toggle, so its switch image is updated by hand
 * wherever the state is saved.
 */
package com.calvetor.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.EwinMenu;
import com.calvetor.event.IndexEvent;
import com.calvetor.manager.MenuManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.ResourceIds;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.ConfirmDialog.ConfirmListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * <b>FunctionsSettingsActivity</b> is the activity for enabling and disabling function modules.
 * <p>
 * 
 */
public class FunctionsSettingsActivity extends BaseActivity {

	private LinearLayout moduleContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_functions_setting);
		initViews();
		setupStatusBar();
	}

	/**
	 * init view
	 */
	private void initViews() {
		CommonTitleView commonTitle = (CommonTitleView) findViewById(R.id.title);
		commonTitle.setTitleText(getString(R.string.functions_settings));
		// set left listener
		commonTitle.setLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityNavigator.finishActivitySlideOut(FunctionsSettingsActivity.this);
			}
		});
	}

	/**
	 * <p>
	 * Binds the module container and fills it.
	 * 
	 */
	private void setupStatusBar() {
		moduleContainer = (LinearLayout) findViewById(R.id.module_setting_ll);
		loadModuleSettings();
	}

	/**
	 * <p>load module settings
	 * 
	 */
	private void loadModuleSettings() {
		// Clears old rows first so calling this again rebuilds the list instead of appending
		// duplicates.
		moduleContainer.removeAllViews();
		List<EwinMenu> menus = MenuManager.getInstance().getMenus(getApplicationContext());
		for (final EwinMenu menu : menus) {
			// The data_acquisition module gets no row, so it cannot be toggled from this screen.
			if (menu.getName().equals("data_acquisition")) {
				continue;
			}
			// inflate the item view
			View itemView = getLayoutInflater().inflate(R.layout.list_module_setting_item, null);
			// get view
			final ToggleButton choiceButton = (ToggleButton) itemView.findViewById(R.id.is_choice_button);
			final ImageView choiceImage = (ImageView) itemView.findViewById(R.id.is_choice_image);
			ImageView moudleImage = (ImageView) itemView.findViewById(R.id.module_image);
			TextView moduleName = (TextView) itemView.findViewById(R.id.module_name);
			int iconResourceId = ResourceIds.getDrawableId(menu.getIconClass());
			int nameResourceId = ResourceIds.getStringId(menu.getName());
			// set view data
			moudleImage.setImageResource(iconResourceId);
			// A zero id means no string resource was found; the label falls back to empty rather
			// than calling getString(0), which would throw.
			final String moduleNameText = nameResourceId == 0 ? "" : getString(nameResourceId);
			moduleName.setText(moduleNameText);
			// set whether or not choiced module
			boolean isChecked = EwinApplication.isModuleEnabled(menu.getName());
			// setChecked runs before the listener is attached, so setting the initial state saves
			// and posts nothing.
			choiceButton.setChecked(isChecked);
			// set click event
			choiceImage.setImageResource(isChecked ? R.drawable.switch_on : R.drawable.switch_off);
			choiceButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, final boolean isChecked) {
					if (isChecked) {
						// In this branch isChecked is true, so the image is always switch_on and
						// the module is saved as enabled.
						choiceImage.setImageResource(isChecked ? R.drawable.switch_on : R.drawable.switch_off);
						PreferenceUtil.saveModuleSetting(getApplicationContext(), menu.getName(), isChecked, "function_setting");
						Log.d("EventBus", "发送刷新功能模块的消息,接收人:IndexActivity");
						EventBus.getDefault().post(new IndexEvent(8889));
					} else {
						// create confirm dialog
						ConfirmDialog dialog = new ConfirmDialog(FunctionsSettingsActivity.this, R.style.listview_AlertDialog_style, new ConfirmListener() {
							@Override
							public void onConfirm(Object object) {
								// On this path the captured isChecked is false, so the image
								// becomes switch_off and the module is saved as disabled; the
								// toast names the module by its label.
								choiceImage.setImageResource(isChecked ? R.drawable.switch_on : R.drawable.switch_off);
								PreferenceUtil.saveModuleSetting(getApplicationContext(), menu.getName(), isChecked, "function_setting");
								Log.d("EventBus", "发送刷新功能模块的消息,接收人:IndexActivity");
								EventBus.getDefault().post(new IndexEvent(8889));
								// show the module closed toast
								ToastUtil.showToast(getApplicationContext(), getString(R.string.functions_close_toast, moduleNameText), 1500);
							}

							@Override
							public void onCancel() {
								// Checking the button again fires onCheckedChanged with true,
								// which takes the enable branch: the image returns to switch_on,
								// enabled is saved and the refresh event is posted again.
								choiceButton.setChecked(true);
							}
						}, getString(R.string.confirm), getString(R.string.cancel));

						// choose the confirmation message
						if (menu.getName().equals("inspection") || menu.getName().equals("keep_watch") || menu
								.getName().equals("detection") || menu.getName().equals("upkeep") || menu
								.getName().equals("repair")) {
							dialog.setMessage(getString(R.string.confirm_functions_close_toast1, moduleNameText));
						} else {
							dialog.setMessage(getString(R.string.confirm_functions_close_toast2, moduleNameText));
						}
						dialog.show();
					}
				}
			});
			// add view
			moduleContainer.addView(itemView);
		}
	}
}
