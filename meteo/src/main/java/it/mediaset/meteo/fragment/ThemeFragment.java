/*
 * Inflates the theme preview layout and fills it from the fragment's arguments. The preview image
 * is loaded asynchronously by Picasso, and the theme name becomes the image's accessibility text.
 */
package it.mediaset.meteo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.mediaset.meteo.R;

/**
 * Fragment che mostra l'anteprima di un tema: l'immagine all'indirizzo "imageTheme"; "theme" è il
 * nome della categoria.
 */
public class ThemeFragment extends Fragment {

	/**
	 * Anteprima del tema
	 */
	private ImageView mImageViewTheme = null;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_theme, container, false);

		mImageViewTheme = (ImageView) rootView.findViewById(R.id.imageViewTheme);

		Bundle nb = getArguments();
		if (nb != null) {
			String imageTheme = nb.getString("imageTheme");
			// A missing or empty URL skips the load, so the ImageView keeps whatever the layout
			// gives it.
			if (imageTheme != null && !imageTheme.isEmpty()) {
				Picasso.with(getActivity()).load(imageTheme).into(mImageViewTheme);
			}
			// The description is set even when no image is loaded. Without arguments, neither step
			// runs.
			mImageViewTheme.setContentDescription(nb.getString("theme"));
		}

		return rootView;
	}
}
