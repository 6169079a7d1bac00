package com.brarolia.sbhy.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.brarolia.sbhy.bean.ShareSettingBean;
import com.brarolia.sbhy.bean.UserBgSettingBean;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.data.DatabaseCallback;
import com.brarolia.sbhy.database.UserInfoDao;
import com.brarolia.sbhy.util.AppManager;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the app-wide Context, the database and the session state (logged-in user,
 * share and background settings, images picked in the selector, the WSXC goods list).
 */
public class AMTApplication extends Application {
    private static final String DATABASE_NAME = "sbhy.db";

    private static AMTApplication instance;

    // Session state lives on the application object, so each start begins empty.
    private BriteDatabase database;
    /**
     * The logged-in user, or null while logged out.
     */
    private UserInfo userInfo;
    private ShareSettingBean shareSettingBean;
    private UserBgSettingBean userBgSettingBean;
    private final List<Object> selectedImages = new ArrayList<>();
    private final List<Object> wsxcList = new ArrayList<>();
    private boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The version sent in every request header and in the update check.
        PreferenceUtils.putValue("KEY_VERSION", ScreenUtils.getVersionName(this));
        registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
        restoreUserInfo();
    }

    /**
     * A login leaves KEY_IS_LOGIN true and the user's row in hyxcuserinfo. The row is the one of
     * KEY_LOGIN_USERID (set by account switching), or of KEY_MAIN_USER_ID after a phone login.
     */
    private void restoreUserInfo() {
        if (!(Boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", Boolean.FALSE)) {
            return;
        }
        String userId = (String) PreferenceUtils.getValue("KEY_LOGIN_USERID", "0");
        if (TextUtils.equals(userId, "0")) {
            userId = (String) PreferenceUtils.getValue("KEY_MAIN_USER_ID", "");
        }
        List<UserInfo> users = UserInfoDao.getInstance().findByUserId(userId);
        if (users != null && !users.isEmpty()) {
            userInfo = users.get(0);
        }
    }

    public static AMTApplication getInstance() {
        return instance;
    }

    /**
     * Opened on first use, with the tables of DatabaseCallback.
     */
    public static synchronized BriteDatabase getDatabase() {
        if (instance.database == null) {
            SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration
                    .builder(instance)
                    .name(DATABASE_NAME)
                    .callback(new DatabaseCallback())
                    .build();
            instance.database = new SqlBrite.Builder().build().wrapDatabaseHelper(
                    new FrameworkSQLiteOpenHelperFactory().create(configuration), Schedulers.io());
        }
        return instance.database;
    }

    public static UserInfo getUserInfo() {
        return instance.userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        instance.userInfo = info;
    }

    public static ShareSettingBean getShareSettingBean() {
        return instance.shareSettingBean;
    }

    public static void setShareSettingBean(ShareSettingBean bean) {
        instance.shareSettingBean = bean;
    }

    public static void setUserBgSettingBean(UserBgSettingBean bean) {
        instance.userBgSettingBean = bean;
    }

    /**
     * The images picked so far in the image selector, in the order they were picked.
     */
    public static List<Object> getSelectedImages() {
        return instance.selectedImages;
    }

    /**
     * The WSXCBean goods being moved, shared between the move screens and their dialogs.
     */
    public static List<Object> getWsxcList() {
        return instance.wsxcList;
    }

    public static void setInitialized(boolean value) {
        instance.initialized = value;
    }

    /**
     * Keeps AppManager's stack of open activities.
     */
    private static class ActivityStackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppManager.getInstance().removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
