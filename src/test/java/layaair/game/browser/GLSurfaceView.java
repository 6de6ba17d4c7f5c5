package layaair.game.browser;

import android.content.Context;
import android.view.SurfaceView;

/** The LayaAir engine's render view, as a game using that engine has it: a plain SurfaceView. */
public class GLSurfaceView extends SurfaceView {
    /**
     * This view adds no behaviour of its own; a game with this engine renders through a plain
     * SurfaceView.
     */
    public GLSurfaceView(Context context) {
        super(context);
    }

    /**
     * Both overrides only call super, but they give the class its own attach and detach methods;
     * the small-window test expects two hooks for this view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
