package com.sysato.game.sdk.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sysato.game.sdk.resource.ViewTranslator;
import com.sysato.game.sdk.ui.FloatIconView;

/**
 * Process-wide holder that shifts the floating icon with ViewTranslator; side comes from the
 * static FloatIconView.isLeftSide flag.
 */
public class EdgeDocker {
    public static EdgeDocker getInstance() {
        return instance;
    }
    private static EdgeDocker instance = new EdgeDocker();
    private Handler mainHandler;
    //吸附处理
    public boolean isDocked = false;

    public EdgeDocker() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Slides the icon in to rest: snapped left it starts at -viewWidth, otherwise at the icon's
     * window x. The view must be a FloatIconView or the cast throws.
     */
    public void slideIn(final  View view){
        FloatIconView floatIconView = (FloatIconView) view;
        if (FloatIconView.isLeftSide){
            ViewTranslator.translate(floatIconView,-FloatIconView.viewWidth,0);
        }else{
            ViewTranslator.translate(floatIconView,floatIconView.windowParams.x,0);
        }
    }

    /**
     * Slides the icon half of FloatIconView.viewWidth past its edge: leftward when snapped left,
     * rightward otherwise.
     */
    public void slideHalfOut(final  View view){
        FloatIconView floatIconView = (FloatIconView) view;
        if (FloatIconView.isLeftSide){
            ViewTranslator.translate(floatIconView,0,-FloatIconView.viewWidth/2);
        }else{
            ViewTranslator.translate(floatIconView,0,FloatIconView.viewWidth/2);
        }
    }

}
