/*
 * Lists weather alerts, one row per alert, reading each row's title, description, start time and
 * expiry straight from a shared FIOAlerts by position.
 */
package com.AlsaVo.LucidWeather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dme.forecastiolib.FIOAlerts;

public class AlertAdapter extends ArrayAdapter<String> {

    private Context context;
    private FIOAlerts fioAlerts;

    public AlertAdapter(Context context, FIOAlerts fioAlerts) {
        // The array holds only nulls and serves to set the row count to NumberOfAlerts(); getView
        // never reads its items. Three alerts give a three-element array and three rows.
        super(context, R.layout.detail_list, new String[fioAlerts.NumberOfAlerts()]);

        this.context = context;
        this.fioAlerts = fioAlerts;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, from alert_list rather than the layout passed to
        // super.
        View rowView = inflater.inflate(R.layout.alert_list, parent, false);

        TextView Title = (TextView) rowView.findViewById(R.id.textViewAlertTitle);
        TextView Body = (TextView) rowView.findViewById(R.id.textViewAlertBody);
        TextView Starts = (TextView) rowView.findViewById(R.id.textViewAlertStarts);
        TextView Expires = (TextView) rowView.findViewById(R.id.textViewAlertExpires);

        Title.setText(fioAlerts.getAlertTitle(position));
        Body.setText(fioAlerts.getAlertDescription(position));
        Starts.setText(fioAlerts.getAlertTime(position));
        Expires.setText(fioAlerts.getAlertExpireTime(position));

        return rowView;
    }

}
