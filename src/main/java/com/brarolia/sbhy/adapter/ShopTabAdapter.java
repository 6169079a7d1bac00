/*
 * Shows goods categories as square image tiles and marks one of them as selected. setGoods stores
 * the list and refreshes, while getItemCount and onBindViewHolder read it and onCreateViewHolder
 * inflates each tile. The tile size is worked out once from the screen width in the constructor
 * and applied to every bound tile. A tap reports the tile's position to the ItemClickListener.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Goods;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class ShopTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private  List<Goods> goods;
    private ItemClickListener clickListener;
    /**
     * Index of the tile that shows the select icon; it is fixed at construction, as no method here
     * changes it.
     */
    private int selectedPosition;
    /**
     * Side length in pixels shared by each tile and its image.
     */
    private int itemSize;


    public ShopTabAdapter(Context context,ItemClickListener clickListener,int selectedPosition){
        this.context=context;
        this.selectedPosition=selectedPosition;
        this.clickListener=clickListener;
        this.inflater= LayoutInflater.from(context);
        // three tiles per row, minus the outer padding and the gaps between tiles
        itemSize=(ScreenUtils.getScreenWidth()-ScreenUtils.dp2px(9.0F)*2-ScreenUtils.dp2px(15.0F)*2)/3;
    }
    public void setGoods(List<Goods> goods) {
        this.goods=goods;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(goods!=null&&goods.size()>0){
            return goods.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopTabViewHolder holder1=(ShopTabViewHolder)holder;
        // Each bind sets the icon one way or the other, so a recycled holder never keeps the icon
        // from another position.
        if(position==selectedPosition){
            holder1.selectIcon.setVisibility(View.VISIBLE);
        }else {
            holder1.selectIcon.setVisibility(View.GONE);
        }
        // The alias wins when it is non-empty; a null or empty alias falls back to the class name.
        if(TextUtils.isEmpty(goods.get(position).getAlias_name())){
            holder1.nameText.setText(goods.get(position).getClass_name());
        }else {
            holder1.nameText.setText(goods.get(position).getAlias_name());
        }
        // Fresh square params are built on each bind, with a 9 dp top and right margin as spacing
        // between tiles.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(itemSize,itemSize);
        params.setMargins(0,ScreenUtils.dp2px(9.0F),ScreenUtils.dp2px(9.0F),0);
        holder1.tabLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(itemSize,itemSize);
        holder1.tabImage.setLayoutParams(params1);
        ImageLoader.getInstance().loadImage(holder1.tabImage,goods.get(position).getImg_url(),0);
        // The listener gets the Integer position, not the Goods, so it has to look the item up
        // itself.
        ViewClickUtils.setOnClick(holder1.tabLayout,clickListener,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopTabViewHolder(inflater.inflate(R.layout.item_shop_tab,parent,false));
    }

    protected  static  class ShopTabViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout tabLayout;
        ImageView tabImage;
        TextView nameText;
        ImageView selectIcon;

        public ShopTabViewHolder(View itemView) {
            super(itemView);
            this.tabLayout=itemView.findViewById(R.id.tab_rl);
            this.tabImage=itemView.findViewById(R.id.tab_iv);
            this.nameText=itemView.findViewById(R.id.name_tv);
            this.selectIcon=itemView.findViewById(R.id.select_iv);
        }

    }

}
