/*
 * Binds StartActivity's toolbar: the one-argument constructor searches the activity's decor view,
 * the two-argument one finds the required R.id.tv_toolbar view and assigns it, and unbind nulls
 * the field.
 */
package com.ixretra.xkt.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    public StartActivity_ViewBinding(StartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        StartActivity target = this.target;
        // unbind works only once; target is cleared below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbar = null;
    }
}
