// Stand-in for Glide's image transformation type: accepted, not applied.
package com.bumptech.glide.load;

public interface m {}
