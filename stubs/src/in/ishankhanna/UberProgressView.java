// Stand-in for UberProgressView (in.ishankhanna): the library is not available here; this is a
// plain View that draws nothing, so layouts that declare it still inflate.
package in.ishankhanna;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UberProgressView extends View {

    public UberProgressView(Context context) {
        super(context);
    }

    public UberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
