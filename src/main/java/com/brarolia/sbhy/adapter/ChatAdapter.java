/*
 * Shows chat messages in a RecyclerView, one item_chat row per message. setChats swaps in the
 * whole list and redraws it. onBindViewHolder then uses the message type to pick the left or right
 * half of the row, and fills that half's avatar and text. Taps on the left avatar go to the shared
 * ItemClickListener, with the message as payload.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.ChatBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holds the caller's list as given. Null is allowed and counts as zero items.
     */
    private List<ChatBean> chats;
    private ItemClickListener listener;

    public ChatAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every row is rebound without
     * any diffing.
     */
    public void setChats(List<ChatBean> chats){
        this.chats=chats;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 for both a null and an empty list, so no row is bound before setChats has supplied
     * data.
     */
    @Override
    public int getItemCount() {
        if (chats!=null && chats.size()>0) return chats.size();
        return 0;
    }

    /**
     * Every row holds both layouts, and exactly one is made visible so a recycled row never shows
     * both halves. Any type other than 1 takes the right side.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder chatViewHolder=(ChatViewHolder) holder;

        ChatBean chatBean = chats.get(position);
        // type 1 is shown on the left side
        if (chatBean.getType() == 1) {
            chatViewHolder.leftLayout.setVisibility(View.VISIBLE);
            chatViewHolder.rightLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().loadRoundImage(chatViewHolder.leftHead, chatBean.getHead(), 0, 4);
            chatViewHolder.leftContent.setText(chatBean.getContent());
        } else {
            chatViewHolder.leftLayout.setVisibility(View.GONE);
            chatViewHolder.rightLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadRoundImage(chatViewHolder.rightHead, chatBean.getHead(), 0, 4);
            chatViewHolder.rightContent.setText(chatBean.getContent());
        }

        // The listener is attached to the left avatar whichever side is shown, and receives this
        // chatBean.
        ViewClickUtils.setOnClick(chatViewHolder.leftHead,listener,chatBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatAdapter.ChatViewHolder(inflater.inflate(R.layout.item_chat, parent, false));
    }

    /**
     * Looks up the six child views of item_chat once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    protected static class ChatViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        ImageView leftHead;
        ImageView rightHead;
        TextView leftContent;
        TextView rightContent;
        public ChatViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.left_rl);
            rightLayout = itemView.findViewById(R.id.right_rl);
            leftHead = itemView.findViewById(R.id.head_left);
            rightHead = itemView.findViewById(R.id.head_right);
            leftContent = itemView.findViewById(R.id.content_left);
            rightContent = itemView.findViewById(R.id.content_right);
        }
    }


}
