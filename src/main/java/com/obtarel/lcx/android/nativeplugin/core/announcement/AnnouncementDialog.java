/*
 * Shows an announcement in a non-cancelable alert dialog, built from a layout that ResourceUtility
 * looks up by name, with a title, a scrollable message and two custom buttons. The constructor
 * inflates the views first, then passes title, message and both listeners through the overridden
 * setters, which write into those views and fields instead of the stock AlertDialog ones. Click
 * handlers read the stored listener fields at click time, call the listener, then dismiss.
 * onCreate attaches the content at 80% of screen width and clears the window background;
 * onConfigurationChanged repeats the sizing when its owner forwards a change.
 */
package com.obtarel.lcx.android.nativeplugin.core.announcement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.lcx.android.nativeplugin.core.utility.ResourceUtility;

public class AnnouncementDialog extends AlertDialog {

    private TextView mTitleTextView;
    private TextView mContentTextView;

    private Button announcementButtonNegative;
    private Button announcementButtonPositive;

    /**
     * The click handlers installed by setClickListener read these fields at click time, so a
     * listener stored later by setButton still takes effect; when one is null, that button only
     * dismisses.
     */
    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;
    /**
     * Root of the inflated announcement layout; resizeDialog hands it to setContentView on every
     * call.
     */
    private View dialogView;

    public AnnouncementDialog(Context context, String title, String message,DialogInterface.OnClickListener positiveClickListener,DialogInterface.OnClickListener negativeClickListener) {
        super(context);
        // Must come before setTitle, setMessage and setButton below, because those overrides write
        // into the views looked up here; calling them first would dereference null fields.
        initView();
        setTitle(title);
        setMessage(message);
        // Together with the next line, the back key and outside taps cannot close the dialog, so
        // only the two buttons dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Text is passed as null so the layout's own labels stay; a null listener leaves that
        // button's visibility as the layout set it.
        this.setButton(DialogInterface.BUTTON_POSITIVE,null,positiveClickListener);
        this.setButton(DialogInterface.BUTTON_NEGATIVE,null,negativeClickListener);
    }

    private void initView() {
        dialogView = ResourceUtility.getLayoutForView(getContext(),"lcx_announcement_dialog");
        mTitleTextView = dialogView.findViewById(ResourceUtility.getId(getContext(),"announcement_dialog_title"));
        mContentTextView = dialogView.findViewById(ResourceUtility.getId(getContext(),"announcement_dialog_msg"));
        // Lets a message longer than the visible area scroll inside its text view.
        mContentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        announcementButtonPositive = dialogView.findViewById(ResourceUtility.getId(getContext(),"announcement_button_positive"));
        announcementButtonNegative = dialogView.findViewById(ResourceUtility.getId(getContext(),"announcement_button_negative"));
        // Both buttons share one touch handler, which only recolors the label and lets the click
        // through.
        announcementButtonNegative.setOnTouchListener(new AnnouncementDialog.OnTouchListener());
        announcementButtonPositive.setOnTouchListener(new AnnouncementDialog.OnTouchListener());
        setClickListener();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches dialogView to the window through setContentView, which is what gives it the
        // parent read on the next line.
        resizeDialog();
        // Walks up from the content view: its parent is centered at wrap-content size, and the
        // view two levels above that gets a transparent background so only the custom layout
        // shows. Each level is null-checked, so a shallower hierarchy just skips the rest.
        View containerView = (View)dialogView.getParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        View rootContainerView = null;
        if(containerView != null) {
            containerView.setLayoutParams(params);
            rootContainerView = (View)containerView.getParent();
        }
        if(rootContainerView != null) {
            View windowBackgroundView = (View)rootContainerView.getParent();
            if(windowBackgroundView != null)
                windowBackgroundView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Width in pixels from the context's display metrics; resizeDialog calls this each time
     * instead of caching it.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        return dm.widthPixels;
    }

    /**
     * Not invoked by the framework on a dialog; AnnouncementProvider forwards configuration
     * changes here so the width is recomputed, for example after rotation.
     */
    public  void onConfigurationChanged(Configuration newConfig) {
        resizeDialog();
    }

    public void resizeDialog() {
        // The cast truncates: a 1080-pixel-wide screen gives 864, while 1079 gives 863.2, stored
        // as 863. Height follows the content.
        int dialogWidth = (int) (getScreenWidth(getContext()) * 0.8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(this.dialogView, params);
    }

    private void setClickListener() {
        // Each handler calls its listener, if one is set, with this dialog and the matching BUTTON
        // constant, then dismisses either way.
        announcementButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(AnnouncementDialog.this, AlertDialog.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        announcementButtonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(AnnouncementDialog.this, AlertDialog.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void setMessage(CharSequence message) {
        mContentTextView.setText(message);
    }


    @Override
    public void setButton(int whichButton, CharSequence text, final DialogInterface.OnClickListener listener) {
        switch (whichButton) {
            case AlertDialog.BUTTON_NEGATIVE:
                if (listener != null) {
                    setButtonVisibility(AlertDialog.BUTTON_NEGATIVE, View.VISIBLE);
                    if (!TextUtils.isEmpty(text)) {
                        announcementButtonNegative.setText(text);
                    }
                    this.negativeClickListener = listener;
                }
                break;
            case AlertDialog.BUTTON_POSITIVE:
                if (listener != null) {
                    setButtonVisibility(AlertDialog.BUTTON_POSITIVE, View.VISIBLE);
                    if (!TextUtils.isEmpty(text)) {
                        announcementButtonPositive.setText(text);
                    }
                    this.positiveClickListener = listener;
                }
                break;
        }
    }

    public void setButtonVisibility(int whichButton, int visibility) {
        switch (whichButton) {
            case AlertDialog.BUTTON_NEGATIVE:
                if (announcementButtonNegative != null) {
                    announcementButtonNegative.setVisibility(visibility);
                }
                break;
            case AlertDialog.BUTTON_POSITIVE:
                if (announcementButtonPositive != null) {
                    announcementButtonPositive.setVisibility(visibility);
                }
                break;
        }
    }

    /**
     * Swaps label colors looked up by name between pressed and normal; actions other than down and
     * up, such as a cancel, leave the color as it is.
     */
    static class OnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (view instanceof TextView) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        ((TextView) view)
                                .setTextColor(
                                        ResourceUtility.getColor(view.getContext(),
                                                "lcx_update_dialog_button_text_color_pressed"
                                        )
                                );
                        break;
                    case MotionEvent.ACTION_UP:
                        ((TextView) view)
                                .setTextColor(
                                        ResourceUtility.getColor(view.getContext(),
                                                "lcx_update_dialog_button_text_color_normal"
                                        )
                                );
                        break;
                    default:
                }
            }
            // Returning false leaves the event unconsumed, so the button still gets it and fires
            // its click handler.
            return false;
        }
    }
}
