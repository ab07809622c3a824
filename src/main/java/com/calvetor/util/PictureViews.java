/*
 * Binds lists of Picture records to image grids and single image views, picking which source
 * string to load for each picture. It also builds a popup window and shows or hides per-row date
 * headers in lists. The interactive grid opens ImagePagerActivity with the full Picture list at
 * the tapped position, while the read-only grid shows previews with touch turned off.
 */
package com.calvetor.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.calvetor.adapter.PictureGridAdapter;
import com.calvetor.activity.common.ImagePagerActivity;
import com.calvetor.dao.Picture;
import com.calvetor.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片操作辅助类
 */
public class PictureViews {

    /**
     * 配置图片的点击事件
     *
     * @param data         图片列表
     * @param gridView     显示列表
     * @param activity     进入显示的activity
     */
    public static void setupPictureGrid(final List<Picture> data, final NoScrollGridView gridView,
                                        final Activity activity) {
        // A null or empty list hides the grid and returns before any adapter is set, so a reused
        // grid keeps its earlier adapter, hidden.
        if (data == null || data.size() == 0) {
            gridView.setVisibility(View.GONE);
            return;
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
        List<String> datas = new ArrayList<>();
        // Each picture adds exactly one entry, preferring the preview URL, then the full URL, then
        // the local path as a file URI. Adapter positions therefore match indices in data.
        for (Picture picture : data) {
            if (!StringUtils.isEmpty(picture.getPreviewUrl())) {
                datas.add(picture.getPreviewUrl());
            } else if (!StringUtils.isEmpty(picture.getUrl())) {
                datas.add(picture.getUrl());
            } else {
                datas.add("file://" + picture.getPath());
            }
        }
        PictureGridAdapter pictureGridAdapter = new PictureGridAdapter(activity);
        pictureGridAdapter.setPictures(datas);
        gridView.setAdapter(pictureGridAdapter);

        // 九宫格图片点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long index) {// 点击图片事件
                Intent imageGridIntent = new Intent(activity, ImagePagerActivity.class);
                Bundle b = new Bundle();
                // The cast requires data to be an ArrayList at runtime; any other List type throws
                // ClassCastException on tap.
                b.putSerializable("image_beans", (ArrayList<Picture>) data);
                // Because entries map one-to-one, the tapped position is also the index into the
                // Picture list sent to the pager.
                b.putInt("image_index", position);
                imageGridIntent.putExtras(b);
                ActivityNavigator.startActivitySlideIn(activity, imageGridIntent);
            }

        });
    }


    /**
     * 初始化一个只读的图片翻页
     *
     * @param activity     所在的activity
     * @param pictures     图片列表
     * @param picGridView  用于显示的gridview
     */
    public static void setupReadOnlyGrid(Activity activity, List<Picture> pictures, GridView picGridView) {
        if (pictures == null || pictures.size() == 0) {
            picGridView.setVisibility(View.GONE);
            return;
        } else {
            picGridView.setVisibility(View.VISIBLE);
        }
        // Every touch and focus path is switched off so the grid only displays.
        picGridView.setEnabled(false);
        picGridView.setClickable(false);
        picGridView.setFocusable(false);
        picGridView.setPressed(false);
        List<String> datas = new ArrayList<>();
        for (Picture picture : pictures) {
            // Only preview URLs are used here, with no fallback; an empty preview is passed to the
            // adapter as it is.
            datas.add(picture.getPreviewUrl());
        }
        PictureGridAdapter pictureGridAdapter = new PictureGridAdapter(activity);
        pictureGridAdapter.setPictures(datas);
        picGridView.setAdapter(pictureGridAdapter);
    }

    /**
     * 加载图片url，或者物料的url到imageView中
     *
     * @param context     上下文对象
     * @param picture     需要加载的图片
     * @param imageView   需要显示图片的target
     * @param defaultPath 当图片不存在时候的默认图片
     */
    public static void loadPictureInto(Activity context, Picture picture, ImageView imageView, int defaultPath) {
        // A null image view makes the call do nothing.
        if (imageView != null) {
            //如果图片对象不存在则直接设置图片的位置
            if (picture == null) {
                imageView.setImageResource(defaultPath);
            } else {
                String photo = null;
                // The order here differs from the grids: the local path comes first, then the
                // preview URL, then the full URL, and server strings get a fixed image-host
                // prefix.
                if (!StringUtils.isEmpty(picture.getPath())) {
                    photo = "file://" + picture.getPath();
                } else if (!StringUtils.isEmpty(picture.getPreviewUrl())) {
                    photo = "http://images.example/" + picture.getPreviewUrl();
                } else if (!StringUtils.isEmpty(picture.getUrl())) {
                    photo = "http://images.example/" + picture.getUrl();
                } else {
                    //如果所有图片都不存在则直接设置默认图片
                    imageView.setImageResource(defaultPath);
                }
                // 加载source
                if (!StringUtils.isEmpty(photo)) {
                    // Loading starts only when a source string was built; otherwise the default
                    // resource is already set.
                    ImageLoader.loadImage(context, photo, imageView);
                }
            }
        }
    }

    /**
     * 创建一个弹出窗体
     *
     * @param view 弹出窗体中的控件
     * @return
     */
    public static PopupWindow createPopupWindow(View view) {
        // Full width and content height. Focusable lets the popup take key input while it is
        // shown.
        PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // An empty drawable is set as the background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new OnDismissListener() {
            // The dismiss listener does nothing on dismiss.
            public void onDismiss() {
            }
        });
        return popupWindow;
    }

    /**
     * 配置list中的日期显示控件
     * @param dateTextView
     * @param currentDate
     * @param preDate
     * @param position
     */
    public static void setDateText(TextView dateTextView, Date currentDate, Date preDate, int position) {
        // A null date leaves the header view untouched, text and visibility included.
        if (currentDate != null) {
            dateTextView.setText(DateUtil.formatDateWithWeekday(currentDate.getTime()));
            // After the first row, the header is shown only when this row's formatted day differs
            // from the previous row's; for example, two rows on the same day hide the second
            // header. preDate must be non-null here.
            if (position > 0) {
                String currentTimeTxt = DateUtil.formatDateWithWeekday(preDate.getTime());

                String nextAlarmTimeTxt = DateUtil.formatDateWithWeekday(currentDate.getTime());

                if (currentTimeTxt.equals(nextAlarmTimeTxt)) {
                    dateTextView.setVisibility(View.GONE);
                } else {
                    dateTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // The first row always shows its date header.
                dateTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
