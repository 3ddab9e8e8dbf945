/*
 * Shows a list of theme categories, fetched as JSON over the network, on top of a dimmed
 * background image passed in by the caller, and opens a second screen for choosing a theme inside
 * the tapped category. onCreate binds the views and applies the background, then calls
 * loadCategoryTheme, which queues a Volley GET request. When the request succeeds, the "th" array
 * is parsed by Gson into mListcategoryTheme, and only then does paintCategories build the adapter.
 * Tapping a row starts ChooserThemeActivity for a result, passing the same background path, the
 * category's theme list and its label. An OK result from that screen is passed up to this screen's
 * caller, and this screen then finishes as well.
 */
package it.mediaset.meteo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.adapter.CategoryThemeItemListAdapter;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.listener.OnItemClickListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.model.entity.CategoryTheme;
import it.mediaset.meteo.model.entity.Theme;
import it.mediaset.meteo.request.MeteoJsonObjectRequest;
import it.mediaset.meteo.util.ImageUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CategoryThemeActivity extends BaseActivity {

    private LinearLayout mBackgroundActivity=null;
    private RecyclerView mRecycleViewCategoryTheme=null;
    private CategoryThemeItemListAdapter mCategoryThemeItemListAdapter=null;
    private ArrayList<CategoryTheme> mListcategoryTheme=null;
    /**
     * Path read from the "pathImageBackground" extra; kept so it can be forwarded unchanged to the
     * chooser screen, and stays null when the extra is absent.
     */
    private String mFileBackground=null;

    private Toolbar mToolbar =null;
    private ImageButton buttonClose = null;
    private static final String TAG = "CategoryThemeActivity";
    /**
     * Request code for the chooser launch; onActivityResult only reacts to results carrying this
     * code.
     */
    private final int REQUEST_CODE_THEME=2100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels below 16 the fullscreen window flag is set and then cleared straight away,
        // so the window ends up without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }
        setContentView(R.layout.activity_category_theme);
        mBackgroundActivity=(LinearLayout)findViewById(R.id.backgroundActivity);
        mRecycleViewCategoryTheme=(RecyclerView) findViewById(R.id.recycleViewCategoryTheme);
        // Vertical, non-reversed list; no adapter is attached here because the data only arrives
        // later from the network response.
        mRecycleViewCategoryTheme.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mToolbar=(Toolbar) findViewById(R.id.toolbar_category_theme);
        // The close button is looked up inside the toolbar view, not in the whole layout.
        buttonClose = (ImageButton) mToolbar.findViewById(R.id.toolbar_close);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
                   if (extras.containsKey("pathImageBackground")) {
                       mFileBackground=extras.getString("pathImageBackground");
                       Bitmap bitmap = ImageUtil.loadBitmapFromFile(mFileBackground);
                       BitmapDrawable draw = new BitmapDrawable(getResources(), bitmap);
                       // ICE_CREAM_SANDWICH_MR1 is API 15, so setBackground is used from API 16
                       // on, and the older setBackgroundDrawable below that.
                       if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                           mBackgroundActivity.setBackground(draw);
                       } else {
                           mBackgroundActivity.setBackgroundDrawable(draw);
                       }
                   }
             }

        // MULTIPLY with DKGRAY (0xFF444444) scales each colour channel by 0x44/0xFF, so a white
        // pixel becomes 0x444444 and the whole background is darkened.
        PorterDuffColorFilter greyFilter = new PorterDuffColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            mBackgroundActivity.getBackground().setColorFilter(greyFilter);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                closeDialog();
            }
        });
        // The request is asynchronous, so the list stays empty until the response is delivered.
        loadCategoryTheme();
        AnalyticsManager.screen("scegli tema");

    }
    /**
     * Does nothing for a null or empty list, so a category without themes opens no chooser; the
     * list travels as a Serializable extra, which the chooser reads back with getSerializable.
     */
    private void openChooserTheme(ArrayList<Theme> listTheme,String nameCategory){
        if (listTheme != null && !listTheme.isEmpty()) {
            Intent intent = new Intent(CategoryThemeActivity.this, ChooserThemeActivity.class);
            intent.putExtra("pathImageBackground",mFileBackground);
            intent.putExtra("themes",  listTheme);
            intent.putExtra("theme", nameCategory);
            // Started for a result so that the chooser's outcome reaches onActivityResult below.
            startActivityForResult(intent, REQUEST_CODE_THEME);
            overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);

        }
    }
    /**
     * Builds a new adapter on every call; the click position indexes mListcategoryTheme directly
     * because the adapter was built from that same list.
     */
    private void paintCategories(){
             if (mListcategoryTheme != null && !mListcategoryTheme.isEmpty()) {
                 mCategoryThemeItemListAdapter = new CategoryThemeItemListAdapter(this, mListcategoryTheme);
                 mRecycleViewCategoryTheme.setAdapter(mCategoryThemeItemListAdapter);
                 mCategoryThemeItemListAdapter.setOnItemClickListener(new OnItemClickListener() {
                     @Override
                     public void onItemClick(View view, int position) {
                        CategoryTheme categoryTheme=  mListcategoryTheme.get(position);
                         if (categoryTheme!=null) {
                             openChooserTheme(categoryTheme.ch,categoryTheme.lbl);
                         }
                     }
                 });
             }
    }
        /**
         * Reads the URL from the "themes" key of RTIConfig's configuration and falls back to a
         * built-in default when the key is missing; any exception, including one from setup, is
         * caught and printed, so the screen then simply shows no list.
         */
        public void loadCategoryTheme() {

        try {

            // setup has to run before configuration is read on the next line.
            RTIConfig.setup(this);
            String urlThemes = "";
            if (RTIConfig.configuration.containsKey("themes")) {
                urlThemes = RTIConfig.configuration.get("themes").toString();
            } else {
                urlThemes = "http://apps.forecast.example/app/theme/themes.json";
            }

            if (urlThemes!=null && !urlThemes.equalsIgnoreCase("")) {
                MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(
                        new MeteoJsonObjectRequest(  MeteoJsonObjectRequest.Method.GET,urlThemes, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject dataJsonObject) {

                                        // A response without a "th" key is ignored, and the list
                                        // keeps its previous value.
                                        if (dataJsonObject != null && dataJsonObject.has("th")) {
                                            try {
                                                // The TypeToken keeps the generic element type, so
                                                // Gson builds CategoryTheme objects rather than a
                                                // list of generic maps.
                                                Type listType = new TypeToken<ArrayList<CategoryTheme>>() {}.getType();
                                                Gson gson = new Gson();
                                                // The array is turned back into text because Gson
                                                // parses JSON strings, not org.json objects.
                                                String themesString =dataJsonObject.getJSONArray("th").toString();
                                                mListcategoryTheme = gson.fromJson(themesString, listType);
                                                paintCategories();
                                            } catch (Exception e) {
                                                // A parse failure is only printed, and the screen is
                                                // left without categories.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // Network errors are only logged; no retry is made and the
                                        // list stays empty.
                                        Log.e(TAG, "Error to Retrieve Categoty THEME");
                                    }
                                }
                        ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Only the first press of the back key (repeat count 0) closes the screen; from API 5 on, the
     * event is consumed by returning true, while older versions close and still pass the event on
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Takes the back button and closes the dialog.

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            closeDialog();
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every item selection returns true, including ids other than Home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button closes the dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeDialog();
                break;
        }
        return true;
    }

    /**
     * overridePendingTransition is called right after finish so the exit slides out to the right
     * while the screen underneath stays still.
     */
    @Override
    public void closeDialog() {
        finish();
        overridePendingTransition(R.anim.no_animation,R.anim.slide_out_right);
    }

    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
    /**
     * When the chooser returns OK, the same result is reported to this screen's caller and this
     * screen finishes, so both screens close together; a cancelled chooser leaves the category
     * list open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_THEME:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
