/*
 * List adapter that shows car models as rows of an icon and a name. The displayed list starts
 * empty and is replaced as a whole by setItems, which also refreshes the attached list view. For
 * each row, the icon is found by matching the item's name against the full registry list and
 * decoding that entry's asset path. Row views are recycled through a ViewHolder stored in each
 * view's tag.
 */
package com.yw.jjdz.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.carstyle.data.IconRegistry;
import com.yw.jjdz.model.CarBean;
import com.yw.jjdz2.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IconListAdapter extends BaseAdapter {
    /**
     * Full model catalogue, read once per adapter. It serves only as the lookup table from name to
     * asset path and is never displayed directly.
     */
    private List<CarBean> allItems = IconRegistry.getCarModels();
    private Context context;
    /**
     * Rows actually shown. getCount and getItem read this list, so nothing appears until setItems
     * supplies entries.
     */
    private List<CarBean> items;

    public IconListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<CarBean>();
    }

    /**
     * Keeps the caller's list reference instead of a copy, so later changes to that list appear
     * after the next notifyDataSetChanged.
     */
    public void setItems(List<CarBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public List<CarBean> getItems() {
        return items;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView name;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to whatever item sits at that position
        // after each setItems call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A new row is inflated and its child views are cached in the tag. Recycled rows reuse the
        // cached holder and skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_viewholder, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarBean item = items.get(position);
        String name = item.getName();
        // look up the asset icon by name
        for (int i = 0; i < allItems.size(); i++) {
            if (name.equals(allItems.get(i).getName())) {
                String icon = allItems.get(i).getUrl();
                // Before the new icon is loaded, the bitmap currently held by the reused ImageView
                // is recycled to free its pixel memory.
                BitmapDrawable bd = (BitmapDrawable) viewHolder.icon.getDrawable();
                if (bd != null) {
                    if (!bd.getBitmap().isRecycled()) {
                        bd.getBitmap().recycle();
                    }
                }
                Bitmap bitmap = loadBitmap(icon);
                viewHolder.icon.setImageBitmap(bitmap);
                viewHolder.name.setText(name);
                break;
            }
        }
        return convertView;

    }

    /**
     * Decodes an image from the app's assets by relative path. It returns null when opening fails,
     * and a null result clears the row's icon.
     */
    private Bitmap loadBitmap(String file) {
        Bitmap bm = null;
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(file);
            bm = BitmapFactory.decodeStream(is);
            if (is != null)
                is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }
}
