/*
 * Shows, on click, a dialog that lists the given rules' contents, each numbered from 1.
 */
package com.calvetor.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.calvetor.R;
import com.calvetor.dao.EquipmentRule;

import java.util.List;

/**
 * 查看全部规则：以列表对话框显示设备类型的全部规则
 */
class ShowAllRulesClickListener implements View.OnClickListener {

    private final Activity activity;
    private final List<EquipmentRule> rules;

    ShowAllRulesClickListener(Activity activity, List<EquipmentRule> rules) {
        this.activity = activity;
        this.rules = rules;
    }

    @Override
    public void onClick(View v) {
        String[] contents = new String[rules.size()];
        for (int i = 0; i < rules.size(); i++) {
            // Numbers start at 1, so the third rule reads "3. " followed by its content.
            contents[i] = (i + 1) + ". " + rules.get(i).getContent();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.show_all_rules)
                .setItems(contents, null)
                .show();
    }
}
