/*
 * Shows forecast alerts: setupList turns raw forecast data into a FIOAlerts and either attaches an
 * AlertAdapter to the alert list or clears the list's adapter and shows a no-alerts message. The
 * last parsed fio and fioAlerts stay in the fragment's fields.
 */
package com.AlsaVo.LucidWeather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dme.forecastiolib.FIOAlerts;
import dme.forecastiolib.ForecastIO;

public class AlertFragment extends Fragment {

    ForecastIO fio;
    FIOAlerts fioAlerts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alert_fragment, container, false);
    }


    /**
     * Looks views up through getActivity(), so it must run only while the fragment is attached and
     * after its layout is in the activity's view hierarchy; before that, the activity or a
     * looked-up view is null and this throws.
     */
    public void setupList(String raw){
        fio = new ForecastIO("YOUR_FORECAST_IO_API_KEY");
        fio.getForecast(raw);
        fioAlerts = new FIOAlerts(fio);

        ListView lv = (ListView) getActivity().findViewById(R.id.listViewAlert);

        TextView noAlerts = (TextView) getActivity().findViewById(R.id.textViewNoAlerts);


        // With zero alerts the list is emptied of any earlier alerts, and only the message is shown.
        if(fioAlerts.NumberOfAlerts() > 0){
            noAlerts.setVisibility(View.GONE);

            for(int i=0;i<fioAlerts.NumberOfAlerts();i++) {
                AlertAdapter aa = new AlertAdapter(getActivity(), fioAlerts);
                lv.setAdapter(aa);
            }


        }else{
            lv.setAdapter(null);
            noAlerts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
