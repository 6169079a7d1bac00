/*
 * initView builds one list, with a placeholder at index 0 and then the MediaStore rows, and gives
 * it to ImageSelectAdapter. A grid click toggles an image in the shared AMTApplication selection,
 * up to "num" images. done() and the camera result both pass a list to post(). post() clears the
 * shared selection, posts the list on RxBus and finishes. The shared selection is cleared both on
 * opening and in post(), so picks do not carry over between openings.
 */
package com.brarolia.sbhy.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.ImageSelectAdapter;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 选择图片. Lists the gallery's images (MediaStore), newest first, after a camera tile; the user
 * picks up to "num" of them, and "完成" posts them, in the order picked, as an ArrayList of Image
 * on RxBus "rxBusCode" and closes. The camera tile takes one photo and posts it the same way.
 */
public class PhotoActivity extends BaseActivity2 {

    /**
     * This request code is matched in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;

    PublicTitle titleBar;
    GridView gridView;
    ImageSelectAdapter adapter;
    /**
     * The adapter is built on this same list, so a grid position is an index into it.
     */
    ArrayList<Image> images = new ArrayList<>();
    int num;
    int rxBusCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without extras, one image may be picked and the result is posted on code 0.
        num = getIntent().getIntExtra("num", 1);
        rxBusCode = getIntent().getIntExtra("rxBusCode", 0);
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("选择图片");
        titleBar.setRightText(0, "完成");
        titleBar.getLeftIv().setOnClickListener(v -> finish());
        titleBar.getRightTv().setOnClickListener(v -> done());
        gridView = findViewById(R.id.grid_view_image_select);
        // The selection is cleared first so that earlier picks do not count toward the limit.
        AMTApplication.getSelectedImages().clear();
        // Position 0 is the camera tile (ImageSelectAdapter draws it).
        images.add(new Image(0, "", "", false));
        // The projection order fixes the column indices 0, 1 and 2 read below.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves just the camera tile.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2), false));
            }
            cursor.close();
        }
        adapter = new ImageSelectAdapter(this, images);
        adapter.setLayoutParams(ScreenUtils.getScreenWidth() / 3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                    return;
                }
                Image image = images.get(position);
                // The limit is checked only when adding. With num 3 and three picked, tapping a
                // fourth shows the toast and returns without a redraw, while tapping a picked one
                // still removes it.
                if (image.isSelected) {
                    image.isSelected = false;
                    AMTApplication.getSelectedImages().remove(image);
                } else if (AMTApplication.getSelectedImages().size() >= num) {
                    ToastUtils.show("最多只能选择" + num + "张图片");
                    return;
                } else {
                    image.isSelected = true;
                    AMTApplication.getSelectedImages().add(image);
                }
                // The grid is redrawn so the selected marks follow the flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void done() {
        if (AMTApplication.getSelectedImages().isEmpty()) {
            ToastUtils.show("请选择图片");
            return;
        }
        ArrayList<Image> picked = new ArrayList<>();
        // Each element is cast to Image as it is copied into a new list, so clearing the shared
        // list in post() does not empty it.
        for (Object image : AMTApplication.getSelectedImages()) {
            picked.add((Image) image);
        }
        post(picked);
    }

    private void post(ArrayList<Image> picked) {
        // Clearing before posting means the next opening starts with no picks.
        AMTApplication.getSelectedImages().clear();
        RxBus.getDefault().post(rxBusCode, picked);
        finish();
    }

    /**
     * The camera app hands back a small bitmap in "data"; it is saved as a JPEG and posted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code or missing extras posts nothing and leaves the
        // screen open.
        if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // The capture intent gives no output location, so the camera returns only a small bitmap
        // under "data".
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        // The external cache is used when it exists, otherwise internal cache; the current time
        // makes the name unique on each capture.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        // The stream is closed either way. If writing fails, a toast is shown and nothing is
        // posted.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.show("图片保存失败");
            return;
        }
        ArrayList<Image> picked = new ArrayList<>();
        // The photo's id comes from the current time and it is already marked selected.
        picked.add(new Image(System.currentTimeMillis(), file.getName(), file.getPath(), true));
        post(picked);
    }
}
