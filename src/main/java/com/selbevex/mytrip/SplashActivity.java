package com.selbevex.mytrip;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selbevex.mytrip.API.AppPreferences;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.tools.MetaDataLoader;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The app's start: the saved customer stands for the sign-in, and MetaDataLoader's chain opens
 * HomeActivity, or RideActivity when the customer has a live trip.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no customer was saved.
        Global.customer = AppPreferences.getCustomer(this);
        MetaDataLoader.getInstance().getMetaData(this, null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap lets Calligraphy apply its fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
