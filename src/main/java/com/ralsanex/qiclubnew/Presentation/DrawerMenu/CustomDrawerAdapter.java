/*
 * Binds a list of DrawerItem objects to navigation drawer rows, showing an item with a non-null
 * title as a header and any other item as an icon-and-name entry. getView inflates one row layout
 * for both kinds, caches its child views in a holder kept as the view's tag, and fills them from
 * the item at that position. isEnabled and getItemViewType both use the same title check, so
 * headers are not clickable and a recycled view only returns to a row of its own kind.
 */
package com.ralsanex.qiclubnew.Presentation.DrawerMenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.qiclubnew.Models.DrawerItem;
import com.ralsanex.qiclubnew.R;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem>
{
    int layoutResID;
    Context context;
    List<DrawerItem> drawerItemList;
    /**
     * One-based marker of the highlighted entry: a value n highlights position n-1. At 0 it maps
     * to position -1, so no row is highlighted.
     */
    int selectedItem=0;

    public CustomDrawerAdapter(Context context, int layoutResourceID,
                               List<DrawerItem> listItems)
    {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;

    }

    /**
     * Paired with getItemViewType, headers and entries are the two view types, whatever the list
     * holds. A recycled view therefore only comes back to a row of its own kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        DrawerItemHolder drawerHolder = null;


        if(convertView == null) {
                // The context must be an Activity or this cast throws ClassCastException.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();

                drawerHolder = new DrawerItemHolder();

                    // Passing parent with attachToRoot false applies the row XML's layout params
                    // without adding the view to the list.
                    view = inflater.inflate(layoutResID, parent, false);
                    drawerHolder.ItemName = (TextView) view.findViewById(R.id.drawer_itemName);
                    drawerHolder.icon = (ImageView) view.findViewById(R.id.drawer_icon);
                    drawerHolder.title = (TextView) view.findViewById(R.id.drawerTitle);
                    drawerHolder.headerLayout = (LinearLayout) view.findViewById(R.id.headerLayout);

                    // Storing the holder as the tag lets recycled rows skip the findViewById
                    // lookups.
                    view.setTag(drawerHolder);
        }else{
            drawerHolder = (DrawerItemHolder) view.getTag();
        }

        DrawerItem dItem = this.drawerItemList.get(position);

        // A non-null title marks a header row, which shows only its title text.
        if(dItem.getTitle()!=null) {
            drawerHolder.title.setVisibility(View.VISIBLE);
            drawerHolder.title.setText(dItem.getTitle());
            drawerHolder.ItemName.setVisibility(View.GONE);
            drawerHolder.icon.setVisibility(View.GONE);
            view.setSelected(false);
        }else{
            drawerHolder.headerLayout.setVisibility(View.GONE);
            drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(
                    dItem.getImgResID()));
            drawerHolder.ItemName.setText(dItem.getItemName());
            view.setSelected(true);
        }
        // Highlight the currently selected entry, reset the others
        if(position!=0 && position==selectedItem-1) {
            view.setBackgroundResource(R.drawable.degrade_purple);
            drawerHolder.ItemName.setTextColor(context.getResources().getColor(R.color.white));
            drawerHolder.icon.setColorFilter(context.getResources().getColor(R.color.white));
        }else{
            // Resetting colours here matters because a recycled view may still carry the highlight
            // from an earlier position.
            view.setBackgroundResource(R.color.white);
            drawerHolder.ItemName.setTextColor(context.getResources().getColor(R.color.gray_text));
            drawerHolder.icon.setColorFilter(context.getResources().getColor(R.color.gray_text));
        }
        isEnabled(position);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        DrawerItem dItem = this.drawerItemList.get(position);
        // Headers return false, so the list does not treat them as clickable; entries return true.
        return dItem.getTitle()==null;
    }

    @Override
    public int getItemViewType(int position) {
        // Values must stay below getViewTypeCount: entries map to 0 and headers to 1.
        return isEnabled(position) ? 0 : 1;
    }

    private static class DrawerItemHolder
    {
        TextView ItemName, title;
        ImageView icon;
        LinearLayout headerLayout;

    }
}
