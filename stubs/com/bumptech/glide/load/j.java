// Stand-in for Glide's decode options, passed to the transcoders.
package com.bumptech.glide.load;

public final class j {}
