/*
 * Shows one tutorial page: onCreateView reads an ItemTutorial from the "itemTutorial" argument and
 * puts its description and image into the inflated layout.
 */
package it.mediaset.meteo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.mediaset.meteo.R;
import it.mediaset.meteo.adapter.ItemTutorial;
import it.mediaset.meteo.view.CustomTextView;

/**
 * Fragment che mostra una pagina del tutorial, con immagine e descrizione
 *
 */
public class TutorialFragment extends Fragment {

	/** 
	 * Tag 
	 */
	private static final String TAG = "ThemeFragment";

	/**
	 * Item che rappresenta un tutorial
	 */
	private ItemTutorial mItemTutorial = null;
	/**
	 * Image del tutorial
	 */
	private ImageView mImageViewTutorial = null;
	/**
	 * Descrizione del tutorial
	 */
	private CustomTextView mTextViewTutorial = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declares that this fragment takes part in the options menu, though it adds no menu
		// callbacks of its own.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
		
		if (rootView != null) {
			/** Inizializzo l'item del tutorial e le view */
            
            Bundle nb = getArguments();
            // Without the argument mItemTutorial stays null, and the image and text keep what the
            // layout defines.
            if (nb != null && nb.containsKey("itemTutorial")) mItemTutorial = (ItemTutorial) nb.getSerializable("itemTutorial");
            
			mImageViewTutorial = (ImageView) rootView.findViewById(R.id.imageViewTutorial);
			mTextViewTutorial = (CustomTextView) rootView.findViewById(R.id.textViewTutorial);
			
			if (mItemTutorial != null){
				
				String description = mItemTutorial.description;
				
				// A null description is replaced by an empty string.
				if (description != null){
					mTextViewTutorial.setText(description);
				}else{
					mTextViewTutorial.setText("");
				}
				// idImage is passed as a drawable resource id.
				mImageViewTutorial.setImageResource(mItemTutorial.idImage);
			}
		}
		
		return rootView;
	}
}
