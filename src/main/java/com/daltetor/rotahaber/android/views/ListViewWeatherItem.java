/*
 * A list row for one day's Weather: the day name, an icon, a description, and the current, low and
 * high degrees. The Weather constructor inflates and fills the row, and update() rebinds an
 * existing row to another Weather.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.Weather;

public class ListViewWeatherItem extends LinearLayout {
    private TextView description, lowDegree, highDegree, mainDegree, dayName;
    private ImageView imageView;

    private Weather weather;
    private Context context;

    public ListViewWeatherItem(Context context) {
        super(context);
    }

    public ListViewWeatherItem(Context context, Weather weather) {
        super(context);
        this.weather = weather;
        this.context = context;
        init();
    }

    public ListViewWeatherItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewWeatherItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        // The layout is inflated only once. A row reused through update() just loads the new
        // values.
        if (description == null || dayName == null || mainDegree == null) {
            initView();
        }
        loadData();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.list_view_weather_item, this);

        description = (TextView) findViewById(R.id.description);
        lowDegree = (TextView) findViewById(R.id.lowDegree);
        highDegree = (TextView) findViewById(R.id.highDegree);
        imageView = (ImageView) findViewById(R.id.imageView);
        mainDegree = (TextView) findViewById(R.id.mainDegree);
        dayName = (TextView) findViewById(R.id.dayName);
    }

    private void loadData() {
        dayName.setText(weather.day);
        // The icon is looked up by name at run time. An image value of 3 looks for the drawable
        // "w3". getIdentifier returns 0 when no such drawable exists, and getDrawable then throws,
        // so each image value needs a matching drawable.
        imageView.setImageDrawable(getResources().getDrawable(
                getResources().getIdentifier("w" + weather.getImage(), "drawable", context.getPackageName())));
        description.setText(weather.getDesc());
        // Each of the three degree values is shown followed by " °".
        mainDegree.setText(weather.getDegree() + " °");
        lowDegree.setText(weather.getLow() + " °");
        highDegree.setText(weather.getHigh() + " °");
    }

    public void update(Weather weather) {
        this.weather = weather;
        init();
    }
}
