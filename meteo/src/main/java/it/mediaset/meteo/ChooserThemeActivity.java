/*
 * Shows the themes of one category as swipeable preview pages, with a horizontal title strip and a
 * dot indicator, over the same dimmed background, and saves the theme on the current page when the
 * choose button is pressed. onCreate reads the background path, the category label and the theme
 * list from the extras, binds the views and the title adapter, and wires the buttons. paintThemes,
 * run from onStart, builds one ThemeFragment for each theme with a non-empty preview, then
 * attaches the pager and the indicator. Because themes without a preview get no page, themeAtPage
 * maps a page number back to its theme; both the choose button and onPageSelected rely on it.
 * closeDialog(true) reports RESULT_OK, which makes the calling category screen close too.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import it.mediaset.meteo.adapter.CategoryThemeItemListAdapter;
import it.mediaset.meteo.adapter.ThemeAdapter;
import it.mediaset.meteo.adapter.ThemeTitleAdapter;
import it.mediaset.meteo.fragment.ThemeFragment;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.model.entity.CategoryTheme;
import it.mediaset.meteo.model.entity.Theme;
import it.mediaset.meteo.util.ImageUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Receives page callbacks through the indicator, which paintThemes registers this activity on.
 */
public class ChooserThemeActivity extends BaseActivity  implements ViewPager.OnPageChangeListener {
    private LinearLayout mBackgroundActivity=null;
    private RecyclerView mRecycleViewCategoryTheme=null;
    private CategoryThemeItemListAdapter mCategoryThemeItemListAdapter=null;
    private ArrayList<CategoryTheme> mListcategoryTheme=null;
    private static final String TAG = "CategoryThemeActivity";


    private ViewPager mViewPagerTheme=null;
    private CirclePageIndicator mCirclePageIndicatorTheme=null;
    private RecyclerView mRecycleViewTitleTheme=null;
    /**
     * Full theme list from the extras, including entries that get no page; page numbers and
     * indexes into this list can therefore differ.
     */
    private ArrayList<Theme> mListTheme=null;
    private FragmentManager mFragmentManager = null;
    private ThemeAdapter mThemeAdapter = null;
    private ThemeTitleAdapter mThemeTitleAdapter=null;
    private Toolbar mToolbar =null;
    private ImageButton imageButtonClose = null;
    private ImageButton imageButtonChooseTheme = null;
    private  int prevPositionOffsetPixels = 0;
    private int prevXScroll=0;
    private int currentScroll=0;
    private int direction=1;
    private boolean startScroll=false;
    /**
     * Category label from the "theme" extra, used in fragment arguments and analytics screen
     * names; it stays "" when the extras lack the background path.
     */
    private String mThemeTitle="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }

        setContentView(R.layout.activity_theme);
        mBackgroundActivity=(LinearLayout)findViewById(R.id.backgroundActivity);
        mViewPagerTheme = (ViewPager)findViewById(R.id.viewPagerTheme);
        mRecycleViewTitleTheme=(RecyclerView) findViewById(R.id.recycleViewTitleTheme);
        mCirclePageIndicatorTheme= (CirclePageIndicator)findViewById(R.id.circlePageIndicatorTheme);

        mToolbar =(Toolbar) findViewById(R.id.toolbar_choose_theme);
        imageButtonClose = (ImageButton) mToolbar.findViewById(R.id.toolbar_close);
        imageButtonChooseTheme= (ImageButton) findViewById(R.id.buttonChooseTheme);

        Bundle extras = getIntent().getExtras();
        String mFileBackground;
        if (extras != null) {
                // All extras are read only when "pathImageBackground" is present; without it
                // mListTheme stays null, and paintThemes adds no pages.
                if (extras.containsKey("pathImageBackground")) {
                    mFileBackground = extras.getString("pathImageBackground");
                    mThemeTitle =extras.getString("theme");
                    // The instanceof check guards the cast, but the element type is not checked,
                    // so the cast to ArrayList<Theme> is unchecked.
                    if (extras.containsKey("themes") && extras.getSerializable("themes") instanceof ArrayList) {
                        mListTheme = (ArrayList<Theme> )extras.getSerializable("themes");
                    }

                    Bitmap bitmap = ImageUtil.loadBitmapFromFile(mFileBackground);

                    BitmapDrawable draw = new BitmapDrawable(getResources(), bitmap);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        mBackgroundActivity.setBackground(draw);
                    } else {
                        mBackgroundActivity.setBackgroundDrawable(draw);
                    }
                    if(bitmap!=null && bitmap.isRecycled()){
                       bitmap.recycle();
                    }
                }
        }
        // Same dark-grey MULTIPLY dimming as on the category screen.
        PorterDuffColorFilter greyFilter = new PorterDuffColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        mBackgroundActivity.getBackground().setColorFilter(greyFilter);

        mRecycleViewTitleTheme.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        // The title adapter is created even for a null list, but it is attached to the strip only
        // when a list exists.
        mThemeTitleAdapter=new ThemeTitleAdapter(this,mListTheme);
        if(mListTheme!=null) {
            mRecycleViewTitleTheme.setAdapter(mThemeTitleAdapter);
        }
        mFragmentManager = getSupportFragmentManager();
        mThemeAdapter = new ThemeAdapter(mFragmentManager);
        // The pager is given to the adapter before any fragment is added; fragments are added
        // later in paintThemes.
        mThemeAdapter.setPager(mViewPagerTheme);

        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                closeDialog(false);
            }
        });
        imageButtonChooseTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // paintThemes adds no page for themes without a non-empty preview, so the
                // page position is mapped back to its theme.
                int currentItem=mViewPagerTheme.getCurrentItem();
                // The guarded lookup yields null when there is no list or no page maps to a theme;
                // in that case no theme id is saved, yet closeDialog(true) still reports OK to the
                // caller.
                Theme theme=(mListTheme!=null && currentItem>-1) ? themeAtPage(currentItem) : null;
                if(theme!=null){
                    // Stores the theme's val as the current theme id through MeteoUtil, using the
                    // base context.
                    MeteoUtil.setActualThemeId(getBaseContext(),theme.val);
                    AnalyticsManager.evnClickChooseTheme(theme.lbl);
                }

                closeDialog(true);

            }
        });

        AnalyticsManager.screen("scegli tema",mThemeTitle);
    }

        /**
         * Runs on every onStart, so the adapter is cleared first to avoid duplicate pages when the
         * screen becomes visible again; for themes [A, B with empty preview, C], the pages are A
         * and C.
         */
        private void  paintThemes() {
            if (mListTheme != null && !mListTheme.isEmpty()) {
                mViewPagerTheme.invalidate();
                mThemeAdapter.clearAll();
                mViewPagerTheme.setPageMargin(0);
                // Keeps up to three pages on each side of the current one alive instead of
                // recreating them.
                mViewPagerTheme.setOffscreenPageLimit(3);
                if (mListTheme != null) {
                    for (int i = 0; i < mListTheme.size(); i++) {
                        Theme theme = mListTheme.get(i);
                        if (theme != null && theme.preview != null && !theme.preview.isEmpty()) {
                            ThemeFragment themeFragment = new ThemeFragment();
                            Bundle fragmentArguments = new Bundle();
                            fragmentArguments.putString("imageTheme", theme.preview);
                            fragmentArguments.putString("theme", mThemeTitle);
                            themeFragment.setArguments(fragmentArguments);
                            mThemeAdapter.add(themeFragment);
                        }
                    }
                }
                mViewPagerTheme.setAdapter(mThemeAdapter);
                // Each rebuild resets the pager to the first page, so returning to the screen
                // shows the first preview again.
                mViewPagerTheme.setCurrentItem(0);
                mCirclePageIndicatorTheme.setViewPager(mViewPagerTheme);
                mCirclePageIndicatorTheme.setOnPageChangeListener(this);
            }
        }

    /**
     * Counts down page over the themes that have a non-empty preview; page-- compares before it
     * decrements. For [A, B without preview, C] and page 1: A leaves page at 0, B is skipped
     * without a decrement, and C matches and is returned. It returns null when page is past the
     * last preview, and it needs mListTheme to be non-null.
     */
    private Theme themeAtPage(int page) {
        for (Theme theme : mListTheme) {
            if (theme != null && theme.preview != null && !theme.preview.isEmpty() && page-- == 0) {
                return theme;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
      // Pages are built here rather than in onCreate, so they are rebuilt each time the activity
      // starts.
      paintThemes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Same back-key handling as the category screen; closing here never reports a theme change.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Takes the back button and closes the dialog.

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            closeDialog(false);
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeDialog(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button closes the dialog without changing the theme.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeDialog(false);
                break;
        }
        return true;
    }

    /**
     * With false, no result is set, so the caller receives the default RESULT_CANCELED; with true,
     * RESULT_OK is sent with an empty intent, and the caller only checks the code.
     */
    public void closeDialog(boolean hasChangeTheme) {
         Intent returnIntent = new Intent();
        if(hasChangeTheme) {

            setResult(Activity.RESULT_OK, returnIntent);
        }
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
     * Scroll progress is not used; only page selection matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        /**
         * Converts the page number into an index in the full list so the highlighted title matches
         * the visible preview; in the example above, page 1 is C, so index 2 is highlighted.
         */
        @Override
        public void onPageSelected(int position) {
            if (mThemeTitleAdapter != null) {
                int index = mListTheme.indexOf(themeAtPage(position));
                mThemeTitleAdapter.setIndexSelected(index);
                mThemeTitleAdapter.notifyDataSetChanged();
                currentScroll=position;

                // Scrolls the title strip to the list index, while the analytics name below uses
                // the page number.
                mRecycleViewTitleTheme.smoothScrollToPosition(index);
                AnalyticsManager.screen("scegli tema", mThemeTitle + "-" + position);
            }
        }

        /**
         * Scroll state changes are not used.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

}
