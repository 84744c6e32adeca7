/*
 * Shows in-app purchase rows: the adapter's list is the titles from a PurchaseItemList, and
 * getView fills a new row with the title, cost, info and image at that position, then rescales the
 * row with LayoutScaler for the given activity.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Each list entry is a title. Position indexes into all four PurchaseItemList arrays, so they must be
 * at least as long as the titles.
 */
class PurchaseAdapter extends ArrayAdapter<String> {

    private PurchaseItemList items;
    private Activity activity;

    public PurchaseAdapter(Context context, Activity activity, PurchaseItemList items) {
        // The title array becomes the adapter's backing list, so the number of titles sets the row
        // count and the positions getView receives.
        super(context, R.layout.custom_row_in_app_purchase,items.getTitles());
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the row gets the parent's layout params without being added to
        // it. convertView is not reused, so each call inflates and scales a new row.
        View customView = layoutInflater.inflate(R.layout.custom_row_in_app_purchase, parent, false);

        TextView title = (TextView) customView.findViewById(R.id.myTitle);
        TextView cost = (TextView) customView.findViewById(R.id.textCost);
        TextView info = (TextView) customView.findViewById(R.id.textInfo);
        ImageView image = (ImageView) customView.findViewById(R.id.imageInfoPage);
        title.setText(items.getTitle(position));
        cost.setText(items.getCost(position));
        info.setText(items.getInfo(position));
        image.setImageResource(items.getImageResource(position));


        View sv = customView.findViewById(R.id.inAppPurchaseRowContainer);
        new LayoutScaler(activity, sv).scaleViews();
        return customView;
    }
}
