// Stand-in for TakePhoto (org.devio.takephoto), which can't be had here: no registry serves it.
// Written from the app's call sites: the camera calls of TakePhoto (onPickFromCapture...) need
// the CAMERA permission (the app declares it, so the camera app refuses to start without it);
// gallery calls go through the system picker and need none.
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class PermissionManager {
    /** Request code of the permission request made by checkPermission. */
    public static final int REQUEST_CODE = 0x3201;

    public enum TPermissionType {
        /** The permission is held: make the call. */
        GRANTED,
        /** The user refused the permission. */
        DENIED,
        /** The permission has been asked for: hold the call until the answer. */
        WAIT,
        /** The call needs no permission (or the answer is to another request). */
        NOT_NEED
    }

    /**
     * For a camera call without the CAMERA permission, asks the user for it and answers WAIT;
     * otherwise GRANTED for a camera call, NOT_NEED for any other.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, java.lang.reflect.Method method) {
        if (!method.getName().startsWith("onPickFromCapture")) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** The user's answer to the request made by checkPermission; NOT_NEED for other requests. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        if (grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /** GRANTED makes the held call; DENIED tells the listener the pick failed. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakePhoto.TakeResultListener listener) {
        if (TPermissionType.GRANTED.equals(type)) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "相机权限被拒绝");
        }
    }
}
