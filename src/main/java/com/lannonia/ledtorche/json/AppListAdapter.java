/*
 * Binds a list of AppInfo to recycled row views: getView inflates a row only when none is offered,
 * then refills every field and replaces the button's listener for the current position.
 */
package com.lannonia.ledtorche.json;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonia.ledtorche.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A row per app: icon, name, rating, downloads and a button that opens the app's store page.
 */
public class AppListAdapter extends BaseAdapter {

    Context context;
    ArrayList<AppInfo> apps;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        // Keeps the caller's list itself, so later changes to it reach the adapter once the list
        // view is told the data changed.
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // convertView is a row from an earlier position and is reused as it is, so every field
        // below must be set on each call.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row, parent, false);
        }
        final AppInfo app = apps.get(position);
        Picasso.with(context).load(app.getIcon()).into((ImageView) row.findViewById(R.id.app_icon));
        ((TextView) row.findViewById(R.id.app_name)).setText(app.getName());
        ((TextView) row.findViewById(R.id.app_rating)).setText(app.getRating());
        ((TextView) row.findViewById(R.id.app_downloads)).setText(app.getDownloads());
        Button download = (Button) row.findViewById(R.id.btn_download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("market://details?id=%1$s", app.getPackageName())));
                // FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not be an
                // Activity.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
            }
        });
        return row;
    }
}
