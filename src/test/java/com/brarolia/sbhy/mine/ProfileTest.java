/*
 * Edits the logged-in user's profile from section 0 of the 我的 tab and checks that each change
 * reaches both the server and the tab header. The nickname is saved through
 * EditUserInfoUserActivity, and the header in the still-running MainActivity reads the new name
 * after settle. The head image is picked in PhotoActivity from a gallery set up by Gallery, and is
 * expected to be a URL on the local test server. A second login then fetches the user again to
 * prove that both edits were stored.
 */
package com.brarolia.sbhy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.home.Gallery;
import com.brarolia.sbhy.ui.activity.EditUserInfoUserActivity;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.activity.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 编辑资料 from the 我的 tab: a new nickname and head image reach the server and the tab's header.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileEditsReachServerAndHeader() throws Exception {
        String phone = "13911000021";
        Backend.login(phone);
        MineTest.pauseFrames();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View mine2 = MineTest.openMeTab(main, 0);
        MineTest.drainStarted(Shadows.shadowOf(main));
        // In MineFragment2 the name opens EditUserInfoUserActivity, while in MineFragment it opens
        // EditUserInfoTagActivity.
        mine2.findViewById(R.id.name_tv).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EditUserInfoUserActivity.class.getName(), open.getComponent().getClassName());

        EditUserInfoUserActivity editor = Robolectric.buildActivity(EditUserInfoUserActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.nickname_et)).setText("新昵称");
        editor.findViewById(R.id.public_title_right).performClick();
        // settle runs the save request and the header update, so the tab behind the closed editor
        // already shows the new name.
        MineTest.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertEquals("新昵称", ((TextView) mine2.findViewById(R.id.name_tv)).getText().toString());

        // A new head image, picked in the gallery.
        Gallery.install();
        Gallery.addServerImage("head.png");
        // Write-storage permission is granted before the head image is tapped, so the gallery pick
        // is reached rather than a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This editor is built with no intent, unlike the first one, which was opened from the
        // tab.
        editor = Robolectric.buildActivity(EditUserInfoUserActivity.class).setup().get();
        editor.findViewById(R.id.head_iv).performClick();
        MineTest.settle();
        Intent pick = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, pick).setup().get();
        ((GridView) photo.findViewById(R.id.grid_view_image_select)).performItemClick(null, 1, 1);
        photo.findViewById(R.id.public_title_right).performClick();
        MineTest.settle();
        String head = AMTApplication.getUserInfo().getHeadImg();
        assertTrue(head, head.startsWith("http://127.0.0.1:" + Backend.start().port()));

        // A fresh login reads the user from the server, so a match on both fields shows that the
        // edits were stored there and not only in the app.
        UserInfo again = Backend.login(phone);
        assertEquals("新昵称", again.getNickName());
        assertEquals(head, again.getHeadImg());
        controller.destroy();
    }
}
