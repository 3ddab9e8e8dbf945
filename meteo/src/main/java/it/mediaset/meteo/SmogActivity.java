/*
 * Shows the smog forecast for one Location passed in the intent extra mLocation. The header takes
 * a blurred background from ShareData keyed by the location id, sets the location name on the
 * title and its shadow copy, and hooks a CollapsibleAppBarTitleListener to the app bar so the
 * title follows its collapse. The location's listForecast feeds a SmogAdapter in a vertical
 * RecyclerView. Both the close button and the system back leave with a slide-out-right animation.
 */
package it.mediaset.meteo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.mediaset.meteo.adapter.SmogAdapter;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.listener.CollapsibleAppBarTitleListener;
import it.mediaset.meteo.model.entity.Location;

public class SmogActivity extends AppCompatActivity {
    private static final String TAG = "SmogActivity";
    private Location mLocation;
    private TextView mTitle;
    private ImageView mBackgroundImage;
    private AppBarLayout mAppBar;
    private LinearLayout mTitleContainer;
    private TextView mShadowTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smog);
        setStatusBarTranslucent(true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        ImageView close = findViewById(R.id.close_smog);
        mBackgroundImage = (ImageView) findViewById(R.id.blurbackground);
        mAppBar = (AppBarLayout) findViewById(R.id.smog_appbar);
        mTitleContainer = (LinearLayout) findViewById(R.id.smog_title_container);
        mShadowTitle = findViewById(R.id.smog_city_shadow);
        RecyclerView recyclerView = findViewById(R.id.smog_recyclerview);

        Intent intent = getIntent();

        if(intent!= null){
            // May stay null when the extra is absent; the code below falls back to defaults
            // instead of failing.
            mLocation = (Location)intent.getSerializableExtra("mLocation");
        }

        // With no location the blur is looked up under an empty id.
        String locId = mLocation == null ? "" : mLocation.id;
        Bitmap blur = ShareData.getInstance().getUriBlur( locId );
        android.graphics.drawable.Drawable dr = null;
        // With no stored blur or no image view the header keeps its layout background.
        if (mBackgroundImage != null && blur != null) {
            dr = new BitmapDrawable(getResources(), blur);
            mBackgroundImage.setImageDrawable(dr);

            if(blur.isRecycled()){
                blur.recycle();
            }
        }

        setSupportActionBar(toolbar);
        try{
            // A missing action bar only logs a warning; the toolbar title is hidden so the custom
            // title views are the only ones shown.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }catch(NullPointerException nex){
            Log.w(TAG, "Error in Tootlbar widget");
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the close button gets the same exit animation as
                // the back key.
                onBackPressed();
            }
        });

        // Both title views get the same text; without a location the brand name is shown.
        String locTitle = mLocation == null ? "Meteo.it" : mLocation.name;
        mTitle.setText(locTitle);
        mShadowTitle.setText(locTitle);

        // Largest and smallest title size and padding, in pixels, handed to the listener for the
        // expanded and collapsed app bar.
        int titleMaxSize = getResources().getDimensionPixelSize( R.dimen.title_max_size );
        int titleMinSize = getResources().getDimensionPixelSize( R.dimen.title_min_size );
        int paddingMax = getResources().getDimensionPixelSize( R.dimen.padding_max );
        int paddingMin = getResources().getDimensionPixelSize( R.dimen.padding_min );

        CollapsibleAppBarTitleListener collapsible = new CollapsibleAppBarTitleListener(
                mTitleContainer, mTitle, null,
                titleMaxSize, titleMinSize,
                paddingMax, paddingMin );

        // The app bar reports each vertical offset change to the listener, which resizes the title
        // container between these bounds.
        mAppBar.addOnOffsetChangedListener( collapsible );
        // Starts fully expanded, with animation, so the title begins at its largest size.
        mAppBar.setExpanded(true, true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Without a location the adapter receives null instead of a forecast list.
        SmogAdapter adapter = new SmogAdapter(mLocation==null?null:mLocation.listForecast);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the finishing screen slides out right while the previous one stays
        // still.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);
    }//onBackPressed()

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        // Lets the layout and blurred background extend under a see-through status bar.
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }//setStatusBarTranslucent()
}
