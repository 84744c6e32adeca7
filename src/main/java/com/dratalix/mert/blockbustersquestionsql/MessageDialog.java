/*
 * Builds an info popup from the dialog_info layout, scaled by LayoutScaler, and schedules it from
 * the constructor, so creating an instance is all a caller does. show binds the close and OK
 * buttons to clear the overlay on the decor view's root and dismiss the popup. The dim and clear
 * steps act only on API 18 and above.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup that shows itself 500 ms after construction unless its activity is finishing by then,
 * dims the window behind it, and removes the dim when either button is pressed.
 */
public class MessageDialog {
    View dialogView;

    private PopupWindow popup;
    private Activity activity;
    private View contentView;
    String message;
    ViewGroup rootGroup;

    /**
     * With no content view the constructor returns before inflating, so no popup exists and
     * nothing is scheduled. new Handler() binds to the current thread's looper; on a thread
     * without one it throws, the catch absorbs it, and no dialog appears.
     */
    public MessageDialog(Activity activity, String message){
        this.activity = activity;
        this.message = message;
        contentView = activity.findViewById(android.R.id.content);
        rootGroup =((ViewGroup) (this.activity.getWindow()).getDecorView().getRootView());
        if(contentView==null){
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.dialog_info, null);
        popup = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popup.setElevation(5.0f);
        new LayoutScaler(activity, dialogView).scaleViews();

        try {
            Log.i("MYTAG", "First try" );
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    // A finishing activity's window is going away, so nothing is shown on it.
                    if (!activity.isFinishing()) show();

                }
            };
            handler.postDelayed(r, 500);
        } catch (Exception e)
        {
            // This is fine. We dont have to show error messages.
            Log.e("MYTAG", "Error Showing Info Message. Wont Show. No Problem");
            return;

        }
    }

    /**
     * Clears every drawable in the parent's overlay, not only the dim added by dimBackground.
     */
    public static void clearOverlay(ViewGroup parent) {
        if (Build.VERSION.SDK_INT >= 18)
            parent.getOverlay().clear();
    }

    /**
     * whiteBackGroundDim is the black layer's opacity from 0 to 1; for example, 0.5 gives an alpha
     * of (int) 127.5 = 127. The bounds are the parent's size at the moment of the call.
     */
    public static void dimBackground(ViewGroup parent, float whiteBackGroundDim)
    {
        if (Build.VERSION.SDK_INT >= 18)
        {
            ColorDrawable background = new ColorDrawable(Color.BLACK);
            background.setBounds(0, 0, parent.getWidth(), parent.getHeight());
            background.setAlpha((int) (255 * whiteBackGroundDim));
            parent.getOverlay().add(background);
        }
    }

    public  void show() {
        // The root is read again at show time, so the dim and the later clear act on the window as
        // it is when the popup opens.
        rootGroup =((ViewGroup) (activity.getWindow()).getDecorView().getRootView());
        dimBackground(rootGroup, 0.5f);
        ((TextView)dialogView.findViewById(R.id.tv)).setText(message);
        ((ImageButton)dialogView.findViewById(R.id.ib_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearOverlay(rootGroup);
                popup.dismiss();
            }
        });
        ((Button)dialogView.findViewById(R.id.buttonOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearOverlay(rootGroup);
                popup.dismiss();
            }
        });
        // Centres the popup in the window that holds the content view; there is no offset.
        popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

}
