/*
 * Wraps Android activity start and finish calls so that each one is followed by an enter/exit
 * transition, and routes the photo-list screens. The photo helpers pick a screen from the tapped
 * position: the slot just past the last image opens the gallery picker or the camera for a result,
 * and any other slot opens the browser. The browser receives its StringCallback through a static
 * setter on BrowsePhotoActivity rather than through the intent.
 */
package com.calvetor.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvetor.R;
import com.calvetor.activity.common.BrowsePhotoActivity;
import com.calvetor.activity.common.EwinCameraActivity;
import com.calvetor.activity.common.ShowPhotoActivity;
import com.calvetor.listener.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Should hide the complete navigation mechanism
 * 
 */
public class ActivityNavigator {
	/**
	 * Runs the transition right after startActivity, which is when Android applies it to the
	 * transition being started.
	 */
	public static void startActivityWithAnimation(Activity ctx, Intent intent, int enterAnim, int exitAnim) {
		ctx.startActivity(intent);
		ctx.overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * Forward navigation: the new screen enters from the right and the current one leaves to the
	 * left.
	 */
	public static void startActivitySlideIn(Activity ctx, Intent intent) {
		ctx.startActivity(intent);
		ctx.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Mirror of startActivitySlideIn: the previous screen returns from the left while this one
	 * exits to the right.
	 */
	public static void finishActivitySlideOut(Activity ctx) {
		ctx.finish();
		ctx.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	public static void finishActivityWithAnimation(Activity ctx, int enterAnim, int exitAnim) {
		ctx.finish();
		ctx.overridePendingTransition(enterAnim, exitAnim);
	}
	
	/**
	 * Same slide-in as startActivitySlideIn, but the launched screen can return a result to
	 * onActivityResult under requestCode.
	 */
	public static void startActivityForResultSlideIn(Activity ctx, Intent intent, int requestCode) {
		ctx.startActivityForResult(intent, requestCode);
		ctx.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
    /**
     * 打开相册选择图片
     * @param ctx
     * @param imagePaths
     * @param position
     * @param stringCallBack
     */
    public static void openPhotoSelector(Activity ctx, List<String> imagePaths, int position, StringCallback stringCallBack) {
        // A position equal to the list size is the empty slot after the last image, so it means
        // "add a photo". For example, with 2 images, position 2 opens the picker and positions 0
        // and 1 open the browser.
        if (position == imagePaths.size()) {
            Intent intent = new Intent(ctx, ShowPhotoActivity.class);
            //相册选择
            intent.putExtra("canSelectCount", 6 - imagePaths.size());
            // The caller's onActivityResult must match request code 2320 to receive the picked
            // photos. The extra above caps the selection at 6 minus the current count, so 2 images
            // give canSelectCount 4.
            ActivityNavigator.startActivityForResultSlideIn(ctx, intent, 2320);
        } else {
            //浏览图片
            browsePhotos(ctx, imagePaths, position, stringCallBack);
        }
    }

    /**
     * 打开摄像头拍照
     * @param ctx
     * @param imagePaths
     * @param position
     * @param stringCallBack
     */
    public static void openPhotoCamera(Activity ctx, List<String> imagePaths, int position, StringCallback stringCallBack) {
        // Same add-slot test as openPhotoSelector, but the add slot opens the camera instead of
        // the gallery.
        if (position == imagePaths.size()) {
            Intent intent = new Intent(ctx, EwinCameraActivity.class);
            // Request code 2321 tells a camera result apart from a gallery result (2320) in the
            // caller.
            ActivityNavigator.startActivityForResultSlideIn(ctx, intent, 2321);
        } else {
            //浏览图片
            browsePhotos(ctx, imagePaths, position, stringCallBack);
        }
    }

    /**
     * 预览图片，删除的图片路径交给回调
     */
    public static void previewPictures(Activity ctx, List<String> imagePaths, int position, StringCallback stringCallBack) {
        // Unlike the two open methods, this one always browses, even when position equals the list
        // size.
        browsePhotos(ctx, imagePaths, position, stringCallBack);
    }

    /**
     * 浏览图片
     * @param activity
     * @param imagePaths
     * @param position
     * @param callback
     */
    private static void browsePhotos(Activity activity, List<String> imagePaths, int position, StringCallback callback) {
        // The callback is stored statically before the launch because an intent cannot carry it. A
        // later call replaces any earlier callback.
        BrowsePhotoActivity.setCallback(callback);
        Intent intent = new Intent(activity, BrowsePhotoActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires imagePaths to be an ArrayList at runtime; any other List
        // implementation throws ClassCastException here.
        bundle.putStringArrayList("paths", (ArrayList<String>) imagePaths);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        ActivityNavigator.startActivitySlideIn(activity, intent);
    }
}
