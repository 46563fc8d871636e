/*
 * Stand-in for the Cocos2d-x engine's host activity. The engine's GL surface and native library
 * are not part of this project; onCreate keeps the activity for the engine's static accessors and
 * puts a plain black view where the GL view would be.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);

        FrameLayout glView = new FrameLayout(this);
        glView.setBackgroundColor(Color.BLACK);
        setContentView(glView);
    }
}
