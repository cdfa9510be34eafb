/*
 * Decodes playing-card face and back images from drawable resources into bitmaps sized for a
 * target card width and height. An instance is set up by init, which reads the chosen card-back
 * index from preferences and caches the back bitmap, while getCardBitmap maps a Card's suit and
 * value to a drawable through getResId. Every decode goes through decodeSampledBitmapFromResource,
 * which reads the image bounds first, picks a power-of-two sample size, then sets density fields
 * so the decode scales down to fit. On OutOfMemoryError a decode is retried once at sample size 2.
 */
package lanmetor.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import lanmetor.model.Card;

import dalvivex.R;

public class CardBitMaps {

	public static final int CARD_WIDTH = 223, CARD_HEIGHT = 312, DECK_WIDTH = 2899, DECK_HEIGHT = 1560;
	
	/**
	 * Index into backs used when no card-back preference is stored; getBackOfCard falls back to 0,
	 * not to this value, for an out-of-range index.
	 */
	public static final int DEFAULT_BACK_OF_CARD_INDEX = 1;
	
	/**
	 * These set the 29 × 74 crop in getCornerCardBitmap. They are not final, so assigning them
	 * changes that crop.
	 */
	public static int CARD_MINI_WIDTH = 29, CARD_MINI_HEIGHT = 74;
	
	/**
	 * Each suit table holds 13 drawables ordered ace through king, so the slot is the card value
	 * minus 1 (ace 0, king 12).
	 */
	private static final int[] clubDrawables = new int[]{ R.drawable.card_ace_clubs, R.drawable.card_two_clubs, 
														  R.drawable.card_three_clubs, R.drawable.card_four_clubs, 
														  R.drawable.card_five_clubs, R.drawable.card_six_clubs, 
														  R.drawable.card_seven_clubs, R.drawable.card_eight_clubs, 
														  R.drawable.card_nine_clubs, R.drawable.card_ten_clubs,
														  R.drawable.card_jack_clubs, R.drawable.card_queen_clubs, 
														  R.drawable.card_king_clubs };
	
	private static final int[] heartDrawables = new int[]{ R.drawable.card_ace_hearts, R.drawable.card_two_hearts, 
														   R.drawable.card_three_hearts, R.drawable.card_four_hearts, 
														   R.drawable.card_five_hearts, R.drawable.card_six_hearts, 
														   R.drawable.card_seven_hearts, R.drawable.card_eight_hearts, 
														   R.drawable.card_nine_hearts, R.drawable.card_ten_hearts,
														   R.drawable.card_jack_hearts, R.drawable.card_queen_hearts, 
														   R.drawable.card_king_hearts };
	
	private static final int[] spadeDrawables = new int[]{ R.drawable.card_ace_spades, R.drawable.card_two_spades, 
														   R.drawable.card_three_spades, R.drawable.card_four_spades, 
														   R.drawable.card_five_spades, R.drawable.card_six_spades, 
														   R.drawable.card_seven_spades, R.drawable.card_eight_spades, 
														   R.drawable.card_nine_spades, R.drawable.card_ten_spades,
														   R.drawable.card_jack_spades, R.drawable.card_queen_spades, 
														   R.drawable.card_king_spades };
	
	private static final int[] diamondDrawables = new int[]{ R.drawable.card_ace_diamonds, R.drawable.card_two_diamonds, 
														     R.drawable.card_three_diamonds, R.drawable.card_four_diamonds, 
														     R.drawable.card_five_diamonds, R.drawable.card_six_diamonds, 
														     R.drawable.card_seven_diamonds, R.drawable.card_eight_diamonds, 
														     R.drawable.card_nine_diamonds, R.drawable.card_ten_diamonds,
														     R.drawable.card_jack_diamonds, R.drawable.card_queen_diamonds, 
														     R.drawable.card_king_diamonds };
	
	/**
	 * Thirteen selectable card backs; the stored preference is an index into this array.
	 */
	private static int[] backs = new int[] { R.drawable.cardback_red_star, R.drawable.cardback_blue_star, 
											 R.drawable.cardback_red_diamond, R.drawable.cardback_blue_diamond,
											 R.drawable.cardback_5, R.drawable.cardback_6, 
											 R.drawable.cardback_7, R.drawable.cardback_8, 
											 R.drawable.cardback_9, R.drawable.cardback_10,
											 R.drawable.cardback_11, R.drawable.cardback_12, 
											 R.drawable.cardback_13 };
	
	/**
	 * Target size for instance decodes, truncated from the floats given to init.
	 */
	private int cardWidth, cardHeight;
	
	private int backOfCardIndex;
	
	/**
	 * Decoded once in init and returned by getBackBitmap; nothing here refreshes it if the
	 * preference changes later.
	 */
	private Bitmap backOfCard;
	
	private Resources res;
	
	/**
	 * Must run before getCardBitmap or getBackBitmap, since res, the size and the back index used
	 * by those methods are all set here; the back is decoded last so it uses the size and index
	 * just stored.
	 */
	public void init(Context context, float cardWidth, float cardHeight) {
		this.cardWidth = (int) cardWidth;
		this.cardHeight = (int) cardHeight;
		SharedPreferences gameSettings = context.getSharedPreferences("Game_Settings", Context.MODE_PRIVATE);
		res = context.getResources();
		backOfCardIndex = gameSettings.getInt("Back_Of_Card_Setting", DEFAULT_BACK_OF_CARD_INDEX);
		backOfCard = getCardBitmap(null);
	}
	
	public Bitmap getBackBitmap() {
		return backOfCard;
	}
	
	public static Bitmap getBackOfCard(Resources res, int backOfCardIndex, int width, int height, int inSampleSize) {
		// Any index outside 0..12, for example a stored 20 or -1, becomes 0, the first back.
		if (backOfCardIndex <= -1 || backOfCardIndex >= backs.length) {
			backOfCardIndex = 0;
		}
		
		int resId = backs[backOfCardIndex];
		
		return decodeSampledBitmapFromResource(res, resId, width, height, inSampleSize);
	}
	
	public Bitmap getCardBitmap(Card c) {
		Bitmap retBitmap;
		
		// A null card means the back; the retry after an OutOfMemoryError shrinks the decode with
		// sample size 2, and a second failure is thrown to the caller.
		if(c == null) {
			try {
				retBitmap = getBackOfCard(res, backOfCardIndex, cardWidth, cardHeight, 1);
			} catch(OutOfMemoryError oom) {
				System.gc();
				retBitmap = getBackOfCard(res, backOfCardIndex, cardWidth, cardHeight, 2);
			}
		} else {
			// Card values are 1-based, so value 1 reads table slot 0; a value outside 1..13 throws
			// ArrayIndexOutOfBoundsException.
			int resId = getResId(c.getSuit(), c.getValue() - 1);
			
			retBitmap = getCardBitmap(resId, res, cardWidth, cardHeight);
		}
		
		
		return retBitmap;
	}
	
	/**
	 * Decodes at sample size 1, and only on OutOfMemoryError requests a GC and decodes once more
	 * at sample size 2.
	 */
	public static Bitmap getCardBitmap(int resId, Resources res, int cardWidth, int cardHeight) {
		Bitmap retBitmap;
		
		try {
			retBitmap = decodeSampledBitmapFromResource(res, resId, cardWidth, cardHeight, 1);
		} catch(OutOfMemoryError oom) {
			System.gc();
			retBitmap = decodeSampledBitmapFromResource(res, resId, cardWidth, cardHeight, 2);
		}
		
		return retBitmap;
	}
	
	public static Bitmap getMiniCardBitmap(int resId, Resources res) {
		// Decodes at the full 223 × 312 card size, then crops a 25 × 40 region starting at (4,
		// 11), covering x 4–28 and y 11–50.
		return Bitmap.createBitmap(getCardBitmap(resId, res, CARD_WIDTH, CARD_HEIGHT), 4, 11, 25, 40);
	}
	
	public static Bitmap getCornerCardBitmap(int resId, Resources res) {
		return Bitmap.createBitmap(getCardBitmap(resId, res, CARD_WIDTH,  CARD_HEIGHT), 0, 0, CARD_MINI_WIDTH, CARD_MINI_HEIGHT);
	}
	
	public static int getResId(int suit, int val) {
		int resId;
		
		// Codes 1, 2 and 3 are hearts, diamonds and clubs; every other code, including 0 and the
		// joker suit 4 that Deck creates, yields a spade image.
		switch(suit) {
			case 1:
				resId = heartDrawables[val];
				break;
			case 2:
				resId = diamondDrawables[val];
				break;
			case 3:
				resId = clubDrawables[val];
				break;
			default: 
				resId = spadeDrawables[val];
		}
		
		return resId;
	}
	
	/**
	 * Picks a power of two sample size that keeps the decoded image
	 * at least as large as the requested size.
	 */
	private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight, int inSampleSize) {
    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSizeRet = 1;
	
		// A non-zero caller value becomes the starting sample size, so the result is never below
		// it; 0 starts at 1.
		if(inSampleSize != 0) {
			inSampleSizeRet = inSampleSize;
		}
		
	    // Example: a 446 × 624 image requested at 223 × 312 from a start of 1 has halves 223 and
	    // 312, neither below the request, so the size doubles to 2; then 312 / 2 is below 312 and
	    // 2 is returned.
	    if (height > reqHeight || (width > reqWidth && height > 4 && width > 4)) {
	    	
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;
	        
		    do {
	            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	            // height and width larger than the requested height and width.
	            if ((halfHeight / inSampleSizeRet) < reqHeight
	                    || (halfWidth / inSampleSizeRet) < reqWidth) {
	            	return inSampleSizeRet;
		        }
		        inSampleSizeRet *= 2;
			} while(inSampleSizeRet <= 1024);
		}
	
	    return inSampleSizeRet;
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
	        int reqWidth, int reqHeight, int inSampleSize) {
	
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
	    // pixels.
	    BitmapFactory.decodeResource(res, resId, options);
	
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    
	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, inSampleSize);
	    
	    // Approximate size after sampling, used to decide whether further scaling is still needed.
	    final int iWidth = width / options.inSampleSize;
	    final int iHeight = height / options.inSampleSize;
	
	    if(iWidth > reqWidth || iHeight > reqHeight) {
	        /***
	         * Check to see what ratio is larger, 
	         * my h/w or screens h/w
	         */
	        if((iWidth * reqHeight) > (iHeight * reqWidth)) {
	        	// BitmapFactory scales the decode by inTargetDensity / inDensity, so using the
	        	// requested and sampled lengths as densities brings the limiting side to the
	        	// requested length.
	        	options.inTargetDensity = reqWidth;
		        options.inDensity = iWidth;
	        } else {
		        options.inTargetDensity = reqHeight;
		        options.inDensity = iHeight;
	        }
	    }
	    
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, resId, options);
	}
}
