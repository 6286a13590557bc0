/*
 * Shows a weather forecast for a city the user picks from a spinner. onCreate restores the last
 * city from application storage, fetches its forecast if a code was saved, and requests the city
 * list. The list reply is a JSON object mapping city names to codes, and its names are sorted in
 * Turkish order to fill the spinner. Picking a city looks up its code, fetches the forecast and
 * saves both values. The forecast reply becomes Weather items labelled with day names and drawable
 * ids, and the first item also sets the header image.
 */
package com.daltetor.rotahaber.android.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Adapter.MasterAdapter;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.Weather;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends MasterFragment {

    private View rootView;
    private Spinner spinner;
    private ListView listView;
    private ImageView imageView;

    private MasterAdapter adapter;
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Name-to-code map from the city-list reply; the spinner listener reads it, so it is only
     * usable once that reply has been parsed.
     */
    private JSONObject cityObjects;
    private String cityName, cityCode;
    private NewsApplication app;
    /**
     * Three copies of the week starting with Sunday, so a start index of DAY_OF_WEEK minus one, at
     * most 6, plus six more days stays inside the 21 entries; Saturday uses indices 6 to 12.
     */
    private String[] days = {"Pazar","Pazartesi","Salı","Çarşamba","Perşembe","Cuma","Cumartesi",
                          "Pazar","Pazartesi","Salı","Çarşamba","Perşembe","Cuma","Cumartesi",
                          "Pazar","Pazartesi","Salı","Çarşamba","Perşember","Cuma","Cumartesi"};
    public static WeatherFragment newInstance() {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public WeatherFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }

        // The keys cityCode and cityName read here are the ones the spinner listener writes, so
        // the last chosen city comes back on the next visit.
        app = (NewsApplication) getActivity().getApplication();

        cityCode = app.getStringData("cityCode");
        cityName = app.getStringData("cityName");

        // The forecast is fetched at once only when a city was saved before; otherwise it waits
        // for a spinner selection.
        if(!cityCode.isEmpty())
            getCityWeather(cityCode);
        adapter = new MasterAdapter(getActivity(), items, ListType.WEATHER);

        getCityList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather, container, false);
            spinner = (Spinner) rootView.findViewById(R.id.spinner);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            listView = (ListView) rootView.findViewById(R.id.listView);

            listView.setAdapter(adapter);

            initClick();
            // When the city list has already arrived, the spinner is filled immediately; otherwise
            // the list is requested again and requestResponseCityList fills the spinner when it
            // arrives.
            if(cityList.size() != 0 ){
                setSpinnerAdapter();
            }else{
                getCityList();
            }
        }

        GAHelper.sendView("Hava Durumu");

        return rootView;
    }

    public void initClick(){

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The spinner adapter is built straight from cityList, so the selected position
                // maps directly to a name.
                cityName = cityList.get(position);
                try {
                    // If the name is missing from cityObjects, getString throws and neither the
                    // fetch nor the save happens.
                    cityCode = cityObjects.getString(cityName);
                    getCityWeather(cityCode);
                    app.saveData("cityCode",cityCode);
                    app.saveData("cityName",cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setSpinnerAdapter(){
        if (isAdded()) {

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, cityList);

        spinner.setAdapter(spinnerArrayAdapter);

        // Restores the saved city as the selection; selection changes go through the listener set
        // in initClick.
        if(!cityName.isEmpty()){
           spinner.setSelection(cityList.indexOf(cityName));
        }
        }
    }

    private DidGetResponse requestResponseCityList = new DidGetResponse() {
        @Override
        public void response(String result, boolean withErrors) {
            if (withErrors) {
                Utils.showErrorMessage(NewsApplication.getInstance());
            } else {
                if (result != null && !result.isEmpty()) {

                    try {
                        // Only the object's keys, the city names, go into cityList; their codes
                        // stay in cityObjects for lookup on selection.
                        cityObjects = new JSONObject(result);
                        JSONArray jsonArray = cityObjects.names();
                        cityList = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            cityList.add(jsonArray.getString(i));
                        }

                        // A Turkish collator orders letters such as Ç, İ and Ş among their Turkish
                        // neighbours instead of by raw character code, so Çanakkale sorts before
                        // Denizli rather than after Zonguldak.
                        Collator tr = Collator.getInstance(new Locale("tr"));
                        Collections.sort(cityList,tr);

                        setSpinnerAdapter();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // The indicator closes on every path, including errors and JSON parse failures.
            dismissIndicator();
        }
    };

    public void getCityList(){
        showIndicator(R.string.please_wait);

        Connections.getCityList(requestResponseCityList);
    }

    public void getCityWeather(String cityId){
        showIndicator(R.string.please_wait);

        Connections.getWeatherForCity(cityId,requestResponse);
    }

    private DidGetResponse requestResponse = new DidGetResponse() {
        @Override
        public void response(String result, boolean withErrors) {
            if (withErrors) {
                Utils.showErrorMessage(NewsApplication.getInstance());
            } else {
                // A body of the literal text null is treated like an empty one, leaving the
                // current forecast in place.
                if (result != null && !result.isEmpty() && !result.equals("null")) {
                    Gson gson = new Gson();

                    Weather[] weatherForecast = gson.fromJson(result, Weather[].class);
                    items.clear();
                    items.addAll(Arrays.asList(weatherForecast));

                    // day names for the next seven days, starting from today
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                    ArrayList<String> dayArr = new ArrayList<>();
                   // day is decremented first, turning the 1-based DAY_OF_WEEK into an index, and
                   // the bound uses the decremented value. For example, Wednesday gives 4, so i
                   // runs from 3 to 9: Çarşamba through Salı.
                   for(int i = --day; i < (day + 7) ; i++){
                        dayArr.add(days[i]);
                   }

                    // Each forecast is paired by position with dayArr, which holds seven names, so
                    // the reply is expected to list at most seven days.
                    for(int i = 0; i < items.size() ; i++){
                        Weather weather = (Weather)items.get(i);
                        weather.day = dayArr.get(i);
                        if(i == 0 && imageView != null && isAdded()){
                            // The first entry, today's, also sets the header background, the
                            // drawable named "w" + image + "_bg", while the screen shows.
                            imageView.setImageDrawable(
                                    getResources().getDrawable(getResources().getIdentifier("w"+weather.getImage()+"_bg","drawable", getActivity().getPackageName()))
                            );
                        }
                        // The icon id is resolved by name from R.drawable, so an image value of,
                        // say, 3 needs a drawable named w3.
                        weather.imageId = Utils.getResId("w"+weather.getImage(),R.drawable.class);
                    }


                    adapter.notifyDataSetChanged();
                }
            }
            dismissIndicator();
        }
    };
}
