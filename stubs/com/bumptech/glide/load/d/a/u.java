// Stand-in for one of Glide's bitmap transformations: accepted, not applied.
package com.bumptech.glide.load.d.a;

import com.bumptech.glide.load.m;

public final class u implements m {}
