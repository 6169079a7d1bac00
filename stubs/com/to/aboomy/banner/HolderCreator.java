// Stand-in for the aboomy Banner (com.to.aboomy.banner), which can't be had here: no registry serves it.
// Written from the app's call sites: makes the view of one banner page.
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {

    /** The view of page index, showing item (one element of the list given to Banner.setPages). */
    View createView(Context context, int index, Object item);
}
