/*
 * Exercises the user info screen with a test server and a logged-in user prepared in setUp. setUp
 * also builds the activity through a controller that tearDown destroys before stopping the server.
 * The avatar test writes a 300×200 blue PNG and follows the pick and crop hand-offs between
 * activities, feeding each result back through the shadow. It then waits until the stored user has
 * a head icon and checks that both the image and its preview exist on the server. Other tests
 * cover opening the avatar with no stored user and logging out.
 */
package com.calvetor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.CropImageActivity;
import com.calvetor.activity.common.ShowPhotoSingleActivity;
import com.calvetor.activity.common.SingleImageActivity;
import com.calvetor.config.AppPaths;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.view.CommonTitleView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private StandInServer server;
    private ActivityController<UserInfoActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        UserInfoActivity activity = controller.get();
        // The photo is a real file under the app image directory; its path is passed back as the
        // pick result.
        File photo = new File(AppPaths.getImageDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // pick from the album
        activity.findViewById(R.id.user_info).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(ShowPhotoSingleActivity.class.getName(), pick.getComponent().getClassName());
        // The path given in selectPhotoPaths must come back as the crop intent's src_path.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectPhotoPaths", photo.getPath()));

        // crop, through the crop screen with the extras it was given
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("src_path"));
        // The crop activity is built from the very intent the screen started, so it receives the
        // same extras.
        CropImageActivity cropActivity = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ((CommonTitleView) cropActivity.findViewById(R.id.title)).getRightView().performClick();
        // Pressing the title's right view must finish the crop with RESULT_OK and a save_path
        // extra naming a non-empty file.
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Intent cropped = shadowOf(cropActivity).getResultIntent();
        assertTrue(new File(cropped.getStringExtra("save_path")).length() > 0);
        // Returning the crop result to the screen starts the upload and the save of the user.
        shadow.receiveResult(crop, Activity.RESULT_OK, cropped);

        // uploaded to the object store and saved through api/base/user
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                // Polled until the head icon is set on the stored user, which is the last visible
                // step of the save.
                User user = UserDepartmentManager.getInstance().getUser(1L);
                return user.getHeadIcon() != null;
            }
        });
        String headIcon = UserDepartmentManager.getInstance().getUser(1L).getHeadIcon();
        // The stored head icon is an object key under img/avatar/, used directly in the GET below.
        assertTrue(headIcon, headIcon.startsWith("img/avatar/"));
        assertEquals(200, SettingsStandIn.objectStatus(server, headIcon));
        // A preview object is stored beside the avatar; its key has preview_ inserted after
        // img/avatar/.
        assertEquals(200, SettingsStandIn.objectStatus(server, headIcon.replace("img/avatar/", "img/avatar/preview_")));
    }

    @Test
    public void theAvatarOpensWhenTheUserIsNotStored() throws Exception {
        // The controller from setUp is destroyed and replaced, so the screen is created with no
        // user in the database. tearDown then destroys this second controller.
        controller.pause().stop().destroy();
        EwinApplication.getInstance().getDaoSession().getUserDao().deleteAll();
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity activity = controller.get();
        // Tapping the head view must still start SingleImageActivity when no user is stored.
        activity.findViewById(R.id.head).performClick();
        assertEquals(SingleImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() throws Exception {
        final UserInfoActivity activity = controller.get();
        assertTrue(EwinApplication.isLoggedIn());
        activity.findViewById(R.id.logout).performClick();
        // Logout completes asynchronously; the loop waits until the logged-in state clears.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return !EwinApplication.isLoggedIn();
            }
        });
        // LoginActivity is started once logout completes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(EwinApplication.isLoggedIn());
    }
}
