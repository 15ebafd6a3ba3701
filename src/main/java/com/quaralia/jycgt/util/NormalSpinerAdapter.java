/*
 * Spinner adapter whose items are plain strings, with no added behaviour.
 */
package com.quaralia.jycgt.util;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
