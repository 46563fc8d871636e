/*
 * The game's launcher activity: BingoActivity hosts the game and its launching view; this class
 * hands itself to ApiManager and hides the launching view when loading completes.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.quaviro.cocos.bridge.BingoActivity;

public class AppActivity extends BingoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiManager.initContent(this, this);
    }

    @Override
    protected void onLoadingComplete() {
        super.onLoadingComplete();
        hideLaunchingView();
    }
}
