/*
 * Bottom-sheet picker for a date and time, built from three wheels: eight dates starting with the
 * current day, hours 00–23 and minutes 00–55 in steps of 5. Each wheel opens at a position saved
 * in preferences under KEY_PRIZE_TIME_P1 to P3, defaulting to 0. Submit closes the sheet, saves
 * the three positions and a "yyyy-MM-dd HH:mm" string under KEY_PRIZE_TIME, and posts the
 * constructor's type as an RxBus event code with the display label, time and date index; cancel
 * only closes. The date labels and values are index-parallel lists, so one wheel position reads
 * both.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.weelview.WheelAdapter;
import com.brarolia.sbhy.ui.widget.weelview.WheelView;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimePrizeDialog implements ItemClickListener {
    private Context context;
    private Dialog dialog;
    private View view;

    WheelView dateWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    TextView submitBtn;
    ImageView cancelBtn;

    LinearLayout container;

    /**
     * dateLabels feeds the wheel and the posted text; dateValues feeds the stored KEY_PRIZE_TIME
     * value at the same index.
     */
    List<String> dateLabels = new ArrayList<>();
    List<String> dateValues = new ArrayList<>();
    List<String> hourList = new ArrayList<>();
    List<String> minuteList = new ArrayList<>();

    /**
     * Used as the RxBus event code posted on submit.
     */
    int type;
    public TimePrizeDialog(Context context ,int type) {
        this.context = context;
        this.type = type;
        initView();
    }

    /**
     * 小时 0-23
     */
    private ArrayList<String> buildHourList() {
        ArrayList<String> list = new ArrayList<>();
        // 24 entries, zero-padded below 10: 5 becomes "05", 12 stays "12", so list position equals
        // the hour.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    /**
     * 分钟 0-55，间隔5分钟
     */
    private ArrayList<String> buildMinuteList() {
        ArrayList<String> list = new ArrayList<>();
        // 12 entries at 0, 5, …, 55; position p is minute 5p, so position 7 gives "35".
        for (int i = 0; i < 60; i += 5) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    /**
     * 从今天起往后7天
     */
    private ArrayList<String> buildDateLabels() {
        // EEEE gives the full weekday name in the device's default locale, since no locale is
        // passed.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 EEEE");
        Long s1l = new Long(System.currentTimeMillis());
        long ss = 0;
        ArrayList<String> list = new ArrayList<>();
        Long long1 = new Long("604800000");
        Long long2 = new Long("86400000");
        ss = s1l;
        s1l = s1l + long1;
        // The bound is inclusive and each step adds 86400000 ms, one day, so offsets 0 through 7
        // days give 8 entries, the first being the current date.
        for (; ss <= s1l; ss = ss + long2) {
            Date s2 = new Date(ss);
            try {
                list.add(sdf.format(s2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 从今天起往后7天
     */
    private ArrayList<String> buildDateValues() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long s1l = new Long(System.currentTimeMillis());
        long ss = 0;
        ArrayList<String> list = new ArrayList<>();
        Long long1 = new Long("604800000");
        Long long2 = new Long("86400000");
        ss = s1l;
        s1l = s1l + long1;
        // Same loop as buildDateLabels with a numeric pattern; the clock is read separately, and
        // index i is again the current time plus i days.
        for (; ss <= s1l; ss = ss + long2) {
            Date s2 = new Date(ss);
            try {
                list.add(sdf.format(s2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialogTancStyle2);

        view = LinearLayout.inflate(context, R.layout.dialog_select_time_prize, null);

        dateWheel = view.findViewById(R.id.wheelView1);
        hourWheel = view.findViewById(R.id.wheelView2);
        minuteWheel = view.findViewById(R.id.wheelView3);

        submitBtn = view.findViewById(R.id.btnSubmit);
        cancelBtn = view.findViewById(R.id.btnCancel);

        container = view.findViewById(R.id.rl);

        // Submit and cancel are routed to onItemClick, which checks their ids.
        ViewClickUtils.setOnClick(submitBtn, this);
        ViewClickUtils.setOnClick(cancelBtn, this);

        // Each wheel gets its data before its saved selection is applied.
        initDateWheel();
        initHourWheel();
        initMinuteWheel();

    }

    private void initDateWheel() {
        WheelAdapter dateAdapter = new WheelAdapter(context);
        dateWheel.setWheelAdapter(dateAdapter); // 文本数据源
        dateWheel.setSkin(WheelView.Skin.None);
        // Both date lists are rebuilt from the clock each time a picker is constructed.
        dateLabels = buildDateLabels();
        dateValues = buildDateValues();

        dateWheel.setWheelData(dateLabels); // 数据集合

        WheelView.WheelStyle styleDate = new WheelView.WheelStyle();
        styleDate.selectedTextColor = context.getResources().getColor(R.color.color_222222);
        styleDate.textColor = context.getResources().getColor(R.color.color_959595);
        styleDate.textSize = 12;

        styleDate.backgroundColor = context.getResources().getColor(R.color.color_ffffff);
        styleDate.selectedTextSize = 18;

        styleDate.gradientEnabled = true;
        dateWheel.setStyle(styleDate); // 设置样式
        // Saved positions are indexes, not dates: the date index is relative to the day the picker
        // opens, so a saved 3 selects three days after the current day, whatever day was chosen
        // before.
        int lastPositionInt = (int) PreferenceUtils.getValue("KEY_PRIZE_TIME_P1", 0);
        dateWheel.setSelection(lastPositionInt);
    }

    private void initHourWheel() {
        WheelAdapter hourAdapter = new WheelAdapter(context);
        hourWheel.setWheelAdapter(hourAdapter); // 文本数据源
        hourWheel.setSkin(WheelView.Skin.None);
        hourList = buildHourList();
        hourWheel.setWheelData(hourList); // 数据集合

        WheelView.WheelStyle styleDate = new WheelView.WheelStyle();
        styleDate.selectedTextColor = context.getResources().getColor(R.color.color_222222);
        styleDate.textColor = context.getResources().getColor(R.color.color_959595);
        styleDate.textSize = 12;

        styleDate.backgroundColor = context.getResources().getColor(R.color.color_ffffff);
        styleDate.selectedTextSize = 18;

        styleDate.gradientEnabled = true;
        hourWheel.setStyle(styleDate); // 设置样式
        // Hour positions equal hours, so a saved 9 reopens at "09".
        int lastPositionInt = (int) PreferenceUtils.getValue("KEY_PRIZE_TIME_P2", 0);
        hourWheel.setSelection(lastPositionInt);
    }

    private void initMinuteWheel() {
        WheelAdapter hourAdapter = new WheelAdapter(context);
        minuteWheel.setWheelAdapter(hourAdapter); // 文本数据源
        minuteWheel.setSkin(WheelView.Skin.None);
        minuteList = buildMinuteList();
        minuteWheel.setWheelData(minuteList); // 数据集合

        WheelView.WheelStyle styleDate = new WheelView.WheelStyle();
        styleDate.selectedTextColor = context.getResources().getColor(R.color.color_222222);
        styleDate.textColor = context.getResources().getColor(R.color.color_959595);
        styleDate.textSize = 12;

        styleDate.backgroundColor = context.getResources().getColor(R.color.color_ffffff);
        styleDate.selectedTextSize = 18;

        styleDate.gradientEnabled = true;
        minuteWheel.setStyle(styleDate); // 设置样式
        // Minute positions are in 5-minute steps, so a saved 6 reopens at "30".
        int lastPositionInt = (int) PreferenceUtils.getValue("KEY_PRIZE_TIME_P3", 0);
        minuteWheel.setSelection(lastPositionInt);
    }

    @Override
    public void onItemClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.btnSubmit) {
            // The sheet is dismissed first; the saves and post below still run afterwards in the
            // same call.
            dismissDialog();
            // Positions, not values, are saved so the wheels can be restored on the next open.
            PreferenceUtils.putValue("KEY_PRIZE_TIME_P1", dateWheel.getCurrentPosition());
            PreferenceUtils.putValue("KEY_PRIZE_TIME_P2", hourWheel.getCurrentPosition());
            PreferenceUtils.putValue("KEY_PRIZE_TIME_P3", minuteWheel.getCurrentPosition());
            // Date position 2, hour position 9 and minute position 6 store the yyyy-MM-dd date two
            // days ahead followed by " 09:30".
            PreferenceUtils.putValue("KEY_PRIZE_TIME",
                    dateValues.get(dateWheel.getCurrentPosition()) +
                            " " + hourList.get(hourWheel.getCurrentPosition()) +
                            ":" + minuteList.get(minuteWheel.getCurrentPosition()));
            // The posted text is label, space, time, "|" and the date position, such as the label
            // at position 2 followed by " 09:30|2", so a subscriber can split on "|" to recover
            // the index.
            RxBus.getDefault().post(type,
                    dateLabels.get(dateWheel.getCurrentPosition()) +
                            " " + hourList.get(hourWheel.getCurrentPosition()) +
                            ":" + minuteList.get(minuteWheel.getCurrentPosition())+
                            "|"+dateWheel.getCurrentPosition());
        } else if (id == R.id.btnCancel) {
            dismissDialog();
        }
    }


    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public void show() {
        try {
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full width and content height at bottom gravity make the window sit on the bottom
            // edge with the slide animation.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            dialogWindow.setBackgroundDrawableResource(R.color.color_00000000);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {
        }
    }

}
