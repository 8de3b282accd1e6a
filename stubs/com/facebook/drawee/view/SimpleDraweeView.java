// Stand-in for Fresco's SimpleDraweeView: a plain ImageView that shows the Uri setImageURI is given.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    public DraweeController getController() {
        return controller;
    }

    /**
     * Shows the request's source Uri at once through ImageView, unlike Fresco, which loads it
     * later through its pipeline.
     */
    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller instanceof AbstractDraweeController
                && ((AbstractDraweeController) controller).getImageRequest() != null) {
            setImageURI(((AbstractDraweeController) controller).getImageRequest().getSourceUri());
        }
    }
}
