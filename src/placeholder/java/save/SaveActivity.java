// Temporary: smallest form of a first-commit screen still on pom.xml's exclude list (ActivityAdManager
// and the home screen name it). Deleted when the real file compiles.
package com.valrerex.musicvideomaker.save;

import android.content.Context;
import android.content.Intent;

import com.valrerex.musicvideomaker.base.BaseActivity;

public class SaveActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SaveActivity.class));
    }
}
