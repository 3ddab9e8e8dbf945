/*
 * Shows a text tooltip as a PopupWindow placed next to an anchor view, with an arrow button
 * rotated and shifted to point back at the anchor. The constructor inflates the bubble layout once
 * and measures it. Callers then set orientation, alignment and pixel offsets through the setters
 * before calling showToolTip. showToolTip reads those settings, computes screen coordinates from
 * the anchor's on-screen rectangle and the bubble's measured size, repositions the arrow and shows
 * the window. Settings persist between calls, so one instance can be reused for several anchors,
 * and setting the vertical positioning also overwrites the arrow orientation.
 */
package it.mediaset.meteo.view.tooltip;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import it.mediaset.meteo.R;
import it.mediaset.meteo.view.CustomTextView;

@SuppressWarnings({ "deprecation", "rawtypes" })
public class TooltipView {
	

    private Path tooltipPath;
    private Paint paint;
    
    private FrameLayout frameLayoutTooltip = null;
    private TooltipOrientation tooltipVerticalPositioning;
    private TooltipOrientation tooltipHorizontalPositioning;
    private TooltipOrientation tooltipArrowOrientation;
    private TooltipArrowAlignment arrowAlignment;
    
    private CustomTextView mTextView = null;
    private Button mViewArrow = null;
    private LayoutInflater inflater;
    private View contentView;
    private int marginTop = 0;
    private int marginBottom = 0;
    private int marginLeft = 0;
    private int marginRight = 0;
    private int radius = 7;
    // Text view's left margin plus half the arrow's width, recomputed on each showToolTip. It
    // shifts the bubble in some horizontal cases and serves as the arrow's margin.
    private int margin = 0;
    private int widthAnchor = 0;
    private int heightAnchor = 0;
    private int leftAchor = 0;
    private int topAnchor = 0;
    // Anchor bounds in screen coordinates, rebuilt on each showToolTip from getLocationOnScreen
    // and the anchor's laid-out width and height.
    private Rect rectAnchor = null;
    // Pixel offsets added to the computed window x and y; deltaLeftArrowPosition is added to the
    // arrow's margins instead.
    private int deltaLeftPosition = 0;
    private int deltaTopPosition = 0;
    private int deltaLeftArrowPosition =0;
    
    // Measured bubble size, set at construction and refreshed by each showToolTip.
    private int widthTooltip = 0;
    private int heightTooltip = 0;
    

    
    // A single popup is reused for every show; its content view is set once at construction.
    private PopupWindow tipWindow;
    private int alignmentOffset;

    private Context ctx;
	/**
	 * Constructor
	 */
	public TooltipView(Context context) {
		tooltipVerticalPositioning = TooltipOrientation.TOP;
		tooltipHorizontalPositioning = TooltipOrientation.CENTER;
		tooltipArrowOrientation = TooltipOrientation.CENTER;
		arrowAlignment = TooltipArrowAlignment.CENTER;
		this.ctx=context;
		tipWindow = new PopupWindow(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, inflate returns the layout's own root view, which becomes the popup
		// content.
		contentView = inflater.inflate(R.layout.view_tooltip, frameLayoutTooltip, true);
		mTextView = (CustomTextView) contentView.findViewById(R.id.textViewTooltipBaloon);
		mViewArrow = (Button) contentView.findViewById(R.id.arrowViewTooltipBaloon);
		// Runs after contentView and the two child views are assigned, because it hands
		// contentView to the window and measures it.
		createTooltipView();
		
	}
	
 
    private void createTooltipView() {
        
                // We need to call this method to get the size of the contentView de Tooltip Bubble
                tipWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                tipWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

                // The window takes neither touches nor focus, so input reaches the screen
                // underneath.
                tipWindow.setOutsideTouchable(false);
                tipWindow.setTouchable(false);
                tipWindow.setFocusable(false);

                tipWindow.setBackgroundDrawable(new BitmapDrawable());
                tipWindow.setContentView(contentView);

                // UNSPECIFIED lets the bubble report its natural wrap-content size for the text it
                // currently holds.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                widthTooltip =  contentView.getMeasuredWidth();
                heightTooltip =  contentView.getMeasuredHeight();

	}
    
    
    // idStringToShow is a string resource id, and layoutView is only the parent passed to
    // showAtLocation. Returns without showing anything when anchor is null.
    public void showToolTip(int idStringToShow, View anchor, ViewGroup layoutView) {
        
        if(anchor == null || ctx == null){
            return;
        }
        
        // The text is set before measuring so that the stored size fits the new string.
        if(mTextView != null)
        	mTextView.setText(idStringToShow);

        int[] location = new int[2];
        anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        anchor.getLocationOnScreen(location);
        
        leftAchor = location[0];
        topAnchor = location[1];
        // Uses the laid-out size (getWidth/getHeight), while widthAnchor and heightAnchor below
        // take the measured size.
        rectAnchor  = new Rect(leftAchor, topAnchor, leftAchor + anchor.getWidth(), topAnchor + anchor.getHeight());

 
       /* We need to call this method to get correct size of views */
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
         
        widthTooltip = contentView.getMeasuredWidth();
		heightTooltip = contentView.getMeasuredHeight();
        widthAnchor = anchor.getMeasuredWidth();
        heightAnchor = anchor.getMeasuredHeight();
     
        
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
		margin = lp.leftMargin;
		// getWidth is the arrow's laid-out width, which is zero until the popup has been laid out,
		// so on a first show margin can be just the left margin.
		margin += mViewArrow.getWidth()/2;
        
		// Defaults: the bubble is centred horizontally on the anchor with its top at the anchor's
		// vertical middle. Switch cases that match nothing keep these values.
		int xPos = rectAnchor.centerX() - widthTooltip / 2;
		int yPos = rectAnchor.bottom - rectAnchor.height()/2 ;
        
        // Example with anchor top 400, bottom 460 and bubble height 120: TOP and TOP_LEFT give
        // 280, so the bubble ends at the anchor's top. BOTTOM gives 460, CENTER gives 430, and
        // CENTER_TOP gives 310, so the bubble ends at the anchor's middle. Each case adds
        // deltaTopPosition.
        switch (tooltipVerticalPositioning) {
        case TOP_LEFT:
        	 yPos = rectAnchor.top - heightTooltip + deltaTopPosition;
        	 break;
		case TOP:
			 yPos = rectAnchor.top - heightTooltip + deltaTopPosition;
			break;
        case BOTTOM:
        	 yPos = rectAnchor.bottom + deltaTopPosition;
        	 break;
		case CENTER:
			 yPos = rectAnchor.bottom - rectAnchor.height()/2 + deltaTopPosition;
			break;
		case CENTER_TOP:
			yPos = rectAnchor.top + rectAnchor.height()/2 - heightTooltip + deltaTopPosition;
			break;
		default:
			break; 
		}
        
        
        
        // Cases are ordinals of TooltipOrientation
        switch (tooltipHorizontalPositioning.ordinal()) {
        case 6:
        	// Same centring as the default, but with deltaLeftPosition added.
        	xPos =  rectAnchor.centerX() - widthTooltip / 2 + deltaLeftPosition;
			break;
        case 5:
        	// The +margin and -margin cancel, so the bubble's left edge sits at the anchor's right
        	// plus deltaLeftPosition. This branch places the arrow and shows the window itself,
        	// then returns.
        	xPos =   rectAnchor.right + margin + deltaLeftPosition - margin;
        	createArrowPositioning();
            tipWindow.setAnimationStyle(R.style.TooltipAnimation);
            tipWindow.showAtLocation(layoutView, Gravity.NO_GRAVITY, xPos, yPos);
            return;
        case 4:
			// Example: anchor left 100 and margin 20 give x 80 before deltaLeftPosition.
			xPos =   rectAnchor.left - margin + deltaLeftPosition;
			break;
		case 3:
			// Example: anchor left 100, bubble width 300 and margin 20 give |100 - 300| + 20 = 220
			// before deltaLeftPosition.
			xPos =   Math.abs(rectAnchor.left - widthTooltip) + margin + deltaLeftPosition;
			break;
		default:
			break;
		}
        
        // Runs after margin is computed, because the arrow's margins read it.
        createArrowPositioning();

        tipWindow.setAnimationStyle(R.style.TooltipAnimation);
        
        //showing the popup at the location of anchor view
        tipWindow.showAtLocation(layoutView, Gravity.NO_GRAVITY, xPos, yPos);  
       
    }
    
    /**
	 * Creo dinamicamente l'orientazione della Freccia
	 */
    private void createArrowPositioning() {
        
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
		// The arrow gets a fresh copy of its layout params, applied here and then mutated by both
		// switches. The final setLayoutParams re-applies it so the later changes take effect.
		FrameLayout.LayoutParams lpArrow = new FrameLayout.LayoutParams(mViewArrow.getLayoutParams());
		lpArrow.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		mViewArrow.setLayoutParams(lpArrow);	
		

		// First pass, by arrow orientation. Orientations that put the bubble above the anchor dock
		// the arrow at the bubble's bottom, rotated 180; BOTTOM docks it at the top unrotated;
		// RIGHT and LEFT dock it at the sides, rotated 90 and -90.
		switch (tooltipArrowOrientation) {
		case TOP_LEFT:
			lpArrow.gravity = Gravity.BOTTOM | Gravity.LEFT;
    		mViewArrow.setRotation(180);
        	lpArrow.setMargins(margin, 0,0,1);
			break;
		case TOP:
			lpArrow.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			mViewArrow.setRotation(180);
    		lpArrow.setMargins(0,0,margin,1);
			break;

		case CENTER_TOP:
			lpArrow.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			mViewArrow.setRotation(180);
    		lpArrow.setMargins(0,0,margin,1);
    		break;
		case BOTTOM:
    		lpArrow.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    		mViewArrow.setRotation(0);
			break;
		case RIGHT:
    		lpArrow.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    		mViewArrow.setRotation(90);
			break;
		case LEFT:
    		lpArrow.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    		mViewArrow.setRotation(-90);
			break;
		default:
			break;
		}
       
		// Second pass, by alignment. It overrides the gravity and margins from the first pass;
		// where a case sets no rotation, the first pass's rotation stays (END with TOP keeps 180).
		switch (arrowAlignment) {
		// START measures the arrow offset from the left edge as margin + deltaLeftArrowPosition.
		// For LEFT the offset goes into the top margin instead.
		case START:
			switch (tooltipArrowOrientation) {
			case TOP:
				lpArrow.gravity = Gravity.BOTTOM | Gravity.LEFT;
				mViewArrow.setLayoutParams(lpArrow);
				lpArrow.setMargins(margin+deltaLeftArrowPosition, 0 , 0 , 0);
				mViewArrow.setRotation(180);
				break;
			case BOTTOM:
				lpArrow.gravity = Gravity.TOP | Gravity.LEFT;
				lpArrow.setMargins(margin+deltaLeftArrowPosition, 0 , 0 , 0);
				mViewArrow.setRotation(0);
				break;
			case CENTER_TOP:
				lpArrow.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				mViewArrow.setRotation(180);
				lpArrow.setMargins(margin+deltaLeftArrowPosition, 0 , 0 , 0);
				break;
			case RIGHT:
				lpArrow.gravity = Gravity.TOP | Gravity.RIGHT;
	    		mViewArrow.setRotation(90);
	    		lpArrow.setMargins(margin+deltaLeftArrowPosition,0,0,0);
				break;
			case LEFT:
				lpArrow.gravity = Gravity.TOP | Gravity.LEFT;
	    		mViewArrow.setRotation(-90);
	    		lpArrow.setMargins(0,margin+deltaLeftArrowPosition,0,0);
				break;
			default:
				break;
			}
			break;
		case CENTER:
			switch (tooltipArrowOrientation) {
			case TOP:
				
				// The new copy drops the first pass's margins. Under FrameLayout's horizontal
				// centring, a left margin of -deltaLeftArrowPosition moves the arrow that many
				// pixels left. With setDeltaPosition(10) the bubble moves 10 right and the arrow
				// 10 left, so the arrow stays over the same screen x.
				lpArrow = new FrameLayout.LayoutParams(mViewArrow.getLayoutParams());
				lpArrow.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				lpArrow.setMargins(-deltaLeftArrowPosition, 0 , 0 , 0);
				mViewArrow.setRotation(180);
				break;
			case BOTTOM:
				
				// A fresh copy here too; no rotation is set, so the first pass's 0 stays.
				lpArrow = new FrameLayout.LayoutParams(mViewArrow.getLayoutParams());
				lpArrow.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				lpArrow.setMargins(-deltaLeftArrowPosition, 0 , 0 , 0);
				
				break;
			case CENTER_TOP:
				lpArrow.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				mViewArrow.setRotation(180);
				lpArrow.setMargins(margin+deltaLeftArrowPosition, 0 , 0 , 0);
				break;
			case RIGHT:
				lpArrow.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				lpArrow.setMargins(-deltaLeftArrowPosition, 0 , 0 , 0);
	    		mViewArrow.setRotation(90);
				break;
			case LEFT:
				lpArrow.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				lpArrow.setMargins(-deltaLeftArrowPosition, 0 , 0 , 0);
	    		mViewArrow.setRotation(-90);
				break;
			default:
				break;
			}
			break;
			
			
		// END measures the arrow offset from the right edge through the right margin.
		case END:
			switch (tooltipArrowOrientation) {
			case TOP:
				lpArrow.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				lpArrow.setMargins( 0,0,margin + deltaLeftArrowPosition, 0);
				break;
			case BOTTOM:
				lpArrow.gravity = Gravity.TOP | Gravity.RIGHT;
				lpArrow.setMargins( 0,0,margin + deltaLeftArrowPosition, 0);
				break;
			case CENTER:
				lpArrow.gravity = Gravity.TOP | Gravity.RIGHT;
				lpArrow.setMargins( 0,0,margin + deltaLeftArrowPosition, 0);
				break;
			case CENTER_TOP:
				lpArrow.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				mViewArrow.setRotation(180);
				lpArrow.setMargins( 0,0,margin + deltaLeftArrowPosition, 0);
				break;
			case RIGHT:
				lpArrow.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				mViewArrow.setLayoutParams(lpArrow);
	    		mViewArrow.setRotation(90);
	    		// A negative right margin pushes the arrow past the bubble's right edge by margin
	    		// + deltaLeftArrowPosition.
	    		lpArrow.setMargins( 0,0,-(margin + deltaLeftArrowPosition), 0);
				break;
			case LEFT:
				lpArrow.gravity = Gravity.BOTTOM | Gravity.LEFT;
				mViewArrow.setLayoutParams(lpArrow);
	    		mViewArrow.setRotation(-90);
	    		lpArrow.setMargins( 0,0,margin + deltaLeftArrowPosition,0);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Applies the final gravity and margins from both passes.
		mViewArrow.setLayoutParams(lpArrow);
    }
    
	public int getDeltaLeftArrowPosition() {
		return deltaLeftArrowPosition;
	}

	public void setDeltaLeftArrowPosition(int deltaLeftArrowPosition) {
		this.deltaLeftArrowPosition = deltaLeftArrowPosition;
	}

	public TooltipArrowAlignment getArrowAlignment() {
		return arrowAlignment;
	}

	public void setArrowAlignment(TooltipArrowAlignment arrowAlignment) {
		this.arrowAlignment = arrowAlignment;
	}

	public TooltipOrientation getTooltipHorizontalPositioning() {
		return tooltipHorizontalPositioning;
	}

	public void setTooltipHorizontalPositioning(TooltipOrientation tooltipHorizontalPositioning) {
		this.tooltipHorizontalPositioning = tooltipHorizontalPositioning;
	}

	public TooltipOrientation getTooltipVerticalPositioning() {
		return tooltipVerticalPositioning;
	}

	public void setTooltipVerticalPositioning(TooltipOrientation tooltipVerticalPositioning) {
		this.tooltipVerticalPositioning = tooltipVerticalPositioning;
		
		// The arrow orientation is tied to the vertical positioning here, so a different arrow
		// orientation must be set after this call.
		this.tooltipArrowOrientation = tooltipVerticalPositioning;
	}

	// Moves the bubble and the arrow offset together by the same amount.
	public void setDeltaPosition(int deltaLeftPosition) {
		this.deltaLeftPosition = deltaLeftPosition;
		this.deltaLeftArrowPosition = deltaLeftPosition;
	}

	public int getDeltaLeftPosition() {
		return deltaLeftPosition;
	}

	public void setDeltaLeftPosition(int deltaLeftPosition) {
		this.deltaLeftPosition = deltaLeftPosition;
	}
	
	// Does nothing when the window is not showing.
	public void dismiss(){
		if (tipWindow != null && tipWindow.isShowing()) {
		    tipWindow.dismiss();
		}
	}
	
	// The value from the last measure: the layout's initial text after construction, and
	// afterwards the text of the last showToolTip.
	public int getWidthTooltip() {
		return widthTooltip;
	}

	public int getHeightTooltip() {
		return heightTooltip;
	}

	public int getDeltaTopPosition() {
		return deltaTopPosition;
	}

	public void setDeltaTopPosition(int deltaTopPosition) {
		this.deltaTopPosition = deltaTopPosition;
	}
	
	public TooltipOrientation getTooltipArrowOrientation() {
		return tooltipArrowOrientation;
	}

	public void setTooltipArrowOrientation(TooltipOrientation tooltipArrowOrientation) {
		this.tooltipArrowOrientation = tooltipArrowOrientation;
	}
	
    
}
