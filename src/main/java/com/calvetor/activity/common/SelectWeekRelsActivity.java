/*
 * Lets the user tick any set of weekdays and returns their numbers. Row i shows the text
 * PatrolLine.getWeekText gives for i, so a row position equals the week value. The previous values
 * tick their rows on entry, and the confirm button collects the ticked rows back into numbers.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.dao.PatrolLine;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择重复的星期（0 周日 … 6 周六）：已选的（"week_rels"）预先勾选，标题为 "title"；
 * 确定后按星期顺序以 "week_rels" 返回
 */
public class SelectWeekRelsActivity extends BaseActivity {

    /**
     * Field so the confirm listener can read the checked state of each row.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_keep_watch_line_location);
        List<Integer> weekRels = (List<Integer>) getIntent().getSerializableExtra("week_rels");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(getIntent().getStringExtra("title"));
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SelectWeekRelsActivity.this);
            }
        });

        List<String> names = new ArrayList<>();
        // Week values 0 to 6 are converted to text, so list position i stands for week value i.
        for (int i = 0; i < 7; i++) {
            names.add(PatrolLine.getWeekText(String.valueOf(i)));
        }
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        if (weekRels != null) {
            for (Integer week : weekRels) {
                // Each saved value is used directly as a row position, which relies on the values
                // staying within 0 to 6.
                listView.setItemChecked(week, true);
            }
        }

        Button confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> result = new ArrayList<>();
                // Scanning 0 to 6 in order returns sorted values whatever the tap order; ticking 5
                // then 1 returns [1, 5]. With nothing ticked, an empty list is still returned with
                // RESULT_OK.
                for (int i = 0; i < 7; i++) {
                    if (listView.isItemChecked(i)) {
                        result.add(i);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("week_rels", result);
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(SelectWeekRelsActivity.this);
            }
        });
    }
}
