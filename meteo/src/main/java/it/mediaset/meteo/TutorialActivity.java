/*
 * Shows a four-page swipeable tutorial, with a circle page indicator under the pager and a close
 * button. onCreate looks up the pager and indicator and creates a fragment adapter. onStart then
 * fills the adapter with one TutorialFragment per page, and it does this only on the first start,
 * which the mJustStarted flag tracks. The close button, the back key and the home menu item all
 * end in closeDialog, which finishes the activity with a slide-down animation. Only the close
 * button reports RESULT_OK.
 */
package it.mediaset.meteo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import it.mediaset.meteo.adapter.CategoryThemeItemListAdapter;
import it.mediaset.meteo.adapter.ItemTutorial;
import it.mediaset.meteo.adapter.ThemeTitleAdapter;
import it.mediaset.meteo.adapter.TutorialAdapter;
import it.mediaset.meteo.fragment.TutorialFragment;
import it.mediaset.meteo.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TutorialActivity extends AppCompatActivity {

    private static final String TAG = "CategoryThemeActivity";

    private CategoryThemeItemListAdapter mCategoryThemeItemListAdapter = null;
    private ArrayList<ItemTutorial> mListItemTutorial = null;

    private ViewPager mViewPagerTheme = null;
    private CirclePageIndicator mCirclePageIndicatorTheme = null;
    private FragmentManager mFragmentManager = null;

    private TutorialAdapter mTutorialAdapter = null;
    private ThemeTitleAdapter mThemeTitleAdapter = null;

    /**
     * Stays false until the first onStart has built the pages, so later onStart calls on the same
     * instance do not add the fragments a second time.
     */
    private boolean mJustStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.splash_bg);
        setContentView(R.layout.activity_tutorial);

        mViewPagerTheme = (ViewPager) findViewById(R.id.viewPagerTutorial);
        mCirclePageIndicatorTheme = (CirclePageIndicator) findViewById(R.id.circlePageIndicatorTutorial);
        mFragmentManager = getSupportFragmentManager();
        mTutorialAdapter = new TutorialAdapter(mFragmentManager);
        mTutorialAdapter.setPager(mViewPagerTheme);

        // Adding FLAG_TRANSLUCENT_STATUS lets the layout draw underneath the status bar.
        setStatusBarTranslucent(true);

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passing true makes closeDialog set RESULT_OK before finishing.
                TutorialActivity.this.closeDialog(true);
            }
        });
    }

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Builds one fragment per entry in descriptions. Each fragment gets its index as a string
     * under "mId" and a serializable ItemTutorial under "itemTutorial", and mListItemTutorial
     * keeps the same items in the same order.
     */
    private void paintTutorial() {
        if (mListItemTutorial != null) {
            mListItemTutorial.clear();
        }

        mListItemTutorial = new ArrayList<>();

        mViewPagerTheme.setPageMargin(0);
        // With four pages, a limit of 3 keeps every page alive wherever the user is, because no
        // page is more than three positions from any other.
        mViewPagerTheme.setOffscreenPageLimit(3);

        // images and descriptions are paired by index. The loop runs over descriptions.length, so
        // images must have at least as many entries.
        int[] images = new int[]{R.drawable.tutorial1_swipe, R.drawable.tutorial1_scroll, R.drawable.tutorial3_locations, R.drawable.tutorial4_notifications};


        int[] descriptions = new int[]{R.string.tutorial_description_2, R.string.tutorial_description_1, R.string.tutorial_description_3, R.string.tutorial_description_4};

        if (mViewPagerTheme != null) {


            for (int i = 0; i < descriptions.length; i++) {
                final TutorialFragment f = new TutorialFragment();
                Bundle args = new Bundle();
                ItemTutorial item = new ItemTutorial();
                item.idImage = images[i];
                item.description = this.getString(descriptions[i]);

                // Produces the strings "0" through "3".
                args.putString("mId", i + "");
                args.putSerializable("itemTutorial", item);
                f.setArguments(args);
                mTutorialAdapter.add(f);

                mListItemTutorial.add(item);
            }
        }
        mViewPagerTheme.setAdapter(mTutorialAdapter);
        mViewPagerTheme.setCurrentItem(0);
        // The indicator is bound after the adapter is set so that it reads the final page count.
        mCirclePageIndicatorTheme.setViewPager(mViewPagerTheme);

    }


    @Override
    public void onStart() {
        super.onStart();
        if (!mJustStarted) {
            paintTutorial();
            mJustStarted = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, the back press closes the tutorial and still falls through to super. From
        // ECLAIR on, it is consumed by returning true. Requiring a repeat count of 0 ignores the
        // auto-repeat events sent while the key is held down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            closeDialog(false);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            closeDialog(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                closeDialog(false);
                break;
            default:
                break;
        }
        // Reports every item as handled, including ids that the switch does not match.
        return true;
    }

    /**
     * When isSuccess is false no result is set, so the caller gets the activity's default result.
     * overridePendingTransition runs after finish so that the exit uses the slide-out-down
     * animation.
     */
    public void closeDialog(boolean isSuccess) {
        final Intent data = new Intent();
        if (isSuccess) {
            this.setResult(Activity.RESULT_OK, data);
        }
        this.finish();
        this.overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down);
    }
}
