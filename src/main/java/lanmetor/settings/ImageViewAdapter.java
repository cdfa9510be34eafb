/*
 * Fills each cell of a settings image grid from an ImageItem, with its title as the content
 * description, and colours the background of the cell at the selected position. selectedPosition
 * only stores the index, so a cell shows the new frame when getView next runs for it.
 */
package lanmetor.settings;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import dalvivex.R;

/**
 * Grid adapter for the settings image pickers. The selected cell is framed in a highlight
 * colour.
 */
public class ImageViewAdapter extends ArrayAdapter<ImageItem> {
    private static final int SELECTED_COLOR = Color.rgb(255, 193, 7);

    private final int layoutResourceId;
    /**
     * -1 marks no cell until selectedPosition is called.
     */
    private int selected = -1;

    public ImageViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * Any value is accepted; one outside 0..count-1 simply marks no cell.
     */
    public void selectedPosition(int position) {
        selected = position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Only a null convertView is inflated, unattached, so that parent's layout params apply; a
        // recycled cell is refilled as it is.
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ImageItem item = getItem(position);
        ImageView image = (ImageView) cell.findViewById(R.id.gridImage);
        image.setImageBitmap(item.getImage());
        image.setContentDescription(item.getTitle());
        // Both branches set the colour, so a recycled cell that was framed loses its frame.
        cell.setBackgroundColor(position == selected ? SELECTED_COLOR : Color.TRANSPARENT);
        return cell;
    }
}
