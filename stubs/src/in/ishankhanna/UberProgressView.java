// Stand-in for UberProgressView (in.ishankhanna): the library is not available here; this is
// Android's own indeterminate ProgressBar, in the Holo spinner that Robolectric can draw, tinted
// dark grey so that it shows on the white loading veil.
package in.ishankhanna;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class UberProgressView extends ProgressBar {

    public UberProgressView(Context context) {
        this(context, null);
    }

    public UberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_Holo_Light_ProgressBar);
        setIndeterminateTintList(ColorStateList.valueOf(Color.DKGRAY));
    }
}
