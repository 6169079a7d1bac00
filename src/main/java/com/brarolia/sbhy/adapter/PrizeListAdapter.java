/*
 * Edits a list of prizes, one card per entry, and writes changes back into the Prize objects in
 * the list. List position decides a prize's grade and title, and arrow states depend on whether a
 * row has neighbours. Each card has a name field with a live counter against a 120-character
 * limit, a quantity, a cover image and a delivery type. It also holds a nested four-column grid of
 * extra images that can be reordered by dragging. Clicks go to one shared ItemClickListener.
 * Depending on the control, the listener receives the Prize, the row position, or, for nested
 * images, a "position|object" string.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.DragTouchCallback;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.KeyboardUtils;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The adapter writes grade numbers and typed names straight into the elements of this
     * caller-owned list, so the caller sees edits without any callback.
     */
    private List<Prize> prizes;
    private ItemClickListener listener;
    private final LayoutInflater inflater;

    public PrizeListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 判断文本框是否可以滚动
     *
     * @param editText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean isScrollable(EditText editText) {
        // canScrollVertically(-1) checks upward and (1) checks downward. Either one being true
        // means the text is longer than the box can show.
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    @Override
    public int getItemCount() {
        if (this.prizes != null && this.prizes.size() > 0) {
            return this.prizes.size();
        }
        return 0;
    }

    public void setPrizes(List<Prize> prizes) {
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PrizeViewHolder vh = (PrizeViewHolder) holder;
        // Each bind adds a fresh TextWatcher, and addTextChangedListener adds rather than
        // replaces. A reused holder would therefore carry watchers from earlier binds. Marking the
        // row non-recyclable keeps each row's listeners on its own view.
        vh.setIsRecyclable(false);
        Prize prize = this.prizes.get(position);
        ViewBackgroundUtils.setRoundBackground(vh.changeIv, 0, 0, 25, R.color.color_60000000);
        ViewBackgroundUtils.setRoundBackground(vh.nameEtLayout, 0, 0, 7, R.color.color_fafafa);
        ViewBackgroundUtils.setRoundBackground(vh.rootLayout, 0, 0, 4, R.color.color_ffffff);
        // With one prize, delete and both arrows are hidden. INVISIBLE keeps their space, so the
        // card layout does not shift when a second prize is added.
        if (this.prizes.size() <= 1) {
            vh.delIv.setVisibility(View.INVISIBLE);
            vh.downIv.setVisibility(View.INVISIBLE);
            vh.upIv.setVisibility(View.INVISIBLE);
        } else {
            vh.delIv.setVisibility(View.VISIBLE);
            vh.downIv.setVisibility(View.VISIBLE);
            vh.upIv.setVisibility(View.VISIBLE);
            vh.delIv.setEnabled(true);
        }
        // The grade is written into the model from the position, so moving a prize and rebinding
        // renumbers it. For example, a prize moved from row 1 to row 0 is saved with grade 1 on
        // its next bind.
        if (position == 0) {
            this.prizes.get(position).setPrize_grade(1);
            vh.titleTv.setText("一等奖");
            // The first row can never move up. It can move down only when a second row exists.
            if (this.prizes.size() <= 1) {
                vh.downIv.setEnabled(false);
                vh.upIv.setEnabled(false);
                vh.upIv.setImageResource(R.mipmap.up_gray);
                vh.downIv.setImageResource(R.mipmap.down_gray);
            } else {
                vh.downIv.setEnabled(true);
                vh.upIv.setEnabled(false);
                vh.upIv.setImageResource(R.mipmap.up_gray);
                vh.downIv.setImageResource(R.mipmap.down);
            }
        } else if (position == 1) {
            this.prizes.get(position).setPrize_grade(2);
            vh.titleTv.setText("二等奖");
            // The second row can always move up. It can move down only if a third row exists: with
            // two prizes, down is grey and disabled.
            if (this.prizes.size() > 2) {
                vh.upIv.setImageResource(R.mipmap.up);
                vh.downIv.setImageResource(R.mipmap.down);
                vh.downIv.setEnabled(true);
                vh.upIv.setEnabled(true);
            } else {
                vh.upIv.setImageResource(R.mipmap.up);
                vh.downIv.setImageResource(R.mipmap.down_gray);
                vh.downIv.setEnabled(false);
                vh.upIv.setEnabled(true);
            }
        } else if (position == 2) {
            this.prizes.get(position).setPrize_grade(3);
            vh.titleTv.setText("三等奖");
            vh.upIv.setImageResource(R.mipmap.up);
            vh.downIv.setImageResource(R.mipmap.down_gray);
            vh.downIv.setEnabled(false);
            vh.upIv.setEnabled(true);
        }
        vh.nameEt.setText(prize.getPrize_name());
        // Past 120 characters, the counter comes from a string resource filled with the length.
        // The red span covers as many leading characters as the length has digits: a 135-character
        // name colours characters 0 to 3.
        if (!TextUtils.isEmpty(prize.getPrize_name()) && prize.getPrize_name().length() > 120) {
            String originalText = ActivityUtils.getString(R.string.prize_name_num, "" + prize.getPrize_name().length());
            Spannable spannable = new SpannableString(originalText);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_fa5151)), 0, (prize.getPrize_name().length() + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vh.nameNumTv.setText(spannable);
        } else {
            // At or under the limit, the counter is grey "n/120". A null or empty name shows
            // "0/120".
            vh.nameNumTv.setTextColor(ActivityUtils.getColor(R.color.color_50000000));
            if (!TextUtils.isEmpty(prize.getPrize_name())) {
                vh.nameNumTv.setText(prize.getPrize_name().length() + "/120");
            } else {
                vh.nameNumTv.setText("0/120");
            }
        }
        // The quantity is filled only when positive. Zero or a negative count leaves the field as
        // inflated.
        if (prize.getPrize_number() > 0) {
            vh.numEt.setText(prize.getPrize_number() + "");
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.addPhotoIv.getLayoutParams();
        // The cover's height is half of the screen width minus 60dp. If dp2px(60) gives 180, a
        // 1080px-wide screen yields (1080 − 180) / 2 = 450px.
        layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60)) / 2;
        vh.addPhotoIv.setLayoutParams(layoutParams);
        // The first entry of TImageList serves as the cover, but only when the list has more than
        // one entry. The compressed path is preferred, with the original path as a fallback. With
        // zero or one entry, the placeholder is shown and the change button is hidden.
        if (prize.getTImageList() != null && prize.getTImageList().size() > 1) {
            vh.changeIv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(prize.getTImageList().get(0).getCompressPath())) {
                ImageLoader.getInstance().loadRoundImage(vh.addPhotoIv, prize.getTImageList().get(0).getCompressPath(), 0, 7);
            } else {
                ImageLoader.getInstance().loadRoundImage(vh.addPhotoIv, prize.getTImageList().get(0).getOriginalPath(), 0, 7);
            }
        } else {
            vh.changeIv.setVisibility(View.GONE);
            vh.addPhotoIv.setImageResource(R.mipmap.add_prize_good_placeholder);
        }
        if (prize.getCollar_prize() == 1) {
            vh.typeTv.setText("快递邮寄");
        } else if (prize.getCollar_prize() == 2) {
            vh.typeTv.setText("联系发起人");
        }
        // Cover, change and delivery-type taps pass the Prize. Arrows, delete, add and quantity
        // taps pass the int position. The listener has to use both the view and the argument's
        // type to decide what to do.
        ViewClickUtils.setOnClick(vh.changeIv, listener, prize);
        ViewClickUtils.setOnClick(vh.addPhotoIv, listener, prize);
        ViewClickUtils.setOnClick(vh.typeTv, listener, prize);
        ViewClickUtils.setOnClick(vh.upIv, listener, position);
        ViewClickUtils.setOnClick(vh.downIv, listener, position);
        ViewClickUtils.setOnClick(vh.delIv, listener, position);
        ViewClickUtils.setOnClick(vh.addTv, listener, position);
        ViewClickUtils.setOnClick(vh.numEt, listener, position);
        vh.nameEt.clearFocus();
        // Send, unspecified, search and the Enter key all count as finishing the name. They hide
        // the keyboard and consume the event. Other actions return false and get default handling.
        vh.nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                }
                if (handled) {
                    //完成操作
                    KeyboardUtils.hideKeyboard(vh.nameEt);
                }
                return handled;
            }
        });
        vh.nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the bind-time counter rule on every keystroke, so the counter turns red
                // as soon as the 121st character is typed.
                if (s.length() > 120) {
                    String originalText = ActivityUtils.getString(R.string.prize_name_num, s.length() + "");
                    Spannable spannable = new SpannableString(originalText);
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_fa5151)), 0, (s.length() + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.nameNumTv.setText(spannable);
                } else {
                    vh.nameNumTv.setTextColor(ActivityUtils.getColor(R.color.color_50000000));
                    vh.nameNumTv.setText(s.length() + "/120");
                }
                // Stores the full current text in the element at the position captured when the
                // row was bound. The list therefore always holds what is typed, without a save
                // step.
                PrizeListAdapter.this.prizes.get(position).setPrize_name(vh.nameEt.getText().toString());
            }
        });
        vh.nameEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the name box has overflowing text, the parent is asked not to intercept.
                // Drags then scroll the text instead of the page, and the request is released on
                // ACTION_UP. Returning false lets the EditText still handle the touch itself.
                if (v.getId() == R.id.name_et) {
                    if (isScrollable(vh.nameEt)) {
                        // 禁止父控件拦截滑动
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 恢复父控件拦截滑动
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // A new nested adapter is built on every bind. Its clicks are relayed as the row position
        // joined to the clicked object with "|". For example, a tap in row 1 sends "1|" followed
        // by that object's string form.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        vh.imageList.setHasFixedSize(true);
        vh.imageList.setLayoutManager(gridLayoutManager);
        final ReleasePhotoAdapter adapter = new ReleasePhotoAdapter(context, new ItemClickListener() {
            @Override
            public void onItemClick(View v, Object object) {
                PrizeListAdapter.this.listener.onItemClick(v, position + "|" + object);
            }
        });
        vh.imageList.setAdapter(adapter);
        // Setting the nested adapter as the callback's listener lets drags inside the grid reach
        // that adapter, which is the part that reorders the images.
        DragTouchCallback dragTouchCallback = new DragTouchCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragTouchCallback);
        dragTouchCallback.setListener(adapter);
        itemTouchHelper.attachToRecyclerView(vh.imageList);
        // When the list has more than one entry, the first one is the cover, so the grid gets
        // entries 1 onward through a subList. A subList is backed by the prize's own list, so
        // edits made through it change TImageList. With zero or one entry, the whole list is
        // passed.
        if (prize.getTImageList().size() <= 1) {
            adapter.setImages(prize.getTImageList(), true);
        } else {
            adapter.setImages(prize.getTImageList().subList(1, prize.getTImageList().size()), true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeViewHolder(inflater.inflate(R.layout.item_prize_good_three, parent, false));
    }

    /**
     * Holds every child view of a prize card, looked up once at creation. Bind code reads these
     * fields directly.
     */
    protected static class PrizeViewHolder extends RecyclerView.ViewHolder {
        TextView addTv;
        TextView titleTv;
        LinearLayout operaLayout;
        TextView changeIv;
        ImageView addPhotoIv;
        EditText nameEt;
        TextView nameNumTv;
        TextView numEt;
        TextView typeTv;
        RecyclerView imageList;
        RelativeLayout nameEtLayout;
        ImageView upIv;
        ImageView delIv;
        ImageView downIv;
        RelativeLayout rootLayout;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            addTv = itemView.findViewById(R.id.add_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            operaLayout = itemView.findViewById(R.id.opera_ll);
            changeIv = itemView.findViewById(R.id.change_iv);
            addPhotoIv = itemView.findViewById(R.id.add_photo_iv);
            nameEt = itemView.findViewById(R.id.name_et);
            nameNumTv = itemView.findViewById(R.id.name_num_tv);
            numEt = itemView.findViewById(R.id.num_et);
            typeTv = itemView.findViewById(R.id.type_tv);
            imageList = itemView.findViewById(R.id.activity_release_trend_rv);
            nameEtLayout = itemView.findViewById(R.id.name_et_rl);
            upIv = itemView.findViewById(R.id.up_iv);
            downIv = itemView.findViewById(R.id.down_iv);
            delIv = itemView.findViewById(R.id.del_iv);
            rootLayout = itemView.findViewById(R.id.rl);
        }
    }
}
