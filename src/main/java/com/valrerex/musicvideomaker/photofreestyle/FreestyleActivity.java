package com.valrerex.musicvideomaker.photofreestyle;

import com.valrerex.musicvideomaker.photocollage.CollageActivity;

/**
 * Freestyle editor: the collage editor with its photos placed freely (mode 2).
 */
public class FreestyleActivity extends CollageActivity {
}
