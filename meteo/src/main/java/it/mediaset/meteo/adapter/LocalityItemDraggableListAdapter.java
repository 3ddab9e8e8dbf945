/*
 * Feeds a RecyclerView of localities that the user can reorder by dragging, through the
 * advrecyclerview draggable API. Position 0 is a fixed geolocation row with a switch: it is shown
 * in normal mode and collapsed to zero height in modify mode. Later positions show a locality's
 * name, temperature and weather icon, or delete and drag handles in modify mode. The adapter
 * changes the list it was given, notifies the RecyclerView, and reports selection, follow, switch,
 * move and delete events to a LocalityItemListener. Mode flags are read at bind time, so a change
 * shows only once rows are rebound.
 */
package it.mediaset.meteo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.mediaset.meteo.R;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.listener.LocalityItemListener;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.util.ScreenUtil;
import it.mediaset.meteo.util.ViewUtils;

import java.util.List;

public class LocalityItemDraggableListAdapter
        extends RecyclerView.Adapter<LocalityItemDraggableListAdapter.ViewHolder>
        implements DraggableItemAdapter<LocalityItemDraggableListAdapter.ViewHolder> {

    private static final String TAG = "LocItemDragAdapter";

    /**
     * Row 0 in normal mode uses the geolocation layout; every other case uses the locality layout
     * (see onCreateViewHolder).
     */
    private int idLayoutLocalitation = R.layout.item_listview_localitation;
    private int idLayoutLocality = R.layout.item_listview_locality;
    private ListPopupWindow mListPopupWindow;
    private int mIndex =0;
    private boolean mModifyMode = false;
    public boolean mActiveLocalitation = false;
    private boolean mToggleDeleteAllItems = false;
    public LocalityItemListener mLocalityItemListener = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * mLastPosition and mJustPaint gate the slide animations in animateItemToPosition and
     * setAnimation; setModifyMode resets them.
     */
    private int mLastPosition = -1;
    private boolean mJustPaint = false;
    private boolean mLoadingLocalitation = false;
    private boolean mIsDragged = false;
    /**
     * Held by reference: moves, inserts and removals here change the caller's list, and index 0 is
     * read and written as the geolocation entry.
     */
    private List<Locality> mDataset;
    private Context mContext;

    public LocalityItemDraggableListAdapter(Context context, List<Locality> dataSet,
                                            boolean localitationActivated, boolean isModifyMode) {

        mDataset = dataSet;
        mContext = context;
        mActiveLocalitation = localitationActivated;
        mModifyMode = isModifyMode;
        setHasStableIds(true); // this is required for moving animations.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public void setLocalityItemListener( LocalityItemListener listener ){
        mLocalityItemListener = listener;
    }

    public List<Locality> getDataset() {
        return mDataset;
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        // x, y --- relative from the itemView's top-left
        final View containerView = holder.container;

        // A drag starts only in modify mode, and only when the touch falls inside the info area.
        if( !mModifyMode ){
            return false;
        }

        // x and y are relative to the item view, so the container's position plus its current
        // translation, rounded by adding 0.5, is subtracted before hit-testing. Example: left 16
        // with translation 3.6 gives offset 20, so x 50 becomes 30.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        return ViewUtils.hitTest(holder.linearLayoutContainerInfo, x - offsetX, y - offsetY);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

        // A drop onto row 0 is redirected to row 1 so the geolocation row stays first, and the
        // listener receives this clamped target. Example: moving from 3 to 0 places the item at 1
        // and reports (3, 1).
        if( toPosition == 0 ){
            toPosition = 1;
        }

        // Remove then insert at the target shifts the items in between, matching the single move
        // that notifyItemMoved animates.
        final Locality locality = mDataset.remove(fromPosition);

        mDataset.add(toPosition, locality);
        notifyItemMoved(fromPosition, toPosition);

        if( mLocalityItemListener != null ){
            mLocalityItemListener.onChangeLocality( fromPosition, toPosition );
        }

        mIsDragged = false;
    }

    public void clear(){
        if(mDataset!= null){
            // Clears the caller's list in place, so any other holder of that list sees it empty
            // too.
            mDataset.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Only stored; the row 0 spinner and switch change at that row's next bind.
     */
    public void setLoadingLocalitation( boolean isLoading ){
        mLoadingLocalitation = isLoading;
    }

    /**
     * One holder type serves both layouts; views absent from the inflated layout come back null
     * from findViewById, which is why binding checks them before use.
     */
    public class ViewHolder extends AbstractDraggableItemViewHolder {
        public RelativeLayout container;
        public LinearLayout linearLayoutContainerInfo = null;
        public ImageView imageViewDelete;
        public ImageView imageViewDrag;
        public ImageView imageViewFollow;
        // Localitation
        public ProgressBar spinnerIconLocatation;
        public ImageView imageViewGeoLocalitation;
        public Switch switchLocalitation;
        /**
         * Copied from mModifyMode each time a locality row binds.
         */
        public boolean mDragMode = false;

        // Locality
        public TextView textViewLocality;
        public TextView textViewTemp;
        public ImageView imageViewTemp;
        public View emptySpace;
        public FrameLayout containerLocality;

        private ViewHolder(View itemView) {
            super(itemView);
            containerLocality = (FrameLayout) itemView.findViewById(R.id.containerLocality);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            emptySpace = itemView.findViewById(R.id.emptyIcon);
            imageViewFollow = (ImageView) itemView.findViewById(R.id.imageIconLocationFollow);
            imageViewDelete = (ImageView) itemView.findViewById(R.id.imageIconLocationDelete);
            imageViewDrag = (ImageView) itemView.findViewById(R.id.imageIconLocationDrag);
            linearLayoutContainerInfo = (LinearLayout) itemView.findViewById(R.id.container_info);
            //Localitation
            imageViewGeoLocalitation = (ImageView) itemView.findViewById(R.id.imageIconLocatation);
            spinnerIconLocatation = (ProgressBar) itemView.findViewById(R.id.spinnerIconLocatation);
            // Data
            textViewLocality = (TextView) itemView.findViewById(R.id.textViewLocality);
            textViewTemp = (TextView) itemView.findViewById(R.id.textViewLocalityTemp);
            imageViewTemp = (ImageView) itemView.findViewById(R.id.imageViewTemp);
            switchLocalitation = (Switch) itemView.findViewById(R.id.switchLocalitation);
            // Only the geolocation layout has this switch. Android fires this listener on
            // programmatic state changes too, so the setChecked call in binding can also reach
            // onSwitchGeoLocalitation.
            if( switchLocalitation != null ){
                switchLocalitation.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked ) {
                        if( mLocalityItemListener != null ){
                            mLocalityItemListener.onSwitchGeoLocalitation( isChecked );
                        }
                    }
                });
            }
        }
        /**
         * Binds by adapter position. The click handlers below capture this position, so they hold
         * the index at bind time; the delete handler reads the current one.
         */
        public void binding(final int position ){

            //Contains Locality or Localitation default (empty)
            Object objectLocality = mDataset.get( position );
            final Locality loc = (Locality)objectLocality;
            // Row 0 is the geolocation row: in modify mode it is hidden and given zero height,
            // otherwise it shows the switch and the geolocation entry's name.
            if( position == 0 ){

                if( mModifyMode ){

                    container.setVisibility(View.GONE);
                    container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

                }else{

                    // 80dp converted to pixels for the screen density; the explicit height is set
                    // because modify mode sets it to 0 and the same holder can be rebound after
                    // the mode changes.
                    final int heightItem = (int)ScreenUtil.pxFromDp( mContext,  80f );

                    if( switchLocalitation != null ) {
                        // While loading, the switch is disabled and the spinner replaces the
                        // location icon; the switch takes mActiveLocalitation only once loading
                        // ends.
                        if (mLoadingLocalitation) {
                            switchLocalitation.setEnabled(false);
                            spinnerIconLocatation.setVisibility(View.VISIBLE);
                            imageViewGeoLocalitation.setVisibility(View.GONE);
                        } else {
                            switchLocalitation.setChecked(mActiveLocalitation);
                            switchLocalitation.setEnabled(true);
                            spinnerIconLocatation.setVisibility(View.GONE);
                            imageViewGeoLocalitation.setVisibility(View.VISIBLE);
                        }
                    }

                    textViewLocality.setText(loc.name);
                    // The name is full white when geolocation is on and translucent white when it
                    // is off.
                    if(mActiveLocalitation){
                        textViewLocality.setTextColor(Color.WHITE);
                    }else{
                        textViewLocality.setTextColor(Color.parseColor("#7DFFFFFF"));
                    }

                    if( container != null ){
                        container.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //Only if is active
                                        if( mLocalityItemListener != null ){

                                            // Both flags are read at click time, not bind time, so
                                            // a tap selects the geolocation entry only if it is
                                            // active right now and modify mode is off.
                                            if( !mModifyMode ) {
                                                if (mActiveLocalitation) {
                                                    mLocalityItemListener.onLocalitySelected(position, loc);
                                                }
                                            }
                                        }
                                    }
                                });
                    }

                    container.setVisibility(View.VISIBLE);
                    container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightItem));
                }

            }else{

                //Contains Locality or Localitation default (empty)
                if( objectLocality != null && objectLocality instanceof Locality && loc != null ){

                    // Temperature text is shown only when codeForecast is not -99, and the int
                    // cast truncates toward zero, so 21.7 is passed as 21 and -3.7 as -3.
                    mDragMode = mModifyMode;
                    //Default temp empty
                    String temp = "";
                    if( loc.codeForecast.intValue() != -99 ){
                        temp = MeteoUtil.getHumanTemperature(mContext, (int)loc.temp );
                    }

                    if( textViewLocality != null ){


                        String locName = "";

                        if( loc.name != null ) {
                            locName = loc.name.toUpperCase();
                        }

                        // Valley wins if both mountain flags are set. Example: name "Aosta" with
                        // only isMountainTop gives "AOSTA (quota)".
                        if(loc.isMountainBottom){
                            locName += " (valle)";
                        }else if(loc.isMountainTop) {
                            locName += " (quota)";
                        }

                        textViewLocality.setText( locName );
                    }

                    if( textViewTemp != null ){
                        textViewTemp.setText( temp );
                    }


                    //Condition: Each public icon has a prefix custom: {"days_vertical_"}

                    String idImage = "";

                    //Default idImage
                    idImage = "drawable://" + R.drawable.days_vertical_error_placeholder;

                    if (loc.temp != -99.0f) {

                        idImage = "days_vertical_" + TypeForecast.getTypeForecastFromCode( loc.codeForecast ).getSuffixIcon();
                        int resId = R.drawable.days_vertical_error_placeholder;

                        if (mContext.getResources() != null) {
                            resId = mContext.getResources().getIdentifier(idImage, "drawable", mContext.getPackageName());
                        }

                        idImage = "drawable://" + resId;
                    }

                    // The follow bell shows only outside modify mode, drawn on or off from
                    // isFollow; its icon changes only when the row is rebound.
                    if (imageViewFollow != null) {

                        //Update view state notification on | off

                        if (mModifyMode) {
                            imageViewFollow.setVisibility(View.GONE);
                        } else {
                            imageViewFollow.setVisibility(View.VISIBLE);
                            imageViewFollow.setImageResource(loc.isFollow ? R.drawable.edit_location_notification_on : R.drawable.edit_location_notification);

                            imageViewFollow.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mLocalityItemListener != null) {
                                                if (!mModifyMode) {
                                                    mLocalityItemListener.onFollowLocality(loc);
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                    if (emptySpace != null) {
                        emptySpace.setVisibility(mModifyMode ? View.GONE : View.VISIBLE);
                    }

                    if (imageViewTemp != null) {

                        // Memory cache only, no disk cache. The Handler binds to the thread that
                        // runs binding, the main thread for RecyclerView, so the loader delivers
                        // the image there.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheOnDisk(false)
                                .cacheInMemory(true)
                                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                .bitmapConfig(Bitmap.Config.ARGB_8888)
                                .handler(new Handler())
                                .build();

                        ImageLoader.getInstance().displayImage(idImage, imageViewTemp, options);
                    }

                    if (textViewTemp != null) {
                        textViewTemp.setVisibility(mModifyMode ? View.GONE : View.VISIBLE);
                    }

                    if (imageViewTemp != null) {
                        imageViewTemp.setVisibility(mModifyMode ? View.GONE : View.VISIBLE);
                    }

                    // Modify mode swaps temperature, icon and bell for the delete and drag
                    // handles.
                    if (imageViewDelete != null) {
                        imageViewDelete.setVisibility(mModifyMode ? View.VISIBLE : View.GONE);
                    }

                    if (imageViewDrag != null) {
                        imageViewDrag.setVisibility(mModifyMode ? View.VISIBLE : View.GONE);
                    }

                    if (imageViewGeoLocalitation != null) {
                        // The geolocation icon is always hidden on locality rows.
                        imageViewGeoLocalitation.setVisibility(View.GONE);
                    }

                    // Deletion goes through removeLocality, which also checks the shared locality
                    // count before anything is removed.
                    if (imageViewDelete != null) {

                        imageViewDelete.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // With geolocation active, row 0 counts toward the size,
                                        // so at least one other row must exist. The position check
                                        // guards a current index that lies past the end.
                                        final int currentPosition = getAdapterPosition();
                                        if (((mActiveLocalitation && mDataset.size() > 1) || (!mActiveLocalitation && mDataset.size() > 0)) &&
                                                (currentPosition != RecyclerView.NO_POSITION && currentPosition < mDataset.size())) {
                                            removeLocality(containerLocality, loc, currentPosition);
                                        }
                                    }
                                });
                    }

                    if (linearLayoutContainerInfo != null) {
                        // Cleared on every bind so a touch listener set in modify mode does not
                        // stay on the row after modify mode ends.
                        linearLayoutContainerInfo.setOnTouchListener(null);
                    }

                    // Highlights the row while it is touched in modify mode
                    if (linearLayoutContainerInfo != null && mModifyMode) {

                        linearLayoutContainerInfo.setOnTouchListener(
                                new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        switch (event.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                // Returning true for ACTION_DOWN claims the gesture,
                                                // so the matching up or cancel event also arrives
                                                // here and removes the highlight.
                                                mIsDragged = true;
                                                containerLocality.setBackgroundColor(Color.parseColor("#5effffff"));
                                                return true;

                                            case MotionEvent.ACTION_UP:
                                            case MotionEvent.ACTION_CANCEL:
                                            case MotionEvent.ACTION_OUTSIDE:
                                            case MotionEvent.ACTION_HOVER_EXIT:
                                                containerLocality.setBackgroundColor(Color.TRANSPARENT);
                                                mIsDragged = false;
                                                return true;
                                        }
                                        return false;
                                    }
                                });
                    }

                    // Selection listeners are installed only outside modify mode. Listeners from
                    // an earlier bind stay on the views, so each handler checks mModifyMode again
                    // at click time.
                    if ( textViewLocality != null && !mModifyMode ) {

                        textViewLocality.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mLocalityItemListener != null) {
                                            if (!mModifyMode) {
                                                mLocalityItemListener.onLocalitySelected( position, loc);
                                                // The highlight set on selection is not cleared
                                                // here; it stays until the background is reset
                                                // elsewhere.
                                                container.setBackgroundColor(Color.parseColor("#5effffff"));
                                            }
                                        }
                                    }
                                });

                        container.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mLocalityItemListener != null) {
                                            if (!mModifyMode) {
                                                mLocalityItemListener.onLocalitySelected( position, loc);
                                                container.setBackgroundColor(Color.parseColor("#5effffff"));
                                            }
                                        }
                                    }
                                });
                    }

                }
            }
        }
    }

    /**
     * Appends at the end; a null item is ignored and nothing is notified.
     */
    public void addItem( Locality localityDraggableItem ) {

        if( localityDraggableItem != null ){
            mDataset.add(localityDraggableItem);
            notifyItemInserted(mDataset.size()-1);
        }
    }

    /**
     * An out-of-range position is caught and logged, leaving the list unchanged and the
     * RecyclerView not notified.
     */
    public void addItem( final int position, Locality localityDraggableItem ) {

        if( localityDraggableItem != null ){
            try {
                mDataset.add(position, localityDraggableItem);
                notifyItemInserted(position);
            }catch (IndexOutOfBoundsException e ){
                Log.w( TAG, "Error in dragable");
            }
        }
    }

    /**
     * Returns null and notifies nothing when the position is outside 0 to size-1.
     */
    public Locality removeItem(int position) {
        Locality removedItem = null;

        if( position > -1 && position < mDataset.size() ){
            removedItem = mDataset.remove(position);
            notifyItemRemoved(position);
        }
        return removedItem;
    }

    /**
     * Stable ids come from each entry's order, so order values must differ between entries for
     * move animations to track the right rows.
     */
    @Override
    public long getItemId(int position) {
        return mDataset.get(position).order;
    }

    /**
     * Stores the index and redraws every row.
     */
    public void changeSelection( int index ){
        mIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so holders are not recycled between positions and
     * onCreateViewHolder can choose the layout by position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {

        View v = LayoutInflater.from(parent.getContext()).inflate(idLayoutLocality, parent, false);

        // Position 0 gets the geolocation layout only in normal mode; in modify mode it gets the
        // locality layout and binding collapses it. When mToggleDeleteAllItems is set, the
        // geolocation row is hidden at creation.
        if( !mModifyMode ) {
            if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(idLayoutLocalitation, parent, false);
                if (mToggleDeleteAllItems) {
                    v.setVisibility(View.GONE);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding(position);
    }

    private void removeLocality(final FrameLayout containerLocality, final Locality loc, final int position) {

        // The count comes from the ShareData singleton, not mDataset. With more than one shared
        // locality, the listener hears of the deletion at once and the row leaves this list when
        // the animation ends; otherwise only an alert is shown.
        if( ShareData.getInstance().getLocalities().size() > 1 ){

            if (mLocalityItemListener != null) {
                mLocalityItemListener.onDeleteLocality(position, loc);
            }

            final Animation animRemoveLocality = AnimationUtils.loadAnimation(mContext, R.anim.animation_delete_locality );

            animRemoveLocality.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removes by the index captured when delete was tapped, not by looking
                            // up loc.
                            removeItem(position);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    }
            );

            containerLocality.requestLayout();
            containerLocality.startAnimation( animRemoveLocality );

        }else{

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

            alertDialog.setTitle( R.string.alert_title_remove_location );
            alertDialog.setMessage( R.string.alert_description_remove_location );

            // The positive button only closes the dialog.
            alertDialog.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            alertDialog.show();
        }
    }

    /**
     * Writes only row 0's id and does not notify, so the switch and name colour update at the next
     * bind; objectLocality is read only when activated is true.
     */
    public void setActivatedGeolocalitation( boolean activated, Locality objectLocality ){
        mActiveLocalitation = activated;
        mLoadingLocalitation = false;
        if( activated ){
            mDataset.get(0).id = objectLocality.id;
        }else{
            mDataset.get(0).id = "localitation";
        }
    }

    public void setModifyMode( boolean activated ){

        mModifyMode = activated;
        // Resetting mLastPosition and setting mJustPaint re-arm the slide animations for the new
        // mode.
        mLastPosition = 0;
        mJustPaint = true;

        // Every row is rebound so binding reads the new mModifyMode.
        for( int i=0; i < mDataset.size(); i++ ){
            notifyItemChanged(i);
        }
    }

    public void toggleModifyMode(){
        //Only if has data

        if( mDataset != null && !mDataset.isEmpty() ){
            // Unlike setModifyMode, this leaves mLastPosition as it is.
            mJustPaint = true;
            mModifyMode = !mModifyMode;
            for( int i=0; i < mDataset.size(); i++ ){
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Slides a row to its slot; in modify mode row 0 has zero height, so every slot moves up by
     * one. Example: height 200px at position 3 goes to y 400 in modify mode and 600 otherwise.
     */
    private void setAnimation(View viewToAnimate, int position ) {

        if( mJustPaint ){

            int height = viewToAnimate.getMeasuredHeight();

            if( mModifyMode ){
                viewToAnimate.animate().y( height*( position - 1 ) ).setDuration(200).start();
            }else{
                viewToAnimate.animate().y( height * position).setDuration(200).start();
            }

            mLastPosition = position;
        }
    }

    /**
     * Only positions above mLastPosition animate, so calls in rising order each slide once and
     * earlier positions are skipped; reaching the last position sets mJustPaint again.
     */
    public void animateItemToPosition( View convertView, int position ){

        if( position > mLastPosition ){

            if( mJustPaint ){

                int height = convertView.getMeasuredHeight();

                if( mModifyMode ){
                    convertView.animate().y( height*( position - 1 ) ).setDuration(200).start();
                }else{
                    convertView.animate().y( height * position).setDuration(200).start();
                }
            }
            mLastPosition = position;
        }

        if( position == mDataset.size()-1 ){
            mJustPaint = true;
        }
    }

    // DraggableItemAdapter
    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        // No range is returned here; the row 0 clamp in onMoveItem and the modify-mode test in
        // onCheckCanStartDrag are this class's own limits on dragging.
        return null;
    }
}
