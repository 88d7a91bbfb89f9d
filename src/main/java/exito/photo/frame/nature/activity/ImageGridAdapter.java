/*
 * Backs both the creation grid, which holds file path strings, and the sticker grid, which holds
 * Integer drawable ids. Glide chooses how to load each item from its type. Each cell is a fixed
 * 200x200 px ImageView.
 */
package exito.photo.frame.nature.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Square grid cells, each showing one picture (a file path or a drawable id) through Glide.
 */
class ImageGridAdapter extends ArrayAdapter<Object> {
    ImageGridAdapter(Context context, List<?> pictures) {
        // The unchecked cast lets a list of either item type through. Resource 0 is never inflated
        // because getView builds its own ImageView.
        super(context, 0, (List<Object>) pictures);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        imageView.setLayoutParams(new GridView.LayoutParams(200, 200));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide replaces any load still pending on a recycled cell, so fast scrolling does not
        // leave an old picture in a cell.
        Glide.with(getContext()).load(getItem(position)).into(imageView);
        return imageView;
    }
}
