/*
 * Checks the click paths of the app's dialogs, each built on a Robolectric-created Activity with
 * the same style. Buttons are reached by the ids rl_done and rl_cancel, and list rows by
 * performItemClick on R.id.list. Every callback appends a word to calls, so one list records the
 * order of events. JUnit makes a new instance for each test, so calls starts empty every time.
 * Dialogs closed by cancel() report through a message on the main looper, which the tests idle
 * before checking.
 */
package com.calvetor.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calvetor.R;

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
 * 对话框的确认、取消按钮到达各自的回调
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    private Activity activity;
    /**
     * Shared event log whose order the asserts compare.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume so that the dialogs have a
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Listener for the first test, recording confirm and cancel separately.
     */
    private ConfirmDialog.ConfirmListener confirmListener() {
        return new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object obj) {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
    }

    @Test
    public void confirmAndCancelReachConfirmListenerAndClose() {
        // The two texts label the buttons; the test relies only on the button ids, so the labels
        // are not checked.
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.listview_AlertDialog_style, confirmListener(), "继续", "放弃");
        dialog.setMessage("放弃编辑？");
        dialog.show();
        // The confirm click must both call onConfirm and close the dialog, and the same dialog is
        // then shown again for cancel.
        dialog.findViewById(R.id.rl_done).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.rl_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }

    @Test
    public void okOnlyListenerRunsOnConfirm() {
        // Only ok() is overridden, so the other callbacks fall back to what ConfirmListener itself
        // supplies.
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {
            @Override
            public void ok() {
                calls.add("ok");
            }
        }, "确定", "取消");
        dialog.show();
        // Cancel adds nothing and confirm reaches ok(), so calls ends holding only ok.
        dialog.findViewById(R.id.rl_cancel).performClick();
        dialog.show();
        dialog.findViewById(R.id.rl_done).performClick();
        assertEquals(Arrays.asList("ok"), calls);
    }

    @Test
    public void alertDialogClickListenerGetsTheDialog() {
        final List<ConfirmDialog> dialogs = new ArrayList<ConfirmDialog>();
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.listview_AlertDialog_style, new ConfirmDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogOkClick(ConfirmDialog d) {
                calls.add("ok");
                dialogs.add(d);
            }

            @Override
            public void onAlertDialogCancelClick(ConfirmDialog d) {
                calls.add("cancel");
                dialogs.add(d);
            }
        }, "提交", "取消");
        dialog.show();
        // Both buttons are clicked during one showing, and each callback receives the dialog
        // itself.
        dialog.findViewById(R.id.rl_done).performClick();
        dialog.findViewById(R.id.rl_cancel).performClick();
        assertEquals(Arrays.asList("ok", "cancel"), calls);
        assertEquals(Arrays.asList(dialog, dialog), dialogs);
    }

    @Test
    public void callbackAndButtonsListenersReachTheirMethods() {
        // These two dialogs are never shown: a button is found and clicked straight after
        // construction, and each dialog is checked on one button only.
        new ConfirmDialog(activity, R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void doThingsWhenConfirm() {
                calls.add("post");
            }

            @Override
            public void doThingsWhenCancel() {
                calls.add("keep");
            }
        }, "提交", "取消").findViewById(R.id.rl_done).performClick();
        // With OnButtonsClickListener the cancel button reaches onCancelButtonClick, which records
        // continue.
        new ConfirmDialog(activity, R.style.listview_AlertDialog_style, new ConfirmDialog.OnButtonsClickListener() {
            @Override
            public void onConfirmButtonClick() {
                calls.add("give up");
            }

            @Override
            public void onCancelButtonClick() {
                calls.add("continue");
            }
        }, "继续", "放弃").findViewById(R.id.rl_cancel).performClick();
        assertEquals(Arrays.asList("post", "continue"), calls);
    }

    @Test
    public void itemPickerReportsPickedItemOrCancel() {
        ItemPickerDialog dialog = new ItemPickerDialog(activity, R.style.listview_AlertDialog_style,
                Arrays.asList("分钟", "小时", "天"), "请选择时间单位");
        dialog.setOnItemSelectListener(new ItemPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(int which, String value) {
                calls.add(which + ":" + value);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        // The preset text matches the second item, so the list marks row 1 as checked once shown.
        dialog.setSelectedItem("小时");
        dialog.show();
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(R.id.list);
        assertEquals(1, list.getCheckedItemPosition());
        // Clicking row 2 reports its index together with its text and closes the dialog.
        list.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());

        dialog.show();
        // cancel() delivers its notice through the main looper, so onCancel runs only after
        // idle().
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("2:天", "cancel"), calls);
    }

    @Test
    public void passwordDialogHandsOverTypedPassword() {
        // The listener receives the typed password on confirm and nothing on cancel.
        PasswordDialog dialog = new PasswordDialog(activity, R.style.listview_AlertDialog_style, new PasswordDialog.PasswordDialogListener() {
            @Override
            public void onConfirm(String password) {
                calls.add("confirm:" + password);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text)).setText("secret1");
        // The text set in edit_text is what onConfirm receives.
        dialog.findViewById(R.id.rl_done).performClick();
        dialog.show();
        dialog.findViewById(R.id.rl_cancel).performClick();
        assertEquals(Arrays.asList("confirm:secret1", "cancel"), calls);
    }

    @Test
    public void qrcodeChangeDialogReachesItsListener() {
        QrcodeChangeDialog dialog = new QrcodeChangeDialog(activity, R.style.listview_AlertDialog_style, new QrcodeChangeDialog.QrcodeChangeListener() {
            @Override
            public void onConfirm(Object object) {
                calls.add("replace");
            }

            @Override
            public void onCancel() {
                calls.add("keep");
            }
        }, "修改", "取消");
        dialog.setMessage("把 A001 换成 B002？");
        dialog.show();
        // Cancel is clicked first and confirm second, and calls must follow that click order.
        dialog.findViewById(R.id.rl_cancel).performClick();
        dialog.show();
        dialog.findViewById(R.id.rl_done).performClick();
        assertEquals(Arrays.asList("keep", "replace"), calls);
    }

    @Test
    public void listSelectDialogReportsPickedOptionOrCancel() {
        final List<com.calvetor.dao.EquipmentFieldOptions> options = Arrays.asList(
                new com.calvetor.dao.EquipmentFieldOptions(11, "正常", 5), new com.calvetor.dao.EquipmentFieldOptions(12, "异常", 5));
        // The listener reports the row index and the option object, and the log keeps that
        // option's text.
        ListSelectDialog dialog = new ListSelectDialog(activity, R.style.listview_AlertDialog_style, options);
        dialog.setOnOptionSelectedListener(new ListSelectDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, com.calvetor.dao.EquipmentFieldOptions option) {
                calls.add(index + ":" + option.getFieldOptionText());
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        ((android.widget.ListView) dialog.findViewById(R.id.list)).performItemClick(null, 1, 1);
        // Picking row 1 closes the dialog.
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.cancel();
        // As with the item picker, the cancel report waits for the looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:异常", "cancel"), calls);
    }

    @Test
    public void tipDialogClosesOnItsButton() {
        // Built without a listener: its only job is to show a message and close.
        TipDialog dialog = new TipDialog(activity, R.style.listview_AlertDialog_style);
        dialog.setMessage("只能添加一块表");
        dialog.show();
        // setMessage text is shown in tv_dialog_content.
        assertEquals("只能添加一块表", ((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.rl_done).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectBuildingDialogLeavesClosingToTheCaller() {
        com.calvetor.dao.Building a = new com.calvetor.dao.Building();
        a.setBuildingId("B1");
        a.setBuildingName("1号楼");
        com.calvetor.dao.Building b = new com.calvetor.dao.Building();
        b.setBuildingId("B2");
        b.setBuildingName("2号楼");
        SelectBuildingDialog dialog = new SelectBuildingDialog(activity, R.style.listview_AlertDialog_style, Arrays.asList(a, b));
        dialog.setOnBuildingSelectListener(new SelectBuildingDialog.SelectBuildingDialogListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onBuildingSelected(int position, com.calvetor.dao.Building building) {
                calls.add(position + ":" + building.getBuildingName());
            }
        });
        // Preselecting building a checks row 0.
        dialog.setSelectedBuilding(a);
        dialog.show();
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(R.id.list);
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        // Unlike the other pickers, a choice leaves this dialog open, so the caller has to dismiss
        // it.
        org.junit.Assert.assertTrue(dialog.isShowing());
        // Cancel still reports through onCancel once the looper has run.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:2号楼", "cancel"), calls);
    }
}
