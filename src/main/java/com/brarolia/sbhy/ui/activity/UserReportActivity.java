/*
 * Builds a complaint from a text and picked pictures and sends it with ComplaintUploader. photos
 * holds the chosen pictures, then an empty add slot while there is room. Tapping the slot asks for
 * storage permission; the answer on RxBus 58 opens PhotoActivity for the remaining count, and its
 * pick comes back on 57. Removing a picture restores the slot, and submit turns every non-slot
 * entry into a file part. A success shows ComplainSuccessDialog, whose button posts 55 to close
 * this screen.
 */
package com.brarolia.sbhy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.ComplainPhotoAdapter;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.ComplainSuccessDialog;
import com.brarolia.sbhy.request.ComplaintUploader;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewClickUtils;
import com.darsh.multipleimageselect.models.Image;

import org.devio.takephoto.model.TImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉 the merchant of extra "userId" (shown with extras "head" and "name"): a description and up
 * to 3 pictures, sent by ComplaintUploader; ComplainSuccessDialog's button (RxBus 55) closes it.
 */
public class UserReportActivity extends BaseActivity2 {

    /**
     * Limit on pictures. Counting the add slot, the list holds at most this many entries.
     */
    private static final int MAX_PHOTOS = 3;
    /** Storage permission for the picture picker, then the picked pictures. */
    private static final int STORAGE_CODE = 58;
    private static final int PICK_CODE = 57;

    PublicTitle titleBar;
    ImageView headImage;
    TextView nameText;
    EditText contentEdit;
    RecyclerView photoList;
    TextView submitText;
    ComplainPhotoAdapter photoAdapter;
    ComplaintUploader uploader;
    String uploaderTag = "ComplaintPresenter";
    /** The pictures, then an empty add slot while fewer than MAX_PHOTOS are chosen. */
    List<TImage> photos = new ArrayList<>();
    String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_report;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("投诉");
        headImage = findViewById(R.id.head_iv);
        nameText = findViewById(R.id.name_tv);
        contentEdit = findViewById(R.id.content_et);
        photoList = findViewById(R.id.photo_rv);
        submitText = findViewById(R.id.submit_tv);
        ImageLoader.getInstance().loadImage(headImage, getIntent().getStringExtra("head"), 0);
        nameText.setText(getIntent().getStringExtra("name"));
        photoAdapter = new ComplainPhotoAdapter(this, this, 2, 4, 15);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoList.setAdapter(photoAdapter);
        // Starts with only the add slot, so the grid first shows one empty cell.
        photos.add(TImage.of("", TImage.FromType.OTHER));
        photoAdapter.setData(photos, false, true);
    }

    @Override
    protected void initListener() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(submitText, this);
    }

    private boolean isAddSlot(int position) {
        // An entry with an empty path is the add slot.
        return TextUtils.isEmpty(photos.get(position).getOriginalPath());
    }

    @Override
    public void onItemClick(View view, Object data) {
        switch (view.getId()) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.public_image_view:
                // Only the add slot opens the picker; taps on a chosen picture do nothing here.
                if (isAddSlot((int) data)) {
                    PermissionUtils.requestPermissions(this, STORAGE_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.public_image_view_cancel:
                // The cast to int makes List.remove drop the entry at that position, not an equal
                // object.
                photos.remove((int) data);
                // If three pictures filled the list with no slot, the last entry is now a picture
                // and the slot comes back. If the slot was already last, nothing is added.
                if (!isAddSlot(photos.size() - 1)) {
                    photos.add(TImage.of("", TImage.FromType.OTHER));
                }
                photoAdapter.setData(photos, false, true);
                break;
            case R.id.submit_tv:
                // Blank or space-only text stops the submit before any request.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtils.show("请填写投诉内容");
                    return;
                }
                Map<String, File> files = new HashMap<>();
                for (int i = 0; i < photos.size(); i++) {
                    if (!isAddSlot(i)) {
                        // Keys follow list positions; for example, pictures at positions 0 and 1
                        // go as img1 and img2, and the slot is skipped.
                        files.put("img" + (i + 1), new File(photos.get(i).getOriginalPath()));
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("content", contentEdit.getText().toString().trim());
                // Built on the first submit and reused after that.
                if (uploader == null) {
                    uploader = new ComplaintUploader(uploaderTag, this);
                }
                uploader.uploadComplaint(files, params);
                break;
        }
    }

    @RxSubscribe(code = STORAGE_CODE, observeOnThread = EventThread.MAIN)
    public void storagePermission(String status) {
        // Only status "1" opens the picker; any other answer leaves the list as it is.
        if ("1".equals(status)) {
            Intent intent = new Intent(this, PhotoActivity.class);
            // The picker opens only from the add slot, so size minus one is the picture count; for
            // example, 1 picture gives num 2.
            intent.putExtra("num", MAX_PHOTOS - (photos.size() - 1));
            intent.putExtra("rxBusCode", PICK_CODE);
            startActivity(intent);
        }
    }

    @RxSubscribe(code = PICK_CODE, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> images) {
        // The add slot stays last and goes once MAX_PHOTOS pictures are in.
        photos.remove(photos.size() - 1);
        for (Image image : images) {
            photos.add(TImage.of(image.path, TImage.FromType.OTHER));
        }
        // For example, one picture picked into an empty list gives size 1, so the slot returns,
        // while three picked give size 3 and no slot.
        if (photos.size() < MAX_PHOTOS) {
            photos.add(TImage.of("", TImage.FromType.OTHER));
        }
        photoAdapter.setData(photos, false, true);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // The screen stays open until the dialog's button posts 55.
        new ComplainSuccessDialog(this).show();
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        ToastUtils.show(message);
    }

    /**
     * ComplainSuccessDialog's "我知道了".
     */
    @RxSubscribe(code = 55, observeOnThread = EventThread.MAIN)
    public void complainDone(String s) {
        finish();
    }
}
