/*
 * Drops down a list of EwinMenu names and runs the action bound to the tapped menu. The names are
 * built in menu order, so a row position indexes menus directly. A tap dismisses the popup and
 * looks up a listener by the menu's icon class. If one exists, it gets the context as an Activity
 * and its onClick runs. Only "CreateReportMalfunction" maps to a listener; any other menu just
 * closes the popup.
 */
package com.calvetor.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvetor.R;
import com.calvetor.dao.EwinMenu;
import com.calvetor.menu.BaseOnClickListener;
import com.calvetor.menu.CreateReportMalfunctionOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角下拉菜单
 */
public class MenuPopupWindow extends PopupWindow {

    private List<EwinMenu> menus;

    public MenuPopupWindow(final Context context, List<EwinMenu> menus) {
        // Content wraps its size, and the last argument makes the window focusable, so it takes
        // key and touch input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.menus = menus;
        setOutsideTouchable(true);
        // A transparent background drawable; a PopupWindow needs a background for outside touches
        // to dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));

        // 菜单名称列表
        List<String> names = new ArrayList<>();
        for (EwinMenu menu : menus) {
            names.add(menu.getName());
        }
        ListView listView = (ListView) getContentView().findViewById(R.id.lv_menu);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_popup_menu, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                BaseOnClickListener listener = getListener(MenuPopupWindow.this.menus.get(position));
                if (listener != null) {
                    // The context passed to the constructor must be an Activity, or this cast
                    // throws when a mapped menu is tapped.
                    listener.setActivity((Activity) context);
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * 菜单的点击事件，按菜单的 iconClass 选取；没有对应的监听时返回 null
     */
    private static BaseOnClickListener getListener(EwinMenu menu) {
        // A fresh listener is created per tap, so no listener state carries over between clicks.
        if ("CreateReportMalfunction".equals(menu.getIconClass())) {
            return new CreateReportMalfunctionOnClickListener();
        }
        return null;
    }
}
