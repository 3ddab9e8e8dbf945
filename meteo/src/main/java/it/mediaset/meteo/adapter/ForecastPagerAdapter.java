/*
 * Feeds a ViewPager with up to two text cards built from ThemeResponse objects: an optional
 * advertising card first, then an editorial card. The three-argument constructor fixes the page
 * list and the thereIsADV flag, which instantiateItem reads to choose what page 0 shows: icons,
 * title, show-more link and author row. Click listeners for sharing, going to the first card and
 * going to the second card come in through setters. Each page copies the listener reference when
 * it is built, so setters called later do not reach pages that already exist. maxHeight records
 * the tallest page laid out so far.
 */
package it.mediaset.meteo.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.R;
import it.mediaset.meteo.model.entity.ThemeResponse;
import it.mediaset.meteo.view.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ForecastPagerAdapter extends PagerAdapter {

    public static final int ADV = 0;
    public static final int EDITORIAL = 1;
    private Context mContext;

    // ArrayList of ThemeResponse that contain the text for every page, one ThemeResponse
    // represent one page.
    private ArrayList<ThemeResponse> themeResponses = new ArrayList<ThemeResponse>();

    /**
     * Set by setShareableLink and attached to the share icon of non-advertising pages, whose tag
     * holds that page's ThemeResponse.
     */
    private View.OnClickListener shareLink = null;

    /**
     * Set by setGoSecondCard and attached to the advertising card's see-phrase text and right
     * icon.
     */
    private View.OnClickListener goSecondCard = null;

    /**
     * Reads the URL from the clicked view's tag, which instantiateItem sets to the first H1
     * anchor's link. It opens the URL in a browser and then logs a click-adv analytics event
     * carrying the URL.
     */
    private View.OnClickListener showMoreExternalLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            if(!(url.startsWith("http://") || url.startsWith("https://")))
                url = "http://" + url;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A new-task flag lets startActivity work even when mContext is not an Activity.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                //open the link into a browser
                mContext.startActivity(browserIntent);
            }catch(ActivityNotFoundException e){
                // If no app can open the link, the error is only printed and the analytics event
                // below is still sent.
                e.printStackTrace();
            }
            Map<String,String> mapAnalitycs = new HashMap<String, String>();
            mapAnalitycs.put("value",url);
            RTIAnalytics.event("click-adv",mapAnalitycs);
        }
    };

    private View.OnClickListener goFirstCard = null;

    /**
     * True only when an advertising ThemeResponse was given; then position 0 is the advertising
     * card and position 1 the editorial card.
     */
    private boolean thereIsADV = false;

    /**
     * Leaves the page list empty, so getCount returns 0 and no page is built.
     */
    public ForecastPagerAdapter(Context context) {
        mContext = context;
    }


    /**
     * Null arguments are skipped. For example, a null advertising card with a non-null editorial
     * card gives one page at position 0 and leaves thereIsADV false.
     */
    public ForecastPagerAdapter(Context context, ThemeResponse themeResponseADV, ThemeResponse themeResponseEditorial){
        mContext = context;
        themeResponses = new ArrayList<>();
        if(themeResponseADV != null) {
            themeResponses.add(themeResponseADV);
            thereIsADV = true;
        }
        if(themeResponseEditorial != null)
            themeResponses.add(themeResponseEditorial);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    /**
     * The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages that
     * already exist.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


    /**
     * Only grows; the layout listener added in instantiateItem raises it, and nothing shown here
     * lowers it.
     */
    public int maxHeight = 0;

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching, because the page is added to the collection explicitly
        // before it is returned.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.forecast_message, collection, false);

        TextView titleViewDescriptionForecast = (TextView) layout.findViewById(R.id.titleViewDescriptionForecast);

        TextView title = (TextView) layout.findViewById(R.id.textViewTitleForecast);

        TextView description = (TextView) layout.findViewById(R.id.textViewDescriptionForecast);
        ImageView dailyPhraseLeftIco = (ImageView) layout.findViewById(R.id.dailyPhraseLeftIco);

        ImageView icoGoFirstFrame = (ImageView) layout.findViewById(R.id.icoGoFirstFrame);

        ImageView advRightIco = (ImageView) layout.findViewById(R.id.advRightIco);
        CustomTextView advTextViewSeePhrase = (CustomTextView) layout.findViewById(R.id.advTextViewSeePhrase);

        CustomTextView textViewAuthorForecast = (CustomTextView) layout.findViewById(R.id.textViewAuthorForecast);
        CustomTextView textViewShowMore = (CustomTextView) layout.findViewById(R.id.textViewShowMore);

        LinearLayout authorContainer = (LinearLayout) layout.findViewById(R.id.authorContainer);
        ImageView authorShareLink = (ImageView) layout.findViewById(R.id.authorShareLink);

        // The advertising card drops the left daily-phrase icon; every other page hides the
        // advertising see-phrase text and right icon.
        if(position == 0 && thereIsADV){
            dailyPhraseLeftIco.setVisibility(View.GONE);
        }else {
            dailyPhraseLeftIco.setVisibility(View.VISIBLE);
            advTextViewSeePhrase.setVisibility(View.GONE);
            advRightIco.setVisibility(View.GONE);
        }

        if(themeResponses != null && themeResponses.size() > 0) {
            ThemeResponse themeResponse = themeResponses.get(position);

            // Missing fields become empty strings, so the later empty checks treat null and ""
            // alike.
            String themeDescription = "";
            if(themeResponse != null)
                if(themeResponse.textDescriptionEditorial != null)
                    themeDescription = themeResponse.textDescriptionEditorial;

            String authorName = "";
            if(themeResponse != null)
                if(themeResponse.textAuthorEditorial != null)
                    authorName = themeResponse.textAuthorEditorial;

            String authorLink = "";
            if(themeResponse != null)
                if(themeResponse.linkAuthorEditorial != null)
                    authorLink = themeResponse.linkAuthorEditorial;

            // Only the first H1 entry's anchor is read for the link.
            String showMoreLink = "";
            if(themeResponse != null)
                if(themeResponse.getH1() != null)
                    if(themeResponse.getH1().get(0).getA() != null)
                        showMoreLink = themeResponse.getH1().get(0).getA().u;

            // A title equal to the connection-problem string is shown as it is, instead of the
            // title chosen by card type.
            if(themeResponse.getTextTitleEditorial() != null && themeResponse.getTextTitleEditorial().equals(mContext.getString(R.string.connection_problem_title_editorial))){
                String alienTitle = mContext.getString(R.string.connection_problem_title_editorial);
                title.setText(alienTitle);
            }else {
                //set card title here
                title.setText(getTitleByType(position));
            }

            //set description title here
            description.setText(themeDescription);

            // With an author, the author row is shown and show-more is hidden; without one, only
            // the author name is hidden.
            if(authorName == null || authorName.equals("")){
                textViewAuthorForecast.setVisibility(View.GONE);
            }else {
                textViewShowMore.setVisibility(View.GONE);
                textViewAuthorForecast.setText(authorName);
                textViewAuthorForecast.setVisibility(View.VISIBLE);
                authorContainer.setVisibility(View.VISIBLE);
            }

            // The advertising card always hides the author name and uses the row for an underlined
            // show-more link instead.
            if(position == 0 && thereIsADV) {
                textViewAuthorForecast.setVisibility(View.GONE);

                // Falls back to the layout's own show-more text when the first H1 entry has no
                // anchor; otherwise uses the anchor's n text.
                String showMoreText = textViewShowMore.getText().toString();
                if(themeResponse.getH1() != null && themeResponse.getH1().get(0) != null && themeResponse.getH1().get(0).getA() != null){
                    showMoreText = themeResponse.getH1().get(0).getA().n;
                }
                SpannableString content = new SpannableString(showMoreText);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                // The row appears only when linkAuthorEditorial is non-empty, but a click opens
                // the H1 anchor link stored as the tag.
                if(authorLink == null || authorLink.equals("")){
                    authorContainer.setVisibility(View.GONE);
                    textViewShowMore.setVisibility(View.GONE);
                }else {
                    authorContainer.setVisibility(View.VISIBLE);
                    textViewShowMore.setText(content);
                    textViewShowMore.setTextColor(mContext.getResources().getColor(R.color.showMore));
                    authorShareLink.setVisibility(View.GONE);
                    textViewShowMore.setOnClickListener(showMoreExternalLinkListener);
                    textViewShowMore.setTag(showMoreLink);
                    textViewShowMore.setVisibility(View.VISIBLE);
                }

                // The editorial subheading is shown only on the advertising card, and only when
                // its title is non-empty.
                if(themeResponse.getTextTitleEditorial() == null || themeResponse.getTextTitleEditorial().equals("")){
                    titleViewDescriptionForecast.setVisibility(View.GONE);
                }else {
                    titleViewDescriptionForecast.setText(themeResponse.getTextTitleEditorial());
                    titleViewDescriptionForecast.setVisibility(View.VISIBLE);
                }

            }else{
                titleViewDescriptionForecast.setVisibility(View.GONE);
                textViewShowMore.setVisibility(View.GONE);
                // The tag carries the ThemeResponse so that the shared shareLink listener can tell
                // which card was tapped.
                authorShareLink.setTag(themeResponse);
                authorShareLink.setOnClickListener(shareLink);
                authorShareLink.setVisibility(View.VISIBLE);
            }

        }

        // Every page after the first gets a back icon wired to goFirstCard.
        if(position != 0){
            icoGoFirstFrame.setVisibility(View.VISIBLE);
            icoGoFirstFrame.setOnClickListener(goFirstCard);
        }

        // The see-phrase link needs a page to go to: an advertising card plus an editorial card
        // gives size 2 and shows it, while an advertising card alone hides it.
        if(position == 0 && thereIsADV && themeResponses.size() > 1){
            advTextViewSeePhrase.setVisibility(View.VISIBLE);
            advTextViewSeePhrase.setOnClickListener(goSecondCard);
            advRightIco.setOnClickListener(goSecondCard);
        }else{
            advTextViewSeePhrase.setVisibility(View.GONE);
            advRightIco.setVisibility(View.GONE);
        }

        collection.addView(layout);

        // keep track of the tallest page
        layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // For example, a page laid out from top 0 to bottom 480 raises maxHeight to 480 if
                // it was lower.
                if(bottom - top > maxHeight)
                    maxHeight = bottom - top;
            }
        });

        return layout;
    }

    public void setBackListener(View.OnClickListener goBack){
        goFirstCard = goBack;
    }


    public void setGoSecondCard(View.OnClickListener goSecondCard){
        this.goSecondCard = goSecondCard;
    }

    public void setShareableLink(View.OnClickListener shareLink) {this.shareLink = shareLink;}

    private String getTitleByType(int position){
        if(position == 0 && thereIsADV)
            return mContext.getString(R.string.forecast_adv_title);
        else
            return mContext.getString(R.string.forecast_editorial_title);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the same layout object that instantiateItem returned for this position.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return themeResponses.size();
    }

    public void removeItems() {
        // Empties the page list but leaves thereIsADV as it was; the pager sees the change only
        // after notifyDataSetChanged.
        themeResponses.removeAll(themeResponses);
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // Pages are keyed by identity, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
