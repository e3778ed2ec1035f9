/*
 * Sets up a home-screen widget whose icon opens MainActivity, and records in static flags that the
 * widget is active.
 */
package com.lannonia.ledtorche;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WatchWidget  extends AppWidgetProvider {

    static Boolean widgetActive = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        try {
            RemoteViews remoteViews = new RemoteViews(context
                    .getPackageName(), R.layout.widget_lay);

            // Each widget update resets these MainActivity statics: the widget is marked enabled
            // and the torch is recorded as off.
            MainActivity.widgetEnabled = true;
            MainActivity.torchOn = false;
            widgetActive = true;

            Intent launchIntent = new Intent(context, MainActivity.class);
            launchIntent.setAction("callActivity");

            // With request code 0 and flags 0, every widget instance shares one PendingIntent.
            PendingIntent launchPendingIntent = PendingIntent.getActivity(
                    context, 0, launchIntent, 0);

            remoteViews.setOnClickPendingIntent(R.id.iconwid,
                    launchPendingIntent);

            // Updating by ComponentName sends the same views to every instance of this provider,
            // so appWidgetIds is not read.
            appWidgetManager.updateAppWidget(new ComponentName(context,
                    WatchWidget.class), remoteViews);

        } catch (Exception e) {
        }
    }
}
