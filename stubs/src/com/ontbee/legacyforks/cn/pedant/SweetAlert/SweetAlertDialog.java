// Stand-in for SweetAlertDialog (com.ontbee.legacyforks.cn.pedant.SweetAlert): the library is not
// available here; this is a plain Dialog built in code with a title, a message and two buttons,
// without the library's icons or animations.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Buttons show exactly the texts given to setCancelText and setConfirmText. A button without a
 * listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView titleTextView;
    private final TextView contentTextView;
    private final Button cancelButton;
    private final Button confirmButton;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    /**
     * Only the normal look exists, so alertType is not used.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleTextView = new TextView(context);
        contentTextView = new TextView(context);
        cancelButton = new Button(context);
        confirmButton = new Button(context);
        layout.addView(titleTextView);
        layout.addView(contentTextView);
        // The cancel button always shows, even with no text; the library hides it until a cancel
        // text is set.
        layout.addView(cancelButton);
        layout.addView(confirmButton);
        setContentView(layout);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public SweetAlertDialog setTitleText(String text) {
        titleTextView.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentTextView.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    /**
     * Dismisses at once; there is no animation.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
