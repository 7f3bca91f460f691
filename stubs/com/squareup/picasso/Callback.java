// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

/** Told on the main thread whether an into(ImageView)/fetch load succeeded. */
public interface Callback {
    void onSuccess();

    void onError();
}
