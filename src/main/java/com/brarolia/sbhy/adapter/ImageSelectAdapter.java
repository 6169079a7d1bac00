/*
 * Fills the image picker grid. Each cell is sized to the inherited size, and each selected image
 * gets a number that follows its order in AMTApplication's selected list. Position 0 always shows
 * the camera icon instead of a photo, with its number badge hidden. Views are recycled through a
 * holder stored as the convertView tag.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.darsh.multipleimageselect.adapters.CustomGenericAdapter;
import com.darsh.multipleimageselect.models.Image;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.util.ImageLoader;

import java.util.ArrayList;

public class ImageSelectAdapter extends CustomGenericAdapter<Image> {

    public ImageSelectAdapter(Context context, ArrayList<Image> imageArrayList) {
        super(context, imageArrayList);
    }

    /**
     * ViewHolder for the grid view items.
     */
    private static class ImageSelectHolder {
        public ImageView imageView;
        public View alphaView;
        public TextView numText;
    }

    /**
     * Creates a new view for an image.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ImageSelectHolder holder;
        // Inflates with a null parent, then caches the looked-up views in the tag so that recycled
        // views skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);

            holder = new ImageSelectHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
            holder.alphaView = (View) convertView.findViewById(R.id.view_alpha);
            holder.numText = (TextView) convertView.findViewById(R.id.num_tv);
            convertView.setTag(holder);
        } else
            holder = (ImageSelectHolder) convertView.getTag();

        // Both the photo and the overlay above it are forced square at the inherited size.
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;
        holder.alphaView.getLayoutParams().width = size;
        holder.alphaView.getLayoutParams().height = size;

        // number the images in the order they were selected
        int num = 1;
        // Every bind rewrites the name of each listed image that is in the selection, walking the
        // selection in order. Example: a selection of ids [7, 3], with both ids present in
        // arrayList, gives id 7 the name "1" and id 3 the name "2". The cost is the selection size
        // times the list size for each cell.
        for (int j = 0; j < AMTApplication.getSelectedImages().size(); j++) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (((Image) AMTApplication.getSelectedImages().get(j)).id == arrayList.get(i).id) {
                    arrayList.get(i).name = "" + (num);
                    num++;
                }
            }
        }
        // Selected cells show their number over a half-transparent overlay. Other cells show no
        // text and a fully clear overlay.
        if (arrayList.get(position).isSelected) {
            holder.numText.setText(arrayList.get(position).name + "");
            holder.alphaView.setAlpha(0.5f);
            holder.numText.setBackgroundResource(R.drawable.shape_bg_img_select);
        } else {
            holder.numText.setText("");
            holder.alphaView.setAlpha(0);
            holder.numText.setBackgroundResource(R.drawable.shape_bg_img_unselect);
        }

        // Position 0 is treated as the camera entry whatever arrayList holds at index 0. The
        // numbering and overlay steps above still run for it.
        if (position == 0) {
            //相机的图片角标
            holder.numText.setVisibility(View.GONE);
            //设置相机的图片
            ImageLoader.getInstance().loadImage(holder.imageView, "", R.mipmap.select_from_camera);
        } else {
            //选择的图片角标显示
            holder.numText.setVisibility(View.VISIBLE);

            //显示图片
            RequestOptions ro = new RequestOptions().placeholder(R.drawable.image_placeholder);
            // Glide shows the placeholder until the photo at this path has loaded.
            Glide.with(context).load(arrayList.get(position).path).apply(ro).into(holder.imageView);
        }
        return convertView;
    }

}
