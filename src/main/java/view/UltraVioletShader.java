/*
 * Linear gradient with preset colors: the four-coordinate constructors fill in a clamped two-color
 * gradient, and the first constructor passes everything through.
 */
package view;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class UltraVioletShader extends LinearGradient {

	public UltraVioletShader(float x0, float y0, float x1, float y1,
			int[] colors, float[] positions, Shader.TileMode tile) {
		super(x0, y0, x1, y1, colors, positions, tile);
	}
	public UltraVioletShader(float x0, float y0, float x1, float y1) {
		
		super(x0, y0, x1, y1,
    			new int[] {0xffaaaaff, 0xffaa99ff },
    			new float[] { 0.0f, 1.0f } ,
    			Shader.TileMode.CLAMP);
	}
	
	/**
	 * The int argument is not used; it only selects this color pair.
	 */
	public UltraVioletShader(float x0, float y0, float x1, float y1, int i) {
		
		super(x0, y0, x1, y1,
    			0xff9999bb, 0xff9955ff , Shader.TileMode.CLAMP);	
	}

}
