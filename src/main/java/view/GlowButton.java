/*
 * A Button subclass whose constructors only forward to Button's and whose setEnabled override
 * passes the flag straight to the superclass, so it behaves as a plain Button.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GlowButton extends Button {

    public GlowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GlowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlowButton(Context context) {
        super(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    private void init() {
    }
}
