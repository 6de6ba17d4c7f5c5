package _sg.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds layouts, ids, drawables and styles by name in the host package and inflates layouts. The
 * static context is the application's, set by the first instance; each instance resolves against
 * the context it was built for.
 */
public final class LayoutResolver {
    public static Context context;
    private final Context owner;

    private LayoutResolver(Context owner) {
        this.owner = owner;
    }

    public static LayoutResolver getInstance(Context ctx) {
        // Only the first call sets the static context; later contexts never replace it.
        if (context == null) {
            context = ctx.getApplicationContext();
        }
        // A new instance every call, resolving against the given context, not the static one.
        return new LayoutResolver(ctx);
    }

    private int identifier(String name, String type) {
        // Looks up in the owner's package; an unknown name gives 0.
        return owner.getResources().getIdentifier(name, type, owner.getPackageName());
    }

    public int getLayoutId(String name) {
        return identifier(name, "layout");
    }

    public int getId(String name) {
        return identifier(name, "id");
    }

    public int getDrawableId(String name) {
        return identifier(name, "drawable");
    }

    public int getStyleId(String name) {
        return identifier(name, "style");
    }

    public Drawable getDrawable(String name) {
        // An unknown name gives id 0, which makes getDrawable throw Resources.NotFoundException.
        return owner.getResources().getDrawable(getDrawableId(name), owner.getTheme());
    }

    public View inflate(String layoutName) {
        // Inflated without a parent, so the layout's root layout params are not applied.
        return LayoutInflater.from(owner).inflate(getLayoutId(layoutName), null);
    }

    public View findViewByName(View parent, String name) {
        return parent.findViewById(getId(name));
    }

    public View findView(View parent, String name) {
        return findViewByName(parent, name);
    }

    public Resources getResources() {
        return owner.getResources();
    }
}
