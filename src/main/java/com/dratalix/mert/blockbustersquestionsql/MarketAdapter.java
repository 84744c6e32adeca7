/*
 * Shows one list row per market item, filling each row's title, description, price and image from
 * MarketItems at the same position. The superclass is given the titles list, so that list's size
 * sets the row count and every position indexes into MarketItems.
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
 * Custom Adapter class to display market info and items in a list display.
 */

class MarketAdapter extends ArrayAdapter<String> {

    private MarketItems marketItems;
    private Activity activity;

    public MarketAdapter(Context context, MarketItems marketItems, Activity activity) {
        super(context, R.layout.custom_row_market, marketItems.getTitles());
        this.activity = activity;
        this.marketItems = marketItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and scales it with LayoutScaler against the activity, so
        // every row is sized the same way whether it is new or scrolled back into view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_market, parent, false);

        TextView title = (TextView) v.findViewById(R.id.myTitle);
        TextView info = (TextView) v.findViewById(R.id.myInfo);
        TextView cost = (TextView) v.findViewById(R.id.textCost);
        ImageView image = (ImageView) v.findViewById(R.id.imageInfoPage);

        title.setText(marketItems.getName(position));
        info.setText(marketItems.getInfo(position));
        cost.setText("" + marketItems.getPrice(position));
        image.setImageResource(marketItems.getImageResource(position));

        LayoutScaler scaler = new LayoutScaler(activity, v.findViewById(R.id.marketRowContainer));
        scaler.scaleViews();

        return v;
    }
}
