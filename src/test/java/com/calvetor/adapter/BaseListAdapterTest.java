/*
 * Drives EquipmentRuleAdapter and EquipmentFieldOptionsAdapter under Robolectric by calling
 * getView directly with a plain ListView as parent, then reads row text and check visibility back
 * through the text helper. setUp builds a new Activity and parent before each test, so no row
 * views carry over between tests.
 */
package com.calvetor.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.EquipmentFieldOptions;
import com.calvetor.dao.EquipmentRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseListAdapter 的子类把两条数据绑定到各自的行上
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseListAdapterTest {

    private Activity activity;
    private ListView parent;

    @Before
    public void setUp() {
        // A started Activity gives the adapters a themed context to inflate row layouts with;
        // setup() takes it through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new ListView(activity);
    }

    @Test
    public void ruleAdapterNumbersTwoRules() {
        EquipmentRuleAdapter adapter = new EquipmentRuleAdapter(activity, Arrays.asList(
                new EquipmentRule(1, 7, 1, 0, "检查外观"), new EquipmentRule(2, 7, 1, 0, "测量电压")));
        assertEquals(2, adapter.getCount());
        // Rule rows are numbered from position plus one: position 0 shows "1. 检查外观" and position 1
        // shows "2. 测量电压".
        assertEquals("1. 检查外观", text(adapter.getView(0, null, parent), R.id.rule_content));
        assertEquals("2. 测量电压", text(adapter.getView(1, null, parent), R.id.rule_content));
    }

    @Test
    public void optionsAdapterMarksSelectedOptionAndFollowsNewData() {
        List<EquipmentFieldOptions> options = new ArrayList<EquipmentFieldOptions>(Arrays.asList(
                new EquipmentFieldOptions(11, "正常", 5), new EquipmentFieldOptions(12, "异常", 5)));
        EquipmentFieldOptionsAdapter adapter = new EquipmentFieldOptionsAdapter(activity, options);
        // The selection is a new object with the same id, name and value, not the instance in the
        // list, so the test expects the mark to follow an equal option rather than the same
        // object.
        adapter.setSelectedOption(new EquipmentFieldOptions(12, "异常", 5));

        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        assertEquals("正常", text(first, R.id.option_name));
        assertEquals("异常", text(second, R.id.option_name));
        // The unselected row keeps its check view INVISIBLE rather than GONE, so the view still
        // takes its layout space.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.option_checked).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.option_checked).getVisibility());

        // 换成一条数据后只剩一行，复用的行显示新内容
        adapter.setData(Arrays.asList(new EquipmentFieldOptions(13, "待查", 5)));
        assertEquals(1, adapter.getCount());
        // Passing the old second row as convertView checks that a recycled row is rebound to the
        // new data instead of still showing "异常".
        assertEquals("待查", text(adapter.getView(0, second, parent), R.id.option_name));
    }

    /**
     * Finds a TextView by id inside a row and returns its text as a String; a missing id gives a
     * NullPointerException and a view of another type a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
