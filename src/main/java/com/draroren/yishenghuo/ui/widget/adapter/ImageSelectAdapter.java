/*
 * Adapter for picking images: items holds path strings and selected holds the paths already
 * chosen. getView shows a placeholder for any entry whose string contains "default"; otherwise it
 * loads the path through ImageLoaderHelper at 100 by 100. It then checks each row's toggle
 * according to whether the path is in selected. Toggle clicks go to onClick, which reads the
 * position from the button's tag and passes the path and checked state to the registered
 * OnItemCheckedListener.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.ImageLoaderHelper;

import java.io.IOException;
import java.util.ArrayList;

public class ImageSelectAdapter extends BaseAdapter implements View.OnClickListener {

    private DisplayMetrics displayMetrics;
    private Context context;
    private ArrayList items, selected;

    /**
     * The context must be an Activity because it is cast to read the display metrics; any other
     * Context throws ClassCastException.
     */
    public ImageSelectAdapter(Context context, ArrayList items, ArrayList selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public int getCount() {
        // Needs items to be non-null; a null list throws here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_imageview, parent, false);
        }
        imageView = (ImageView) convertView.findViewById(R.id.image_view);
        toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
        String image = "";
        // A position past the end of the list falls back to a placeholder name, which the next
        // check maps to add_img_press.
        if(items != null && items.size() > position){
            image = (String) items.get(position);
        }else{
            image = "camera_default";
        }
        // Any path that contains "default" anywhere shows the add image instead of being loaded.
        if(image.contains("default")){
            imageView.setImageResource(R.drawable.add_img_press);
        }else{
            try {
                ImageLoaderHelper.getInstance(context).displayImage(imageView, image, R.drawable.add_img_press, 100, 100);
            } catch (IOException e) {
                // An IOException from the helper is wrapped in a VolleyError, and its message is
                // shown in a long toast.
                loadError = new VolleyError(e);
                Toast.makeText(context, loadError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // The tag carries the position so the shared click handler knows which row was tapped. It
        // is set on every bind because rows are recycled.
        toggleButton.setTag(position);
        toggleButton.setOnClickListener(this);
        // Set on every bind so that a recycled toggle does not keep the previous row's state.
        if (isSelected(image))
            toggleButton.setChecked(true);
        else
            toggleButton.setChecked(false);
        return convertView;
    }

    /**
     * A linear scan using String.equals; a null entry in selected throws NullPointerException.
     */
    private boolean isSelected(String uri) {
        if (selected == null)
            return false;
        for (int i = 0; i < selected.size(); i++) {
            if (((String) selected.get(i)).equals(uri))
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ToggleButton) {
            ToggleButton toggleButton = (ToggleButton) view;
            // A ToggleButton flips its own checked state before onClick runs, so isChecked reports
            // the new value.
            int position = (Integer) toggleButton.getTag();
            // The click is ignored when no listener is set or when the tag points past the end of
            // the current list.
            if (items != null && listener != null && position < items.size()) {
                listener.onItemChecked(toggleButton, position, (String) items.get(position), toggleButton.isChecked());
            }
        }
    }

    private OnItemCheckedListener listener;
    private VolleyError loadError;
    /**
     * These public fields hold the views of the most recently bound row only.
     */
    public ImageView imageView;
    public ToggleButton toggleButton;

    public void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }


    public interface OnItemCheckedListener {
        void onItemChecked(ToggleButton view, int position, String path, boolean isChecked);
    }
}
